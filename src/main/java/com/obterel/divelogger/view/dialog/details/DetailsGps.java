/*
 * Edits where the dive took place: a place name and latitude and longitude as text. loadInfo fills
 * the three fields from Controller.getDiveInfo(), and salva writes them back to the same object.
 * salva refuses, and writes nothing, when the place is blank. Because the panel holds no copy of
 * the data, the fields only reflect a newly chosen dive after loadInfo is called again.
 * updateLanguage swaps the fixed English labels for the texts in Messages.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.Messages;

/**
 * The place of the dive: name (required) and GPS coordinates.
 */
public class DetailsGps extends javax.swing.JPanel {

    /**
     * updateLanguage sets text on labels that initComponents creates, so this order is required;
     * reversed, it would hit null fields.
     */
    public DetailsGps() {
        initComponents();
        updateLanguage();
    }

    /**
     * Can be called again whenever the language in Messages changes, since it just re-reads the
     * four texts.
     */
    public void updateLanguage() {
        labelLocalita.setText(Messages.getInstance().getProperty("DetailsGps.localita"));
        labelLatitudine.setText(Messages.getInstance().getProperty("DetailsGps.latitudine"));
        labelLongitudine.setText(Messages.getInstance().getProperty("DetailsGps.longitudine"));
        salva.setText(Messages.getInstance().getProperty("DetailsGps.salva"));
    }

    /**
     * Shows the fields of Controller.getDiveInfo().
     */
    public void loadInfo() {
        DiveInfo info = Controller.getDiveInfo();
        textLocalita.setText(info.getLocalita());
        textLatitudine.setText(info.getLatitudine());
        textLongitudine.setText(info.getLongitudine());
    }

    /**
     * Copies the fields into Controller.getDiveInfo(); false, copying nothing, when the place is empty.
     */
    public boolean salva() {
        // Only the place is checked, and only after trimming, so a name of spaces alone is
        // refused. Latitude and longitude are stored exactly as typed, with no parsing, so an
        // empty or non-numeric coordinate passes.
        if (textLocalita.getText().trim().isEmpty()) {
            return false;
        }
        DiveInfo info = Controller.getDiveInfo();
        info.setLocalita(textLocalita.getText());
        info.setLatitudine(textLatitudine.getText());
        info.setLongitudine(textLongitudine.getText());
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelLocalita = new javax.swing.JLabel();
        textLocalita = new javax.swing.JTextField();
        labelLatitudine = new javax.swing.JLabel();
        textLatitudine = new javax.swing.JTextField();
        labelLongitudine = new javax.swing.JLabel();
        textLongitudine = new javax.swing.JTextField();
        // The button is public and gets no listener in this class.
        salva = new javax.swing.JButton();

        // Fixed English texts that the constructor's updateLanguage call overwrites at once.
        labelLocalita.setText("Place *");

        labelLatitudine.setText("Latitude");

        labelLongitudine.setText("Longitude");

        salva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there are labels, an 18-pixel gap, then fields that prefer 300 pixels and
        // stretch. Save is in its own row, pushed right by a gap growing from 0.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelLocalita)
                            .addComponent(labelLatitudine)
                            .addComponent(labelLongitudine))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(textLocalita, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textLatitudine, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textLongitudine, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(salva)))
                .addContainerGap())
        );
        // Vertically each label is baseline-aligned with its field; the stretchable gap before
        // Save keeps the button at the bottom when the dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelLocalita)
                    .addComponent(textLocalita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelLatitudine)
                    .addComponent(textLatitudine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelLongitudine)
                    .addComponent(textLongitudine, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(salva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JLabel labelLatitudine;
    private javax.swing.JLabel labelLocalita;
    private javax.swing.JLabel labelLongitudine;
    public javax.swing.JButton salva;
    private javax.swing.JTextField textLatitudine;
    private javax.swing.JTextField textLocalita;
    private javax.swing.JTextField textLongitudine;
    // End of variables declaration
}
