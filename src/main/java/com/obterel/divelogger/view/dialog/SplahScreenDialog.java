/*
 * Shows an undecorated window with the logo, the program name followed by Controller.versione, and
 * a translated loading text. The window cannot be closed by the user and no code here disposes it,
 * so it stays up until code outside hides or disposes it. setVisible(true) paints the window at
 * once, so it appears even when the event thread stays busy right after the call.
 */
package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;

/**
 * The undecorated logo window shown while the program starts. Controller disposes it.
 */
public class SplahScreenDialog extends javax.swing.JDialog {

    public SplahScreenDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        pack();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        // The version comes from the static Controller.versione.
        labelVersione.setText("DiveLogger " + Controller.versione);
        labelCaricamento.setText(Messages.getInstance().getProperty("SplahScreenDialog.caricamento"));
    }

    /**
     * Controller sleeps on the event thread right after showing the splash: paint it at once.
     */
    @Override
    public void setVisible(boolean b) {
        // For a modal dialog this call returns only after the dialog is hidden again, so the
        // immediate paint below helps only when the dialog was built with modal false.
        super.setVisible(b);
        if (b) {
            // Paints the whole root pane synchronously on this thread instead of queuing a
            // repaint, which would not run while the event thread sleeps.
            getRootPane().paintImmediately(getRootPane().getBounds());
            // Flushes the graphics pipeline so the drawn pixels reach the screen at once on
            // toolkits that buffer drawing.
            java.awt.Toolkit.getDefaultToolkit().sync();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        panelSfondo = new javax.swing.JPanel();
        labelLogo = new javax.swing.JLabel();
        labelVersione = new javax.swing.JLabel();
        labelCaricamento = new javax.swing.JLabel();

        // With no title bar and close requests ignored, the user cannot dismiss the splash; it
        // goes away only when code hides or disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        setResizable(false);

        panelSfondo.setBackground(new java.awt.Color(255, 255, 255));
        // A grey line border outlines the white panel, since an undecorated window has no frame.
        panelSfondo.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        labelLogo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/obterel/icons/logo.png"))); // NOI18N

        // Font style 1 is Font.BOLD, at 18 points.
        labelVersione.setFont(new java.awt.Font("Tahoma", 1, 18));
        labelVersione.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelVersione.setText("DiveLogger");

        labelCaricamento.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelCaricamento.setText("Loading...");

        javax.swing.GroupLayout panelSfondoLayout = new javax.swing.GroupLayout(panelSfondo);
        panelSfondo.setLayout(panelSfondoLayout);
        panelSfondoLayout.setHorizontalGroup(
            panelSfondoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSfondoLayout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addGroup(panelSfondoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelLogo, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .addComponent(labelVersione, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                    .addComponent(labelCaricamento, javax.swing.GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE))
                .addGap(40, 40, 40))
        );
        panelSfondoLayout.setVerticalGroup(
            panelSfondoLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelSfondoLayout.createSequentialGroup()
                .addGap(30, 30, 30)
                .addComponent(labelLogo)
                .addGap(18, 18, 18)
                .addComponent(labelVersione)
                .addGap(18, 18, 18)
                .addComponent(labelCaricamento)
                .addGap(30, 30, 30))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The panel fills the whole content pane in both directions, so the white background
        // covers the window.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelSfondo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelSfondo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>

    // Variables declaration
    private javax.swing.JLabel labelCaricamento;
    private javax.swing.JLabel labelLogo;
    private javax.swing.JLabel labelVersione;
    private javax.swing.JPanel panelSfondo;
    // End of variables declaration
}
