package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class SplahScreenDialog extends javax.swing.JDialog {

    public SplahScreenDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
