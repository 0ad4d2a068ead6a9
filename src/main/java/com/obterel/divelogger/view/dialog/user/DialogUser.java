/*
 * A Swing dialog with three tabs: the personal-data form, and two free-text panels for medical
 * conditions and medicines, the third being a subclass of the second. Construction builds the
 * components, replaces their English defaults with texts from Messages, then sizes and centres the
 * window. loadInfo pulls the current UserInfo into every tab. The Close button only disposes the
 * window, so data reaches UserInfo only through the tabs' own Save actions.
 */
package com.obterel.divelogger.view.dialog.user;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;

/**
 * The diver's data for the computer of the dive in view, one tab each: personal data, medical
 * conditions, medicines. Each tab has its own Save button, which Controller wires.
 */
public class DialogUser extends javax.swing.JDialog {

    /**
     * Order matters here. Texts are translated before pack() so the window is sized to the
     * translated labels, and setLocationRelativeTo comes last because it centres the window using
     * the packed size.
     */
    public DialogUser(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Indexes 0, 1 and 2 follow the order in which initComponents adds the tabs; reordering the
     * addTab calls without changing these would put titles on the wrong tabs.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("DialogUser.title"));
        jTabbedPane1.setTitleAt(0, Messages.getInstance().getProperty("DialogUser.anagrafica"));
        jTabbedPane1.setTitleAt(1, Messages.getInstance().getProperty("DialogUser.condizioniMediche"));
        jTabbedPane1.setTitleAt(2, Messages.getInstance().getProperty("DialogUser.farmaci"));
        buttonChiudi.setText(Messages.getInstance().getProperty("DialogUser.chiudi"));
    }

    /**
     * Fills every tab from Controller.getUserInfo().
     */
    public void loadInfo() {
        // The personal-data panel fills itself, while the two free-text tabs are filled here
        // through their public text areas; detailsFarmaci inherits altroText from
        // UserCondizioniMediche.
        detailsAnagrafica.loadInfo();
        detailsCondizioniMediche.altroText.setText(Controller.getUserInfo().getCondiziniMedicheAltro());
        detailsFarmaci.altroText.setText(Controller.getUserInfo().getFarmaciAltro());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        detailsAnagrafica = new UserAnagrafica();
        detailsCondizioniMediche = new UserCondizioniMediche();
        detailsFarmaci = new UserFarmaci();
        buttonChiudi = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog just as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jTabbedPane1.addTab("Personal data", detailsAnagrafica);
        jTabbedPane1.addTab("Medical conditions", detailsCondizioniMediche);
        jTabbedPane1.addTab("Medicines", detailsFarmaci);

        buttonChiudi.setText("Close");
        buttonChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonChiudiActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tabs start 520 pixels wide and stretch with the window; the Close button is
        // right-aligned under them.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE)
                    .addComponent(buttonChiudi))
                .addContainerGap())
        );
        // The tabs take any extra height, and the button keeps its preferred size below them.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonChiudi)
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Disposing copies nothing into UserInfo; text typed into a tab without pressing that tab's
     * Save stays out of the model.
     */
    private void buttonChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonChiudi;
    /**
     * Public so code outside the dialog can reach each tab's fields and Save button.
     */
    public UserAnagrafica detailsAnagrafica;
    public UserCondizioniMediche detailsCondizioniMediche;
    public UserFarmaci detailsFarmaci;
    private javax.swing.JTabbedPane jTabbedPane1;
    // End of variables declaration
}
