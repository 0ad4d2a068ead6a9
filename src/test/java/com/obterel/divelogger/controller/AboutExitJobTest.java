/*
 * Starts the program for an iDive Free, connects it to a DiveComputerStandIn on /dev/ttyS87, and
 * drives the About and Exit dialogs through ProgramDriver. The exit test first cancels and checks
 * that nothing changed. It then confirms with a SecurityManager installed that records the
 * System.exit status and throws instead of ending the JVM.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.ProgramDriver;
import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.view.dialog.AboutDialog;
import com.obterel.divelogger.view.dialog.CommunicationInProgressDialog;
import com.obterel.divelogger.view.dialog.ExitDialog;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import javax.swing.JButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** About and Exit in the started program, connected to the stand-in. */
public class AboutExitJobTest {

    static DiveComputerStandIn computer;
    /**
     * volatile because it is written by the thread that calls System.exit and read by the test
     * thread.
     */
    static volatile Integer exitStatus;

    @BeforeClass
    public static void connect() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        computer = DiveComputerStandIn.start("/dev/ttyS87", 8);
        start("iDive Free");
        Preferences.getInstance().setProperty("port", "/dev/ttyS87");
        click(Controller.view.mainPanel.buttonConnetti);
        // The program counts as connected once the device has logged the equipment request and the
        // progress dialog has closed.
        waitUntil(() -> computer.log().contains("GetEquipmentVersion:") && !showing(CommunicationInProgressDialog.class));
    }

    @AfterClass
    public static void stop() throws Exception {
        // Clears the trap again in case the exit test failed before reaching its own finally.
        System.setSecurityManager(null);
        computer.close();
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        click(Controller.view.menuInfo);
        AboutDialog about = waitFor(AboutDialog.class);
        assertTrue(texts(about), texts(about).contains("DiveLogger"));
        assertTrue(texts(about), texts(about).contains(Controller.versione));
        onEdt(about::dispose);
    }

    @Test
    public void exitAsksCancelKeepsConfirmDisconnectsAndEnds() throws Exception {
        click(Controller.view.mainPanel.buttonEsci);
        ExitDialog exit = waitFor(ExitDialog.class);
        click(ProgramDriver.<JButton>field(exit, "buttonAnnulla"));
        assertFalse(exit.isShowing());
        assertTrue(Controller.view.isShowing());
        assertTrue(SerialController.getInstance().isConnected());

        // System.exit is trapped: it records the status and throws instead of ending the test's JVM
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, including removing this manager afterwards.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("exit " + status);
            }
        });
        click(Controller.view.menuExit);
        exit = waitFor(ExitDialog.class);
        try {
            click(exit.buttonConferma);
        } catch (InvocationTargetException trapped) {
            assertTrue(trapped.getCause() instanceof SecurityException);
        } finally {
            System.setSecurityManager(null);
        }
        // The recorded status must be 0, and the connection must have been closed before exit was
        // called.
        assertEquals(Integer.valueOf(0), exitStatus);
        assertFalse(SerialController.getInstance().isConnected());
        onEdt(exit::dispose);
    }
}
