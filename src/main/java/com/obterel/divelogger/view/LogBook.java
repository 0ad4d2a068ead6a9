/*
 * Shows a logbook built from the folders Controller reports. updateTree turns each serial folder
 * and its numbered dive files into TreeLeaf nodes, while the detail labels, the gas table and the
 * two chart areas change only when a caller passes in a dive, a chart or a list of mixes. The gas
 * table's model reads the mixes field on every call, so updateMixGases must swap that list and
 * then fire the change. The segment field remembers the dive last shown, so updateLanguage can
 * write its labels again in the new language. switchToFull and switchToCompact only change
 * preferred sizes and lay the panel out again.
 */
package com.obterel.divelogger.view;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.SegmentHeader;
import com.obterel.divelogger.model.TreeLeaf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeModel;

import org.jfree.chart.ChartPanel;

/**
 * The logbook: the tree of the computers' dives, the profile chart with its series boxes, the
 * tissue chart, the gases and the details of the dive shown. Controller fills the charts.
 */
public class LogBook extends javax.swing.JPanel {

    /**
     * Rows for the gas table; the anonymous table model reads this field directly, so it must not
     * be null, and updateMixGases turns a null argument into an empty list.
     */
    private ArrayList<String[]> mixes = new ArrayList<String[]>();
    /**
     * The dive last passed to updateDiveDetails, null until then; updateLanguage passes it back in
     * to translate the labels.
     */
    private DiveSegment segment;

    public LogBook() {
        initComponents();
        // Must follow initComponents, because it writes into the components created there; it also
        // calls Controller.updateChartImmersione, so Controller is already used during
        // construction.
        updateLanguage();
    }

    /**
     * Builds the tree and leaves the chart areas empty. Called once at start.
     */
    public void initGraphics() {
        updateTree();
        updateProfiloGrafico(null);
        updateGraficoTessuti(null);
        updateMixGases(new ArrayList<String[]>());
    }

