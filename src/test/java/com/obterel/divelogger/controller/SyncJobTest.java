/*
 * Starts four DiveComputerStandIn instances on separate ports, each with its own serial: a plain
 * one, one for the logbook test, a gauge with a single dive, and one whose second segment has no
 * samples. It then starts the program as "iDive Free". connect and sync drive the main panel and
 * wait for the progress dialog to close; node and select find a computer's folder in the logbook
 * tree and pick its first dive. profile, tissues and mouse reach the charts and the HUD through
 * private fields. connect and sync are static and are also used by LogbookArchiveJobTest.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.model.*;
import com.obterel.divelogger.view.LogBook;

import java.awt.event.MouseEvent;
import java.awt.geom.*;
import java.io.File;
import java.util.*;

import javax.swing.*;
import javax.swing.tree.TreePath;

import org.jfree.chart.*;
import org.junit.*;

/** Sync and Logbook, the program started as "iDive Free". */
public class SyncJobTest {

    /**
     * SERIAL is a six-digit number from 100000 to 899999 taken from the clock, and the next three
     * follow it, so the four computers write to four distinct folders that earlier runs are
     * unlikely to have left.
     */
    static final int SERIAL = 100000 + (int) Math.floorMod(System.nanoTime(), 800000L), OTHER = SERIAL + 1, GAUGE = SERIAL + 2, EMPTY = SERIAL + 3;
    static DiveComputerStandIn free, other, gauge, empty;

    @BeforeClass
    public static void begin() throws Exception {
        free = DiveComputerStandIn.start("/dev/ttyS84", 8, "--serial", "" + SERIAL);
        other = DiveComputerStandIn.start("/dev/ttyS85", 8, "--serial", "" + OTHER);
        gauge = DiveComputerStandIn.start("/dev/ttyS88", 8, "--serial", "" + GAUGE, "--gauge", "--dives", "1");
        empty = DiveComputerStandIn.start("/dev/ttyS95", 8, "--serial", "" + EMPTY, "--empty", "2");
        start("iDive Free");
    }

    @AfterClass
    public static void end() throws Exception {
        free.close();
        other.close();
        gauge.close();
        empty.close();
    }

    @Test
    public void syncWritesTheNewDivesAndASecondSyncReadsNothing() throws Exception {
        connect("/dev/ttyS84");
        List<String> seen = sync();
        // Texts shown before the listener was attached are missed, so only the tail of the list is
        // required, and "3/3" always. For example, a seen list of size 1 is compared with
        // subList(2, 3), which is ["3/3"]; size 3 is compared with the whole list.
        assertEquals(Arrays.asList("1/3", "2/3", "3/3").subList(Math.min(2, 3 - seen.size()), 3), seen);
        File dive3 = new File("dives/" + SERIAL + "/000/000003.xml");
        // The folder holds exactly the three dive files and nothing else.
        assertEquals(3, dive3.getParentFile().list().length);
        assertEquals(3, node(SERIAL).getChildCount());
        long written = dive3.lastModified();
        // The log position before the second Sync, so only commands sent by that Sync are
        // searched.
        int mark = free.log().length();
        assertEquals(new ArrayList<>(), sync());
        // No segment header was requested, so no dive was read again, and the unchanged
        // modification time shows dive 3 was not rewritten.
        assertFalse(free.log().substring(mark).contains("GetSegmentHeader"));
        assertEquals(written, dive3.lastModified());
    }

    /** Segment 2 of 3 recorded no sample: Sync skips it and still reads the last dive. */
    @Test
    public void aSegmentWithoutSamplesIsSkippedAndTheLastDiveRead() throws Exception {
        connect("/dev/ttyS95");
        sync();
        String[] written = new File("dives/" + EMPTY + "/000").list();
        Arrays.sort(written);
        // Dive 2 has no samples and gets no file, yet dive 3 after it is still written.
        assertArrayEquals(new String[]{"000001.xml", "000003.xml"}, written);
    }

    @Test
    public void logbookShowsTheDiveItsSeriesHudAndTissues() throws Exception {
        connect("/dev/ttyS85");
        sync();
        select(OTHER);
        LogBook logBook = Controller.view.logBook;
        for (int i = 1; i <= 7; i++) {
            // The boxes are public fields checkGrafici1 to checkGrafici7, and each box ticked adds
            // one dataset to the profile, so after box i the plot holds 1 + i.
            click((JCheckBox) LogBook.class.getField("checkGrafici" + i).get(logBook));
            assertEquals(1 + i, profile().getChart().getXYPlot().getDatasetCount());
        }
        assertEquals("" + OTHER, ((JLabel) get(logBook, "valoreSeriale")).getText());
        JTable gases = get(logBook, "tableGas");
        assertEquals("21", gases.getValueAt(0, 0));
        Sample hud = mouse(MouseEvent.MOUSE_MOVED);
        long duration = ((DiveSegment) field("currentSegmentInView")).getDurationS();
        // The move is at three quarters of the data area's width, so the HUD sample's runtime must
        // lie within 5 % of the duration from 0.75 of it.
        assertEquals(0.75 * duration, hud.getRuntimeS(), 0.05 * duration);
        mouse(MouseEvent.MOUSE_CLICKED);
        JFreeChart tissues = tissues().getChart();
        // The title comes from the HUD sample's runtime; for example, 125 s gives "Tissues 2:05".
        assertEquals(String.format("Tissues %d:%02d", hud.getRuntimeS() / 60, hud.getRuntimeS() % 60), tissues.getTitle().getText());
        // The first bar of the tissue chart must equal that sample's first tissue group percent.
        assertEquals(hud.getTissueGroup1Percent(), tissues.getCategoryPlot().getDataset().getValue(0, 0).intValue());

        connect("/dev/ttyS88");
        sync();
        select(GAUGE);
        // A gauge dive shows no tissue chart and no gases, even though the previous dive filled
        // both.
        assertNull(tissues());
        assertEquals(0, gases.getRowCount());
    }

