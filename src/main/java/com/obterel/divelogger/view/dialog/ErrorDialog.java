package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class ErrorDialog extends javax.swing.JDialog {

    public ErrorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public void setErrorText(String text) {
    }
}
