/*
 * Offers the list of dive computer models in a combo box beside a logo and a Go button, and
 * preselects the model saved under the "modelSelection" preference. The combo's model is built
 * from MODELS, so each item is one of those exact strings. Go is the default button but gets no
 * listener here. Closing the window ends the process with status 0 instead of disposing the
 * dialog.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;

/**
 * The dive computer choice shown at start. Controller wires "go" and disposes the dialog;
 * closing the dialog without Go ends the program, as no other window is open yet.
 */
public class SelectModelDialog extends javax.swing.JDialog {

    /**
     * The names Controller's Go handler compares with (case-insensitive).
     */
    private static final String[] MODELS = {"Orca", "Furyo", "iDive Free", "iDive Pro", "iDive Stealth",
        "iDive Easy", "iDive DAN", "iDive Reb", "iDive Tech", "iDive X3M", "iDive Deep",
        "IX3M Easy", "IX3M Deep", "IX3M Tech+", "IX3M Reb"};

    public SelectModelDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The saved value may be missing or unknown: equalsIgnoreCase(null) is false and no match
        // leaves the combo on its first item, "Orca", which the model selects on creation.
        String selection = Preferences.getInstance().getProperty("modelSelection");
        // The names differ even ignoring case, so at most one matches; for example a saved "ix3m
        // tech+" selects "IX3M Tech+". The loop passes the array element itself, so the selected
        // item equals the entry in MODELS exactly.
        for (String model : MODELS) {
            if (model.equalsIgnoreCase(selection)) {
                comboSelection.setSelectedItem(model);
            }
        }
        updateLanguage();
        // Pressing Enter fires Go, whose action comes from a listener added from outside.
        getRootPane().setDefaultButton(go);
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("SelectModelDialog.title"));
        labelSelection.setText(Messages.getInstance().getProperty("SelectModelDialog.label"));
        go.setText(Messages.getInstance().getProperty("SelectModelDialog.go"));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelLogo = new javax.swing.JLabel();
        labelSelection = new javax.swing.JLabel();
        comboSelection = new javax.swing.JComboBox();
        go = new javax.swing.JButton();

        // The window system's close request does nothing by itself; only the windowClosing
        // listener below reacts, by exiting.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        labelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/icons/logo.png"))); // NOI18N

        labelSelection.setText("Dive computer");

        // The items are the MODELS strings themselves, in the same order.
        comboSelection.setModel(new javax.swing.DefaultComboBoxModel(MODELS));

        go.setText("Go");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelLogo, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(labelSelection)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(comboSelection, 0, 200, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(go)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelLogo)
                .addGap(18, 18, 18)
                .addComponent(labelSelection)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(comboSelection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(go))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Ends the JVM with status 0 even though no model was chosen.
        System.exit(0);
    }

    // Variables declaration
    public javax.swing.JComboBox comboSelection;
    public javax.swing.JButton go;
    private javax.swing.JLabel labelLogo;
    private javax.swing.JLabel labelSelection;
    // End of variables declaration
}
