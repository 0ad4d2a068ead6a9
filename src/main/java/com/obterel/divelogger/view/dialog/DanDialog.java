/*
 * Shows a tree of dive files grouped by folder, a read-only info area, a choice between two DAN
 * organisations and three export buttons; Close is the only button it handles itself. updateTree
 * scans the folders from Controller.getTreeRoots and swaps in a freshly built tree model,
 * updateInfo replaces the info text, and setSelection picks a radio button. The tree, the radio
 * buttons and the export buttons are public fields, so selection handling, enabling and the
 * exports are attached from outside.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.TreeLeaf;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultTreeModel;

/**
 * The DAN export: the dive tree (as in the logbook), the DAN organisation and the export buttons.
 * Controller wires the tree selection and buttonExportDL7; the export buttons stay disabled until
 * Controller enables them on a dive.
 */
public class DanDialog extends javax.swing.JDialog {

    /**
     * The tree is built and the texts translated before pack, so the window is sized with its
     * final contents, then centred.
     */
    public DanDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateTree();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * 0 selects DAN Europe, any other value DAN America.
     */
    public void setSelection(int organizzazione) {
        // Only 0 means Europe: 1, 2 or -1 all select America. Both buttons share buttonGroup1, so
        // selecting one clears the other.
        if (organizzazione == 0) {
            radioDanEurope.setSelected(true);
        } else {
            jRadioButton2.setSelected(true);
        }
    }

    public void updateInfo(String info) {
        // setText leaves the caret at the end of the new text, which would scroll the area to the
        // bottom; moving it to 0 shows the start.
        textInfo.setText(info);
        textInfo.setCaretPosition(0);
    }

    /**
     * Root, a node per serial folder of Controller.getTreeRoots(), under each the dive files
     * NNNNNN.xml of its 000 folder (tipo 2).
     */
    public void updateTree() {
        // The root is at level 0 and holds no file; only folder and dive nodes carry a File.
        TreeLeaf root = new TreeLeaf(Messages.getInstance().getProperty("DanDialog.tree.root"), 0, null);
        File[] roots = Controller.getTreeRoots();
        // Arrays.sort orders the File objects by path, so folders appear in name order;
        // getTreeRoots must return an array, not null, for the sort to work.
        Arrays.sort(roots);
        for (File serial : roots) {
            TreeLeaf serialNode = new TreeLeaf(serial.getName(), 1, serial);
            // Only the folder's "000" subfolder is searched, and only names of exactly six digits
            // plus ".xml" pass: "000123.xml" matches, while "123.xml", "000123.XML" and
            // "000123.xml.bak" do not.
            File[] dives = new File(serial, "000").listFiles(new java.io.FileFilter() {

                public boolean accept(File pathname) {
                    return pathname.getName().matches("\\d{6}\\.xml");
                }
            });
            // listFiles gives null when the 000 folder is missing or unreadable; the folder node
            // is then still added, with no children.
            if (dives != null) {
                // Every accepted name has six fixed-width digits, so name order is numeric order:
                // 000009.xml comes before 000010.xml.
                Arrays.sort(dives);
                for (File dive : dives) {
                    // The first six characters are parsed as an int, dropping leading zeros, so
                    // "000042.xml" passes 42 to the message pattern; the digits-only filter keeps
                    // parseInt from failing.
                    serialNode.add(new TreeLeaf(String.format(Messages.getInstance().getProperty("DanDialog.tree.dive"),
                            Integer.parseInt(dive.getName().substring(0, 6))), 2, dive));
                }
            }
            root.add(serialNode);
        }
        // A new model replaces the whole tree, so the previous selection and expansion are lost;
        // the loop below opens the nodes again.
        jTree1.setModel(new DefaultTreeModel(root));
        // getRowCount is read on each pass, and expanding a folder inserts its dives as rows right
        // after it, so rows made visible during the loop are visited too; expanding a leaf has no
        // effect, and every folder ends up open.
        for (int i = 0; i < jTree1.getRowCount(); i++) {
            jTree1.expandRow(i);
        }
    }