    /**
     * Rebuilds the tree: under the root a node per serial folder of Controller.getTreeRoots(), under
     * each the dive files NNNNNN.xml of its 000 folder, by number. The files are not read.
     */
    public void updateTree() {
        // The root carries tipo 0 and no file; its label is the only text here that comes from
        // Messages, apart from the dive labels.
        TreeLeaf root = new TreeLeaf(Messages.getInstance().getProperty("LogBook.tree.root"), 0, null);
        File[] serials = Controller.getTreeRoots();
        // Plain String comparison of folder names, so "10" sorts before "9" unless the names have
        // the same width, as zero-padded serials do.
        Arrays.sort(serials, new java.util.Comparator<File>() {

            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        for (File serial : serials) {
            TreeLeaf serialNode = new TreeLeaf(serial.getName(), 1, serial);
            // Only the 000 subfolder is scanned; listFiles returns null when that folder is
            // missing or not a directory, and the null check below then leaves the serial node
            // with no children.
            File[] dives = new File(serial, "000").listFiles(new java.io.FileFilter() {

                public boolean accept(File f) {
                    // matches needs the whole name to fit, so only names made of digits and then
                    // .xml pass, e.g. 000123.xml; a12.xml or 12.xml.bak are skipped.
                    return f.isFile() && f.getName().matches("\\d+\\.xml");
                }
            });
            if (dives != null) {
                Arrays.sort(dives, new java.util.Comparator<File>() {

                    public int compare(File a, File b) {
                        // Numeric order, so 9.xml comes before 10.xml, which a name comparison
                        // would reverse.
                        return Integer.compare(diveNumber(a), diveNumber(b));
                    }
                });
                for (File dive : dives) {
                    serialNode.add(new TreeLeaf(diveLabel(dive), 2, dive));
                }
            }
            // Added even when no dives were found, so every serial folder appears in the tree.
            root.add(serialNode);
        }
        // A new model shows the tree collapsed, hence the loop below.
        treeLogbook.setModel(new DefaultTreeModel(root));
        // getRowCount is read again on each pass and grows as rows are expanded, so the loop
        // reaches every level. Example: root with two serials; expanding row 0 makes 3 rows, then
        // rows 1 and 2 open their dives.
        for (int i = 0; i < treeLogbook.getRowCount(); i++) {
            treeLogbook.expandRow(i);
        }
    }

    private static int diveNumber(File file) {
        try {
            // Drops the last four characters, the ".xml", and parses the rest: 000123.xml gives
            // 123.
            return Integer.parseInt(file.getName().substring(0, file.getName().length() - 4));
        } catch (NumberFormatException e) {
            // The file filter lets only digits through, so this is reached when the number is too
            // big for an int, e.g. 99999999999.xml; such a dive gets Integer.MAX_VALUE and sorts
            // last.
            return Integer.MAX_VALUE;
        }
    }

    private static String diveLabel(File file) {
        // The message is used as a format pattern with the dive number as an int argument, so it
        // needs an integer placeholder such as %d; a non-integer conversion makes String.format
        // throw.
        return String.format(Messages.getInstance().getProperty("LogBook.tree.dive"), diveNumber(file));
    }

    /**
     * Shows the details of a dive on which initialize() was called.
     */
    public void updateDiveDetails(DiveSegment segment) {
        // Stored before the null check, so a null dive is remembered too and updateLanguage later
        // keeps the dashes.
        this.segment = segment;
        Messages m = Messages.getInstance();
        // null sets all nine value labels back to a dash and skips everything below.
        if (segment == null) {
            for (javax.swing.JLabel label : new javax.swing.JLabel[]{valoreImmersione, valoreSeriale, valoreData, valoreDurata,
                    valoreProfondita, valoreTemperatura, valoreModalita, valoreAcqua, valoreSosta}) {
                label.setText("-");
            }
            return;
        }
        SegmentHeader h = segment.getSegmentHeader();
        valoreImmersione.setText(String.valueOf(segment.getId()));
        // Zero-padded to six digits: equipment id 4821 shows as 004821.
        valoreSeriale.setText(String.format("%06d", segment.getEquipmentId()));
        // A missing date shows a dash; a new SimpleDateFormat is made for each call and uses the
        // default time zone.
        valoreData.setText(segment.getDate() == null ? "-" : new SimpleDateFormat("dd/MM/yyyy HH:mm").format(segment.getDate()));
        // Seconds split into minutes and two-digit seconds: 3725 s gives 62:05 min.
        valoreDurata.setText(String.format("%d:%02d min", segment.getDurationS() / 60, segment.getDurationS() % 60));
        // Depth is held in decimetres, so 347 shows as 34.7 m; Locale.US keeps a point as the
        // decimal separator whatever the user's locale.
        valoreProfondita.setText(String.format(Locale.US, "%.1f m", segment.getMaxDepthDm() / 10.0));
        // Held in tenths of a degree: 185 shows as 18.5 °C, and -12 shows as -1.2 °C.
        valoreTemperatura.setText(String.format(Locale.US, "%.1f \u00b0C", segment.getMinTemperatureDc() / 10.0));
        // the header of models other than 34-37 holds no mode, water or stop depth: the samples hold the mode
        boolean ratio = segment.isIsRatio();
        // When isIsRatio is true, or there are no samples to read, the header's mode is used;
        // otherwise the first sample's mode stands for the whole dive.
        int diveMode = ratio || segment.getSamples().isEmpty() ? h.getDiveMode() : segment.getSamples().get(0).getModeOCSCRCCRGauge();
        String mode;
        // Codes 0, 1, 2 and 4 have messages; any other code, 3 included, is shown as its number.
        switch (diveMode) {
            case 0: mode = m.getProperty("LogBook.modalita.oc"); break;
            case 1: mode = m.getProperty("LogBook.modalita.scr"); break;
            case 2: mode = m.getProperty("LogBook.modalita.ccr"); break;
            case 4: mode = m.getProperty("LogBook.modalita.gauge"); break;
            default: mode = String.valueOf(diveMode);
        }
        valoreModalita.setText(mode);
        // Water is shown only when isIsRatio is true: 0 gives the salata message, 1 the dolce
        // message, any other value its number; otherwise a dash.
        valoreAcqua.setText(!ratio ? "-" : h.getWater() == 0 ? m.getProperty("LogBook.acqua.salata")
                : h.getWater() == 1 ? m.getProperty("LogBook.acqua.dolce") : String.valueOf(h.getWater()));
        // With isIsRatio the depth in decimetres comes too, e.g. 50 dm and 3 min show as "5.0 m, 3
        // min"; otherwise only the minutes are shown.
        valoreSosta.setText(ratio ? String.format(Locale.US, "%.1f m, %d min", h.getSafetyStopDepthDm() / 10.0, h.getSafetyStopMin())
                : h.getSafetyStopMin() + " min");
    }

    /**
     * Shows the profile chart; null leaves the area empty.
     */
    public void updateProfiloGrafico(ChartPanel panel) {
        // replace clears the area first, so a null panel leaves it empty.
        replace(panelGraficoProfilo, panel);
    }

    /**
     * Shows the tissue chart; null leaves the area empty.
     */
    public void updateGraficoTessuti(JPanel panel) {
        replace(panelGraficoTessuti, panel);
    }

    /**
     * Removes the chart shown before; revalidate lays the area out again after the change of
     * children, and repaint clears the old image that removeAll alone leaves on screen.
     */
    private static void replace(JPanel area, JPanel chart) {
        area.removeAll();
        if (chart != null) {
            // CENTER of the area's BorderLayout, so the chart fills the whole area.
            area.add(chart, java.awt.BorderLayout.CENTER);
        }
        area.revalidate();
        area.repaint();
    }

    /**
     * Shows the gases, a row {O2 %, He %, N2 %} each.
     */
    public void updateMixGases(ArrayList<String[]> mixes) {
        // The list is kept by reference, not copied; the table model reads it on every call.
        this.mixes = (mixes == null) ? new ArrayList<String[]>() : mixes;
        ((AbstractTableModel) tableGas.getModel()).fireTableDataChanged();
    }

    /**
     * Rewrites every text from Messages, then refreshes what depends on them: table headers, tree
     * labels, the details of the stored dive and, through Controller, the profile chart.
     */
    public void updateLanguage() {
        Messages m = Messages.getInstance();
        ((TitledBorder) panelAlbero.getBorder()).setTitle(m.getProperty("LogBook.logbook"));
        ((TitledBorder) panelProfilo.getBorder()).setTitle(m.getProperty("LogBook.profilo"));
        ((TitledBorder) panelTessuti.getBorder()).setTitle(m.getProperty("LogBook.tessuti"));
        ((TitledBorder) panelGas.getBorder()).setTitle(m.getProperty("LogBook.gas"));
        ((TitledBorder) panelDettagli.getBorder()).setTitle(m.getProperty("LogBook.dettagli"));
        buttonDettagliImmersione.setText(m.getProperty("LogBook.buttonDettagliImmersione"));
        buttonDettagliUtente.setText(m.getProperty("LogBook.buttonDettagliUtente"));
        buttonDettagliEventoDan.setText(m.getProperty("LogBook.buttonDettagliEventoDan"));
        checkGrafici1.setText(m.getProperty("LogBook.checkGrafici1"));
        checkGrafici2.setText(m.getProperty("LogBook.checkGrafici2"));
        checkGrafici3.setText(m.getProperty("LogBook.checkGrafici3"));
        checkGrafici4.setText(m.getProperty("LogBook.checkGrafici4"));
        checkGrafici5.setText(m.getProperty("LogBook.checkGrafici5"));
        checkGrafici6.setText(m.getProperty("LogBook.checkGrafici6"));
        checkGrafici7.setText(m.getProperty("LogBook.checkGrafici7"));
        labelImmersione.setText(m.getProperty("LogBook.immersione"));
        labelSeriale.setText(m.getProperty("LogBook.seriale"));
        labelData.setText(m.getProperty("LogBook.data"));
        labelDurata.setText(m.getProperty("LogBook.durata"));
        labelProfondita.setText(m.getProperty("LogBook.profondita"));
        labelTemperatura.setText(m.getProperty("LogBook.temperatura"));
        labelModalita.setText(m.getProperty("LogBook.modalita"));
        labelAcqua.setText(m.getProperty("LogBook.acqua"));
        labelSosta.setText(m.getProperty("LogBook.sosta"));
        for (int i = 0; i < 3; i++) {
            // A column's header value is fixed when the column is made, so it is copied again from
            // the model's getColumnName, which reads the current Messages.
            tableGas.getColumnModel().getColumn(i).setHeaderValue(tableGas.getModel().getColumnName(i));
        }
        // setHeaderValue does not redraw the header, hence the explicit repaint.
        tableGas.getTableHeader().repaint();
        DefaultTreeModel model = (DefaultTreeModel) treeLogbook.getModel();
        // The instanceof check leaves the labels alone if the tree's root is not a TreeLeaf.
        if (model.getRoot() instanceof TreeLeaf) {
            TreeLeaf root = (TreeLeaf) model.getRoot();
            root.setUserObject(m.getProperty("LogBook.tree.root"));
            // nodeChanged makes the tree measure and draw the node again after its label changes.
            model.nodeChanged(root);
            Enumeration<?> nodes = root.depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                TreeLeaf node = (TreeLeaf) nodes.nextElement();
                // Only dive nodes are relabelled; serial nodes show the folder name and do not
                // depend on the language.
                if (node.getTipo() == 2) {
                    node.setUserObject(diveLabel(node.getFile()));
                    model.nodeChanged(node);
                }
            }
        }
        // Writes the stored dive's labels again, so the mode and water texts follow the new
        // language; a null dive gives dashes again.
        updateDiveDetails(segment);
        // the profile chart's titles are texts too: Controller draws it again for the dive shown
        Controller.updateChartImmersione();
        repaint();
    }

    /**
     * The same sizes initComponents sets at start.
     */
    public void switchToFull() {
        setSizes(210, 300, 320, 100);
    }

    /**
     * The 800x600 layout: smaller areas.
     */
    public void switchToCompact() {
        setSizes(150, 230, 250, 80);
    }

    /**
     * Each panel's BorderLayout slot uses only one of the two numbers: WEST uses the tree width,
     * SOUTH the lower height and the gas height, EAST the info width, and the other number is
     * stretched away.
     */
    private void setSizes(int treeWidth, int lowerHeight, int infoWidth, int gasHeight) {
        panelAlbero.setPreferredSize(new java.awt.Dimension(treeWidth, 100));
        panelBasso.setPreferredSize(new java.awt.Dimension(100, lowerHeight));
        panelInfo.setPreferredSize(new java.awt.Dimension(infoWidth, lowerHeight));
        panelGas.setPreferredSize(new java.awt.Dimension(infoWidth, gasHeight));
        // Preferred sizes alone do not move anything until the panel is laid out again.
        revalidate();
        repaint();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        panelAlbero = new javax.swing.JPanel();
        scrollAlbero = new javax.swing.JScrollPane();
        treeLogbook = new javax.swing.JTree();
        panelPulsanti = new javax.swing.JPanel();
        buttonDettagliImmersione = new javax.swing.JButton();
        buttonDettagliUtente = new javax.swing.JButton();
        buttonDettagliEventoDan = new javax.swing.JButton();
        panelDestra = new javax.swing.JPanel();
        panelProfilo = new javax.swing.JPanel();
        panelGraficoProfilo = new javax.swing.JPanel();
        panelCheck = new javax.swing.JPanel();
        checkGrafici1 = new javax.swing.JCheckBox();
        checkGrafici2 = new javax.swing.JCheckBox();
        checkGrafici3 = new javax.swing.JCheckBox();
        checkGrafici4 = new javax.swing.JCheckBox();
        checkGrafici5 = new javax.swing.JCheckBox();
        checkGrafici6 = new javax.swing.JCheckBox();
        checkGrafici7 = new javax.swing.JCheckBox();
        panelBasso = new javax.swing.JPanel();
        panelTessuti = new javax.swing.JPanel();
        panelGraficoTessuti = new javax.swing.JPanel();
        panelInfo = new javax.swing.JPanel();
        panelDettagli = new javax.swing.JPanel();
        labelImmersione = new javax.swing.JLabel();
        valoreImmersione = new javax.swing.JLabel();
        labelSeriale = new javax.swing.JLabel();
        valoreSeriale = new javax.swing.JLabel();
        labelData = new javax.swing.JLabel();
        valoreData = new javax.swing.JLabel();
        labelDurata = new javax.swing.JLabel();
        valoreDurata = new javax.swing.JLabel();
        labelProfondita = new javax.swing.JLabel();
        valoreProfondita = new javax.swing.JLabel();
        labelTemperatura = new javax.swing.JLabel();
        valoreTemperatura = new javax.swing.JLabel();
        labelModalita = new javax.swing.JLabel();
        valoreModalita = new javax.swing.JLabel();
        labelAcqua = new javax.swing.JLabel();
        valoreAcqua = new javax.swing.JLabel();
        labelSosta = new javax.swing.JLabel();
        valoreSosta = new javax.swing.JLabel();
        panelGas = new javax.swing.JPanel();
        scrollGas = new javax.swing.JScrollPane();
        tableGas = new javax.swing.JTable();

        // White background; most inner panels are set non-opaque so it shows through.
        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout(4, 4));

        panelAlbero.setBorder(javax.swing.BorderFactory.createTitledBorder("Logbook"));
        panelAlbero.setOpaque(false);
        panelAlbero.setPreferredSize(new java.awt.Dimension(210, 100));
        panelAlbero.setLayout(new java.awt.BorderLayout(0, 4));

        // An empty tree until updateTree runs; its root is already a TreeLeaf, so updateLanguage
        // can relabel it before then.
        treeLogbook.setModel(new DefaultTreeModel(new TreeLeaf("Logbook", 0, null)));
        // Single selection, so at most one node is selected at any time.
        treeLogbook.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.SINGLE_TREE_SELECTION);
        scrollAlbero.setViewportView(treeLogbook);
        panelAlbero.add(scrollAlbero, java.awt.BorderLayout.CENTER);

