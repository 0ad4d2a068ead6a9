/*
 * Edits three fields of the shared dive record: a combo box whose selected position is stored as
 * the physical-condition code, an air-temperature text field and a multi-line notes area. loadInfo
 * fills the controls from Controller.getDiveInfo(), and salva writes them back without checking
 * any of them. updateLanguage rebuilds the combo's item list from Messages but keeps the selected
 * position. A language switch therefore changes the words shown but never the stored code.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.Messages;

/**
 * The diver's physical condition (good, tired, poor; the list index is the DiveInfo code), the air
 * temperature and notes on the dive.
 */
public class DetailsCondizioniFisiche extends javax.swing.JPanel {

    /**
     * Besides needing the controls that initComponents creates, updateLanguage is what gives the
     * combo box its items, since initComponents leaves it empty.
     */
    public DetailsCondizioniFisiche() {
        initComponents();
        updateLanguage();
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        labelCondizioniFisiche.setText(m.getProperty("DetailsCondizioniFisiche.condizioniFisiche"));
        labelTemperaturaAria.setText(m.getProperty("DetailsCondizioniFisiche.temperaturaAria"));
        labelNote.setText(m.getProperty("DetailsCondizioniFisiche.note"));
        salva.setText(m.getProperty("DetailsCondizioniFisiche.salva"));
        // The position is read before setModel because the new model resets the selection to its
        // first item. On the first call, from the constructor, the combo is still empty and this
        // gives -1, which Math.max turns into 0, so the first condition is selected. If the user
        // had picked item 2, item 2 stays selected in the new language.
        int condizione = comboCondizioniFisiche.getSelectedIndex();
        // The order of these keys fixes the codes: condizione0 is code 0, condizione1 code 1,
        // condizione2 code 2. Adding or reordering entries changes what already stored codes mean.
        comboCondizioniFisiche.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            m.getProperty("DetailsCondizioniFisiche.condizione0"), m.getProperty("DetailsCondizioniFisiche.condizione1"),
            m.getProperty("DetailsCondizioniFisiche.condizione2") }));
        comboCondizioniFisiche.setSelectedIndex(Math.max(condizione, 0));
    }

    /**
     * Shows the fields of Controller.getDiveInfo().
     */
    public void loadInfo() {
        DiveInfo info = Controller.getDiveInfo();
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or past
        // the last item, so the stored code must be 0, 1 or 2; -1 clears the selection.
        comboCondizioniFisiche.setSelectedIndex(info.getCondizioniFisiche());
        textTemperaturaAria.setText(info.getTemperaturaAria());
        textNote.setText(info.getNote());
    }

    /**
     * Copies the fields into Controller.getDiveInfo(); nothing here is required.
     */
    public boolean salva() {
        DiveInfo info = Controller.getDiveInfo();
        // Stores the position in the list, not the translated text, so the saved value is the same
        // whatever language is shown.
        info.setCondizioniFisiche(comboCondizioniFisiche.getSelectedIndex());
        info.setTemperaturaAria(textTemperaturaAria.getText());
        info.setNote(textNote.getText());
        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelCondizioniFisiche = new javax.swing.JLabel();
        comboCondizioniFisiche = new javax.swing.JComboBox();
        labelTemperaturaAria = new javax.swing.JLabel();
        textTemperaturaAria = new javax.swing.JTextField();
        labelNote = new javax.swing.JLabel();
        scrollNote = new javax.swing.JScrollPane();
        textNote = new javax.swing.JTextArea();
        salva = new javax.swing.JButton();

        labelCondizioniFisiche.setText("Physical condition");

        labelTemperaturaAria.setText("Air temperature");

        labelNote.setText("Notes");

        textNote.setColumns(20);
        // Word wrapping keeps long notes within the visible width, so the scroll pane only has to
        // scroll vertically; 20 columns by 4 rows set the area's preferred size.
        textNote.setLineWrap(true);
        textNote.setRows(4);
        textNote.setWrapStyleWord(true);
        scrollNote.setViewportView(textNote);

        salva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is the label column, an 18-pixel gap and a control column that
        // prefers 300 pixels and stretches. The combo box's minimum width of 0 lets it shrink
        // below the width of its items. Save sits alone at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelCondizioniFisiche)
                            .addComponent(labelTemperaturaAria)
                            .addComponent(labelNote))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(comboCondizioniFisiche, 0, 300, Short.MAX_VALUE)
                            .addComponent(textTemperaturaAria, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(scrollNote, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(salva)))
                .addContainerGap())
        );
        // Unlike the other rows, the notes row aligns on its leading edge rather than the
        // baseline, so the label stays at the top of the multi-line area. That area prefers 80
        // pixels and absorbs all extra height, which keeps Save at the bottom without a
        // stretchable gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelCondizioniFisiche)
                    .addComponent(comboCondizioniFisiche, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelTemperaturaAria)
                    .addComponent(textTemperaturaAria, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelNote)
                    .addComponent(scrollNote, javax.swing.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(salva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JComboBox comboCondizioniFisiche;
    private javax.swing.JLabel labelCondizioniFisiche;
    private javax.swing.JLabel labelNote;
    private javax.swing.JLabel labelTemperaturaAria;
    /**
     * The button gets no listener here; the field and the salva method share a name, which Java
     * permits.
     */
    public javax.swing.JButton salva;
    private javax.swing.JScrollPane scrollNote;
    private javax.swing.JTextArea textNote;
    private javax.swing.JTextField textTemperaturaAria;
    // End of variables declaration
}
