package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * Progress of a download: a status line, a bar from 0 to 100 and a Cancel button that the
 * Controller wires.
 */
public class DownloadDialog extends javax.swing.JDialog {

    /** Creates new form DownloadDialog */
    public DownloadDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        // DownloadFirmwareDialog shares this form under its own keys
        String prefix = getClass().getSimpleName();
        setTitle(Messages.getInstance().getProperty(prefix + ".title"));
        status.setText(Messages.getInstance().getProperty(prefix + ".avanzamento"));
        cancella.setText(Messages.getInstance().getProperty(prefix + ".cancella"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        status = new javax.swing.JLabel();
        progress = new javax.swing.JProgressBar();
        cancella = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        status.setText("status");
        getContentPane().add(status, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 15, 360, 20));

        progress.setMinimum(0);
        progress.setMaximum(100);
        progress.setStringPainted(true);
        getContentPane().add(progress, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 45, 360, 22));

        cancella.setText("cancella");
        getContentPane().add(cancella, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 80, 110, -1));

        setSize(new java.awt.Dimension(400, 150));
    }// </editor-fold>

    // Variables declaration - do not modify
    public javax.swing.JButton cancella;
    public javax.swing.JProgressBar progress;
    public javax.swing.JLabel status;
    // End of variables declaration
}
