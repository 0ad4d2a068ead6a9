/*
 * Collects the path of an archive to import: a label, a text field for the path, Browse, Import
 * and Cancel. Only Cancel is handled here and it just disposes the dialog. Browse and Import are
 * public, listener-less buttons, and the path is read from and written to the public text field by
 * outside code. The constructor builds, translates, packs and centres on the parent, in that
 * order.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * The .dsa archive to import. Controller wires Browse and Import; Cancel closes the dialog.
 */
public class ImportDialog extends javax.swing.JDialog {

    public ImportDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        // Centring comes after pack, so it uses the final size of the dialog.
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("ImportDialog.title"));
        labelFile.setText(Messages.getInstance().getProperty("ImportDialog.file"));
        buttonSfoglia.setText(Messages.getInstance().getProperty("ImportDialog.sfoglia"));
        buttonImporta.setText(Messages.getInstance().getProperty("ImportDialog.importa"));
        buttonAnnulla.setText(Messages.getInstance().getProperty("ImportDialog.annulla"));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelFile = new javax.swing.JLabel();
        textDir = new javax.swing.JTextField();
        buttonSfoglia = new javax.swing.JButton();
        buttonImporta = new javax.swing.JButton();
        buttonAnnulla = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelFile.setText("Archive (.dsa)");

        // Thirty columns set the field's preferred width; the layout gives it a default width of
        // 340 that can grow.
        textDir.setColumns(30);

        buttonSfoglia.setText("Browse...");

        buttonImporta.setText("Import");

        buttonAnnulla.setText("Cancel");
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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelFile)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(textDir, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonSfoglia))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(buttonImporta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonAnnulla)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelFile)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(textDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonSfoglia))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonImporta)
                    .addComponent(buttonAnnulla))
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Dispose keeps the components' state, so showing this same instance again still shows the
     * last path in textDir.
     */
    private void buttonAnnullaActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonAnnulla;
    /**
     * Public and without a listener here; pressing Import has no effect until one is added from
     * outside.
     */
    public javax.swing.JButton buttonImporta;
    public javax.swing.JButton buttonSfoglia;
    private javax.swing.JLabel labelFile;
    /**
     * Holds the path as typed; nothing in this class checks that it exists or ends in .dsa.
     */
    public javax.swing.JTextField textDir;
    // End of variables declaration
}
