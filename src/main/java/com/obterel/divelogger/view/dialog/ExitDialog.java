/*
 * Asks the user to confirm leaving the program: a question icon with its label, a Confirm button
 * and a Cancel button. Cancel and the window's close box only dispose the dialog. Confirm gets no
 * listener in this class, so whatever confirming does comes from a listener added to the public
 * button from outside. The constructor builds the components, loads the translated texts, then
 * packs and centres on the parent.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * Asks to confirm the exit. Controller wires Confirm; Cancel closes the dialog.
 */
public class ExitDialog extends javax.swing.JDialog {

    public ExitDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        // Packing after updateLanguage fits the dialog to the translated question and button
        // texts.
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("ExitDialog.title"));
        labelDomanda.setText(Messages.getInstance().getProperty("ExitDialog.domanda"));
        buttonConferma.setText(Messages.getInstance().getProperty("ExitDialog.conferma"));
        buttonAnnulla.setText(Messages.getInstance().getProperty("ExitDialog.annulla"));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelDomanda = new javax.swing.JLabel();
        buttonConferma = new javax.swing.JButton();
        buttonAnnulla = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog just as Cancel does, so neither path runs
        // Confirm's listener.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelDomanda.setIcon(javax.swing.UIManager.getIcon("OptionPane.questionIcon"));
        labelDomanda.setText("Do you want to exit?");

        buttonConferma.setText("Confirm");

        buttonAnnulla.setText("Cancel");
        // Cancel is the only button with a listener in this class.
        buttonAnnulla.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonAnnullaActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(labelDomanda, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonConferma)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonAnnulla)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelDomanda)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonConferma)
                    .addComponent(buttonAnnulla))
                .addContainerGap())
        );
    }// </editor-fold>

    private void buttonAnnullaActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonAnnulla;
    /**
     * Clicking Confirm does nothing until a listener is added to this field from outside.
     */
    public javax.swing.JButton buttonConferma;
    private javax.swing.JLabel labelDomanda;
    // End of variables declaration
}
