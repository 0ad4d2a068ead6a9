/*
 * Starts the program in English, switches it to Italian through the menu, and checks that every
 * text of the main window matches a freshly built Italian window. It also checks that no text
 * found only in the other language's messages file remains. texts walks the component tree to
 * collect the texts, and only works out which values one messages file has that the other lacks.
 */
package com.obterel.divelogger.view;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.*;

import javax.swing.*;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class ViewLanguageTest {

    /** Buttons, menus, labels, box titles, table headers, tree rows. */
    private static void texts(Component c, List<String> out) {
        if (c instanceof JComponent && ((JComponent) c).getBorder() instanceof TitledBorder) {
            out.add(((TitledBorder) ((JComponent) c).getBorder()).getTitle());
        }
        if (c instanceof AbstractButton) {
            out.add(((AbstractButton) c).getText());
        }
        // Labels that carry an icon are left out of the collected texts.
        if (c instanceof JLabel && ((JLabel) c).getIcon() == null) {
            out.add(((JLabel) c).getText());
        }
        // Each column's header value is added through String.valueOf, so a null header becomes
        // "null" rather than null.
        if (c instanceof JTable) {
            for (int i = 0; i < ((JTable) c).getColumnCount(); i++) {
                out.add(String.valueOf(((JTable) c).getColumnModel().getColumn(i).getHeaderValue()));
            }
        }
        if (c instanceof JTree) {
            for (int i = 0; i < ((JTree) c).getRowCount(); i++) {
                out.add(((JTree) c).getPathForRow(i).getLastPathComponent().toString());
            }
        }
        // A JMenu keeps its items in its popup rather than among its children, so
        // getMenuComponents is walked for menus.
        for (Component child : (c instanceof JMenu) ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents()) {
            texts(child, out);
        }
    }

    /**
     * Returns the values in lang's file that are absent from other's, i.e. texts that only lang
     * can produce; both files are read as UTF-8.
     */
    private static Set<Object> only(String lang, String other) throws Exception {
        Properties[] p = {new Properties(), new Properties()};
        for (int i = 0; i < 2; i++) {
            p[i].load(new InputStreamReader(Messages.class.getResourceAsStream("messages_" + (i == 0 ? lang : other) + ".properties"), "UTF-8"));
        }
        Set<Object> s = new HashSet<Object>(p[0].values());
        s.removeAll(p[1].values());
        return s;
    }

    /** The Italian menu item puts every text of the main window in Italian and keeps it. */
    @Test
    public void italianMenuTranslatesTheWholeWindow() throws Exception {
        // A fresh folder with one dive numbered 3 gives a tree row whose text depends on the
        // language.
        String base = "h2a-lang-" + System.nanoTime(), old = Preferences.getInstance().getProperty("divesPath");
        new File(base, "dives/000001/000").mkdirs();
        new File(base, "dives/000001/000/000003.xml").createNewFile();
        Preferences.getInstance().setProperty("divesPath", base + "/dives");
        Preferences.getInstance().setProperty("lang", "eng");
        // The standard streams are saved before main and put back after it, so the test's output
        // keeps going to them.
        PrintStream out = System.out, err = System.err;
        try {
            Controller.main(new String[]{Files.createTempDirectory("h2a").toString()});
            System.setOut(out);
            System.setErr(err);
            // Waits up to 100 times 100 ms for main to create the view.
            for (int i = 0; i < 100 && Controller.view == null; i++) {
                Thread.sleep(100);
            }
            final List<String> eng = new ArrayList<String>(), ita = new ArrayList<String>(), fresh = new ArrayList<String>();
            // Empty rounds on the event thread let work queued at startup, and later by the menu
            // click, finish before any texts are read.
            EventQueue.invokeAndWait(() -> {
            });
            EventQueue.invokeAndWait(() -> {
                texts(Controller.view.getRootPane(), eng);
                Controller.view.langIta.doClick();
            });
            EventQueue.invokeAndWait(() -> {
            });
            EventQueue.invokeAndWait(() -> {
                texts(Controller.view.getRootPane(), ita);
                // A View built after the switch, with its logbook filled, shows what Italian
                // should look like from scratch; ita must equal it in order and content.
                View view = new View();
                view.logBook.initGraphics();
                texts(view.getRootPane(), fresh);
            });
            // The language choice is saved in the preferences.
            assertEquals("ita", Preferences.getInstance().getProperty("lang"));
            assertFalse(ita.contains(null));
            assertEquals(fresh, ita);
            // The dive row reads "Dive 3" in English and "Immersione 3" in Italian, so the tree
            // was rebuilt as well.
            assertTrue(eng.contains("Dive 3"));
            assertTrue(ita.contains("Immersione 3"));
            // No English text may be an Italian-only value, and no Italian text an English-only
            // value.
            assertTrue(Collections.disjoint(eng, only("ita", "eng")));
            assertTrue(Collections.disjoint(ita, only("eng", "ita")));
        } finally {
            // Puts back both preferences for the tests that follow.
            Preferences.getInstance().setProperty("lang", "eng");
            Preferences.getInstance().setProperty("divesPath", old);
        }
    }
}
