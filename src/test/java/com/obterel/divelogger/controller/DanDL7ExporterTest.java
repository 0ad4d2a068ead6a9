/*
 * Builds, under the directory of an iDive Pro with serial 54321, three saved dives with user, dive
 * and DAN event files beside them. It then drives the DAN exporter the way the dialog does:
 * Controller groups the chosen dive with those in its 48-hour window, verify checks the required
 * data, and writeDANFile writes the DL7 text that the test reads back segment by segment. A second
 * test feeds verify incomplete user data and dive lists and checks the error dialog's list of
 * missing items. Both tests share Controller's static equipment settings, and tearDown removes the
 * serial's whole directory tree after each.
 */
package com.obterel.divelogger.controller;

import static org.junit.Assert.*;

import com.obterel.divelogger.model.DanEventInfo;
import com.obterel.divelogger.model.DiveInfo;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.UserInfo;
import com.obterel.divelogger.view.dialog.DanDL7DialogError;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * DAN DL7 export: the 48-hour group of a dive and its DL7 file; verify's required items.
 */
public class DanDL7ExporterTest {

    private static final long T0 = 1714557600L; // 2024-05-01 10:00:00 UTC
    /**
     * The serial is zero-padded to six digits in the folder name, so 54321 lives under
     * divesPath/054321; the exported file name uses the same padded form.
     */
    private final File serialDir = new File(Preferences.getInstance().getProperty("divesPath") + "/054321");

    @After
    public void tearDown() throws Exception {
        // Removing the tree after each test keeps the dive, info and exported files of one run out
        // of another run's 48-hour group.
        delete(serialDir);
    }

