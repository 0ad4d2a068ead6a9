/*
 * Lets the user pick the dive type and the environment from two combo boxes, storing each choice
 * as its position in the list. loadInfo selects the positions saved in Controller.getDiveInfo(),
 * and salva writes the current positions back, always returning true. updateLanguage refills both
 * lists from Messages and restores each selected position. A change of language therefore alters
 * the labels shown but never the codes that are stored.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.Messages;

/**
 * The type of the dive (recreational, technical, training, work) and its environment (sea, lake,
 * river, cave); the list index is the DiveInfo code.
 */
public class DetailsTipologia extends javax.swing.JPanel {

    /**
     * Both combo boxes are empty after initComponents; they get their four items each only in
     * updateLanguage, which is why it runs here.
     */
    public DetailsTipologia() {
        initComponents();
        updateLanguage();
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        labelTipoImmersione.setText(m.getProperty("DetailsTipologia.tipoImmersione"));
        labelAmbiente.setText(m.getProperty("DetailsTipologia.ambiente"));
        salva.setText(m.getProperty("DetailsTipologia.salva"));
        // The selection is saved before the model is replaced, because a new model selects its
        // first item. On the constructor's call nothing is selected yet, so this is -1 and
        // Math.max turns it into 0. A user choice of 3 stays 3 after a language switch.
        int tipo = comboTipoImmersione.getSelectedIndex();
        // Key order defines the codes 0 to 3; reordering or inserting keys here changes the
        // meaning of codes already stored.
        comboTipoImmersione.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            m.getProperty("DetailsTipologia.tipo0"), m.getProperty("DetailsTipologia.tipo1"),
            m.getProperty("DetailsTipologia.tipo2"), m.getProperty("DetailsTipologia.tipo3") }));
        comboTipoImmersione.setSelectedIndex(Math.max(tipo, 0));
        int ambiente = comboAmbiente.getSelectedIndex();
        // The environment list is rebuilt the same way and separately, so its selection is
        // independent of the dive type.
        comboAmbiente.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            m.getProperty("DetailsTipologia.ambiente0"), m.getProperty("DetailsTipologia.ambiente1"),
            m.getProperty("DetailsTipologia.ambiente2"), m.getProperty("DetailsTipologia.ambiente3") }));
        comboAmbiente.setSelectedIndex(Math.max(ambiente, 0));
    }

    /**
     * Shows the fields of Controller.getDiveInfo().
     */
    public void loadInfo() {
        DiveInfo info = Controller.getDiveInfo();
        // Both stored codes must be between 0 and 3 (or -1, which clears the selection); anything
        // else makes JComboBox.setSelectedIndex throw IllegalArgumentException.
        comboTipoImmersione.setSelectedIndex(info.getTipoImmersione());
        comboAmbiente.setSelectedIndex(info.getAmbiente());
    }

    /**
     * Copies the choices into Controller.getDiveInfo(); nothing here is required.
     */
    public boolean salva() {
        DiveInfo info = Controller.getDiveInfo();
        // Positions are saved rather than texts, so the stored values do not depend on the
        // language.
        info.setTipoImmersione(comboTipoImmersione.getSelectedIndex());
        info.setAmbiente(comboAmbiente.getSelectedIndex());
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelTipoImmersione = new javax.swing.JLabel();
        comboTipoImmersione = new javax.swing.JComboBox();
        labelAmbiente = new javax.swing.JLabel();
        comboAmbiente = new javax.swing.JComboBox();
        salva = new javax.swing.JButton();

        labelTipoImmersione.setText("Dive type");

        labelAmbiente.setText("Environment");

        salva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The combo boxes have a minimum width of 0 and a preferred width of 300 and stretch with
        // the panel; Save is pushed to the right edge by a gap growing from 0.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelTipoImmersione)
                            .addComponent(labelAmbiente))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(comboTipoImmersione, 0, 300, Short.MAX_VALUE)
                            .addComponent(comboAmbiente, 0, 300, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(salva)))
                .addContainerGap())
        );
        // Both rows keep their preferred height, and the stretchable gap before Save takes any
        // extra height, leaving the button at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelTipoImmersione)
                    .addComponent(comboTipoImmersione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelAmbiente)
                    .addComponent(comboAmbiente, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(salva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JComboBox comboAmbiente;
    private javax.swing.JComboBox comboTipoImmersione;
    private javax.swing.JLabel labelAmbiente;
    private javax.swing.JLabel labelTipoImmersione;
    public javax.swing.JButton salva;
    // End of variables declaration
}
