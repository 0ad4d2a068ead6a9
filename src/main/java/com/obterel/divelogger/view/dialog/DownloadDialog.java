package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class DownloadDialog extends javax.swing.JDialog {

    public DownloadDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JLabel status = new javax.swing.JLabel();
    public javax.swing.JProgressBar progress = new javax.swing.JProgressBar();
    public javax.swing.JButton cancella = new javax.swing.JButton();
}