        panelPulsanti.setOpaque(false);
        // Three rows, one per button, each the same height.
        panelPulsanti.setLayout(new java.awt.GridLayout(3, 1, 0, 4));

        buttonDettagliImmersione.setText("Dettagli immersione");
        // Controller enables the two details buttons once a dive is selected.
        buttonDettagliImmersione.setEnabled(false);
        panelPulsanti.add(buttonDettagliImmersione);

        buttonDettagliUtente.setText("Dati utente");
        buttonDettagliUtente.setEnabled(false);
        panelPulsanti.add(buttonDettagliUtente);

        buttonDettagliEventoDan.setText("Evento DAN");
        // Unlike the two details buttons, the DAN event button starts enabled.
        panelPulsanti.add(buttonDettagliEventoDan);

        panelAlbero.add(panelPulsanti, java.awt.BorderLayout.SOUTH);

        add(panelAlbero, java.awt.BorderLayout.WEST);

        panelDestra.setOpaque(false);
        panelDestra.setLayout(new java.awt.BorderLayout(4, 4));

        panelProfilo.setBorder(javax.swing.BorderFactory.createTitledBorder("Profilo"));
        panelProfilo.setOpaque(false);
        panelProfilo.setLayout(new java.awt.BorderLayout());

        panelGraficoProfilo.setBackground(new java.awt.Color(255, 255, 255));
        panelGraficoProfilo.setLayout(new java.awt.BorderLayout());
        panelProfilo.add(panelGraficoProfilo, java.awt.BorderLayout.CENTER);

