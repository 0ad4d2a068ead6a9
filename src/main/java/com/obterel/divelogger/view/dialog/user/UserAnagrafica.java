package com.obterel.divelogger.view.dialog.user;

// SKELETON: to be written
public class UserAnagrafica extends javax.swing.JPanel {
    public javax.swing.JButton buttonSalva = new javax.swing.JButton();
    public boolean salva() {
        return true;
    }
}
