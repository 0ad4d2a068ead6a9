/*
 * Shows and edits the on/off state of eight applications, three more than the six-box dialog:
 * Luxmeter, Gps and GasBlender. The constructor builds and localizes the dialog. setModel then
 * copies eight flags from an ApplicationRegister into the boxes. It enables the GasBlender box
 * only when the equipment version reaches a fixed value. Because setModel reads the static
 * Controller.equipment, that field must be set before setModel is called. The Confirm handler
 * reads the public boxes back.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Modello;

/**
 * The applications of the iX3M computers (models 34-37), one check box each.
 * Controller wires Confirm (writes the boxes to the computer) and Cancel.
 */
public class ApplicationCenterDialogRatio extends javax.swing.JDialog {

    public ApplicationCenterDialogRatio(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        // Packing after updateLanguage sizes the dialog to the localized texts instead of the
        // English texts from initComponents.
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The keys use their own "ApplicationCenterDialogRatio." prefix, separate from the six-box
     * dialog's keys. This method does not pack, so a later call keeps the size computed in the
     * constructor.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.title"));
        labelIstruzioni.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.istruzioni"));
        applicationChrono.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationChrono"));
        applicationMix.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationMix"));
        applicationPitch.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationPitch"));
        applicationMoon.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationMoon"));
        applicationMagnet.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationMagnet"));
        applicationLuxmeter.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationLuxmeter"));
        applicationGps.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationGps"));
        applicationGasBlender.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.applicationGasBlender"));
        applicationConfirm.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.conferma"));
        applicationCancel.setText(Messages.getInstance().getProperty("ApplicationCenterDialogRatio.annulla"));
    }

    /**
     * Checks the boxes from the computer's ApplicationRegister.
     */
    public void setModel(Modello modello) {
        // The cast requires an ApplicationRegister, so any other Modello throws
        // ClassCastException. A null argument passes the cast but throws NullPointerException at
        // the first getter call.
        ApplicationRegister ar = (ApplicationRegister) modello;
        // setSelected fires item and change events but no action event, so filling the boxes does
        // not run any ActionListener attached to them.
        applicationChrono.setSelected(ar.isChrono());
        applicationMix.setSelected(ar.isMixAnalyzer());
        applicationPitch.setSelected(ar.isPitchAndRoll());
        applicationMoon.setSelected(ar.isMoon());
        applicationMagnet.setSelected(ar.isMagnetometer());
        applicationLuxmeter.setSelected(ar.isLuxMeter());
        applicationGps.setSelected(ar.isGps());
        // Selection is set before the enabled state, so a disabled box still shows the flag read
        // from the register. The user just cannot change it. The check is a plain numeric
        // comparison: a getLongVersion of 30012007 leaves the box disabled, and 30012008 or higher
        // enables it. A null Controller.equipment throws NullPointerException here, after the
        // boxes above have already been filled.
        applicationGasBlender.setSelected(ar.isGasBlender());
        // Controller writes the gas blender only from this firmware version on.
        applicationGasBlender.setEnabled(Controller.equipment.getLongVersion() >= 30012008);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelIstruzioni = new javax.swing.JLabel();
        applicationChrono = new javax.swing.JCheckBox();
        applicationMix = new javax.swing.JCheckBox();
        applicationPitch = new javax.swing.JCheckBox();
        applicationMoon = new javax.swing.JCheckBox();
        applicationMagnet = new javax.swing.JCheckBox();
        applicationLuxmeter = new javax.swing.JCheckBox();
        applicationGps = new javax.swing.JCheckBox();
        applicationGasBlender = new javax.swing.JCheckBox();
        applicationConfirm = new javax.swing.JButton();
        applicationCancel = new javax.swing.JButton();

        // The close box only disposes the dialog. Nothing in this class writes the boxes anywhere
        // when the dialog closes.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelIstruzioni.setText("Applications");

        applicationChrono.setText("Chrono");

        applicationMix.setText("Mix");

        applicationPitch.setText("Pitch");

        applicationMoon.setText("Moon");

        applicationMagnet.setText("Magnet");

        applicationLuxmeter.setText("Luxmeter");

        applicationGps.setText("Gps");

        applicationGasBlender.setText("GasBlender");

        applicationConfirm.setText("Confirm");

        applicationCancel.setText("Cancel");

        // The label's preferred width of 320 sets the dialog's width after pack. The eight boxes
        // sit left-aligned below it, and the two buttons are aligned to the trailing edge.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelIstruzioni, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(applicationChrono)
                    .addComponent(applicationMix)
                    .addComponent(applicationPitch)
                    .addComponent(applicationMoon)
                    .addComponent(applicationMagnet)
                    .addComponent(applicationLuxmeter)
                    .addComponent(applicationGps)
                    .addComponent(applicationGasBlender)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(applicationConfirm)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(applicationCancel)))
                .addContainerGap())
        );
        // Vertically, the label is followed by 12 pixels, the eight boxes are stacked with no gap
        // between them, and 18 pixels separate them from the buttons. The buttons share a
        // baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelIstruzioni)
                .addGap(12, 12, 12)
                .addComponent(applicationChrono)
                .addComponent(applicationMix)
                .addComponent(applicationPitch)
                .addComponent(applicationMoon)
                .addComponent(applicationMagnet)
                .addComponent(applicationLuxmeter)
                .addComponent(applicationGps)
                .addComponent(applicationGasBlender)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(applicationConfirm)
                    .addComponent(applicationCancel))
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JButton applicationCancel;
    /**
     * Public so that the Confirm handler can call isSelected on each box. The order of these eight
     * boxes matches the order in setModel.
     */
    public javax.swing.JCheckBox applicationChrono;
    public javax.swing.JCheckBox applicationMix;
    public javax.swing.JCheckBox applicationPitch;
    public javax.swing.JCheckBox applicationMoon;
    public javax.swing.JCheckBox applicationMagnet;
    public javax.swing.JCheckBox applicationLuxmeter;
    public javax.swing.JCheckBox applicationGps;
    public javax.swing.JCheckBox applicationGasBlender;
    public javax.swing.JButton applicationConfirm;
    private javax.swing.JLabel labelIstruzioni;
    // End of variables declaration
}
