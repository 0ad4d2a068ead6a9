package com.obterel.divelogger.view.dialog.details;

// SKELETON: to be written
public class DetailsAttrezzatura extends javax.swing.JPanel {
    public javax.swing.JButton salva = new javax.swing.JButton();
    public boolean salva() {
        return true;
    }
}
