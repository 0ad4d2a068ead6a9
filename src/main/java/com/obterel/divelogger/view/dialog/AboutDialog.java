package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class AboutDialog extends javax.swing.JDialog {

    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
