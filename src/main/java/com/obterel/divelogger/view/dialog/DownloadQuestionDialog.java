package com.obterel.divelogger.view.dialog;

import com.obterel.divelogger.model.Messages;

/**
 * Asks about an update: setText(0) a new program version to download, setText(1) a new firmware
 * to install, setText(3) a new program version to get from the web site (Mac). The Controller
 * wires si and no.
 */
public class DownloadQuestionDialog extends javax.swing.JDialog {

    private int tipo = 0;

    /** Creates new form DownloadQuestionDialog */
    public DownloadQuestionDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        updateLanguage();
        setLocationRelativeTo(parent);
    }

    public void setText(int tipo) {
        this.tipo = tipo;
        updateLanguage();
    }

    public void updateLanguage() {
        Messages m = Messages.getInstance();
        setTitle(m.getProperty("DownloadQuestionDialog.title"));
        String testo;
        if (tipo == 1) {
            testo = m.getProperty("DownloadQuestionDialog.firmware");
        } else if (tipo == 3) {
            testo = m.getProperty("DownloadQuestionDialog.softwareMac");
        } else {
            testo = m.getProperty("DownloadQuestionDialog.software");
        }
        domanda.setText("<html>" + testo + "</html>");
        si.setText(m.getProperty(tipo == 3 ? "DownloadQuestionDialog.ok" : "DownloadQuestionDialog.si"));
        no.setText(m.getProperty("DownloadQuestionDialog.no"));
        no.setVisible(tipo != 3);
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