    /**
     * Replaces the placeholder texts from initComponents and can be called again to refresh every
     * label.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("DanDialog.title"));
        labelOrganizzazione.setText(Messages.getInstance().getProperty("DanDialog.organizzazione"));
        radioDanEurope.setText(Messages.getInstance().getProperty("DanDialog.danEurope"));
        jRadioButton2.setText(Messages.getInstance().getProperty("DanDialog.danAmerica"));
        labelInfo.setText(Messages.getInstance().getProperty("DanDialog.info"));
        buttonExportDL7.setText(Messages.getInstance().getProperty("DanDialog.exportDL7"));
        buttonExportForm.setText(Messages.getInstance().getProperty("DanDialog.exportForm"));
        buttonExportEnrollment.setText(Messages.getInstance().getProperty("DanDialog.exportEnrollment"));
        buttonChiudi.setText(Messages.getInstance().getProperty("DanDialog.chiudi"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // The group makes the two radio buttons exclusive.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        labelInfo = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        textInfo = new javax.swing.JTextArea();
        labelOrganizzazione = new javax.swing.JLabel();
        radioDanEurope = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        buttonExportDL7 = new javax.swing.JButton();
        buttonExportForm = new javax.swing.JButton();
        buttonExportEnrollment = new javax.swing.JButton();
        buttonChiudi = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DAN");

        jScrollPane1.setViewportView(jTree1);

        labelInfo.setText("Info");

        // Read-only: the text only changes through updateInfo.
        textInfo.setEditable(false);
        textInfo.setColumns(30);
        textInfo.setRows(12);
        jScrollPane2.setViewportView(textInfo);

        labelOrganizzazione.setText("DAN");

        buttonGroup1.add(radioDanEurope);
        // Europe is the starting choice until setSelection is called.
        radioDanEurope.setSelected(true);
        radioDanEurope.setText("DAN Europe");

        buttonGroup1.add(jRadioButton2);
        jRadioButton2.setText("DAN America");

        buttonExportDL7.setText("DL7");
        // All three export buttons start disabled, and nothing in this class enables them.
        buttonExportDL7.setEnabled(false);

        buttonExportForm.setText("Form");
        buttonExportForm.setEnabled(false);

        buttonExportEnrollment.setText("Enrollment");
        buttonExportEnrollment.setEnabled(false);

        buttonChiudi.setText("Close");
        buttonChiudi.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonChiudiActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tree sits in a fixed 200-pixel column on the left; the info area takes the remaining
        // width, starting at 360 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelInfo)
                    .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .addComponent(labelOrganizzazione)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(radioDanEurope)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButton2))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonExportDL7)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonExportForm)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonExportEnrollment))
                    .addComponent(buttonChiudi, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        // Vertically the tree starts at 380 pixels and the info area at 220, and both stretch when
        // the dialog grows.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(labelInfo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(labelOrganizzazione)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(radioDanEurope)
                            .addComponent(jRadioButton2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(buttonExportDL7)
                            .addComponent(buttonExportForm)
                            .addComponent(buttonExportEnrollment))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(buttonChiudi)))
                .addContainerGap())
        );
    }// </editor-fold>

    /**
     * Closes the dialog the same way as the window close box.
     */
    private void buttonChiudiActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonChiudi;
    public javax.swing.JButton buttonExportDL7;
    public javax.swing.JButton buttonExportEnrollment;
    public javax.swing.JButton buttonExportForm;
    private javax.swing.ButtonGroup buttonGroup1;
    public javax.swing.JRadioButton jRadioButton2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Public so a selection listener can be added from outside; each node is a TreeLeaf at level
     * 0, 1 or 2, and folder and dive nodes hold their File.
     */
    public javax.swing.JTree jTree1;
    private javax.swing.JLabel labelInfo;
    private javax.swing.JLabel labelOrganizzazione;
    public javax.swing.JRadioButton radioDanEurope;
    private javax.swing.JTextArea textInfo;
    // End of variables declaration
}
