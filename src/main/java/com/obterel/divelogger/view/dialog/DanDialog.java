package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class DanDialog extends javax.swing.JDialog {

    public DanDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JTree jTree1 = new javax.swing.JTree();
    public javax.swing.JRadioButton radioDanEurope = new javax.swing.JRadioButton();
    public javax.swing.JRadioButton jRadioButton2 = new javax.swing.JRadioButton();
    public javax.swing.JButton buttonExportDL7 = new javax.swing.JButton();
    public javax.swing.JButton buttonExportForm = new javax.swing.JButton();
    public javax.swing.JButton buttonExportEnrollment = new javax.swing.JButton();
    public void setSelection(int organizzazione) {
    }
    public void updateInfo(String info) {
    }
}
