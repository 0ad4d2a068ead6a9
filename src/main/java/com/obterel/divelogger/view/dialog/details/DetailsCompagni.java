package com.obterel.divelogger.view.dialog.details;

// SKELETON: to be written
public class DetailsCompagni extends javax.swing.JPanel {
    public javax.swing.JButton buttonAggiungi = new javax.swing.JButton();
    public javax.swing.JButton buttonElimina = new javax.swing.JButton();
    public javax.swing.JButton buttonSalva = new javax.swing.JButton();
    public javax.swing.JTable jTable1 = new javax.swing.JTable();
    public void updateTable() {
    }
}
