package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class ImportDialog extends javax.swing.JDialog {

    public ImportDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JTextField textDir = new javax.swing.JTextField();
    public javax.swing.JButton buttonSfoglia = new javax.swing.JButton();
    public javax.swing.JButton buttonImporta = new javax.swing.JButton();
}
