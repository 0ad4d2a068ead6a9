/*
 * Starts the program as "IX3M Deep", syncs two dives from a DiveComputerStandIn with a random
 * serial, and adds one plain-model dive with a details file, so the logbook holds files in both
 * the dives and dives-ix3m trees. export() and openImport() drive the File menu and its file
 * chooser through the event queue and wait on the results. One test checks that the archive lists
 * all four files. The other deletes them, imports the archive back through the dialog, compares
 * bytes and tree counts, then imports a hand-made archive whose entry names lead outside the dives
 * folders. All tests share the state built once in syncAnIx3m.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.view.dialog.ImportDialog;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.*;

import javax.swing.*;
import javax.swing.tree.TreeNode;

import org.junit.*;

/** Export and Import, on dives of an IX3M Deep and of a plain model. */
public class LogbookArchiveJobTest {

    /**
     * floorMod keeps the remainder non-negative, so S is a six-digit serial from 100000 to 899999,
     * and each run gets folders unlikely to be left over from an earlier one.
     */
    static final String S = String.valueOf(100000 + Math.floorMod(System.nanoTime(), 800000L));
    /**
     * Relative paths, resolved against the working directory the program also uses for its dive
     * trees.
     */
    static final String D = "dives/" + S + "/000/", X = "dives-ix3m/" + S + "/000/";
    /**
     * Two files of the plain tree, the copied dive and its details, then the two synced IX3M
     * dives.
     */
    static final String[] FILES = {D + "000001.xml", D + "diveInfo-000001.xml", X + "000001.xml", X + "000002.xml"};
    static DiveComputerStandIn ix3m;
    static String[] synced;
    static boolean plain;

    @BeforeClass
    public static void syncAnIx3m() throws Exception {
        ix3m = DiveComputerStandIn.start("/dev/ttyS85", 35, "--serial", S, "--dives", "2");
        start("IX3M Deep");
        // Reuses the connect and sync helpers of SyncJobTest, which wait until the progress dialog
        // has closed.
        SyncJobTest.connect("/dev/ttyS85");
        SyncJobTest.sync();
        // Listed before the plain copy is made, so only the files Sync wrote are counted.
        synced = new File(X).list();
        // Checked before the plain folder is created below, so it records whether Sync wrote
        // anything outside the -ix3m tree.
        plain = new File("dives/" + S).exists();
        DiveSegment dive = new DiveSegmentParser().parseFile(new File(FILES[2]));
        // Retagged as an iDive Free dive, the copy is saved into the plain tree as FILES[0].
        dive.setEquipmentType(Controller.EQUIPMENT_TYPE_IDIVE_FREE);
        // The folder is made first so the save has a place to write.
        new File(D).mkdirs();
        Controller.saveDiveSegmentToFile(dive);
        // A minimal details file, so the archive also carries an info file beside a dive.
        Files.write(new File(FILES[1]).toPath(), "<diveInfo/>".getBytes());
    }

    @AfterClass
    public static void end() throws Exception {
        ix3m.close();
    }

    @Test
    public void ix3mDivesGoToTheirOwnFolder() {
        // "--dives 2" gives two files, and no plain folder existed before the copy was made.
        assertEquals(2, synced.length);
        assertFalse(plain);
    }

    @Test
    public void exportZipsEveryDiveAndInfoFile() throws Exception {
        Set<String> names = new HashSet<>();
        // Entry names are the relative paths as stored in the archive; the zip is closed before
        // the check.
        try (ZipFile zip = new ZipFile(export())) {
            zip.stream().forEach(e -> names.add(e.getName()));
        }
        // containsAll allows other entries, such as files of other serials, in the archive.
        assertTrue(names.toString(), names.containsAll(Arrays.asList(FILES)));
    }

