/*
 * Edits the equipment fields of the shared dive record. loadInfo copies suit, ballast and tank
 * from Controller.getDiveInfo() into three text fields, and salva copies them back. The panel
 * keeps no dive data of its own: every read and write goes to whatever object
 * Controller.getDiveInfo() returns at that moment. So loadInfo must run again after that object
 * changes, or the fields show the previous dive. Labels and the button text come from Messages
 * through updateLanguage, which replaces the fixed English texts set while the components are
 * built.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.Messages;

/**
 * The equipment of the dive: suit (required), ballast and tank.
 */
public class DetailsAttrezzatura extends javax.swing.JPanel {

    /**
     * initComponents must come first because updateLanguage calls setText on the labels and button
     * it creates; with the two calls swapped those fields would still be null.
     */
    public DetailsAttrezzatura() {
        initComponents();
        updateLanguage();
    }

    /**
     * Re-reads all four texts from Messages on each call, so it can run again after the language
     * changes.
     */
    public void updateLanguage() {
        labelMuta.setText(Messages.getInstance().getProperty("DetailsAttrezzatura.muta"));
        labelZavorra.setText(Messages.getInstance().getProperty("DetailsAttrezzatura.zavorra"));
        labelBombola.setText(Messages.getInstance().getProperty("DetailsAttrezzatura.bombola"));
        salva.setText(Messages.getInstance().getProperty("DetailsAttrezzatura.salva"));
    }

    /**
     * Shows the fields of Controller.getDiveInfo().
     */
    public void loadInfo() {
        DiveInfo info = Controller.getDiveInfo();
        textMuta.setText(info.getMuta());
        textZavorra.setText(info.getZavorra());
        textBombola.setText(info.getBombola());
    }

    /**
     * Copies the fields into Controller.getDiveInfo(); false, copying nothing, when the suit is empty.
     */
    public boolean salva() {
        // trim makes a suit made only of spaces count as empty, but the value stored below is the
        // untrimmed getText, so a suit typed with surrounding spaces keeps them. Ballast and tank
        // are free text that nothing here checks for numbers.
        if (textMuta.getText().trim().isEmpty()) {
            return false;
        }
        DiveInfo info = Controller.getDiveInfo();
        info.setMuta(textMuta.getText());
        info.setZavorra(textZavorra.getText());
        info.setBombola(textBombola.getText());
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelMuta = new javax.swing.JLabel();
        textMuta = new javax.swing.JTextField();
        labelZavorra = new javax.swing.JLabel();
        textZavorra = new javax.swing.JTextField();
        labelBombola = new javax.swing.JLabel();
        textBombola = new javax.swing.JTextField();
        // The button gets no listener in this class; its field shares the name salva with the
        // method, which Java allows because fields and methods are looked up separately.
        salva = new javax.swing.JButton();

        // These fixed English texts show only until the constructor's updateLanguage call replaces
        // them.
        labelMuta.setText("Suit *");

        labelZavorra.setText("Ballast (kg)");

        labelBombola.setText("Tank (l)");

        salva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a column of labels, an 18-pixel gap, then a column of fields that
        // prefer 300 pixels and can stretch without limit. Save sits in a row of its own, pushed
        // to the right edge by a gap that grows from 0.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelMuta)
                            .addComponent(labelZavorra)
                            .addComponent(labelBombola))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(textMuta, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textZavorra, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textBombola, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(salva)))
                .addContainerGap())
        );
        // Vertically each label shares a baseline with its field, and the stretchable gap before
        // Save takes any extra height, keeping the button at the bottom while the fields stay at
        // their preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelMuta)
                    .addComponent(textMuta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelZavorra)
                    .addComponent(textZavorra, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelBombola)
                    .addComponent(textBombola, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(salva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JLabel labelBombola;
    private javax.swing.JLabel labelMuta;
    private javax.swing.JLabel labelZavorra;
    public javax.swing.JButton salva;
    private javax.swing.JTextField textBombola;
    private javax.swing.JTextField textMuta;
    private javax.swing.JTextField textZavorra;
    // End of variables declaration
}