        panelCheck.setOpaque(false);
        // A 2x4 grid for seven boxes, so the eighth cell stays empty.
        panelCheck.setLayout(new java.awt.GridLayout(2, 4));

        // One series each, in the order of ChartProducer.getChartProfiloGrafico's flags 1-6 and 8.
        checkGrafici1.setText("Temperatura");
        checkGrafici1.setOpaque(false);
        panelCheck.add(checkGrafici1);

        checkGrafici2.setText("ppO2/setpoint");
        checkGrafici2.setOpaque(false);
        panelCheck.add(checkGrafici2);

        checkGrafici3.setText("NDL/TTS");
        checkGrafici3.setOpaque(false);
        panelCheck.add(checkGrafici3);

        checkGrafici4.setText("CNS");
        checkGrafici4.setOpaque(false);
        panelCheck.add(checkGrafici4);

        checkGrafici5.setText("OTU");
        checkGrafici5.setOpaque(false);
        panelCheck.add(checkGrafici5);

        checkGrafici6.setText("Prima tappa");
        checkGrafici6.setOpaque(false);
        panelCheck.add(checkGrafici6);

        checkGrafici7.setText("Batteria");
        checkGrafici7.setOpaque(false);
        panelCheck.add(checkGrafici7);

        panelProfilo.add(panelCheck, java.awt.BorderLayout.SOUTH);

