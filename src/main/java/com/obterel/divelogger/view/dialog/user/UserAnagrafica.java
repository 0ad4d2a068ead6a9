/*
 * A Swing form for the diver's identity, contact and DAN details, bound to the UserInfo that
 * Controller.getUserInfo() returns. loadInfo copies that object into the widgets, and salva copies
 * the widgets back after checking the required fields, so edits reach the model only when salva
 * returns true. Sex is stored as the combo index, and the DAN organisation as 1 for America and 0
 * for Europe. updateLanguage rebuilds every visible text, including the combo entries, from
 * Messages, and it keeps the selected sex when called again.
 */
package com.obterel.divelogger.view.dialog.user;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.UserInfo;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * The diver's personal data and DAN membership. Name, surname and birth date (dd/MM/yyyy) are
 * required.
 */
public class UserAnagrafica extends javax.swing.JPanel {

    /**
     * updateLanguage must run after initComponents because it needs the components, and it is what
     * fills comboSesso; until it runs the combo has no entries.
     */
    public UserAnagrafica() {
        initComponents();
        updateLanguage();
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        labelNome.setText(m.getProperty("UserAnagrafica.nome"));
        labelCognome.setText(m.getProperty("UserAnagrafica.cognome"));
        labelDataNascita.setText(m.getProperty("UserAnagrafica.dataNascita"));
        labelSesso.setText(m.getProperty("UserAnagrafica.sesso"));
        labelIndirizzo.setText(m.getProperty("UserAnagrafica.indirizzo"));
        labelCitta.setText(m.getProperty("UserAnagrafica.citta"));
        labelNazione.setText(m.getProperty("UserAnagrafica.nazione"));
        labelTelefono.setText(m.getProperty("UserAnagrafica.telefono"));
        labelEmail.setText(m.getProperty("UserAnagrafica.email"));
        labelDan.setText(m.getProperty("UserAnagrafica.dan"));
        labelDanMemberId.setText(m.getProperty("UserAnagrafica.danMemberId"));
        radioDanEurope.setText(m.getProperty("UserAnagrafica.danEurope"));
        radioDanAmerica.setText(m.getProperty("UserAnagrafica.danAmerica"));
        buttonSalva.setText(m.getProperty("UserAnagrafica.salva"));
        // Replacing the model resets the selection to the first entry, so the index is saved first
        // and put back afterwards. On the first call, from the constructor, the empty combo
        // reports -1, which Math.max turns into 0, so the first entry (male) is selected. On later
        // calls a chosen index of 1 survives the language change.
        int sesso = comboSesso.getSelectedIndex();
        // Index 0 is the male entry and 1 the female one. loadInfo and salva use these indexes as
        // the stored sex code, so the order must not change.
        comboSesso.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
            m.getProperty("UserAnagrafica.maschio"), m.getProperty("UserAnagrafica.femmina") }));
        comboSesso.setSelectedIndex(Math.max(sesso, 0));
    }

    /**
     * Shows the fields of Controller.getUserInfo().
     */
    public void loadInfo() {
        // Every widget is overwritten from the shared UserInfo, so anything typed and not yet
        // saved is replaced.
        UserInfo info = Controller.getUserInfo();
        textNome.setText(info.getNome());
        textCognome.setText(info.getCognome());
        textDataNascita.setText(info.getDataNascita());
        // The stored sex must be 0 or 1, the two entries updateLanguage installs; JComboBox
        // rejects any index above the last entry, or below -1, with IllegalArgumentException.
        comboSesso.setSelectedIndex(info.getSesso());
        textIndirizzo.setText(info.getIndirizzo());
        textCitta.setText(info.getCitta());
        textNazione.setText(info.getNazione());
        textTelefono.setText(info.getTelefono());
        textEmail.setText(info.getEmail());
        // Only 1 means DAN America; 0 or any other value selects Europe. The ButtonGroup turns the
        // other radio off, so exactly one stays on. A stored 2, for example, shows as Europe and
        // is saved back as 0.
        if (info.getDanOrganizzazione() == 1) {
            radioDanAmerica.setSelected(true);
        } else {
            radioDanEurope.setSelected(true);
        }
        textDanMemberId.setText(info.getDanMemberId());
    }

    /**
     * Copies the fields into Controller.getUserInfo(); false, copying nothing, when name or surname
     * is empty or the birth date is not a dd/MM/yyyy date.
     */
    public boolean salva() {
        // All checks run before any setter, so a failed save leaves UserInfo untouched. Name and
        // surname are tested trimmed, so "   " fails, but they are stored as typed: " Anna "
        // passes and is saved with its spaces.
        if (textNome.getText().trim().isEmpty() || textCognome.getText().trim().isEmpty() || !isData(textDataNascita.getText().trim())) {
            return false;
        }
        UserInfo info = Controller.getUserInfo();
        info.setNome(textNome.getText());
        info.setCognome(textCognome.getText());
        // The date is stored trimmed, so " 05/03/1990 " becomes "05/03/1990", the exact text
        // isData accepted.
        info.setDataNascita(textDataNascita.getText().trim());
        info.setSesso(comboSesso.getSelectedIndex());
        info.setIndirizzo(textIndirizzo.getText());
        info.setCitta(textCitta.getText());
        info.setNazione(textNazione.getText());
        info.setTelefono(textTelefono.getText());
        info.setEmail(textEmail.getText());
        // This is the reverse of the mapping in loadInfo: America is 1 and anything else is 0.
        info.setDanOrganizzazione(radioDanAmerica.isSelected() ? 1 : 0);
        info.setDanMemberId(textDanMemberId.getText());
        return true;
    }

    /**
     * Whether the whole text is a real dd/MM/yyyy date.
     */
    private static boolean isData(String text) {
        // A new formatter is made on each call because SimpleDateFormat keeps parse state, and a
        // single instance must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over, so
        // 31/02/2020 fails rather than becoming 2 March.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // parse returns null on failure, empty text included, and otherwise stops right after the
        // date. Comparing the end position with the length rejects trailing text: "01/02/2020x"
        // stops at 10 of 11 characters and fails. Digit counts in the pattern are not enforced
        // when parsing, so "1/2/2020" is accepted.
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The English label texts below are defaults that updateLanguage replaces during
        // construction; the asterisks mark the three fields salva checks.
        buttonGroupDan = new javax.swing.ButtonGroup();
        labelNome = new javax.swing.JLabel();
        textNome = new javax.swing.JTextField();
        labelCognome = new javax.swing.JLabel();
        textCognome = new javax.swing.JTextField();
        labelDataNascita = new javax.swing.JLabel();
        textDataNascita = new javax.swing.JTextField();
        labelSesso = new javax.swing.JLabel();
        // The combo is created with no entries; updateLanguage supplies them.
        comboSesso = new javax.swing.JComboBox();
        labelIndirizzo = new javax.swing.JLabel();
        textIndirizzo = new javax.swing.JTextField();
        labelCitta = new javax.swing.JLabel();
        textCitta = new javax.swing.JTextField();
        labelNazione = new javax.swing.JLabel();
        textNazione = new javax.swing.JTextField();
        labelTelefono = new javax.swing.JLabel();
        textTelefono = new javax.swing.JTextField();
        labelEmail = new javax.swing.JLabel();
        textEmail = new javax.swing.JTextField();
        labelDan = new javax.swing.JLabel();
        radioDanEurope = new javax.swing.JRadioButton();
        radioDanAmerica = new javax.swing.JRadioButton();
        labelDanMemberId = new javax.swing.JLabel();
        textDanMemberId = new javax.swing.JTextField();
        buttonSalva = new javax.swing.JButton();

        labelNome.setText("Name *");

        labelCognome.setText("Surname *");

        labelDataNascita.setText("Birth date (dd/mm/yyyy) *");

        labelSesso.setText("Sex");

        labelIndirizzo.setText("Address");

        labelCitta.setText("City");

        labelNazione.setText("Country");

        labelTelefono.setText("Phone");

        labelEmail.setText("E-mail");

        labelDan.setText("DAN organisation");

        labelDanMemberId.setText("DAN member ID");

        // The group keeps the two DAN radios mutually exclusive. Europe starts selected, matching
        // the 0 that loadInfo and salva treat as the default.
        buttonGroupDan.add(radioDanEurope);
        radioDanEurope.setSelected(true);
        radioDanEurope.setText("DAN Europe");

        buttonGroupDan.add(radioDanAmerica);
        radioDanAmerica.setText("DAN America");

        // No listener is attached here; the action that calls salva is added from outside through
        // the public buttonSalva.
        buttonSalva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Labels form one column and fields a second column 18 pixels to the right, starting 300
        // pixels wide and stretching with the panel. A gap that can grow without limit pushes the
        // Save button to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelNome)
                            .addComponent(labelCognome)
                            .addComponent(labelDataNascita)
                            .addComponent(labelSesso)
                            .addComponent(labelIndirizzo)
                            .addComponent(labelCitta)
                            .addComponent(labelNazione)
                            .addComponent(labelTelefono)
                            .addComponent(labelEmail)
                            .addComponent(labelDan)
                            .addComponent(labelDanMemberId))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(textNome, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textCognome, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textDataNascita, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(comboSesso, 0, 300, Short.MAX_VALUE)
                            .addComponent(textIndirizzo, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textCitta, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textNazione, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textTelefono, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addComponent(textEmail, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(radioDanEurope)
                                .addGap(18, 18, 18)
                                .addComponent(radioDanAmerica))
                            .addComponent(textDanMemberId, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(buttonSalva)))
                .addContainerGap())
        );
        // Each label sits on its field's baseline, one row after another. The last gap can grow,
        // so spare height collects above the Save button and keeps it at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelNome)
                    .addComponent(textNome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelCognome)
                    .addComponent(textCognome, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDataNascita)
                    .addComponent(textDataNascita, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelSesso)
                    .addComponent(comboSesso, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelIndirizzo)
                    .addComponent(textIndirizzo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelCitta)
                    .addComponent(textCitta, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelNazione)
                    .addComponent(textNazione, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelTelefono)
                    .addComponent(textTelefono, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelEmail)
                    .addComponent(textEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDan)
                    .addComponent(radioDanEurope)
                    .addComponent(radioDanAmerica))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDanMemberId)
                    .addComponent(textDanMemberId, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonSalva)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.ButtonGroup buttonGroupDan;
    /**
     * Public so its action can be attached outside the panel.
     */
    public javax.swing.JButton buttonSalva;
    /**
     * A raw JComboBox whose selected index is the sex code stored in UserInfo.
     */
    private javax.swing.JComboBox comboSesso;
    private javax.swing.JLabel labelCitta;
    private javax.swing.JLabel labelCognome;
    private javax.swing.JLabel labelDan;
    private javax.swing.JLabel labelDanMemberId;
    private javax.swing.JLabel labelDataNascita;
    private javax.swing.JLabel labelEmail;
    private javax.swing.JLabel labelIndirizzo;
    private javax.swing.JLabel labelNazione;
    private javax.swing.JLabel labelNome;
    private javax.swing.JLabel labelSesso;
    private javax.swing.JLabel labelTelefono;
    /**
     * salva reads only this radio's state; Europe is whatever is not America.
     */
    private javax.swing.JRadioButton radioDanAmerica;
    private javax.swing.JRadioButton radioDanEurope;
    private javax.swing.JTextField textCitta;
    private javax.swing.JTextField textCognome;
    private javax.swing.JTextField textDanMemberId;
    private javax.swing.JTextField textDataNascita;
    private javax.swing.JTextField textEmail;
    private javax.swing.JTextField textIndirizzo;
    private javax.swing.JTextField textNazione;
    private javax.swing.JTextField textNome;
    private javax.swing.JTextField textTelefono;
    // End of variables declaration
}
