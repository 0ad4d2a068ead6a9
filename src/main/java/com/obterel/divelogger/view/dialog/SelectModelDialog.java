package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class SelectModelDialog extends javax.swing.JDialog {

    public SelectModelDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JComboBox comboSelection = new javax.swing.JComboBox();
    public javax.swing.JButton go = new javax.swing.JButton();
}