    @Test
    public void importBringsTheFilesBackAndSkipsEntriesOutside() throws Exception {
        final File archive = export();
        Map<String, byte[]> before = new HashMap<>();
        for (String f : FILES) {
            before.put(f, Files.readAllBytes(new File(f).toPath()));
            // Deleted so that only the import can bring them back.
            new File(f).delete();
        }
        // A path that does not exist turns the field red.
        final ImportDialog dialog = openImport(archive.getPath() + ".missing");
        assertEquals(Color.red, dialog.textDir.getBackground());
        // invokeLater keeps the test thread free while the modal chooser blocks inside the
        // button's handler.
        EventQueue.invokeLater(() -> dialog.buttonSfoglia.doClick());
        choose(archive);
        // the chosen file is shown and the field turns white in one event
        waitUntil(() -> dialog.textDir.getText().equals(archive.getAbsolutePath()) && Color.white.equals(dialog.textDir.getBackground()));
        click(dialog.buttonImporta);
        for (String f : FILES) {
            // Each file must come back byte for byte.
            assertArrayEquals(f, before.get(f), Files.readAllBytes(new File(f).toPath()));
        }
        int dives = 0;
        // Dives are summed over every root child named S, whichever tree it shows: 2 IX3M dives
        // plus 1 plain dive give 3.
        for (Object node : Collections.list(((TreeNode) Controller.view.logBook.treeLogbook.getModel().getRoot()).children())) {
            dives += node.toString().equals(S) ? ((TreeNode) node).getChildCount() : 0;
        }
        assertEquals(3, dives);

        File crafted = File.createTempFile("crafted", ".dsa");
        // The first name climbs one level above the working directory; the second starts in dives
        // but resolves back to the working directory itself, outside the dives folder.
        String outside = "../w2-outside-" + S + ".xml", beside = "dives/../w2-in-" + S + ".xml";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(crafted))) {
            // Each entry gets the same bytes, and only the third name lies inside the plain tree.
            for (String name : new String[]{outside, beside, D + "000009.xml"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(before.get(FILES[0]));
            }
        }
        click(openImport(crafted.getPath()).buttonImporta);
        // The entry inside the dives tree is written, while the two names that lead out of it are
        // not.
        assertTrue(new File(D + "000009.xml").exists());
        assertFalse(new File(outside).exists());
        assertFalse(new File(beside).exists());
    }

    /** File, Export, a name without .dsa. */
    static File export() throws Exception {
        // The name has no extension; the program adds .dsa, which is the file the test then waits
        // for.
        File target = new File(Files.createTempDirectory("export").toFile(), "logbook");
        // The menu item opens a modal chooser, so it is clicked through invokeLater rather than on
        // the test thread.
        EventQueue.invokeLater(() -> Controller.view.menuExport.doClick());
        choose(target);
        File zip = new File(target.getPath() + ".dsa");
        // A ZipFile opens only once the central directory at the end of the archive is written, so
        // this waits until the archive is complete, not merely created.
        waitUntil(() -> {
            try (ZipFile z = new ZipFile(zip)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        return zip;
    }

    /** File, Import, a path typed. */
    static ImportDialog openImport(String path) throws Exception {
        click(Controller.view.menuImport);
        ImportDialog dialog = waitFor(ImportDialog.class);
        onEdt(() -> {
            dialog.textDir.setText(path);
            // The dialog reacts to a key release, so one is dispatched after setText to have the
            // typed path checked as real typing would be.
            dialog.textDir.dispatchEvent(new KeyEvent(dialog.textDir, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
        });
        return dialog;
    }

    /** The handler's file chooser: that file, approved. */
    static void choose(File file) throws Exception {
        JFileChooser[] chooser = new JFileChooser[1];
        // Polls every window for a showing JDialog whose first content component is a
        // JFileChooser, which is how the chooser's own dialog is laid out.
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                Container pane = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane() : null;
                if (pane != null && pane.getComponentCount() > 0 && pane.getComponent(0) instanceof JFileChooser) {
                    chooser[0] = (JFileChooser) pane.getComponent(0);
                }
            }
            return chooser[0] != null;
        });
        onEdt(() -> {
            // approveSelection closes the chooser as an approved choice of the file set just
            // before.
            chooser[0].setSelectedFile(file);
            chooser[0].approveSelection();
        });
    }
}
