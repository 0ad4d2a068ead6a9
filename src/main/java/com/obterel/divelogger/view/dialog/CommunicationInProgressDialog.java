package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class CommunicationInProgressDialog extends javax.swing.JDialog {

    public CommunicationInProgressDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public void setProgress(String progress) {
    }
}
