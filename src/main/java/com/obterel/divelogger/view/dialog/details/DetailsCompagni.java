/*
 * Shows the buddies of the current dive in a two-column editable table whose model stores no rows
 * itself. Every count, read and write goes through righe(), which asks Controller.getDiveInfo()
 * for its list each time. As a result, whoever changes the length of that list must then call
 * updateTable, so the table re-reads the row count before it paints indices that no longer exist.
 * updateLanguage refreshes the button texts and, through a structure-change event, the column
 * headers.
 */
package com.obterel.divelogger.view.dialog.details;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The buddies of the dive: a table over the rows {name, e-mail} of Controller.getDiveInfo(), whose
 * edited cells are written back into those rows. Controller adds and removes rows and saves.
 */
public class DetailsCompagni extends javax.swing.JPanel {

    public DetailsCompagni() {
        initComponents();
        updateLanguage();
    }

    public void updateLanguage() {
        buttonAggiungi.setText(Messages.getInstance().getProperty("DetailsCompagni.aggiungi"));
        buttonElimina.setText(Messages.getInstance().getProperty("DetailsCompagni.elimina"));
        buttonSalva.setText(Messages.getInstance().getProperty("DetailsCompagni.salva"));
        // A structure change makes JTable rebuild its columns and ask getColumnName again, which
        // is how the headers pick up the new language; a data-change event would leave the old
        // headers.
        modelCompagni.fireTableStructureChanged();
    }

    /**
     * Shows the rows of Controller.getDiveInfo() again, after rows were added or removed.
     */
    public void updateTable() {
        // An open editor stays bound to its row and column. If rows were removed, committing it
        // later would call setValueAt with an index that may no longer exist, and ArrayList.get
        // would throw. Cancelling throws away the text being typed instead.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().cancelCellEditing();
        }
        modelCompagni.fireTableDataChanged();
    }

    /**
     * The buddies' rows of Controller.getDiveInfo(): column 0 the name, 1 the e-mail.
     */
    private static class CompagniTableModel extends AbstractTableModel {

        /**
         * Fetched on every call rather than kept in a field, so a different DiveInfo from
         * Controller is picked up at the next data event without replacing the model.
         */
        private ArrayList<String[]> righe() {
            return Controller.getDiveInfo().getCompagni();
        }

        public int getRowCount() {
            return righe().size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            // Any column other than 0 gets the e-mail header; the lookup runs on each call, so a
            // new language needs only a structure-change event.
            return Messages.getInstance().getProperty(column == 0 ? "DetailsCompagni.nome" : "DetailsCompagni.email");
        }

        public Object getValueAt(int row, int column) {
            // Each row array must hold at least two entries, one per column, or reading column 1
            // throws.
            return righe().get(row)[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // The cast relies on the editor handing back a String; the value goes into the shared
            // row array itself, then the event repaints only that cell.
            righe().get(row)[column] = (String) value;
            fireTableCellUpdated(row, column);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        scrollCompagni = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        buttonAggiungi = new javax.swing.JButton();
        buttonElimina = new javax.swing.JButton();
        buttonSalva = new javax.swing.JButton();

        modelCompagni = new CompagniTableModel();
        jTable1.setModel(modelCompagni);
        // With at most one row selected, the selection names exactly one buddy or none.
        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // a click on a button first ends the cell being edited, so its text reaches the row
        jTable1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        scrollCompagni.setViewportView(jTable1);

        buttonAggiungi.setText("Add");

        buttonElimina.setText("Remove");

        buttonSalva.setText("Save");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(scrollCompagni, javax.swing.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(buttonAggiungi)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonElimina)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(buttonSalva)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scrollCompagni, javax.swing.GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonAggiungi)
                    .addComponent(buttonElimina)
                    .addComponent(buttonSalva))
                .addContainerGap())
        );
    }// </editor-fold>

    // Variables declaration
    public javax.swing.JButton buttonAggiungi;
    /**
     * Like buttonAggiungi above, these buttons get no listener in this class; jTable1 is public as
     * well, which gives outside code access to the selected row and the editing state.
     */
    public javax.swing.JButton buttonElimina;
    public javax.swing.JButton buttonSalva;
    public javax.swing.JTable jTable1;
    private CompagniTableModel modelCompagni;
    private javax.swing.JScrollPane scrollCompagni;
    // End of variables declaration
}
