/*
 * Shows a list of strings as dash-prefixed lines in a read-only, word-wrapping text area, with an
 * OK button that disposes the dialog. The constructor makes OK the default button, so Enter closes
 * the dialog as well. setMancanti replaces the whole text each time it is called.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

import java.util.List;

/**
 * What is missing for a DAN DL7 export, one item a line, and OK. Made by DanDL7Exporter.verify.
 */
public class DanDL7DialogError extends javax.swing.JDialog {

    /**
     * The default button can only be set after initComponents has created buttonOk, and it is set
     * before pack and centring.
     */
    public DanDL7DialogError(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        // Pressing Enter in the dialog presses OK, which disposes it.
        getRootPane().setDefaultButton(buttonOk);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Lists the missing items, one a line.
     */
    public void setMancanti(List<String> mancanti) {
        // Each item becomes a dash, a space, the item and a newline: [Name, Birth date] gives "-
        // Name\n- Birth date\n", and an empty list gives an empty text area.
        StringBuilder sb = new StringBuilder();
        for (String item : mancanti) {
            sb.append("- ").append(item).append("\n");
        }
        // setText replaces any earlier content, so a second call shows only the new list.
        textMancanti.setText(sb.toString());
    }

    /**
     * Overrides the fixed title and English placeholders set in initComponents.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("DanDL7DialogError.title"));
        labelTesto.setText(Messages.getInstance().getProperty("DanDL7DialogError.testo"));
        buttonOk.setText(Messages.getInstance().getProperty("DanDL7DialogError.ok"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelTesto = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        textMancanti = new javax.swing.JTextArea();
        buttonOk = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DL7");

        labelTesto.setText("Missing:");

        // Read-only, and wrapping at word boundaries, so a long item breaks across lines within
        // the 36-column width instead of scrolling sideways.
        textMancanti.setEditable(false);
        textMancanti.setLineWrap(true);
        textMancanti.setWrapStyleWord(true);
        // Columns and rows set the area's preferred size, which the scroll pane uses at pack time.
        textMancanti.setColumns(36);
        textMancanti.setRows(6);
        jScrollPane1.setViewportView(textMancanti);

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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelTesto)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(buttonOk, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // The text area takes the vertical slack: it starts at 120 pixels and stretches, while the
        // label and OK keep their size.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTesto)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(buttonOk)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Only disposes the dialog; nothing is reported back to the caller.
     */
    private void buttonOkActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonOk;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel labelTesto;
    /**
     * Public, so it can be written directly, bypassing the dash formatting of setMancanti.
     */
    public javax.swing.JTextArea textMancanti;
    // End of variables declaration
}
