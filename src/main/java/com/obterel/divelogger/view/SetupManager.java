package com.obterel.divelogger.view;

// SKELETON: to be written
public class SetupManager extends javax.swing.JPanel {
    public javax.swing.JButton buttonDownload = new javax.swing.JButton();
    public javax.swing.JButton buttonUpload = new javax.swing.JButton();
    public void updateModel() {
    }
    public void updateLanguage() {
    }
    public void switchToFull() {
    }
    public void switchToCompact() {
    }
}
