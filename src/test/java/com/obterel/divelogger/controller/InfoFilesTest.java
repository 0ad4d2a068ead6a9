/*
 * Writes three one-sample dives for computer 777, two of them 20 h apart and one five days later.
 * The tests then save dive details, user details and a DAN event through Controller and the
 * details dialogs for the dive in view. view() puts a parsed dive into Controller's private static
 * currentSegmentInView the way a pick in the logbook tree does, and each load and save acts on
 * that dive. Switching the dive in view before loading shows which dives a saved file belongs to:
 * one dive, the whole computer, or the 48-hour group.
 */
package com.obterel.divelogger.controller;

import static org.junit.Assert.*;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.view.dialog.details.DialogDetails;
import com.obterel.divelogger.view.dialog.user.DialogUser;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What Controller's save methods write for the dive in view, its load methods read
 * back when that dive (or, for user and DAN event, another of the group) is opened again.
 */
public class InfoFilesTest {

    private static final long T0 = 1714557600L; // 2024-05-01 10:00 UTC
    /**
     * 777 padded to six digits, then the 000 subfolder the dives are written to.
     */
    private final File dir = new File(Preferences.getInstance().getProperty("divesPath") + "/000777/000");

    @Before
    public void setUp() throws Exception {
        Field sep = Controller.class.getDeclaredField("pathSeparator");
        sep.setAccessible(true);
        sep.set(null, Preferences.getInstance().getProperty("pathSeparator"));
        // The selection and pathSeparator are static, so they are set before each test rather than
        // once.
        Controller.userEquipmentSelection = Controller.EQUIPMENT_TYPE_IDIVE_PRO;
        // mkdirs creates both 000777 and 000 when they are missing; the dives are written
        // directly, not through saveDiveSegmentToFile.
        dir.mkdirs();
        // dives 1 and 2 are 20 h apart, dive 3 five days later
        writeDive(1, T0);
        writeDive(2, T0 + 20 * 3600);
        writeDive(3, T0 + 5 * 86400);
    }

    @After
    public void tearDown() throws Exception {
        // Clearing the view first leaves no dive in Controller pointing at files that are about to
        // be deleted.
        view(0);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        dir.delete();
        // 000777 can go only once 000 is gone, because File.delete refuses a non-empty folder.
        dir.getParentFile().delete();
    }

    @Test
    public void diveDetailsAreSavedBesideTheirDive() throws Exception {
        view(2);
        // Loads before the dialog opens, so loadInfo fills the dialog from the details of dive 2.
        Controller.loadDiveInfoFromFile();
        DialogDetails dialog = new DialogDetails(null, false);
        dialog.loadInfo();
        // The companion row is added to the model and the table rebuilt first, so row 0 exists for
        // the edit below.
        Controller.getDiveInfo().addCompagnoRow();
        dialog.detailsCompagni.updateTable();
        // The edited cell reaches the saved details, as the reopened dialog at the end shows.
        dialog.detailsCompagni.jTable1.setValueAt("Anna", 0, 0);
        Controller.getDiveInfo().setLocalita("Portofino");
        // The file is named after the dive in view, with its id padded to six digits.
        Controller.saveToFileDiveInfo();
        dialog.dispose();
        assertTrue(new File(dir, "diveInfo-000002.xml").exists());

        view(1);
        Controller.loadDiveInfoFromFile();
        // Dive 1 has no details file, so loading gives empty details with an empty place.
        assertEquals("", Controller.getDiveInfo().getLocalita());
        view(2);
        Controller.loadDiveInfoFromFile();
        assertEquals("Portofino", Controller.getDiveInfo().getLocalita());
        dialog = new DialogDetails(null, false);
        dialog.loadInfo();
        // The companion name comes back through the saved file into a new dialog's table.
        assertEquals("Anna", dialog.detailsCompagni.jTable1.getValueAt(0, 0));
        dialog.dispose();
    }

    @Test
    public void userDetailsAreSavedForTheComputer() throws Exception {
        view(1);
        Controller.loadUserInfoFromFile();
        DialogUser dialog = new DialogUser(null, false);
        dialog.loadInfo();
        dialog.detailsFarmaci.altroText.setText("Aspirin");
        // The field text is copied into UserInfo by hand before saving, so the file carries what
        // the dialog shows.
        Controller.getUserInfo().setFarmaciAltro(dialog.detailsFarmaci.altroText.getText());
        Controller.getUserInfo().setNome("Mario");
        Controller.saveToFileUserInfo();
        dialog.dispose();
        // userInfo.xml has no dive id in its name: it belongs to the computer's folder.
        assertTrue(new File(dir, "userInfo.xml").exists());

        // Dive 3 lies outside the group of dive 1, yet it reads the same user details.
        view(3);
        Controller.loadUserInfoFromFile();
        assertEquals("Mario", Controller.getUserInfo().getNome());
        dialog = new DialogUser(null, false);
        dialog.loadInfo();
        assertEquals("Aspirin", dialog.detailsFarmaci.altroText.getText());
        dialog.dispose();
    }

    @Test
    public void danEventIsSharedByTheDivesWithin48Hours() throws Exception {
        view(2);
        Controller.loadDanEventInfoFromFile();
        Controller.getDanEventInfo().setSintomi("Joint pain");
        Controller.getDanEventInfo().setOssigeno(true);
        Controller.saveToFileDanEventInfo();
        // Saved while dive 2 is in view, the file is named after dive 1, the first dive of the
        // 48-hour group.
        assertTrue(new File(dir, "danEvent-1.xml").exists());

        view(1);
        Controller.loadDanEventInfoFromFile();
        // Dive 1 shares the group with dive 2, so it loads the same symptoms and oxygen flag.
        assertEquals("Joint pain", Controller.getDanEventInfo().getSintomi());
        assertTrue(Controller.getDanEventInfo().isOssigeno());
        view(3);
        Controller.loadDanEventInfoFromFile();
        // Dive 3 starts five days later, in a group of its own with no event file, so the symptoms
        // are empty.
        assertEquals("", Controller.getDanEventInfo().getSintomi());
    }

    private void writeDive(int id, long start) throws Exception {
        DiveSegment ds = new DiveSegment();
        ds.setId(id);
        ds.setEquipmentType(Controller.EQUIPMENT_TYPE_IDIVE_PRO);
        ds.getSegmentHeader().setUTCStartingTimeS(start);
        ds.getSegmentHeader().setDiveSamples(1);
        ds.addSample(new Sample());
        // %06d pads the id to six digits, so 2 becomes 000002.xml, the name view() parses.
        try (FileWriter out = new FileWriter(new File(dir, String.format("%06d.xml", id)))) {
            // Written in export version 1, the layout DiveSegmentParserTest checks for the iDive
            // Pro.
            out.write(ds.toXML(1));
        }
    }

    /** What a pick of dive id in the logbook tree sets (0: none). */
    private void view(int id) throws Exception {
        DiveSegment ds = null;
        if (id > 0) {
            ds = new DiveSegmentParser().parseFile(new File(dir, String.format("%06d.xml", id)));
            // The equipment id is set as on a pick in the tree, where it comes from the six-digit
            // folder name.
            ds.setEquipmentId(777);
        }
        Field current = Controller.class.getDeclaredField("currentSegmentInView");
        current.setAccessible(true);
        // The target object is null because the field is static.
        current.set(null, ds);
    }
}
