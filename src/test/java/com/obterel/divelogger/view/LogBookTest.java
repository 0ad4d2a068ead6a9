/*
 * Creates empty dive files under a fresh folder set as divesPath, then rebuilds the main window's
 * logbook on the event thread and checks the tree. The tree must have a root of type 0, one node
 * of type 1 per computer folder, and under each of those its dive files of type 2, sorted by
 * number.
 */
package com.obterel.divelogger.view;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.model.TreeLeaf;

import java.awt.EventQueue;
import java.io.File;

import org.junit.Test;

public class LogBookTest {

    /** A node per computer folder of both roots, under each its dives by number. */
    @Test
    public void treeListsComputersAndTheirDives() throws Exception {
        // nanoTime makes the folder name unique, so files from earlier runs add no nodes.
        String base = "h2a-tree-" + System.nanoTime();
        String old = Preferences.getInstance().getProperty("divesPath");
        Preferences.getInstance().setProperty("divesPath", base + "/dives");
        try {
            // The diveInfo- and userInfo files sit beside the dives and must not become rows;
            // dives-ix3m sits beside the dives folder and is read as a second root.
            String[] files = {"dives/000123/000/000010.xml", "dives/000123/000/000002.xml", "dives/000123/000/diveInfo-000002.xml",
                "dives/000123/000/userInfo.xml", "dives-ix3m/000007/000/000001.xml"};
            for (String f : files) {
                File file = new File(base, f);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // The View and its tree are built on the event thread, as Swing requires.
            EventQueue.invokeAndWait(() -> {
                Controller.view = new View();
                Controller.updateLogbook();
            });
            TreeLeaf root = (TreeLeaf) Controller.view.logBook.treeLogbook.getModel().getRoot();
            assertEquals(0, root.getTipo());
            assertEquals(2, root.getChildCount());
            TreeLeaf ix3m = (TreeLeaf) root.getChildAt(0);
            // The dives-ix3m computer comes first and the other computer second.
            TreeLeaf serial = (TreeLeaf) root.getChildAt(1);
            assertEquals("000007", ix3m.toString());
            assertEquals(1, serial.getTipo());
            // Only the two numbered dive files count, and 000002 sorts before 000010.
            assertEquals(2, serial.getChildCount());
            TreeLeaf first = (TreeLeaf) serial.getChildAt(0);
            assertEquals(2, first.getTipo());
            assertEquals(new File(base, "dives/000123/000/000002.xml").getAbsoluteFile(), first.getFile().getAbsoluteFile());
            assertEquals("000010.xml", ((TreeLeaf) serial.getChildAt(1)).getFile().getName());
            assertEquals("000001.xml", ((TreeLeaf) ix3m.getChildAt(0)).getFile().getName());
            // Row 1 of the tree must be expanded after the update.
            assertTrue(Controller.view.logBook.treeLogbook.isExpanded(1));
        } finally {
            // Puts back the divesPath preference that other tests share.
            Preferences.getInstance().setProperty("divesPath", old);
        }
    }
}
