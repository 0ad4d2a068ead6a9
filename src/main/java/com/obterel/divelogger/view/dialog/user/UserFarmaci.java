package com.obterel.divelogger.view.dialog.user;

// SKELETON: to be written
public class UserFarmaci extends javax.swing.JPanel {
    public javax.swing.JButton salva = new javax.swing.JButton();
    public javax.swing.JTextArea altroText = new javax.swing.JTextArea();
}
