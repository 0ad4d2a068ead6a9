/*
 * Holds the five detail panels as tabs of one dialog, plus a Close button. loadInfo passes the
 * current dive to every panel at once, so it has to run each time Controller.getDiveInfo()
 * changes. The panels are public fields, which lets outside code reach their Save buttons and
 * salva methods. updateLanguage here renames only the dialog, the tabs and Close, and each panel
 * has an updateLanguage of its own.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.model.Messages;

/**
 * The details of the dive in view, one tab each: place and GPS, buddies, equipment, dive type,
 * physical condition. Each tab has its own Save button, which Controller wires.
 */
public class DialogDetails extends javax.swing.JDialog {

    /**
     * Texts are set before pack, so the size fits the translated titles. setLocationRelativeTo
     * comes after pack because it centres the dialog over the parent using the final size.
     */
    public DialogDetails(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("DialogDetails.title"));
        // Indices 0 to 4 follow the addTab order in initComponents; moving a tab there without
        // changing its index here puts titles on the wrong tabs.
        jTabbedPane1.setTitleAt(0, Messages.getInstance().getProperty("DialogDetails.gps"));
        jTabbedPane1.setTitleAt(1, Messages.getInstance().getProperty("DialogDetails.compagni"));
        jTabbedPane1.setTitleAt(2, Messages.getInstance().getProperty("DialogDetails.attrezzatura"));
        jTabbedPane1.setTitleAt(3, Messages.getInstance().getProperty("DialogDetails.tipologia"));
        jTabbedPane1.setTitleAt(4, Messages.getInstance().getProperty("DialogDetails.condizioniFisiche"));
        buttonChiudi.setText(Messages.getInstance().getProperty("DialogDetails.chiudi"));
    }

    /**
     * Fills every tab from Controller.getDiveInfo().
     */
    public void loadInfo() {
        detailsGps.loadInfo();
        // The buddies panel has no loadInfo because its table reads the rows directly; updateTable
        // only makes it re-read them.
        detailsCompagni.updateTable();
        detailsAttrezzatura.loadInfo();
        detailsTipologia.loadInfo();
        detailsCondizioniFisiche.loadInfo();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        detailsGps = new DetailsGps();
        detailsCompagni = new DetailsCompagni();
        detailsAttrezzatura = new DetailsAttrezzatura();
        detailsTipologia = new DetailsTipologia();
        detailsCondizioniFisiche = new DetailsCondizioniFisiche();
        buttonChiudi = new javax.swing.JButton();

        // Closing from the window frame disposes the dialog just as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jTabbedPane1.addTab("Place", detailsGps);
        jTabbedPane1.addTab("Buddies", detailsCompagni);
        jTabbedPane1.addTab("Equipment", detailsAttrezzatura);
        jTabbedPane1.addTab("Dive type", detailsTipologia);
        jTabbedPane1.addTab("Physical condition", detailsCondizioniFisiche);

        buttonChiudi.setText("Close");
        buttonChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonChiudiActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tabbed pane prefers 480 by 240 pixels and stretches in both directions; trailing
        // alignment places Close at the right edge below it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addComponent(buttonChiudi))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonChiudi)
                .addContainerGap())
        );
    }// </editor-fold>

    private void buttonChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        // dispose hides the dialog and frees its native window resources; the dialog object and
        // its panels remain and can be shown again.
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonChiudi;
    public DetailsAttrezzatura detailsAttrezzatura;
    public DetailsCompagni detailsCompagni;
    public DetailsCondizioniFisiche detailsCondizioniFisiche;
    public DetailsGps detailsGps;
    public DetailsTipologia detailsTipologia;
    private javax.swing.JTabbedPane jTabbedPane1;
    // End of variables declaration
}
