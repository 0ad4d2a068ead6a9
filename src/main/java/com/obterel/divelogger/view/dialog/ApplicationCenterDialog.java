/*
 * Shows and edits which applications of the connected computer are switched on, with one check box
 * per application. The constructor builds the dialog and localizes it. Then setModel copies the
 * flags from an ApplicationRegister into the boxes, and the caller shows the dialog. The boxes and
 * both buttons are public fields, so the Confirm handler reads each box's selected state directly.
 * The dialog keeps no reference to the register, so the boxes hold all of its state.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Modello;

/**
 * The computer's applications, one check box each.
 * Controller wires Confirm (writes the boxes to the computer) and Cancel.
 */
public class ApplicationCenterDialog extends javax.swing.JDialog {

    public ApplicationCenterDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        // Packing after updateLanguage sizes the dialog to the localized texts instead of the
        // English texts set in initComponents.
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Each text comes from an "ApplicationCenterDialog." key in Messages. This method does not
     * pack, so a later call keeps the size computed in the constructor.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("ApplicationCenterDialog.title"));
        labelIstruzioni.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.istruzioni"));
        applicationChrono.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationChrono"));
        applicationMix.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationMix"));
        applicationPitch.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationPitch"));
        applicationMoon.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationMoon"));
        applicationMagnet.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationMagnet"));
        applicationFitness.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.applicationFitness"));
        applicationConfirm.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.conferma"));
        applicationCancel.setText(Messages.getInstance().getProperty("ApplicationCenterDialog.annulla"));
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
        applicationFitness.setSelected(ar.isFitness());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelIstruzioni = new javax.swing.JLabel();
        applicationChrono = new javax.swing.JCheckBox();
        applicationMix = new javax.swing.JCheckBox();
        applicationPitch = new javax.swing.JCheckBox();
        applicationMoon = new javax.swing.JCheckBox();
        applicationMagnet = new javax.swing.JCheckBox();
        applicationFitness = new javax.swing.JCheckBox();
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

        applicationFitness.setText("Fitness");

        applicationConfirm.setText("Confirm");

        applicationCancel.setText("Cancel");

        // The label's preferred width of 320 sets the dialog's width after pack. The boxes sit
        // left-aligned below it, and the two buttons are aligned to the trailing edge.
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
                    .addComponent(applicationFitness)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(applicationConfirm)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(applicationCancel)))
                .addContainerGap())
        );
        // Vertically, the label is followed by 12 pixels, the boxes are stacked with no gap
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
                .addComponent(applicationFitness)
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
     * Public so that the Confirm handler can call isSelected on each box. The order of these six
     * boxes matches the order in setModel.
     */
    public javax.swing.JCheckBox applicationChrono;
    public javax.swing.JCheckBox applicationMix;
    public javax.swing.JCheckBox applicationPitch;
    public javax.swing.JCheckBox applicationMoon;
    public javax.swing.JCheckBox applicationMagnet;
    public javax.swing.JCheckBox applicationFitness;
    public javax.swing.JButton applicationConfirm;
    private javax.swing.JLabel labelIstruzioni;
    // End of variables declaration
}
