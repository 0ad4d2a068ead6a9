package com.obterel.divelogger.view.dialog.user;

// SKELETON: to be written
public class DialogUser extends javax.swing.JDialog {

    public DialogUser(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
    public UserAnagrafica detailsAnagrafica = new UserAnagrafica();
    public UserCondizioniMediche detailsCondizioniMediche = new UserCondizioniMediche();
    public UserFarmaci detailsFarmaci = new UserFarmaci();
    public void loadInfo() {
    }
}
