package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class DownloadQuestionDialog extends javax.swing.JDialog {

    public DownloadQuestionDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JButton si = new javax.swing.JButton();
    public javax.swing.JButton no = new javax.swing.JButton();
    public void setText(int kind) {
    }
}
