/*
 * Edits the shared DAN event record from Controller.getDanEventInfo(). loadInfo copies the record
 * into the fields. salva checks the date and the symptoms and, only if both pass, copies the
 * fields back and returns true. Otherwise it shows a modal ErrorDialog and returns false, and the
 * record is left as it was. The Save and Close buttons get no listeners here, so when loadInfo and
 * salva run and when the dialog closes is decided by whoever adds those listeners.
 */
package com.obterel.divelogger.view.dialog.dan;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DanEventInfo;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.view.dialog.ErrorDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * The DAN event form over Controller.getDanEventInfo(): event date (dd/MM/yyyy) and symptoms are
 * required; treatment, oxygen, recompression and notes are not. Controller wires salva and chiudi.
 */
public class DanEventDialog extends javax.swing.JDialog {

    public DanEventDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        // Centring after pack places the dialog by its final, translated size.
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        setTitle(m.getProperty("DanEventDialog.title"));
        labelDataEvento.setText(m.getProperty("DanEventDialog.dataEvento"));
        labelSintomi.setText(m.getProperty("DanEventDialog.sintomi"));
        labelTrattamento.setText(m.getProperty("DanEventDialog.trattamento"));
        checkOssigeno.setText(m.getProperty("DanEventDialog.ossigeno"));
        checkRicompressione.setText(m.getProperty("DanEventDialog.ricompressione"));
        labelNote.setText(m.getProperty("DanEventDialog.note"));
        salva.setText(m.getProperty("DanEventDialog.salva"));
        chiudi.setText(m.getProperty("DanEventDialog.chiudi"));
    }

    /**
     * Shows the fields of Controller.getDanEventInfo().
     */
    public void loadInfo() {
        // Reads the same object that salva writes, so calling loadInfo after a successful salva
        // shows the saved values.
        DanEventInfo info = Controller.getDanEventInfo();
        textDataEvento.setText(info.getDataEvento());
        textSintomi.setText(info.getSintomi());
        textTrattamento.setText(info.getTrattamento());
        checkOssigeno.setSelected(info.isOssigeno());
        checkRicompressione.setSelected(info.isRicompressione());
        textNote.setText(info.getNote());
    }

    /**
     * Copies the fields into Controller.getDanEventInfo(). When the symptoms are empty or the event
     * date is not a dd/MM/yyyy date it copies nothing, shows the error dialog and answers false.
     */
    public boolean salva() {
        // The date is checked trimmed; symptoms made only of spaces or newlines count as empty.
        // For example, "31/02/2020" fails because the date check is strict, while "05/03/2021"
        // with any non-blank symptoms passes.
        if (!isData(textDataEvento.getText().trim()) || textSintomi.getText().trim().isEmpty()) {
            // The owner is the frame given to the constructor, so the error dialog centres on it
            // rather than on this form.
            ErrorDialog errorDialog = new ErrorDialog((java.awt.Frame) getOwner(), true);
            // The message text comes from a key shared with another form.
            errorDialog.setErrorText(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"));
            // The error dialog is modal, so this call blocks until it is closed; the form then
            // stays open with all its text untouched.
            errorDialog.setVisible(true);
            return false;
        }
        DanEventInfo info = Controller.getDanEventInfo();
        // Only the date is stored trimmed; the other texts are stored exactly as typed, including
        // spaces and line breaks.
        info.setDataEvento(textDataEvento.getText().trim());
        info.setSintomi(textSintomi.getText());
        info.setTrattamento(textTrattamento.getText());
        info.setOssigeno(checkOssigeno.isSelected());
        info.setRicompressione(checkRicompressione.isSelected());
        info.setNote(textNote.getText());
        return true;
    }

    /**
     * Whether the whole text is a real dd/MM/yyyy date.
     */
    private static boolean isData(String text) {
        // A new formatter on each call, since SimpleDateFormat holds parse state and a shared
        // instance would need locking.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing rejects out-of-range fields such as 32/01/2020 or 31/04/2021 instead of
        // rolling them into the next month.
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        // With a ParsePosition, parse returns null on failure instead of throwing, and an empty
        // string fails. The index check rejects trailing text: "05/03/2021x" parses ten characters
        // but has eleven.
        return format.parse(text, position) != null && position.getIndex() == text.length();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelDataEvento = new javax.swing.JLabel();
        textDataEvento = new javax.swing.JTextField();
        labelSintomi = new javax.swing.JLabel();
        scrollSintomi = new javax.swing.JScrollPane();
        textSintomi = new javax.swing.JTextArea();
        labelTrattamento = new javax.swing.JLabel();
        scrollTrattamento = new javax.swing.JScrollPane();
        textTrattamento = new javax.swing.JTextArea();
        checkOssigeno = new javax.swing.JCheckBox();
        checkRicompressione = new javax.swing.JCheckBox();
        labelNote = new javax.swing.JLabel();
        scrollNote = new javax.swing.JScrollPane();
        textNote = new javax.swing.JTextArea();
        salva = new javax.swing.JButton();
        chiudi = new javax.swing.JButton();

        // Closing from the title bar disposes the form without calling salva, so any edits are not
        // copied into the record.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Placeholder text; updateLanguage replaces it from the messages before the dialog is
        // shown.
        labelDataEvento.setText("Event date (dd/mm/yyyy) *");

        labelSintomi.setText("Symptoms *");

        // Each text area shows three wrapped rows inside its scroll pane, so long text scrolls
        // vertically instead of widening the form.
        textSintomi.setColumns(20);
        textSintomi.setLineWrap(true);
        textSintomi.setRows(3);
        textSintomi.setWrapStyleWord(true);
        scrollSintomi.setViewportView(textSintomi);

        labelTrattamento.setText("Treatment");

        textTrattamento.setColumns(20);
        textTrattamento.setLineWrap(true);
        textTrattamento.setRows(3);
        textTrattamento.setWrapStyleWord(true);
        scrollTrattamento.setViewportView(textTrattamento);

        checkOssigeno.setText("Oxygen given");

        checkRicompressione.setText("Recompression");

        labelNote.setText("Notes");

        textNote.setColumns(20);
        textNote.setLineWrap(true);
        textNote.setRows(3);
        textNote.setWrapStyleWord(true);
        scrollNote.setViewportView(textNote);

        salva.setText("Save");

        chiudi.setText("Close");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelDataEvento)
                            .addComponent(labelSintomi)
                            .addComponent(labelTrattamento)
                            .addComponent(labelNote))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(textDataEvento, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                            .addComponent(scrollSintomi, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                            .addComponent(scrollTrattamento, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(checkOssigeno)
                                .addGap(18, 18, 18)
                                .addComponent(checkRicompressione))
                            .addComponent(scrollNote, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(salva)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(chiudi)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelDataEvento)
                    .addComponent(textDataEvento, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelSintomi)
                    .addComponent(scrollSintomi, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelTrattamento)
                    .addComponent(scrollTrattamento, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(checkOssigeno)
                    .addComponent(checkRicompressione))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelNote)
                    .addComponent(scrollNote, javax.swing.GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(salva)
                    .addComponent(chiudi))
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JCheckBox checkOssigeno;
    private javax.swing.JCheckBox checkRicompressione;
    /**
     * Public and without a listener here; closing through this button happens only when a listener
     * is added from outside.
     */
    public javax.swing.JButton chiudi;
    private javax.swing.JLabel labelDataEvento;
    private javax.swing.JLabel labelNote;
    private javax.swing.JLabel labelSintomi;
    private javax.swing.JLabel labelTrattamento;
    /**
     * Public and without a listener here; a listener added from outside is expected to call
     * salva() and act on its result.
     */
    public javax.swing.JButton salva;
    private javax.swing.JScrollPane scrollNote;
    private javax.swing.JScrollPane scrollSintomi;
    private javax.swing.JScrollPane scrollTrattamento;
    /**
     * Private, like every input field, so the form's values reach the record only through salva.
     */
    private javax.swing.JTextField textDataEvento;
    private javax.swing.JTextArea textNote;
    private javax.swing.JTextArea textSintomi;
    private javax.swing.JTextArea textTrattamento;
    // End of variables declaration
}
