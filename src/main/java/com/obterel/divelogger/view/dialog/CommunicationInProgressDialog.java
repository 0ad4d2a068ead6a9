/*
 * A busy dialog with a message, an indeterminate progress bar and a text line for the step count,
 * which the window's close button cannot dismiss. The constructor builds the components, fills
 * their texts from Messages, then sizes and centres the window. setProgress only changes the step
 * text, so the caller moves the count forward and removes the dialog when the work ends.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * Shown while commands run on the serial port. The user cannot close it: Controller disposes it
 * when the answer comes.
 */
public class CommunicationInProgressDialog extends javax.swing.JDialog {

    /**
     * The order matters: initComponents creates the labels that updateLanguage writes into, pack
     * sizes the window to the translated texts, and centring must follow pack so it uses the final
     * size.
     */
    public CommunicationInProgressDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Replaces the English placeholders set in initComponents and can run again at any time to
     * refresh the texts.
     */
    public void updateLanguage() {
        setTitle(Messages.getInstance().getProperty("CommunicationInProgressDialog.title"));
        labelMessaggio.setText(Messages.getInstance().getProperty("CommunicationInProgressDialog.messaggio"));
    }

    /**
     * Shows the progress, e.g. "2/5".
     */
    public void setProgress(String progress) {
        labelAvanzamento.setText(progress);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        labelMessaggio = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        labelAvanzamento = new javax.swing.JLabel();

        // Clicking the close box does nothing, so only dispose or setVisible(false) called from
        // code removes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        labelMessaggio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelMessaggio.setText("Communication in progress, please wait...");

        // The bar only animates and shows no amount; the numeric progress goes into
        // labelAvanzamento instead.
        progressBar.setIndeterminate(true);

        labelAvanzamento.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // A single space rather than empty text gives the label a line's height at pack time, so
        // the first setProgress call needs no extra room.
        labelAvanzamento.setText(" ");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelMessaggio, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(progressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(labelAvanzamento, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Top to bottom: message, an 18-pixel gap, the bar at its preferred height, then the
        // progress line; horizontally all three share one 320-pixel column that may stretch.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(labelMessaggio)
                .addGap(18, 18, 18)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(labelAvanzamento)
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JLabel labelAvanzamento;
    private javax.swing.JLabel labelMessaggio;
    private javax.swing.JProgressBar progressBar;
    // End of variables declaration
}
