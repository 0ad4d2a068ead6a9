/*
 * Lets the user pick a serial port name from a combo box, and exposes Confirm and Close as public
 * buttons with no listeners of their own. setComboPorts refills the list and preselects the port
 * stored under "port" in Preferences when that port is offered. getSelectedPort reads the current
 * choice back as a string. Only the window close box disposes the dialog by itself.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;

import java.util.ArrayList;

/**
 * The serial port choice. Controller fills the ports and wires Confirm and Close.
 */
public class ConnectionPreferences extends javax.swing.JDialog {

    /**
     * initComponents must run first because updateLanguage writes into the components; pack then
     * sizes the window to the translated texts before it is centred.
     */
    public ConnectionPreferences(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("ConnectionPreferences.title"));
        labelPorta.setText(Messages.getInstance().getProperty("ConnectionPreferences.porta"));
        buttonConferma.setText(Messages.getInstance().getProperty("ConnectionPreferences.conferma"));
        buttonChiudi.setText(Messages.getInstance().getProperty("ConnectionPreferences.chiudi"));
    }

    /**
     * Lists the ports, preselecting the saved one when it is among them.
     */
    public void setComboPorts(ArrayList<String> ports) {
        // Clearing first lets repeated calls replace the list instead of appending to it. After
        // the loop the combo's model has already selected the first port added, so that port stays
        // the choice when no saved port matches.
        comboPorts.removeAllItems();
        for (String port : ports) {
            comboPorts.addItem(port);
        }
        String saved = Preferences.getInstance().getProperty("port");
        // Example: ports [COM1, COM3] with saved COM3 selects COM3; with saved COM5, or nothing
        // stored, COM1 stays selected.
        if (saved != null && ports.contains(saved)) {
            comboPorts.setSelectedItem(saved);
        }
    }

    /**
     * The chosen port, "" when none.
     */
    public String getSelectedPort() {
        // getSelectedItem is null when the list is empty, and that becomes an empty string rather
        // than a null return.
        Object selected = comboPorts.getSelectedItem();
        return selected == null ? "" : selected.toString();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelPorta = new javax.swing.JLabel();
        comboPorts = new javax.swing.JComboBox();
        buttonConferma = new javax.swing.JButton();
        buttonChiudi = new javax.swing.JButton();

        // Closing the window disposes it, while Confirm and Close do nothing until listeners are
        // added from outside.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        labelPorta.setText("Serial port");

        buttonConferma.setText("Confirm");

        buttonChiudi.setText("Close");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Two rows, right-aligned in one column: the label next to a combo that starts at 220
        // pixels and may stretch, then Confirm and Close side by side.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labelPorta)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboPorts, 0, 220, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonConferma)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonChiudi)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelPorta)
                    .addComponent(comboPorts, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonConferma)
                    .addComponent(buttonChiudi))
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JButton buttonChiudi;
    /**
     * Public so listeners for Confirm and Close can be attached from outside the dialog.
     */
    public javax.swing.JButton buttonConferma;
    /**
     * Private: callers fill it through setComboPorts and read it through getSelectedPort.
     */
    private javax.swing.JComboBox comboPorts;
    private javax.swing.JLabel labelPorta;
    // End of variables declaration
}
