/*
 * Edits the computer's settings in place. The mix table model reads and writes rows through
 * Controller's static mix methods, and each of the twelve spinners writes its value into the
 * AlgorithmSettings or DiveSettings object that Controller returns at that moment. updateModel
 * pulls those values back into the widgets after the objects change, and updateLanguage rebuilds
 * every text, including the combo box used to edit the status column. Status codes are shown as
 * translated text and turned back into codes through the same message keys, so both update methods
 * cancel any open cell edit before they run.
 */
package com.obterel.divelogger.view;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Messages;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.DefaultFormatter;

/**
 * The setup manager: the computer's mix table, algorithm and dive settings, read by Download and
 * written by Upload. Every edit goes at once into Controller's objects; Controller validates them
 * on Upload, so the fields take any int.
 */
public class SetupManager extends javax.swing.JPanel {

    /** The status values in the order of the status choice. */
    private static final int[] STATI = {1, 0, -1};
    /**
     * Aligned with STATI: the key at index i names the status STATI[i].
     */
    private static final String[] STATI_KEYS = {"SetupManager.mix.on", "SetupManager.mix.off", "SetupManager.mix.diagnostic"};
    /**
     * One key per table column, in column order; updateLanguage loops over it to set the headers.
     */
    private static final String[] COLONNE_KEYS = {"SetupManager.mix.numero", "SetupManager.mix.o2", "SetupManager.mix.he",
        "SetupManager.mix.n2", "SetupManager.mix.stato"};

    /**
     * The mix table as Controller holds it: number, O2, He, N2 (read only) and status. Values go
     * straight to Controller's setters, which refuse nothing.
     */
    class MixTableModel extends AbstractTableModel {

        public int getRowCount() {
            // The row count comes from Controller on each call, so a new table after Download
            // shows once the table is told its data changed.
            return Controller.getMixTableRows();
        }

        public int getColumnCount() {
            return 5;
        }

        @Override
        public String getColumnName(int column) {
            return Messages.getInstance().getProperty(COLONNE_KEYS[column]);
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Number columns get JTable's numeric renderer and editor; the status column is text,
            // edited through the combo box that updateLanguage installs.
            return (column == 4) ? String.class : Integer.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only O2, He and status can be edited; the number and N2 columns are read only.
            return column == 1 || column == 2 || column == 4;
        }

        public Object getValueAt(int row, int column) {
            switch (column) {
                // Shown from 1: row 0 is mix 1.
                case 0: return row + 1;
                case 1: return Controller.getMixTableO2(row);
                case 2: return Controller.getMixTableHe(row);
                case 3: return Controller.getMixTableN2(row);
                default: return statoText(Controller.getMixTableStatus(row));
            }
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // A null value changes nothing and fires no update.
            if (value == null) {
                return;
            }
            if (column == 1) {
                // toString and parseInt accept both an Integer from the numeric editor and plain
                // digits; text that is not an int makes parseInt throw NumberFormatException.
                Controller.setMixTableO2(row, Integer.parseInt(value.toString().trim()));
            } else if (column == 2) {
                Controller.setMixTableHe(row, Integer.parseInt(value.toString().trim()));
            } else if (column == 4) {
                Controller.setMixTableStatus(row, statoValue(value.toString()));
            }
            // Only the edited row is redrawn, and it reads every column from Controller again, N2
            // included.
            fireTableRowsUpdated(row, row);
        }
    }

    /**
     * Looks the code up in STATI: 1 gives the first key's text, 0 the second, -1 the third; an
     * unknown code, e.g. 7, shows as "7".
     */
    private static String statoText(int stato) {
        for (int i = 0; i < STATI.length; i++) {
            if (STATI[i] == stato) {
                return Messages.getInstance().getProperty(STATI_KEYS[i]);
            }
        }
        return String.valueOf(stato);
    }

    /**
     * Reverse of statoText: a text equal to one of the current messages gives its code; any other
     * text must be a number, as statoText writes for unknown codes, or parseInt throws
     * NumberFormatException.
     */
    private static int statoValue(String text) {
        for (int i = 0; i < STATI.length; i++) {
            if (Messages.getInstance().getProperty(STATI_KEYS[i]).equals(text)) {
                return STATI[i];
            }
        }
        return Integer.parseInt(text.trim());
    }

