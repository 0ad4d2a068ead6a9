package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * The firmware is downloaded: flash it into the computer now? The Controller wires si and no.
 */
public class DownloadQuestionDialogProcedi extends javax.swing.JDialog {

    /** Creates new form DownloadQuestionDialogProcedi */
    public DownloadQuestionDialogProcedi(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        setLocationRelativeTo(parent);
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        setTitle(m.getProperty("DownloadQuestionDialogProcedi.title"));
        domanda.setText("<html>" + m.getProperty("DownloadQuestionDialogProcedi.testo") + "</html>");
        si.setText(m.getProperty("DownloadQuestionDialogProcedi.si"));
        no.setText(m.getProperty("DownloadQuestionDialogProcedi.no"));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        domanda = new javax.swing.JLabel();
        si = new javax.swing.JButton();
        no = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        domanda.setText("domanda");
        domanda.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        getContentPane().add(domanda, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 15, 360, 60));

        si.setText("si");
        getContentPane().add(si, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 85, 110, -1));

        no.setText("no");
        getContentPane().add(no, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 85, 110, -1));

        setSize(new java.awt.Dimension(400, 155));
    }// </editor-fold>

    // Variables declaration - do not modify
    private javax.swing.JLabel domanda;
    public javax.swing.JButton no;
    public javax.swing.JButton si;
    // End of variables declaration
}
