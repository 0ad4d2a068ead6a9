/*
 * Checks that the GPS and equipment panels of an owner-less DialogDetails refuse to save, leaving
 * the shared DiveInfo blank, while place or suit is empty, then copy the typed value once filled.
 * The dive-type and physical-condition panels must save with nothing typed.
 */
package com.obterel.divelogger.view.dialog.details;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveInfo;

import java.lang.reflect.Field;

import javax.swing.text.JTextComponent;

import org.junit.Test;

public class DialogDetailsTest {

    @Test
    public void placeAndSuitAreRequiredElseNothingIsCopied() throws Exception {
        // Loading first makes getDiveInfo return the object the panels write to, which the test
        // expects to start blank.
        Controller.loadDiveInfoFromFile();
        DiveInfo info = Controller.getDiveInfo();
        DialogDetails dialog = new DialogDetails(null, false);
        type(dialog.detailsGps, "textLatitudine", "44.3");
        // Whitespace alone is expected to count as missing.
        type(dialog.detailsGps, "textLocalita", "  ");
        assertFalse(dialog.detailsGps.salva());
        assertEquals("", info.getLatitudine());
        type(dialog.detailsGps, "textLocalita", "Portofino");
        assertTrue(dialog.detailsGps.salva());
        assertEquals("44.3", info.getLatitudine());

        type(dialog.detailsAttrezzatura, "textZavorra", "8");
        assertFalse(dialog.detailsAttrezzatura.salva());
        assertEquals("", info.getZavorra());
        type(dialog.detailsAttrezzatura, "textMuta", "7 mm");
        assertTrue(dialog.detailsAttrezzatura.salva());
        assertEquals("8", info.getZavorra());

        // no required field in dive type and physical condition
        assertTrue(dialog.detailsTipologia.salva());
        assertTrue(dialog.detailsCondizioniFisiche.salva());
        dialog.dispose();
    }

    /**
     * getDeclaredField sees only fields declared on the panel's own class, so renaming a private
     * field breaks the test with NoSuchFieldException.
     */
    static void type(Object panel, String field, String text) throws Exception {
        Field f = panel.getClass().getDeclaredField(field);
        f.setAccessible(true);
        ((JTextComponent) f.get(panel)).setText(text);
    }
}
