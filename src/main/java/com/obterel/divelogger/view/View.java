package com.obterel.divelogger.view;

// SKELETON: to be written
public class View extends javax.swing.JFrame {
    public MainPanel mainPanel = new MainPanel();
    public LogBook logBook = new LogBook();
    public SetupManager setupManager = new SetupManager();
    public javax.swing.JMenuItem menuImport = new javax.swing.JMenuItem();
    public javax.swing.JMenuItem menuExport = new javax.swing.JMenuItem();
    public javax.swing.JMenuItem menuExit = new javax.swing.JMenuItem();
    public javax.swing.JMenuItem menuInfo = new javax.swing.JMenuItem();
    public javax.swing.JMenuItem menuHomePage = new javax.swing.JMenuItem();
    public javax.swing.JMenuItem menuSoftwareUpdate = new javax.swing.JMenuItem();
    public javax.swing.JCheckBoxMenuItem langIta = new javax.swing.JCheckBoxMenuItem();
    public javax.swing.JCheckBoxMenuItem langEng = new javax.swing.JCheckBoxMenuItem();
    public void setLogBook() {
    }
    public void setSetupManager() {
    }
    public void updateLanguage() {
    }
    public void switchToFullMode() {
        mainPanel.switchToFull();
    }
    public void switchToCompactMode() {
        mainPanel.switchToCompact();
    }
    public void switchToIX3mEasyMode() {
        mainPanel.switchToIX3mEasyMode();
    }
    public void switchToIX3mDeepMode() {
        mainPanel.switchToIX3mDeepMode();
    }
    public void switchToIX3mTechMode() {
        mainPanel.switchToIX3mTechMode();
    }
    public void switchToIX3mRebMode() {
        mainPanel.switchToIX3mRebMode();
    }
    public void switchToIDiveProMode() {
        mainPanel.switchToIDiveProMode();
    }
    public void switchToIDiveStealthMode() {
        mainPanel.switchToIDiveStealthMode();
    }
    public void switchToIDiveEasyMode() {
        mainPanel.switchToIDiveEasyMode();
    }
    public void switchToIDiveTechMode() {
        mainPanel.switchToIDiveTechMode();
    }
    public void switchToIDiveRebMode() {
        mainPanel.switchToIDiveRebMode();
    }
    public void switchToIDiveDeepMode() {
        mainPanel.switchToIDiveDeepMode();
    }
    public void switchToIDiveX3MMode() {
        mainPanel.switchToIDiveX3MMode();
    }
    public void switchToIDiveDanMode() {
        mainPanel.switchToIDiveDanMode();
    }
    public void switchToIDiveFreeMode() {
        mainPanel.switchToIDiveFreeMode();
    }
}