        panelDestra.add(panelProfilo, java.awt.BorderLayout.CENTER);

        panelBasso.setOpaque(false);
        panelBasso.setPreferredSize(new java.awt.Dimension(100, 300));
        panelBasso.setLayout(new java.awt.BorderLayout(4, 4));

        panelTessuti.setBorder(javax.swing.BorderFactory.createTitledBorder("Tessuti"));
        panelTessuti.setOpaque(false);
        panelTessuti.setLayout(new java.awt.BorderLayout());

        panelGraficoTessuti.setBackground(new java.awt.Color(255, 255, 255));
        panelGraficoTessuti.setLayout(new java.awt.BorderLayout());
        panelTessuti.add(panelGraficoTessuti, java.awt.BorderLayout.CENTER);

        panelBasso.add(panelTessuti, java.awt.BorderLayout.CENTER);

        panelInfo.setOpaque(false);
        panelInfo.setPreferredSize(new java.awt.Dimension(320, 300));
        panelInfo.setLayout(new java.awt.BorderLayout(4, 4));

        panelDettagli.setBorder(javax.swing.BorderFactory.createTitledBorder("Dettagli"));
        panelDettagli.setOpaque(false);
        // Any number of rows in two columns: cells fill in the order they are added, so each label
        // must be added just before its value.
        panelDettagli.setLayout(new java.awt.GridLayout(0, 2, 4, 0));

