/*
 * Feeds a downloaded mix table and algorithm settings to Controller.updateGraphics, then edits
 * them through the setup panel's table and spinners on the event thread. Each edit must land at
 * once in the same objects that Controller hands out for Upload, with no validation blocking it. A
 * later download must retarget the controls to the new object.
 */
package com.obterel.divelogger.view;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Mix;
import com.obterel.divelogger.model.MixTable;

import java.awt.EventQueue;

import javax.swing.JSpinner;
import javax.swing.table.TableModel;

import org.junit.Test;

public class SetupManagerTest {

    private static final Runnable NOOP = () -> {
    };

    /**
     * The second invokeAndWait runs after anything r queued with invokeLater, so r's effects are
     * complete when edt returns.
     */
    private static void edt(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
        EventQueue.invokeAndWait(NOOP);
    }

    /** Download shows; each edit, valid or not, goes at once to what Upload sends. */
    @Test
    public void editsReachTheDownloadedObjectsUnchecked() throws Exception {
        edt(() -> Controller.view = new View());
        final SetupManager sm = Controller.view.setupManager;
        MixTable mt = new MixTable();
        mt.setGetter(true);
        // Each row is O2 percent, He percent and status; only row 1 has status -1.
        int[][] mixes = {{21, 0, 1}, {18, 45, -1}, {32, 0, 0}};
        for (int[] x : mixes) {
            Mix m = new Mix();
            m.setO2Percent(x[0]);
            m.setHePercent(x[1]);
            m.setStatus(x[2]);
            mt.addMix(m);
        }
        Controller.updateGraphics(mt);
        final AlgorithmSettings as = new AlgorithmSettings();
        as.setGetter(true);
        as.setGfHigh(85);
        as.setGfLow(30);
        Controller.updateGraphics(as);
        // A no-op round lets any work that updateGraphics queued on the event thread finish before
        // the checks.
        edt(NOOP);
        final TableModel tm = sm.tableMix.getModel();
        assertEquals(3, tm.getRowCount());
        // Column 3 is derived as 100 - O2 - He, here 100 - 18 - 45 = 37, and it is not editable.
        assertEquals(37, ((Number) tm.getValueAt(1, 3)).intValue());
        assertEquals(85, ((Number) sm.spinnerGfHigh.getValue()).intValue());
        assertFalse(tm.isCellEditable(0, 3));

        edt(() -> {
            // The out-of-range values 150 and -5 are stored as typed.
            tm.setValueAt(150, 0, 1);
            tm.setValueAt(-5, 0, 2);
            tm.setValueAt(Messages.getInstance().getProperty("SetupManager.mix.diagnostic"), 2, 4);
            sm.spinnerGfLow.setValue(5);
            // typed, neither Enter nor focus change
            ((JSpinner.DefaultEditor) sm.spinnerAcqua.getEditor()).getTextField().setText("-7");
        });
        assertEquals(150, Controller.getMixTableO2(0));
        assertEquals(-5, Controller.getMixTableHe(0));
        // The derived column follows them: 100 - 150 - (-5) = -45.
        assertEquals(-45, ((Number) tm.getValueAt(0, 3)).intValue());
        // Controller keeps a single diagnostic mix: the former one is switched on
        assertEquals(-1, Controller.getMixTableStatus(2));
        assertEquals(1, Controller.getMixTableStatus(1));
        // The same object, not a copy, holds the edits: gfLow 5 is in it even though validate
        // reports a problem.
        assertSame(as, Controller.getAlgorithmSettings());
        assertEquals(5, as.getGfLow());
        assertFalse(as.validate().equals(""));
        // The typed text reaches the dive settings without Enter or a focus change.
        assertEquals(-7, Controller.getDiveSettings().getWater());

        // the next Download replaces the object: edits follow the new one
        AlgorithmSettings next = new AlgorithmSettings();
        next.setGetter(true);
        next.setGfLow(40);
        Controller.updateGraphics(next);
        edt(() -> sm.spinnerR0.setValue(300));
        // After the new download the spinners show its values and R0 300 goes into it, while the
        // old object keeps 0.
        assertEquals(40, ((Number) sm.spinnerGfLow.getValue()).intValue());
        assertEquals(300, next.getR0());
        assertEquals(0, as.getR0());
    }
}
