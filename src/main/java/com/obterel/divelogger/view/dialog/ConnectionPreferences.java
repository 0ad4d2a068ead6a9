package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class ConnectionPreferences extends javax.swing.JDialog {

    public ConnectionPreferences(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JButton buttonConferma = new javax.swing.JButton();
    public javax.swing.JButton buttonChiudi = new javax.swing.JButton();
    public void setComboPorts(java.util.ArrayList<String> ports) {
    }
    public String getSelectedPort() {
        return "";
    }
}
