/*
 * Starts the program for an IX3M Tech+ and drives the Apps button against type 36
 * DiveComputerStandIn devices on /dev/ttyS83. Each test starts its own device with a given
 * firmware version. Test a checks the error shown when Apps is pressed with no connection, then
 * checks that a device reporting 10000000 leaves Apps disabled. Test b inverts every app check
 * box, confirms, and reopens Apps to compare what is read back. Each test ends disconnected with
 * its device closed.
 */
package com.obterel.divelogger.controller;

import static com.obterel.divelogger.ProgramDriver.*;
import static com.obterel.divelogger.controller.ConnectionJobTest.text;
import static com.obterel.divelogger.controller.ConnectionJobTest.waitUntilRead;
import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.communication.protocol.SerialController;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.view.MainPanel;
import com.obterel.divelogger.view.dialog.ApplicationCenterDialogRatio;
import com.obterel.divelogger.view.dialog.CommuncationDialog;
import com.obterel.divelogger.view.dialog.ErrorDialog;

import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Apps, the program started for an IX3M Tech+ (Ratio dialog). Name order: Apps works without a
 * connection only before the first one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationCenterJobTest {

    private static final String PORT = "/dev/ttyS83";
    private static MainPanel main;

    @BeforeClass
    public static void startProgram() throws Exception {
        start("IX3M Tech+");
        Preferences.getInstance().setProperty("port", PORT);
        main = Controller.view.mainPanel;
    }

    @Test
    public void a_firmwareBelow10100000() throws Exception {
        DiveComputerStandIn standIn = DiveComputerStandIn.start(PORT, 36, "--version", "10000000");
        try {
            click(main.buttonApps);
            ErrorDialog error = waitFor(ErrorDialog.class);
            // Pressing Apps with no connection shows the ApplicationCenter error and leaves the
            // port closed.
            assertEquals(text("ApplicationCenter.error"), find(error, JTextArea.class).getText());
            click(error.getRootPane().getDefaultButton());
            assertFalse(SerialController.getInstance().isConnected());

            click(main.buttonConnetti);
            waitUntilRead();
            // With firmware below 10100000, the button stays disabled and shows its tooltip text.
            assertFalse(main.buttonApps.isEnabled());
            assertEquals(text("ApplicationCenter.button.tooltip"), main.buttonApps.getToolTipText());
        } finally {
            // Disconnects only if still connected, so the next test's Connect starts from a closed
            // port.
            if (SerialController.getInstance().isConnected()) {
                click(main.buttonConnetti);
            }
            standIn.close();
        }
    }

    @Test
    public void b_appsWrittenAndReadBack() throws Exception {
        DiveComputerStandIn standIn = DiveComputerStandIn.start(PORT, 36, "--version", "30012008");
        try {
            click(main.buttonConnetti);
            waitUntilRead();
            click(main.buttonApps);
            final ApplicationCenterDialogRatio first = waitFor(ApplicationCenterDialogRatio.class);
            final boolean[] wanted = new boolean[8];
            // Each box is flipped on the event thread, and its new state is kept in wanted.
            onEdt(new Runnable() {
                public void run() {
                    JCheckBox[] boxes = boxes(first);
                    for (int i = 0; i < boxes.length; i++) {
                        wanted[i] = !boxes[i].isSelected();
                        boxes[i].setSelected(wanted[i]);
                    }
                }
            });
            click(first.applicationConfirm);
            CommuncationDialog done = waitFor(CommuncationDialog.class);
            // The write ends with the completion message; closing that message and then the dialog
            // returns to the main panel.
            assertEquals(text("ApplicationCenter.completed"), find(done, JTextArea.class).getText());
            click(done.getRootPane().getDefaultButton());
            click(first.applicationCancel);

            click(main.buttonApps);
            // The program keeps the dialog in a field; waiting for a different instance that is
            // showing ensures the boxes checked are those of the reopened dialog.
            waitUntil(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    ApplicationCenterDialogRatio dialog = field("applicationCenterRatio");
                    return dialog != first && dialog.isShowing();
                }
            });
            ApplicationCenterDialogRatio second = field("applicationCenterRatio");
            JCheckBox[] boxes = boxes(second);
            for (int i = 0; i < boxes.length; i++) {
                // Each box's label names its app in the failure message.
                assertEquals(boxes[i].getText(), wanted[i], boxes[i].isSelected());
            }
            click(second.applicationCancel);
            click(main.buttonConnetti);
        } finally {
            standIn.close();
        }
    }

    /**
     * The eight boxes in a fixed order that matches the indexes of wanted.
     */
    private static JCheckBox[] boxes(ApplicationCenterDialogRatio d) {
        return new JCheckBox[]{d.applicationChrono, d.applicationMix, d.applicationPitch, d.applicationMoon,
            d.applicationMagnet, d.applicationLuxmeter, d.applicationGps, d.applicationGasBlender};
    }
}