    /** Settings' port, Connect (after a Disconnect). */
    static void connect(String port) throws Exception {
        // Settings is disabled while connected, so a first click on Connect disconnects before the
        // port is changed.
        if (!Controller.view.mainPanel.buttonImpostazioni.isEnabled()) {
            click(Controller.view.mainPanel.buttonConnetti);
        }
        Preferences.getInstance().setProperty("port", port);
        click(Controller.view.mainPanel.buttonConnetti);
        // Waits until Sync is enabled and the communication dialog has closed, so the connection
        // has finished.
        waitUntil(() -> Controller.view.mainPanel.buttonSync.isEnabled() && !((JDialog) field("communicationInProgress")).isShowing());
    }

    /** Sync; returns the progress texts seen. */
    static List<String> sync() throws Exception {
        click(Controller.view.mainPanel.buttonSync);
        // The progress dialog's label is reached through its private field name.
        JDialog dialog = field("communicationInProgress");
        JLabel label = get(dialog, "labelAvanzamento");
        List<String> seen = new ArrayList<>();
        // Runs on the event thread so that no text change can fall between reading the current
        // text and attaching the listener.
        onEdt(() -> {
            if (!label.getText().trim().isEmpty()) {
                seen.add(label.getText());
            }
            label.addPropertyChangeListener("text", e -> seen.add((String) e.getNewValue()));
        });
        waitUntil(() -> !dialog.isShowing());
        // An empty task flushes events still queued, so property changes fired just before the
        // dialog closed are in the list.
        onEdt(() -> {
        });
        return seen;
    }

    static TreeLeaf node(int serial) {
        for (Object node : Collections.list(((TreeLeaf) Controller.view.logBook.treeLogbook.getModel().getRoot()).children())) {
            if (node.toString().equals("" + serial)) {
                return (TreeLeaf) node;
            }
        }
        // A serial without a folder in the tree fails the test, naming that serial.
        throw new AssertionError(serial);
    }

    static void select(int serial) throws Exception {
        // The first child of the computer's node is its first dive; the path runs from the root
        // down to it.
        TreePath path = new TreePath(((TreeLeaf) node(serial).getChildAt(0)).getPath());
        onEdt(() -> Controller.view.logBook.treeLogbook.setSelectionPath(path));
        // Waits for the events queued by the selection's listeners before the caller reads the
        // view.
        onEdt(() -> {
        });
    }

    static ChartPanel profile() throws Exception {
        return field("pannelloProfilo");
    }

    static ChartPanel tissues() throws Exception {
        JPanel area = get(Controller.view.logBook, "panelGraficoTessuti");
        // Null when the panel is empty or holds something other than a chart, which is what a
        // gauge dive shows.
        return area.getComponentCount() > 0 && area.getComponent(0) instanceof ChartPanel ? (ChartPanel) area.getComponent(0) : null;
    }

    /** A mouse event at 3/4 of the profile; returns the HUD's sample. */
    static Sample mouse(int id) throws Exception {
        ChartPanel chart = profile();
        // The data area has zero width until the chart has been painted once, so the point cannot
        // be placed before then.
        waitUntil(() -> chart.getChartRenderingInfo().getPlotInfo().getDataArea().getWidth() > 0);
        onEdt(() -> {
            Rectangle2D area = chart.getChartRenderingInfo().getPlotInfo().getDataArea();
            // translateJava2DToScreen converts the chart's drawing coordinates, which may be
            // scaled, into the panel's pixel coordinates used by mouse events.
            Point2D p = chart.translateJava2DToScreen(new Point2D.Double(area.getMinX() + 0.75 * area.getWidth(), area.getCenterY()));
            chart.dispatchEvent(new MouseEvent(chart, id, 0, 0, (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
        });
        onEdt(() -> {
        });
        // The HUD keeps the sample under the mouse in a private field named sample.
        return get(Controller.view.mainPanel.hudPanel1, "sample");
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared in the owner's own class, not inherited
        // ones; the unchecked cast gives the caller's type.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
