package com.obterel.divelogger.view.dialog;

/**
 * A message about a finished operation and an OK button that closes the dialog.
 */
public class CommuncationDialog extends ErrorDialog {

    public CommuncationDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        labelIcona.setIcon(javax.swing.UIManager.getIcon("OptionPane.informationIcon"));
    }
}
