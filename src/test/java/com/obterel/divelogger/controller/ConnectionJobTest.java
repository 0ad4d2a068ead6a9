/*
 * Starts the program for an iDive Free and drives connecting through ProgramDriver against
 * DiveComputerStandIn devices. One test picks the port in the settings dialog and checks that it
 * is saved to preferences.properties. It then connects, checks the button label and which buttons
 * are enabled, and disconnects. The other test connects to an iDive Pro and expects the model
 * error and a disconnected state. waitUntilRead and text are also used by
 * ApplicationCenterJobTest.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.view.MainPanel;
import com.obterel.divelogger.view.SetupManager;
import com.obterel.divelogger.view.dialog.ConnectionPreferences;
import com.obterel.divelogger.view.dialog.ErrorDialog;

import java.awt.Window;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/** Port settings, then Connect and Disconnect, the program started for an iDive Free. */
public class ConnectionJobTest {

    private static MainPanel main;
    private static SetupManager setup;

    @BeforeClass
    public static void startProgram() throws Exception {
        start("iDive Free");
        main = Controller.view.mainPanel;
        setup = Controller.view.setupManager;
    }

    @Test
    public void settingsThenConnectAndDisconnect() throws Exception {
        DiveComputerStandIn standIn = DiveComputerStandIn.start("/dev/ttyS81", Controller.EQUIPMENT_TYPE_IDIVE_FREE);
        try {
            click(main.buttonImpostazioni);
            ConnectionPreferences settings = waitFor(ConnectionPreferences.class);
            final JComboBox ports = find(settings, JComboBox.class);
            onEdt(new Runnable() {
                public void run() {
                    ports.setSelectedItem("/dev/ttyS81"); // ignored unless listed
                }
            });
            // The dialog must report the chosen port before Confirm writes it to
            // preferences.properties in the working directory.
            assertEquals("/dev/ttyS81", settings.getSelectedPort());
            click(settings.buttonConferma);
            assertFalse(settings.isShowing());
            Properties saved = new Properties();
            saved.load(new FileInputStream("preferences.properties"));
            assertEquals("/dev/ttyS81", saved.getProperty("port"));

            click(main.buttonConnetti);
            waitUntilRead();
            // After Connect, the equipment type matches the device and the button reads
            // disconnect. Sync, apps, download and upload are enabled.
            assertEquals(Controller.EQUIPMENT_TYPE_IDIVE_FREE, Controller.equipment.getEquipType());
            assertEquals(text("view.mainPanel.buttonConnetti.disconnetti"), main.buttonConnetti.getText());
            assertTrue(main.buttonSync.isEnabled() && main.buttonApps.isEnabled());
            assertTrue(setup.buttonDownload.isEnabled() && setup.buttonUpload.isEnabled());

            click(main.buttonConnetti);
            assertDisconnected();
        } finally {
            standIn.close();
        }
    }

    @Test
    public void otherModelGivesErrorAndEndsDisconnected() throws Exception {
        // An iDive Pro answers while the program is set up for an iDive Free.
        DiveComputerStandIn standIn = DiveComputerStandIn.start("/dev/ttyS82", Controller.EQUIPMENT_TYPE_IDIVE_PRO);
        try {
            // The port is set directly in Preferences, so this test does not depend on the other
            // test having saved it.
            Preferences.getInstance().setProperty("port", "/dev/ttyS82");
            click(main.buttonConnetti);
            ErrorDialog error = waitFor(ErrorDialog.class);
            // The mismatch shows the model error, and after its default button is pressed the
            // program must end disconnected.
            assertEquals(text("SerialController.error.modelError"), find(error, JTextArea.class).getText());
            click(error.getRootPane().getDefaultButton());
            assertDisconnected();
        } finally {
            standIn.close();
        }
    }

    /** Waits until the equipment reply is handled: its progress dialog is gone. */
    static void waitUntilRead() throws Exception {
        // Reads the program's communicationInProgress field on each poll and returns once that
        // window is not showing.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Window progress = field("communicationInProgress");
                return !progress.isShowing();
            }
        });
    }

    private static void assertDisconnected() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the settings button to be enabled again before checking the port
                // state.
                return main.buttonImpostazioni.isEnabled();
            }
        });
        assertFalse(SerialController.getInstance().isConnected());
        // the connection's writer thread ends, so the next Connect's writer reads alone
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Scans every live thread's stack for a SerialWriter frame; when none is left, the
                // writer has ended.
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().equals(SerialController.SerialWriter.class.getName())) {
                            return false;
                        }
                    }
                }
                return true;
            }
        });
        assertEquals(text("view.mainPanel.buttonConnetti.connetti"), main.buttonConnetti.getText());
        // The label is back to connect, and sync, download and upload are disabled.
        assertFalse(main.buttonSync.isEnabled() || setup.buttonDownload.isEnabled() || setup.buttonUpload.isEnabled());
    }

    static String text(String key) {
        // Looks up the program's own message text for a key, so the assertions compare against
        // what the program displays.
        return Messages.getInstance().getProperty(key);
    }
}
