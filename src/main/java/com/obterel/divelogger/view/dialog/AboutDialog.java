/*
 * Shows a fixed-size dialog with a logo, the program name, a version line and a close button. The
 * constructor builds the components and fills in localized texts from Messages. It then sizes the
 * dialog to fit those texts and centres it over the parent frame.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;

/**
 * The program name and version.
 */
public class AboutDialog extends javax.swing.JDialog {

    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        // pack runs after updateLanguage so that the size fits the translated texts. A later
        // updateLanguage call does not resize the dialog.
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("AboutDialog.title"));
        // The version line is the localized prefix, one space, then Controller.versione. For
        // example, the prefix "Versione" and the value "2.1" give "Versione 2.1".
        labelVersione.setText(Messages.getInstance().getProperty("AboutDialog.versione") + " " + Controller.versione);
        buttonChiudi.setText(Messages.getInstance().getProperty("AboutDialog.chiudi"));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelLogo = new javax.swing.JLabel();
        labelNome = new javax.swing.JLabel();
        labelVersione = new javax.swing.JLabel();
        buttonChiudi = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The logo is loaded from the classpath under this path, so the image must be packaged
        // there.
        labelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/icons/logo.png"))); // NOI18N

        // Font style 1 is bold, at 18 points.
        labelNome.setFont(new java.awt.Font("Tahoma", 1, 18));
        labelNome.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelNome.setText("DiveLogger");

        labelVersione.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelVersione.setText("Version");

        // updateLanguage replaces these English texts in the constructor.
        buttonChiudi.setText("Close");
        buttonChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonChiudiActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The three labels can stretch from a preferred width of 300 to any size. They are centred
        // on the same axis as the button, with container gaps on both sides.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(labelLogo, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(labelNome, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(labelVersione, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(buttonChiudi))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelLogo)
                .addGap(18, 18, 18)
                .addComponent(labelNome)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelVersione)
                .addGap(18, 18, 18)
                .addComponent(buttonChiudi)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Has the same effect as the window's close box, which is set to DISPOSE_ON_CLOSE. The dialog
     * is released, and for a modal dialog the setVisible call that opened it returns.
     */
    private void buttonChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonChiudi;
    private javax.swing.JLabel labelLogo;
    private javax.swing.JLabel labelNome;
    private javax.swing.JLabel labelVersione;
    // End of variables declaration
}