    @Test
    public void dl7FileHoldsTheDivesWithin48HoursWithUserDiveAndEventData() throws Exception {
        // as main() and a connection to an iDive Pro with serial 54321 set them
        Field sep = Controller.class.getDeclaredField("pathSeparator");
        // pathSeparator is private and static; setAccessible lets the test write it without
        // running main().
        sep.setAccessible(true);
        sep.set(null, Preferences.getInstance().getProperty("pathSeparator"));
        Controller.userEquipmentSelection = Controller.EQUIPMENT_TYPE_IDIVE_PRO;
        Controller.equipment.setEquipType(Controller.EQUIPMENT_TYPE_IDIVE_PRO);
        Controller.equipment.setSerialNumber(54321);
        // Must follow the type and serial settings, since the directory it computes is where
        // saveDiveSegmentToFile writes and where the test then expects "054321/000".
        Controller.updateDiveDirectory();
        // dives 1 and 2 are 20 h apart, dive 3 five days later: the group of dive 2 is 1 and 2
        Controller.saveDiveSegmentToFile(dive(1, T0, 4, 123));
        Controller.saveDiveSegmentToFile(dive(2, T0 + 20 * 3600, 3, 185));
        // 432000 s after dive 1 starts, far outside the window of dive 2, so nothing of dive 3 may
        // reach the file.
        Controller.saveDiveSegmentToFile(dive(3, T0 + 5 * 86400, 3, 99));
        String dir = serialDir.getPath() + "/000/";
        UserInfo user = new UserInfo();
        user.setNome("Mario");
        user.setCognome("Rossi");
        user.setDataNascita("15/01/1980");
        user.setSesso(0);
        // The alias names each root element, so the XML root is the short alias rather than the
        // full class name. userInfo.xml has no dive id in its name, diveInfo carries the id of its
        // dive padded to six digits, and danEvent carries the id of the first dive of the group.
        save("userInfo", user, dir + "userInfo.xml");
        DiveInfo info = new DiveInfo();
        info.setLocalita("Portofino");
        save("diveInfo", info, dir + "diveInfo-000002.xml");
        DanEventInfo event = new DanEventInfo();
        event.setSintomi("Joint pain");
        save("danEvent", event, dir + "danEvent-1.xml");

        // what the DanDialog tree listener does on a pick of dive 2
        File file = new File(dir + "000002.xml");
        DiveSegment selected = new DiveSegmentParser().parseFile(file);
        // The grandparent folder of 000002.xml is "054321", which parses to 54321.
        selected.setEquipmentId(Integer.parseInt(file.getParentFile().getParentFile().getName()));
        selected.initialize();
        // what buttonExportDL7 does
        ArrayList<DiveSegment> group = Controller.getSegmentsWithinTimeSlot(selected);
        // Dive 1 ends 15 s after it starts and dive 2 starts 20 h later, so both fall in one
        // 48-hour group while dive 3, five days on, does not; dive 1 comes first in the list.
        assertEquals(2, group.size());
        assertEquals(1, group.get(0).getId());
        DanDL7Exporter exporter = new DanDL7Exporter();
        // A null result means verify found nothing missing; the user info is read from
        // userInfo.xml in the selected dive's folder.
        assertNull(exporter.verify(group, Controller.loadUserInfoFromFileForDan(selected)));
        String name = exporter.getDANFileName(true, group, dir);
        // The name ends with the padded serial and the start of dive 1, the earliest dive of the
        // group, as yyyyMMdd_HHmmss; true selects the DAN Europe form.
        assertTrue(name, name.endsWith("DANEurope_054321_20240501_100000.zxu"));
        exporter.writeDANFile(true, group, name, Controller.loadUserInfoFromFileForDan(selected));

        String dl7 = new String(Files.readAllBytes(new File(name).toPath()), "UTF-8");
        // DL7 segments are separated by CR LF, so the first element is the header segment.
        String[] lines = dl7.split("\r\n");
        assertTrue(lines[0], lines[0].startsWith("FSH|^~<>{}|") && lines[0].endsWith("|DAN Europe|"));
        // Birth date 15/01/1980 is written as 19800115, sesso 0 as M, and the name as
        // surname^name.
        assertTrue(dl7.contains("\nZPD||Rossi^Mario|19800115|M|"));
        assertTrue(dl7.contains("\nZDH|1|1|M|Q5S|20240501100000|"));
        // Dive 2 starts 20 h after the 100000 of dive 1, which gives 060000 on the following day.
        assertTrue(dl7.contains("\nZDH|2|2|M|Q5S|20240502060000|"));
        assertFalse(dl7.contains("ZDH|3|"));
        // Only dive 2 has a diveInfo file, so a ZDI segment with the place is expected.
        assertTrue(dl7.contains("\nZDI|Portofino|"));
        // The event file belongs to the whole group, so its ZEV segment is written once per dive.
        // Split with limit -1 keeps a trailing empty part, so the part count minus one is the
        // number of matches: 2.
        assertEquals(2, dl7.split("\nZEV\\|\\|Joint pain\\|", -1).length - 1);
        // profiles: one line per sample, minutes and metres, the mix on the first line only
        assertTrue(dl7.contains("\nZDP{\r\n|0.00|0.0|32^0|"));
        // Sample 1 at 5 s gives 5/60 = 0.0833, written as 0.08, and 123 dm as 12.3 m. Its 195
        // decidegrees appear as 19.5, and the mix field is empty after the first line.
        assertTrue(dl7.contains("\n|0.08|12.3||0.71||||19.5||||||0|0||"));
        // 10 s gives 10/60 = 0.1667, written as 0.17 min, and 185 dm gives 18.5 m.
        assertTrue(dl7.contains("\n|0.17|18.5||"));
        // Lines beginning with "|" are the sample lines: four of dive 1 plus three of dive 2 make
        // seven, so no sample of dive 3 is present.
        assertEquals(7, dl7.split("\n\\|").length - 1);
        // For dive 2, the greatest depth is 18.5 m and the end time is 10 s after its start. The
        // lowest temperature, 190 decidegrees, is written as 19.0.
        assertTrue(dl7.contains("\nZDT|2|2|18.5|20240502060010|19.0|"));

        // Writing again with false rewrites the same file in the DAN America form, this time from
        // the user object built in the test.
        exporter.writeDANFile(false, group, name, user);
        String america = new String(Files.readAllBytes(new File(name).toPath()), "UTF-8");
        assertTrue(america.split("\r\n")[0].endsWith("|DAN America|"));
        // With an empty directory argument the name starts with the DAN America prefix.
        assertTrue(exporter.getDANFileName(false, group, "").startsWith("DANAmerica_"));
    }