    public SetupManager() {
        initComponents();
        // Both start disabled; nothing in this class enables them again.
        buttonDownload.setEnabled(false);
        buttonUpload.setEnabled(false);
        for (JSpinner spinner : new JSpinner[]{spinnerAlgoritmo, spinnerGfHigh, spinnerGfLow, spinnerShape, spinnerR0, spinnerSoglia,
                spinnerSostaProfondita, spinnerSostaDurata, spinnerAcqua, spinnerAllarmeProfondita, spinnerAllarmeTempo, spinnerRetroilluminazione}) {
            // A start of 0, step 1 and null bounds, which SpinnerNumberModel treats as no minimum
            // and no maximum, so any int is accepted.
            spinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
            // The pattern # shows whole numbers with no grouping separator, so 1200 is not shown
            // as 1,200.
            JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "#");
            // Each valid keystroke is committed, so the value reaches the settings at once.
            ((DefaultFormatter) editor.getTextField().getFormatter()).setCommitsOnValidEdit(true);
            spinner.setEditor(editor);
            // One listener per spinner, all routed to writeSetting, which tells the spinners
            // apart.
            spinner.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent e) {
                    writeSetting((JSpinner) e.getSource());
                }
            });
        }
        updateLanguage();
        // Runs after the listeners are added, so each spinner whose value changes here writes it
        // straight back into Controller's objects.
        updateModel();
    }

    /**
     * Writes one field into the settings Controller holds now (Download replaces the objects).
     */
    private void writeSetting(JSpinner spinner) {
        // Every spinner's model holds a Number; intValue drops any fraction.
        int value = ((Number) spinner.getValue()).intValue();
        AlgorithmSettings a = Controller.getAlgorithmSettings();
        DiveSettings d = Controller.getDiveSettings();
        // Chosen by identity; a spinner not in this chain changes nothing.
        if (spinner == spinnerAlgoritmo) {
            a.setActiveAlgorithm(value);
        } else if (spinner == spinnerGfHigh) {
            a.setGfHigh(value);
        } else if (spinner == spinnerGfLow) {
            a.setGfLow(value);
        } else if (spinner == spinnerShape) {
            a.setShape(value);
        } else if (spinner == spinnerR0) {
            a.setR0(value);
        } else if (spinner == spinnerSoglia) {
            a.setBuhlThreshIdx(value);
        } else if (spinner == spinnerSostaProfondita) {
            d.setSafetyStopDepthDm(value);
        } else if (spinner == spinnerSostaDurata) {
            d.setSafetyStopMin(value);
        } else if (spinner == spinnerAcqua) {
            d.setWater(value);
        } else if (spinner == spinnerAllarmeProfondita) {
            d.setAlarmDepth(value);
        } else if (spinner == spinnerAllarmeTempo) {
            d.setAlarmTime(value);
        } else if (spinner == spinnerRetroilluminazione) {
            d.setBacklightLevel(value);
        }
    }

    /**
     * Shows again the mix table and the settings Controller holds.
     */
    public void updateModel() {
        // The open edit is discarded, not committed, so text typed against the old data is not
        // written into the newly loaded mix table.
        if (tableMix.isEditing()) {
            tableMix.getCellEditor().cancelCellEditing();
        }
        ((AbstractTableModel) tableMix.getModel()).fireTableDataChanged();
        AlgorithmSettings a = Controller.getAlgorithmSettings();
        DiveSettings d = Controller.getDiveSettings();
        // Read in the same order as the spinners array below: the two arrays must stay aligned by
        // index, e.g. index 6 is the stop depth in both.
        int[] values = {a.getActiveAlgorithm(), a.getGfHigh(), a.getGfLow(), a.getShape(), a.getR0(), a.getBuhlThreshIdx(),
            d.getSafetyStopDepthDm(), d.getSafetyStopMin(), d.getWater(), d.getAlarmDepth(), d.getAlarmTime(), d.getBacklightLevel()};
        JSpinner[] spinners = {spinnerAlgoritmo, spinnerGfHigh, spinnerGfLow, spinnerShape, spinnerR0, spinnerSoglia,
            spinnerSostaProfondita, spinnerSostaDurata, spinnerAcqua, spinnerAllarmeProfondita, spinnerAllarmeTempo, spinnerRetroilluminazione};
        for (int i = 0; i < spinners.length; i++) {
            // SpinnerNumberModel fires only when the value changes, and that change runs
            // writeSetting, which writes the same value back into the field it came from.
            spinners[i].setValue(values[i]);
        }
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        buttonDownload.setText(m.getProperty("SetupManager.buttonDownload"));
        buttonUpload.setText(m.getProperty("SetupManager.buttonUpload"));
        ((TitledBorder) panelMix.getBorder()).setTitle(m.getProperty("SetupManager.miscele"));
        ((TitledBorder) panelAlgoritmo.getBorder()).setTitle(m.getProperty("SetupManager.algoritmo"));
        ((TitledBorder) panelImmersione.getBorder()).setTitle(m.getProperty("SetupManager.immersione"));
        labelAlgoritmo.setText(m.getProperty("SetupManager.activeAlgorithm"));
        labelGfHigh.setText(m.getProperty("SetupManager.gfHigh"));
        labelGfLow.setText(m.getProperty("SetupManager.gfLow"));
        labelShape.setText(m.getProperty("SetupManager.shape"));
        labelR0.setText(m.getProperty("SetupManager.r0"));
        labelSoglia.setText(m.getProperty("SetupManager.buhlThreshIdx"));
        labelSostaProfondita.setText(m.getProperty("SetupManager.safetyStopDepthDm"));
        labelSostaDurata.setText(m.getProperty("SetupManager.safetyStopMin"));
        labelAcqua.setText(m.getProperty("SetupManager.water"));
        labelAllarmeProfondita.setText(m.getProperty("SetupManager.alarmDepth"));
        labelAllarmeTempo.setText(m.getProperty("SetupManager.alarmTime"));
        labelRetroilluminazione.setText(m.getProperty("SetupManager.backlightLevel"));
        // Cancelled before the status editor is replaced below, so an edit started in the old
        // language is not committed.
        if (tableMix.isEditing()) {
            tableMix.getCellEditor().cancelCellEditing();
        }
        for (int i = 0; i < COLONNE_KEYS.length; i++) {
            // Header values are fixed when columns are made, so they are set again from the keys;
            // the repaint below shows them.
            tableMix.getColumnModel().getColumn(i).setHeaderValue(m.getProperty(COLONNE_KEYS[i]));
        }
        String[] stati = new String[STATI_KEYS.length];
        for (int i = 0; i < stati.length; i++) {
            stati[i] = m.getProperty(STATI_KEYS[i]);
        }
        // A new combo box of the current texts; statoValue maps a chosen text back with the same
        // keys, so the editor must be rebuilt whenever the language changes.
        tableMix.getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(new javax.swing.JComboBox(stati)));
        tableMix.getTableHeader().repaint();
        tableMix.repaint();
        repaint();
    }

    public void switchToFull() {
        // In the BorderLayout's EAST slot only the width counts; 100 is stretched to the panel's
        // height.
        panelImpostazioni.setPreferredSize(new java.awt.Dimension(440, 100));
        revalidate();
    }

    /**
     * The 800x600 layout: a narrower settings column.
     */
    public void switchToCompact() {
        panelImpostazioni.setPreferredSize(new java.awt.Dimension(310, 100));
        revalidate();
    }

    /**
     * One row of a settings grid: the label takes the width left, the field a fixed width.
     */
    private static void addRiga(javax.swing.JPanel grid, javax.swing.JLabel label, JSpinner spinner, int row) {
        // One constraints object serves both cells, changed between the two adds; GridBagLayout
        // copies the constraints on add, and gridx left relative puts the spinner just after the
        // label.
        java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
        c.gridy = row;
        c.insets = new java.awt.Insets(3, 3, 3, 3);
        c.anchor = java.awt.GridBagConstraints.WEST;
        c.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // All extra width goes to the label column, since the spinner below gets weight 0.
        c.weightx = 1.0;
        grid.add(label, c);
        c.weightx = 0.0;
        // The width is fixed at 90 while the spinner keeps its own preferred height.
        spinner.setPreferredSize(new java.awt.Dimension(90, spinner.getPreferredSize().height));
        grid.add(spinner, c);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        panelPulsanti = new javax.swing.JPanel();
        buttonDownload = new javax.swing.JButton();
        buttonUpload = new javax.swing.JButton();
        panelMix = new javax.swing.JPanel();
        scrollMix = new javax.swing.JScrollPane();
        tableMix = new javax.swing.JTable();
        panelImpostazioni = new javax.swing.JPanel();
        panelAlgoritmo = new javax.swing.JPanel();
        gridAlgoritmo = new javax.swing.JPanel();
        labelAlgoritmo = new javax.swing.JLabel();
        spinnerAlgoritmo = new javax.swing.JSpinner();
        labelGfHigh = new javax.swing.JLabel();
        spinnerGfHigh = new javax.swing.JSpinner();
        labelGfLow = new javax.swing.JLabel();
        spinnerGfLow = new javax.swing.JSpinner();
        labelShape = new javax.swing.JLabel();
        spinnerShape = new javax.swing.JSpinner();
        labelR0 = new javax.swing.JLabel();
        spinnerR0 = new javax.swing.JSpinner();
        labelSoglia = new javax.swing.JLabel();
        spinnerSoglia = new javax.swing.JSpinner();
        panelImmersione = new javax.swing.JPanel();
        gridImmersione = new javax.swing.JPanel();
        labelSostaProfondita = new javax.swing.JLabel();
        spinnerSostaProfondita = new javax.swing.JSpinner();
        labelSostaDurata = new javax.swing.JLabel();
        spinnerSostaDurata = new javax.swing.JSpinner();
        labelAcqua = new javax.swing.JLabel();
        spinnerAcqua = new javax.swing.JSpinner();
        labelAllarmeProfondita = new javax.swing.JLabel();
        spinnerAllarmeProfondita = new javax.swing.JSpinner();
        labelAllarmeTempo = new javax.swing.JLabel();
        spinnerAllarmeTempo = new javax.swing.JSpinner();
        labelRetroilluminazione = new javax.swing.JLabel();
        spinnerRetroilluminazione = new javax.swing.JSpinner();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout(4, 4));

        panelPulsanti.setOpaque(false);
        panelPulsanti.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonDownload.setText("Leggi dal computer");
        panelPulsanti.add(buttonDownload);

        buttonUpload.setText("Scrivi sul computer");
        panelPulsanti.add(buttonUpload);

        add(panelPulsanti, java.awt.BorderLayout.NORTH);

        panelMix.setBorder(javax.swing.BorderFactory.createTitledBorder("Miscele"));
        panelMix.setOpaque(false);
        panelMix.setLayout(new java.awt.BorderLayout());

        tableMix.setModel(new MixTableModel());
        tableMix.setRowHeight(22);
        // Columns stay in place, because updateLanguage sets headers and the status editor by
        // column position.
        tableMix.getTableHeader().setReorderingAllowed(false);
        scrollMix.setViewportView(tableMix);
        panelMix.add(scrollMix, java.awt.BorderLayout.CENTER);

        add(panelMix, java.awt.BorderLayout.CENTER);

        panelImpostazioni.setOpaque(false);
        panelImpostazioni.setPreferredSize(new java.awt.Dimension(440, 100));
        // Stacks the algorithm panel above the dive panel.
        panelImpostazioni.setLayout(new javax.swing.BoxLayout(panelImpostazioni, javax.swing.BoxLayout.Y_AXIS));

        panelAlgoritmo.setBorder(javax.swing.BorderFactory.createTitledBorder("Algoritmo"));
        panelAlgoritmo.setOpaque(false);
        panelAlgoritmo.setLayout(new java.awt.BorderLayout());

        gridAlgoritmo.setOpaque(false);
        gridAlgoritmo.setLayout(new java.awt.GridBagLayout());
        labelAlgoritmo.setText("Algoritmo");
        addRiga(gridAlgoritmo, labelAlgoritmo, spinnerAlgoritmo, 0);
        labelGfHigh.setText("GF alto");
        addRiga(gridAlgoritmo, labelGfHigh, spinnerGfHigh, 1);
        labelGfLow.setText("GF basso");
        addRiga(gridAlgoritmo, labelGfLow, spinnerGfLow, 2);
        labelShape.setText("Forma");
        addRiga(gridAlgoritmo, labelShape, spinnerShape, 3);
        labelR0.setText("R0");
        addRiga(gridAlgoritmo, labelR0, spinnerR0, 4);
        labelSoglia.setText("Soglia");
        addRiga(gridAlgoritmo, labelSoglia, spinnerSoglia, 5);
        // NORTH keeps the grid at its preferred height at the top instead of stretching the rows.
        panelAlgoritmo.add(gridAlgoritmo, java.awt.BorderLayout.NORTH);

        panelImpostazioni.add(panelAlgoritmo);

        panelImmersione.setBorder(javax.swing.BorderFactory.createTitledBorder("Immersione"));
        panelImmersione.setOpaque(false);
        panelImmersione.setLayout(new java.awt.BorderLayout());

        gridImmersione.setOpaque(false);
        gridImmersione.setLayout(new java.awt.GridBagLayout());
        labelSostaProfondita.setText("Profondità sosta");
        addRiga(gridImmersione, labelSostaProfondita, spinnerSostaProfondita, 0);
        labelSostaDurata.setText("Durata sosta");
        addRiga(gridImmersione, labelSostaDurata, spinnerSostaDurata, 1);
        labelAcqua.setText("Acqua");
        addRiga(gridImmersione, labelAcqua, spinnerAcqua, 2);
        labelAllarmeProfondita.setText("Allarme profondità");
        addRiga(gridImmersione, labelAllarmeProfondita, spinnerAllarmeProfondita, 3);
        labelAllarmeTempo.setText("Allarme tempo");
        addRiga(gridImmersione, labelAllarmeTempo, spinnerAllarmeTempo, 4);
        labelRetroilluminazione.setText("Retroilluminazione");
        addRiga(gridImmersione, labelRetroilluminazione, spinnerRetroilluminazione, 5);
        panelImmersione.add(gridImmersione, java.awt.BorderLayout.NORTH);

        panelImpostazioni.add(panelImmersione);

        add(panelImpostazioni, java.awt.BorderLayout.EAST);
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JButton buttonDownload;
    /**
     * Both buttons are public and have no listener in this class.
     */
    public javax.swing.JButton buttonUpload;
    private javax.swing.JPanel gridAlgoritmo;
    private javax.swing.JPanel gridImmersione;
    private javax.swing.JLabel labelAcqua;
    private javax.swing.JLabel labelAlgoritmo;
    private javax.swing.JLabel labelAllarmeProfondita;
    private javax.swing.JLabel labelAllarmeTempo;
    private javax.swing.JLabel labelGfHigh;
    private javax.swing.JLabel labelGfLow;
    private javax.swing.JLabel labelR0;
    private javax.swing.JLabel labelRetroilluminazione;
    private javax.swing.JLabel labelShape;
    private javax.swing.JLabel labelSoglia;
    private javax.swing.JLabel labelSostaDurata;
    private javax.swing.JLabel labelSostaProfondita;
    private javax.swing.JPanel panelAlgoritmo;
    private javax.swing.JPanel panelImmersione;
    private javax.swing.JPanel panelImpostazioni;
    private javax.swing.JPanel panelMix;
    private javax.swing.JPanel panelPulsanti;
    private javax.swing.JScrollPane scrollMix;
    javax.swing.JSpinner spinnerAcqua;
    javax.swing.JSpinner spinnerAlgoritmo;
    javax.swing.JSpinner spinnerAllarmeProfondita;
    javax.swing.JSpinner spinnerAllarmeTempo;
    javax.swing.JSpinner spinnerGfHigh;
    javax.swing.JSpinner spinnerGfLow;
    javax.swing.JSpinner spinnerR0;
    javax.swing.JSpinner spinnerRetroilluminazione;
    javax.swing.JSpinner spinnerShape;
    javax.swing.JSpinner spinnerSoglia;
    javax.swing.JSpinner spinnerSostaDurata;
    javax.swing.JSpinner spinnerSostaProfondita;
    javax.swing.JTable tableMix;
    // End of variables declaration
}
