package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class DownloadQuestionDialogProcedi extends javax.swing.JDialog {

    public DownloadQuestionDialogProcedi(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JButton si = new javax.swing.JButton();
    public javax.swing.JButton no = new javax.swing.JButton();
}
