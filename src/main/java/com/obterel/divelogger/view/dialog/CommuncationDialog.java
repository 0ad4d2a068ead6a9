package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class CommuncationDialog extends javax.swing.JDialog {

    public CommuncationDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public void setErrorText(String text) {
    }
}
