/*
 * Saves one dive per equipment type through Controller.saveDiveSegmentToFile, checks for a tag
 * that only that type's file layout contains, then parses the file back while a different model is
 * selected. Header fields are compared getter by getter through reflection, and samples by
 * serializing both sides again, so any field dropped or swapped in the round trip fails the test.
 * fill gives every int and long setter its own number to make swaps visible.
 * Controller.userEquipmentSelection is static, so its value at construction is put back
 * afterwards, and both dive trees for serial 54330 are removed.
 */
package com.obterel.divelogger.controller;

import static org.junit.Assert.*;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.SegmentHeader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * A dive Sync saves through Controller.saveDiveSegmentToFile is read back by the
 * logbook through DiveSegmentParser with the same header and samples, in each file layout.
 */
public class DiveSegmentParserTest {

    private final String divesPath = Preferences.getInstance().getProperty("divesPath");
    /**
     * JUnit builds a new instance per test, so this captures the selection just before the test
     * changes it.
     */
    private final int savedSelection = Controller.userEquipmentSelection;

    @After
    public void tearDown() {
        Controller.userEquipmentSelection = savedSelection;
        delete(new File(divesPath + "/054330"));
        // Files of types 34 and up are kept in a separate tree whose root adds "-ix3m" to
        // divesPath, so both trees are cleaned.
        delete(new File(divesPath + "-ix3m/054330"));
    }

    @Test
    public void savedDiveReadsBackTheSameInVersion0Version1AndTheRatioLayout() throws Exception {
        Field sep = Controller.class.getDeclaredField("pathSeparator");
        sep.setAccessible(true);
        // pathSeparator is private and static and is otherwise set by main(); reflection sets it
        // here.
        sep.set(null, Preferences.getInstance().getProperty("pathSeparator"));
        // Furyo files are export version 0, iDive Pro version 1 (dum tags), IX3M Tech+ the 34-37 layout
        int[] types = {Controller.EQUIPMENT_TYPE_FURYO, Controller.EQUIPMENT_TYPE_IDIVE_PRO, Controller.EQUIPMENT_TYPE_IX3M_TECH};
        int[] versions = {0, 1, 1};
        String[] layoutTags = {"<ppO2Sensor1>", "<dum1>", "<reserved2>"};
        for (int k = 0; k < types.length; k++) {
            Controller.userEquipmentSelection = types[k];
            Controller.equipment.setEquipType(types[k]);
            Controller.equipment.setSerialNumber(54330);
            // The dive directory is recomputed from the type and serial just set, so each type's
            // file lands in its own tree.
            Controller.updateDiveDirectory();
            DiveSegment dive = dive(types[k]);
            Controller.saveDiveSegmentToFile(dive);
            // The boolean picks the "-ix3m" tree for type codes of 34 and up; id 9 becomes
            // 000009.xml.
            File file = new File(Controller.getUserDirectory(types[k] >= 34) + "/000009.xml");
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(layoutTags[k], text.contains(layoutTags[k]));

            // the file says its layout: another model chosen now changes nothing
            Controller.userEquipmentSelection = types[(k + 1) % types.length];
            DiveSegment read = new DiveSegmentParser().parseFile(file);
            assertEquals(9, read.getId());
            // The parsed type must come from the file, since the selection now names another
            // model.
            assertEquals(types[k], read.getEquipmentType());
            // Every declared getter of SegmentHeader is called without arguments on both headers.
            // Because fill set distinct numbers, a field read into the wrong slot shows up as a
            // mismatch named by its getter.
            for (Method m : SegmentHeader.class.getDeclaredMethods()) {
                if (m.getName().startsWith("get")) {
                    assertEquals(m.getName(), m.invoke(dive.getSegmentHeader()), m.invoke(read.getSegmentHeader()));
                }
            }
            assertEquals(3, read.getSamples().size());
            // every element the layout writes comes back: the same samples give the same XML
            Controller.userEquipmentSelection = types[k];
            for (int i = 0; i < 3; i++) {
                // The runtimes 0, 5 and 10 and the filled values go through the same toXML version
                // on both sides; equal strings mean every element that layout writes was read
                // back.
                assertEquals("type " + types[k], dive.getSamples().get(i).toXML(versions[k]), read.getSamples().get(i).toXML(versions[k]));
            }
        }
    }

    /** A dive whose header and sample fields all hold distinct values. */
    private static DiveSegment dive(int type) throws Exception {
        DiveSegment dive = new DiveSegment();
        dive.setId(9);
        dive.setEquipmentType(type);
        // Header values start at 1000 and sample values at 1, 101 and 201, which keeps the ranges
        // apart.
        fill(dive.getSegmentHeader(), 1000);
        // Set after fill, so the count is 3, matching the samples added, rather than a filled
        // number.
        dive.getSegmentHeader().setDiveSamples(3);
        for (int i = 0; i < 3; i++) {
            Sample sample = new Sample();
            fill(sample, 100 * i + 1);
            // The runtime is overwritten after fill with 0, 5 and 10 s.
            sample.setRuntimeS(5 * i);
            dive.addSample(sample);
        }
        return dive;
    }

    private static void fill(Object bean, int first) throws Exception {
        int value = first;
        // getDeclaredMethods has no fixed order, so which setter gets which number can vary
        // between runs. Only distinctness matters, because the same dive object is compared with
        // its own read-back.
        for (Method m : bean.getClass().getDeclaredMethods()) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                Class<?> t = m.getParameterTypes()[0];
                // Only int and long single-argument setters receive values; setters of other types
                // keep their defaults. For example, with first = 1000, the third matching setter
                // gets 1002.
                if (t == int.class) {
                    m.invoke(bean, value++);
                } else if (t == long.class) {
                    m.invoke(bean, (long) value++);
                }
            }
        }
    }

    private static void delete(File f) {
        // listFiles is null for a plain file or a missing path, which ends the recursion; children
        // go first because File.delete fails on a non-empty folder.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
