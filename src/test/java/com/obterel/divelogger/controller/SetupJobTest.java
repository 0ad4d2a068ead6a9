/*
 * Starts a DiveComputerStandIn on /dev/ttyS86, starts the program as "iDive Free", connects, and
 * opens the setup manager once for both tests, keeping the manager and its private mix table model
 * in static fields. Helpers read and change spinners and mix cells on the event thread. send()
 * clicks a button and waits for the computer's log to report the command. One test downloads,
 * edits, uploads and downloads again to see that the computer keeps what was uploaded; the other
 * makes invalid edits and checks that each one brings an error dialog while no Set command reaches
 * the computer.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.view.SetupManager;
import com.obterel.divelogger.view.dialog.CommunicationInProgressDialog;
import com.obterel.divelogger.view.dialog.ErrorDialog;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The setup manager of the started program, connected to the dive computer's stand-in. */
public class SetupJobTest {

    static DiveComputerStandIn computer;
    static SetupManager sm;
    static TableModel mixes;

    @BeforeClass
    public static void connect() throws Exception {
        // no update server: the update checks of start and connect fail at once
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        computer = DiveComputerStandIn.start("/dev/ttyS86", 8);
        start("iDive Free");
        Preferences.getInstance().setProperty("port", "/dev/ttyS86");
        // Connect is waited on like any other command, through the GetEquipmentVersion entry in
        // the computer's log.
        send(Controller.view.mainPanel.buttonConnetti, "GetEquipmentVersion");
        click(Controller.view.mainPanel.buttonSetupManager);
        sm = Controller.view.setupManager;
        // The private tableMix of the manager is read by name; its model is kept so cells can be
        // read and set directly.
        JTable table = field(sm, "tableMix");
        mixes = table.getModel();
    }

    @AfterClass
    public static void stop() throws Exception {
        computer.close();
    }

    /** Clicks; waits until the computer reports the command and the progress dialog is gone. */
    static void send(JButton button, String command) throws Exception {
        // Only log text written after this point is searched, so an earlier identical command does
        // not end the wait.
        final int from = computer.log().length();
        click(button);
        waitUntil(() -> computer.log().substring(from).contains(command + ":") && !showing(CommunicationInProgressDialog.class));
        // An empty task on the event thread waits for the events already queued, so screen updates
        // from the reply are applied before values are read.
        onEdt(() -> {
        });
    }

    static JSpinner spinner(String name) throws Exception {
        return field(sm, name);
    }

    static int value(String name) throws Exception {
        return ((Number) spinner(name).getValue()).intValue();
    }

    static void set(String name, int value) throws Exception {
        final JSpinner s = spinner(name);
        onEdt(() -> s.setValue(value));
    }

    static void setMix(int row, int column, int value) throws Exception {
        onEdt(() -> mixes.setValueAt(value, row, column));
    }

    static int mix(int row, int column) {
        return ((Number) mixes.getValueAt(row, column)).intValue();
    }

    @Test
    public void downloadEditUploadReadBack() throws Exception {
        send(sm.buttonDownload, "GetDiveSettings");
        // Values the DiveComputerStandIn reports: five mix rows, 50 in row 2 column 1, 47 in row 4
        // column 3, 30 for GF low and 70 for spinnerRetroilluminazione.
        assertEquals(5, mixes.getRowCount());
        assertEquals(50, mix(2, 1));
        assertEquals(47, mix(4, 3));
        assertEquals(30, value("spinnerGfLow"));
        assertEquals(70, value("spinnerRetroilluminazione"));

        setMix(1, 1, 36);
        set("spinnerGfHigh", 80);
        set("spinnerSostaDurata", 5);
        send(sm.buttonUpload, "SetDiveSettings");
        // The first three rows of the uploaded mix table, with row 1 now holding 36 in its first
        // value.
        assertTrue(computer.log(), computer.log().contains("SetMixTable: [[21, 0, 1], [36, 0, 1], [50, 0, 1]"));

        // other values on screen: the next Download must show what the computer holds
        setMix(1, 1, 40);
        set("spinnerGfHigh", 90);
        set("spinnerSostaDurata", 7);
        send(sm.buttonDownload, "GetDiveSettings");
        // The download replaces the on-screen 40, 90 and 7 with the uploaded 36, 80 and 5.
        assertEquals(36, mix(1, 1));
        // 64 equals 100 − 36 − 0, the O2 and He uploaded for row 1.
        assertEquals(64, mix(1, 3));
        assertEquals(80, value("spinnerGfHigh"));
        assertEquals(5, value("spinnerSostaDurata"));
    }

    /** Edits, Upload: the error dialog says what validate() refused; then undoes the edit. */
    static void refused(Runnable edit, String expected, Runnable undo) throws Exception {
        // The edit must leave the settings invalid before Upload is clicked; each step runs on the
        // event thread.
        onEdt(edit);
        click(sm.buttonUpload);
        ErrorDialog error = waitFor(ErrorDialog.class);
        // The expected message must appear among the error dialog's texts.
        assertTrue(texts(error), texts(error).contains(expected));
        onEdt(error::dispose);
        // The undo restores a valid value, so the next case fails only on its own edit.
        onEdt(undo);
    }

    @Test
    public void invalidValuesShowTheErrorAndSendNothing() throws Exception {
        send(sm.buttonDownload, "GetDiveSettings");
        // The mark is taken after the download, so the final check sees only what the refused
        // uploads could have sent.
        int from = computer.log().length();
        final JSpinner water = spinner("spinnerAcqua");
        final JSpinner gfLow = spinner("spinnerGfLow");
        final int low = value("spinnerGfLow");
        final int high = value("spinnerGfHigh");
        final int o2 = mix(1, 1);
        Messages m = Messages.getInstance();
        refused(() -> water.setValue(2), m.getProperty("DiveSettings.error.water"), () -> water.setValue(0));
        refused(() -> gfLow.setValue(high + 1), m.getProperty("AlgorithmSettings.error.gf"), () -> gfLow.setValue(low));
        // Row index 1 is reported as mix 2, so the messages count rows from 1; the He error in row
        // index 4 is likewise reported as 5.
        refused(() -> mixes.setValueAt(150, 1, 1), String.format(m.getProperty("MixTable.error.o2"), 2), () -> mixes.setValueAt(o2, 1, 1));
        refused(() -> mixes.setValueAt(90, 4, 2), String.format(m.getProperty("MixTable.error.he"), 5), () -> mixes.setValueAt(35, 4, 2));
        // A short pause gives any command sent despite an error time to reach the log before the
        // log is checked.
        Thread.sleep(500);
        assertFalse(computer.log(), computer.log().substring(from).contains("Set"));
    }
}