        labelImmersione.setText("Immersione");
        panelDettagli.add(labelImmersione);
        valoreImmersione.setText("-");
        panelDettagli.add(valoreImmersione);

        labelSeriale.setText("Matricola");
        panelDettagli.add(labelSeriale);
        valoreSeriale.setText("-");
        panelDettagli.add(valoreSeriale);

        labelData.setText("Data");
        panelDettagli.add(labelData);
        valoreData.setText("-");
        panelDettagli.add(valoreData);

        labelDurata.setText("Durata");
        panelDettagli.add(labelDurata);
        valoreDurata.setText("-");
        panelDettagli.add(valoreDurata);

        labelProfondita.setText("Profondità massima");
        panelDettagli.add(labelProfondita);
        valoreProfondita.setText("-");
        panelDettagli.add(valoreProfondita);

        labelTemperatura.setText("Temperatura minima");
        panelDettagli.add(labelTemperatura);
        valoreTemperatura.setText("-");
        panelDettagli.add(valoreTemperatura);

        labelModalita.setText("Modalità");
        panelDettagli.add(labelModalita);
        valoreModalita.setText("-");
        panelDettagli.add(valoreModalita);

        labelAcqua.setText("Acqua");
        panelDettagli.add(labelAcqua);
        valoreAcqua.setText("-");
        panelDettagli.add(valoreAcqua);

        labelSosta.setText("Sosta di sicurezza");
        panelDettagli.add(labelSosta);
        valoreSosta.setText("-");
        panelDettagli.add(valoreSosta);

