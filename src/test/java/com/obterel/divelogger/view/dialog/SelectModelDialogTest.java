/*
 * Starts the program and, once its private static selectDialog is showing, presses Go for each of
 * the dialog's 15 model names on the event thread. Each press must save the name in the
 * modelSelection preference and set Controller.userEquipmentSelection to a model different from
 * all the others. A new dialog must then preselect the last saved name.
 */
package com.obterel.divelogger.view.dialog;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Preferences;

import java.awt.EventQueue;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SelectModelDialogTest {

    /**
     * Every name of the start dialog is one that Controller's Go handler knows, each for its own
     * model, and the saved choice is preselected at the next start.
     */
    @Test
    public void everyModelNameIsRecognisedByGo() throws Exception {
        // The standard streams are saved before main and put back after it.
        PrintStream out = System.out, err = System.err;
        Controller.main(new String[]{Files.createTempDirectory("h2b").toString()});
        System.setOut(out);
        System.setErr(err);
        Field field = Controller.class.getDeclaredField("selectDialog");
        field.setAccessible(true);
        SelectModelDialog dialog = null;
        // Polls up to 100 times at 200 ms until the field holds a dialog that is showing.
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(200);
            dialog = (SelectModelDialog) field.get(null);
        }
        assertNotNull(dialog);
        final SelectModelDialog d = dialog;
        assertEquals(15, d.comboSelection.getItemCount());
        Set<Integer> models = new HashSet<Integer>();
        for (int i = 0; i < d.comboSelection.getItemCount(); i++) {
            final String name = d.comboSelection.getItemAt(i).toString();
            // Both are cleared first, so any value read afterwards was set by this Go press.
            Preferences.getInstance().setProperty("modelSelection", "");
            Controller.userEquipmentSelection = -1;
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    d.comboSelection.setSelectedItem(name);
                    d.go.doClick();
                }
            });
            // The saved name may differ in case from the combo text.
            assertTrue(name, name.equalsIgnoreCase(Preferences.getInstance().getProperty("modelSelection")));
            models.add(Controller.userEquipmentSelection);
        }
        assertEquals(15, models.size());
        // A -1 in the set would mean that some name left the selection unset.
        assertFalse(models.contains(-1));
        // the last one is saved as "iX3M Reb"
        assertEquals("IX3M Reb", new SelectModelDialog(null, false).comboSelection.getSelectedItem());
    }
}
