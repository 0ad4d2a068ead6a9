/*
 * Checks that the personal-details form of a DialogUser saves into the Controller's UserInfo only
 * with a name, a surname and a birth date that is a real day written day/month/year. The city and
 * organization are set once beforehand, so each rejected row must leave the city unsaved. The
 * form's private fields are reached by reflection.
 */
package com.obterel.divelogger.view.dialog.user;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.UserInfo;

import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class DialogUserTest {

    @Test
    public void nameSurnameAndARealBirthDateAreRequiredElseNothingIsCopied() throws Exception {
        Controller.loadUserInfoFromFile();
        UserInfo info = Controller.getUserInfo();
        UserAnagrafica form = new DialogUser(null, false).detailsAnagrafica;
        field(form, "textCitta", JTextComponent.class).setText("Genova");
        field(form, "radioDanAmerica", AbstractButton.class).setSelected(true);
        // Each row breaks one input: empty name, whitespace surname, empty date, 31 February (no
        // such day) and a year-first date.
        String[][] wrong = { { "", "Rossi", "15/01/1980" }, { "Mario", " ", "15/01/1980" },
            { "Mario", "Rossi", "" }, { "Mario", "Rossi", "31/02/1980" }, { "Mario", "Rossi", "1980-01-15" } };
        for (String[] w : wrong) {
            fill(form, w);
            // The joined row is the failure message, naming the case that slipped through.
            assertFalse(String.join(",", w), form.salva());
            assertEquals("", info.getCitta());
        }
        fill(form, new String[] { "Mario", "Rossi", "15/01/1980" });
        assertTrue(form.salva());
        assertEquals("15/01/1980", info.getDataNascita());
        assertEquals("Genova", info.getCitta());
        // Selecting radioDanAmerica is expected to store organization code 1.
        assertEquals(1, info.getDanOrganizzazione());
    }

    private static void fill(UserAnagrafica form, String[] nameSurnameDate) throws Exception {
        field(form, "textNome", JTextComponent.class).setText(nameSurnameDate[0]);
        field(form, "textCognome", JTextComponent.class).setText(nameSurnameDate[1]);
        field(form, "textDataNascita", JTextComponent.class).setText(nameSurnameDate[2]);
    }

    /**
     * Class.cast throws ClassCastException if the field holds an unrelated type, so callers may
     * ask for a supertype such as JTextComponent or AbstractButton.
     */
    private static <T> T field(Object o, String name, Class<T> type) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(o));
    }
}
