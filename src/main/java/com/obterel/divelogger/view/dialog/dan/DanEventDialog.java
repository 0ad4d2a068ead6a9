package com.obterel.divelogger.view.dialog.dan;

// SKELETON: to be written
public class DanEventDialog extends javax.swing.JDialog {

    public DanEventDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JButton salva = new javax.swing.JButton();
    public javax.swing.JButton chiudi = new javax.swing.JButton();
    public void loadInfo() {
    }
    public boolean salva() {
        return true;
    }
}
