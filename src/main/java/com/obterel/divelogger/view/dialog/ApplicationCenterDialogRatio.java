package com.obterel.divelogger.view.dialog;

// SKELETON: to be written
public class ApplicationCenterDialogRatio extends javax.swing.JDialog {

    public ApplicationCenterDialogRatio(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public javax.swing.JCheckBox applicationChrono = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationMix = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationPitch = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationMoon = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationMagnet = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationLuxmeter = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationGps = new javax.swing.JCheckBox();
    public javax.swing.JCheckBox applicationGasBlender = new javax.swing.JCheckBox();
    public javax.swing.JButton applicationConfirm = new javax.swing.JButton();
    public javax.swing.JButton applicationCancel = new javax.swing.JButton();
    public void setModel(com.obterel.divelogger.model.Modello modello) {
    }
}
