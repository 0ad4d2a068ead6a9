/*
 * Shows an error message next to the look-and-feel's error icon, in a read-only, wrapping text
 * area, with an OK button that disposes the dialog. The constructor builds the components, makes
 * OK the default button, loads the translated title and button text, and only then packs and
 * centres on the parent. Callers then pass the message to setErrorText and show the dialog.
 * updateLanguage looks its keys up under the runtime class name.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * A message about an error and an OK button that closes the dialog.
 */
public class ErrorDialog extends javax.swing.JDialog {

    public ErrorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Must follow initComponents, which creates buttonOk; pressing Enter anywhere in the
        // dialog then fires OK and disposes it.
        getRootPane().setDefaultButton(buttonOk);
        updateLanguage();
        // Packing after updateLanguage sizes the dialog to the translated title and button text
        // rather than the placeholder "OK".
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        // CommuncationDialog shares this form under its own keys
        String prefix = getClass().getSimpleName();
        setTitle(Messages.getInstance().getProperty(prefix + ".title"));
        buttonOk.setText(Messages.getInstance().getProperty(prefix + ".ok"));
    }

    /**
     * Shows the text, which may hold several lines.
     */
    public void setErrorText(String text) {
        textMessaggio.setText(text);
        // Moves the caret to the start, so a message longer than the 90-pixel-high area opens
        // scrolled to its first line instead of its last.
        textMessaggio.setCaretPosition(0);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelIcona = new javax.swing.JLabel();
        scrollMessaggio = new javax.swing.JScrollPane();
        textMessaggio = new javax.swing.JTextArea();
        buttonOk = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelIcona.setIcon(javax.swing.UIManager.getIcon("OptionPane.errorIcon"));
        labelIcona.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        scrollMessaggio.setBorder(null);

        textMessaggio.setEditable(false);
        textMessaggio.setFocusable(false);
        // Wrapping at word boundaries keeps long messages inside the 360-pixel width, so they grow
        // downward with no horizontal scroll.
        textMessaggio.setLineWrap(true);
        textMessaggio.setWrapStyleWord(true);
        // The area, the scroll pane and its viewport are all made transparent, so the text sits on
        // the dialog background like a label.
        textMessaggio.setOpaque(false);
        textMessaggio.setFont(labelIcona.getFont());
        scrollMessaggio.setViewportView(textMessaggio);
        scrollMessaggio.setOpaque(false);
        scrollMessaggio.getViewport().setOpaque(false);

        buttonOk.setText("OK");
        buttonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOkActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelIcona)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(scrollMessaggio, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(buttonOk))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelIcona)
                    .addComponent(scrollMessaggio, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonOk)
                .addContainerGap())
        );
    }// </editor-fold>

    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonOk;
    /**
     * Protected, unlike the other components, so a subclass can reach the icon label.
     */
    protected javax.swing.JLabel labelIcona;
    private javax.swing.JScrollPane scrollMessaggio;
    private javax.swing.JTextArea textMessaggio;
    // End of variables declaration
}
