/*
 * Fills a DAN event dialog's private text fields by reflection and calls salva(). With the
 * symptoms missing or an impossible date, it must show the required-fields error, return false and
 * leave Controller's DAN event info untouched. With every field valid, it returns true and copies
 * the texts. salvaFails runs salva() on its own thread because the error dialog blocks it, then
 * finds that dialog among the open windows and closes it.
 */
package com.obterel.divelogger.view.dialog.dan;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.view.dialog.ErrorDialog;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.text.JTextComponent;

import org.junit.Test;

public class DanEventDialogTest {

    @Test
    public void dateAndSymptomsAreRequiredElseTheErrorShowsAndNothingIsCopied() throws Exception {
        // Loads the DAN event info that Controller keeps; its treatment must still be empty after
        // the failed saves.
        Controller.loadDanEventInfoFromFile();
        DanEventDialog dialog = new DanEventDialog(null, false);
        field(dialog, "textTrattamento").setText("Oxygen");
        field(dialog, "textDataEvento").setText("02/05/2024");
        assertEquals(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"), salvaFails(dialog));
        field(dialog, "textSintomi").setText("Joint pain");
        // Day 32 is no date, and it gives the same required-fields message as a missing field.
        field(dialog, "textDataEvento").setText("32/05/2024");
        assertEquals(Messages.getInstance().getProperty("UserAnagrafica.obbligatorio"), salvaFails(dialog));
        // The failed saves copied nothing.
        assertEquals("", Controller.getDanEventInfo().getTrattamento());

        field(dialog, "textDataEvento").setText("02/05/2024");
        assertTrue(dialog.salva());
        assertEquals("Oxygen", Controller.getDanEventInfo().getTrattamento());
        dialog.dispose();
    }

    /** Runs salva(), answers the text of the error dialog it shows, closes it and checks false. */
    private static String salvaFails(final DanEventDialog dialog) throws Exception {
        // salva runs on another thread because it blocks while its error dialog is open; the
        // FutureTask carries its result back.
        FutureTask<Boolean> salva = new FutureTask<Boolean>(new Callable<Boolean>() {
            public Boolean call() {
                return dialog.salva();
            }
        });
        new Thread(salva).start();
        // Polls up to 100 times at 50 ms.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // the dialog is made on salva()'s thread: wait until this thread sees its text
                JTextComponent message = w instanceof ErrorDialog && w.isShowing() ? field(w, "textMessaggio") : null;
                if (message != null && !message.getText().isEmpty()) {
                    String text = message.getText();
                    w.dispose();
                    // Once the dialog is closed, salva must return false within 5 s.
                    assertFalse(salva.get(5, TimeUnit.SECONDS));
                    return text;
                }
            }
            Thread.sleep(50);
        }
        fail("no error dialog");
        return null;
    }

    private static JTextComponent field(Object o, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, so the field must be declared
        // there and not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (JTextComponent) f.get(o);
    }
}
