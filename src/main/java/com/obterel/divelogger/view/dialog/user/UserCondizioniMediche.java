/*
 * A free-text panel: a label, a word-wrapped text area in a scroll pane, and a Save button. Its
 * label and button texts come from Messages under keys prefixed with the runtime class's simple
 * name, which lets the UserFarmaci subclass reuse the whole form with its own texts. The text area
 * and button are public, and this class neither reads nor writes UserInfo itself.
 */
package com.obterel.divelogger.view.dialog.user;

import com.obterel.divelogger.model.Messages;

/**
 * The diver's medical conditions as free text; Controller copies altroText into UserInfo on Save.
 */
public class UserCondizioniMediche extends javax.swing.JPanel {

    public UserCondizioniMediche() {
        initComponents();
        updateLanguage();
    }

    public void updateLanguage() {
        // UserFarmaci shares this form under its own keys
        String prefix = getClass().getSimpleName();
        labelTesto.setText(Messages.getInstance().getProperty(prefix + ".testo"));
        salva.setText(Messages.getInstance().getProperty(prefix + ".salva"));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelTesto = new javax.swing.JLabel();
        scrollAltro = new javax.swing.JScrollPane();
        altroText = new javax.swing.JTextArea();
        salva = new javax.swing.JButton();

        // This is a default text only; updateLanguage replaces it during construction, in the
        // subclass as well.
        labelTesto.setText("Medical conditions");

        // Long lines wrap at word boundaries inside the visible width instead of scrolling
        // sideways; 20 columns by 6 rows set the preferred size.
        altroText.setColumns(20);
        altroText.setLineWrap(true);
        altroText.setRows(6);
        altroText.setWrapStyleWord(true);
        scrollAltro.setViewportView(altroText);

        salva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The text area starts 420 pixels wide and 160 pixels high and takes all spare space, with
        // Save right-aligned beneath it.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(scrollAltro, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addComponent(labelTesto)
                    .addComponent(salva, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelTesto)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollAltro, javax.swing.GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(salva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JTextArea altroText;
    private javax.swing.JLabel labelTesto;
    /**
     * Public and with no listener here, so the save action is attached from outside.
     */
    public javax.swing.JButton salva;
    private javax.swing.JScrollPane scrollAltro;
    // End of variables declaration
}