        panelInfo.add(panelDettagli, java.awt.BorderLayout.CENTER);

        panelGas.setBorder(javax.swing.BorderFactory.createTitledBorder("Gas"));
        panelGas.setOpaque(false);
        panelGas.setPreferredSize(new java.awt.Dimension(320, 100));
        panelGas.setLayout(new java.awt.BorderLayout());

        // Reads the outer mixes field on every call, so it sees the list updateMixGases last
        // stored; each row must hold at least three strings, or getValueAt throws.
        tableGas.setModel(new AbstractTableModel() {

            public int getRowCount() {
                return mixes.size();
            }

            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int column) {
                // Looked up on every call, so updateLanguage can copy translated names from here
                // into the headers.
                return Messages.getInstance().getProperty(new String[]{"LogBook.gas.o2", "LogBook.gas.he", "LogBook.gas.n2"}[column]);
            }

            public Object getValueAt(int row, int column) {
                return mixes.get(row)[column];
            }
        });
        // Columns stay in place, because updateLanguage sets header i from the model's column name
        // i by position.
        tableGas.getTableHeader().setReorderingAllowed(false);
        scrollGas.setViewportView(tableGas);
        panelGas.add(scrollGas, java.awt.BorderLayout.CENTER);

        panelInfo.add(panelGas, java.awt.BorderLayout.SOUTH);

        panelBasso.add(panelInfo, java.awt.BorderLayout.EAST);

        panelDestra.add(panelBasso, java.awt.BorderLayout.SOUTH);

        add(panelDestra, java.awt.BorderLayout.CENTER);
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JButton buttonDettagliEventoDan;
    public javax.swing.JButton buttonDettagliImmersione;
    public javax.swing.JButton buttonDettagliUtente;
    /**
     * The seven series boxes are public; nothing in this class reads their state or listens to
     * them.
     */
    public javax.swing.JCheckBox checkGrafici1;
    public javax.swing.JCheckBox checkGrafici2;
    public javax.swing.JCheckBox checkGrafici3;
    public javax.swing.JCheckBox checkGrafici4;
    public javax.swing.JCheckBox checkGrafici5;
    public javax.swing.JCheckBox checkGrafici6;
    public javax.swing.JCheckBox checkGrafici7;
    private javax.swing.JLabel labelAcqua;
    private javax.swing.JLabel labelData;
    private javax.swing.JLabel labelDurata;
    private javax.swing.JLabel labelImmersione;
    private javax.swing.JLabel labelModalita;
    private javax.swing.JLabel labelProfondita;
    private javax.swing.JLabel labelSeriale;
    private javax.swing.JLabel labelSosta;
    private javax.swing.JLabel labelTemperatura;
    private javax.swing.JPanel panelAlbero;
    private javax.swing.JPanel panelBasso;
    private javax.swing.JPanel panelCheck;
    private javax.swing.JPanel panelDestra;
    private javax.swing.JPanel panelDettagli;
    private javax.swing.JPanel panelGas;
    private javax.swing.JPanel panelGraficoProfilo;
    private javax.swing.JPanel panelGraficoTessuti;
    private javax.swing.JPanel panelInfo;
    private javax.swing.JPanel panelProfilo;
    private javax.swing.JPanel panelPulsanti;
    private javax.swing.JPanel panelTessuti;
    private javax.swing.JScrollPane scrollAlbero;
    private javax.swing.JScrollPane scrollGas;
    private javax.swing.JTable tableGas;
    /**
     * This class adds no selection listener; the tree is public for outside code to use.
     */
    public javax.swing.JTree treeLogbook;
    private javax.swing.JLabel valoreAcqua;
    private javax.swing.JLabel valoreData;
    private javax.swing.JLabel valoreDurata;
    private javax.swing.JLabel valoreImmersione;
    private javax.swing.JLabel valoreModalita;
    private javax.swing.JLabel valoreProfondita;
    private javax.swing.JLabel valoreSeriale;
    private javax.swing.JLabel valoreSosta;
    private javax.swing.JLabel valoreTemperatura;
    // End of variables declaration
}
