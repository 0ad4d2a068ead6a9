package com.obterel.divelogger.view.dialog.details;

// SKELETON: to be written
public class DialogDetails extends javax.swing.JDialog {

    public DialogDetails(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public DetailsGps detailsGps = new DetailsGps();
    public DetailsCompagni detailsCompagni = new DetailsCompagni();
    public DetailsAttrezzatura detailsAttrezzatura = new DetailsAttrezzatura();
    public DetailsTipologia detailsTipologia = new DetailsTipologia();
    public DetailsCondizioniFisiche detailsCondizioniFisiche = new DetailsCondizioniFisiche();
    public void loadInfo() {
    }
}