    @Test
    public void verifyNamesEachMissingItem() {
        // A new DiveSegment with nothing added is what verify must report under the immersione
        // key.
        DiveSegment empty = new DiveSegment();
        // verify returns a DanDL7DialogError whose textMancanti area lists the missing items; each
        // expected text is looked up in the Messages bundle by its key.
        DanDL7DialogError error = new DanDL7Exporter().verify(new ArrayList<DiveSegment>(Arrays.asList(empty)), new UserInfo());
        assertNotNull(error);
        for (String key : new String[]{"nome", "cognome", "dataNascita", "immersione"}) {
            assertTrue(key, error.textMancanti.getText().contains(Messages.getInstance().getProperty("DanDL7Exporter.mancante." + key)));
        }
        // The error is a dialog window, so it is disposed before the next call creates another.
        error.dispose();

        UserInfo user = new UserInfo();
        user.setNome("Mario");
        user.setCognome("Rossi");
        // 31 February does not exist, so the date still counts as missing even though the field is
        // filled.
        user.setDataNascita("31/02/1980");
        // A dive with samples in the list is enough for the dive item to pass, even with the empty
        // segment beside it.
        ArrayList<DiveSegment> dives = new ArrayList<DiveSegment>(Arrays.asList(empty, dive(1, T0, 2, 50)));
        error = new DanDL7Exporter().verify(dives, user);
        // Only the birth date is reported, as a single line made of "- ", the message and a
        // newline.
        assertEquals("- " + Messages.getInstance().getProperty("DanDL7Exporter.mancante.dataNascita") + "\n", error.textMancanti.getText());
        error.dispose();

        user.setDataNascita("28/02/1980");
        // A real date, with name and surname filled, clears the last item, so verify returns null.
        assertNull(new DanDL7Exporter().verify(dives, user));
    }

    /** A dive of n samples 5 s apart, down to depthDm then level, 32 % O2, 20 °C falling by 0.5. */
    private static DiveSegment dive(int id, long start, int n, int depthDm) {
        DiveSegment ds = new DiveSegment();
        ds.setId(id);
        ds.setEquipmentType(Controller.EQUIPMENT_TYPE_IDIVE_PRO);
        ds.getSegmentHeader().setUTCStartingTimeS(start);
        // The header's sample count is set to n to match the samples added below.
        ds.getSegmentHeader().setDiveSamples(n);
        for (int i = 0; i < n; i++) {
            Sample s = new Sample();
            s.setRuntimeS(5 * i);
            // Sample 0 is at the surface and sample 1 always at 123 dm; depthDm applies only from
            // sample 2. With n = 2, as for the two-sample dive in verifyNamesEachMissingItem,
            // depthDm is never used.
            s.setDepthDm(i == 0 ? 0 : (i == 1 ? 123 : depthDm));
            s.setTemperatureDc(200 - 5 * i);
            s.setActiveMixO2Percent(32);
            ds.addSample(s);
        }
        return ds;
    }

    private static void save(String alias, Object bean, String path) throws Exception {
        XStream xstream = new XStream();
        // Without the alias, XStream would name the root element after the full class name.
        xstream.alias(alias, bean.getClass());
        try (OutputStream out = new FileOutputStream(path)) {
            // try-with-resources closes the stream even when serialization throws.
            xstream.toXML(bean, out);
        }
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion, so
        // an absent folder raises no error.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory; its
        // boolean result is ignored.
        f.delete();
    }
}
