package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class ExitDialog extends javax.swing.JDialog {

    public ExitDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JButton buttonConferma = new javax.swing.JButton();
}
