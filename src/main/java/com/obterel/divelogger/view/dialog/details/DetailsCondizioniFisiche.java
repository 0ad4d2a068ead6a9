package com.obterel.divelogger.view.dialog.details;

// SKELETON: to be written
public class DetailsCondizioniFisiche extends javax.swing.JPanel {
    public javax.swing.JButton salva = new javax.swing.JButton();
    public boolean salva() {
        return true;
    }
}
