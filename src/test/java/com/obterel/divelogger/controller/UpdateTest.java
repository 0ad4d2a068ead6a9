/*
 * Checks firmware download, firmware flashing and the new-program check against a local Python
 * HTTP server. The server is started once for the class and set as the JVM's HTTP proxy, so every
 * update URL the program requests is answered from a temporary web root. The @Before step restores
 * the proxy port and the shipped update.txt, so a test may change either through offer() or the
 * proxyPort property without affecting the next. Tests either drive DownloadFirmware and
 * UpdateSwThread directly or click through the running program. They share static Controller state
 * (equipment, dialogs, view), which is why the flashing test resets the equipment first.
 */
package com.obterel.divelogger.controller;

import static org.junit.Assert.*;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.ProgramDriver;
import com.obterel.divelogger.communication.protocol.uploadfw.UploadFw;
import com.obterel.divelogger.model.Equipment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Preferences;
import com.obterel.divelogger.view.dialog.DownloadQuestionDialog;
import com.obterel.divelogger.view.dialog.DownloadFirmwareDialog;
import com.obterel.divelogger.view.dialog.DownloadQuestionDialogProcedi;

import gnu.io.CommPortIdentifier;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Firmware download and software update check against stubs/updateserver.py, reached as the
 * JVM's HTTP proxy like the program's start command does.
 */
public class UpdateTest {

    /**
     * When project.dir is set, the stubs folder is found under it; otherwise it is resolved from
     * the working directory.
     */
    static final Path STUBS = Paths.get(System.getProperty("project.dir", "."), "stubs");
    static final String FW = "FW_10300000.enc";
    static Process server;
    static Path root;
    static String port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The web root is a fresh temporary folder, so offer() writes update.txt there and never
        // into the stubs folder.
        root = Files.createTempDirectory("h6www");
        Files.createDirectories(root.resolve("divelogger/firmware"));
        // Only this one firmware file is served, so any other firmware URL finds no file, which
        // missingFileOrServerIsAnError relies on.
        Files.copy(STUBS.resolve("www/divelogger/firmware/" + FW), root.resolve("divelogger/firmware/" + FW));
        // Port 0 lets the server take any free port; its errors go to the test's own stderr.
        server = new ProcessBuilder("python3", STUBS.resolve("updateserver.py").toString(), "--port", "0",
                "--root", root.toString()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The server's first stdout line is split on spaces and its third word is taken as the
        // port, e.g. "a b 8123" gives "8123"; readLine blocks until that line is printed, so no
        // test runs before it.
        port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine().split(" ")[2];
        // Only the host is set here; the port is set before each test because one test points it
        // elsewhere.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void shippedUpdateTxt() throws Exception {
        // Puts back the real port after missingFileOrServerIsAnError has set it to 1.
        System.setProperty("http.proxyPort", port);
        // ISO-8859-1 maps each byte to one char and back, so the shipped file reaches the web root
        // byte for byte.
        offer(new String(Files.readAllBytes(STUBS.resolve("www/divelogger/update.txt")), StandardCharsets.ISO_8859_1));
    }

    static void offer(String updateTxt) throws Exception {
        // Until the next @Before, the server answers update.txt with this text.
        Files.write(root.resolve("divelogger/update.txt"), updateTxt.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Runs a DownloadFirmware for the model and version; answers what it notified. */
    static List<Integer> downloadFirmware(int type, long version, File folder) {
        // DownloadFirmware reads the model and current version from the shared
        // Controller.equipment, so both are set before it is built.
        Controller.equipment.setEquipType(type);
        Controller.equipment.setLongVersion(version);
        final List<Integer> seen = new ArrayList<Integer>();
        // The folder path gets a trailing "/" because the constructor takes it as a prefix for the
        // file name.
        DownloadFirmware d = new DownloadFirmware(folder.getPath() + "/");
        // Each notification's argument is cast to Integer and kept in order.
        d.addObserver((o, arg) -> seen.add((Integer) arg));
        // run() is called on this thread rather than started, so every notification is in seen
        // when it returns.
        d.run();
        return seen;
    }

    @Test
    public void newerFirmwareIsDownloadedForEveryModel() throws Exception {
        // Fifteen model types; for each, the shipped update.txt must lead to the same firmware
        // file.
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 34, 35, 36, 37};
        for (int type : types) {
            File folder = Files.createTempDirectory("h6fw").toFile();
            // fileName is static and keeps its value from the previous model, so it is cleared to
            // prove that this run set it.
            DownloadFirmware.fileName = null;
            List<Integer> seen = downloadFirmware(type, 10200000, folder);
            // A successful run ends with notification 2 and includes a 0, and the saved file must
            // equal the served one byte for byte.
            assertEquals("model " + type, Integer.valueOf(2), seen.get(seen.size() - 1));
            assertTrue(seen.contains(0));
            assertEquals(FW, DownloadFirmware.fileName);
            assertArrayEquals(Files.readAllBytes(STUBS.resolve("www/divelogger/firmware/" + FW)),
                    Files.readAllBytes(new File(folder, FW).toPath()));
        }
    }

    @Test
    public void sameFirmwareVersionMeansNoUpdate() throws Exception {
        File folder = Files.createTempDirectory("h6fw").toFile();
        // Asking with the version already at 10300000 gives only notification 5 and writes
        // nothing, so the offered version must be strictly newer before a download happens.
        assertEquals(java.util.Arrays.asList(5), downloadFirmware(3, 10300000, folder));
        assertFalse(new File(folder, FW).exists());
    }

    @Test
    public void missingFileOrServerIsAnError() throws Exception {
        File folder = Files.createTempDirectory("h6fw").toFile();
        // The offered URL names a file that the web root lacks.
        offer("firmware.idivepro.version=10300000\n"
                + "firmware.idivepro.url=http://www.vendor.example/divelogger/firmware/none.enc\n");
        assertEquals(java.util.Arrays.asList(4), downloadFirmware(3, 10200000, folder));
        // With the proxy on port 1 the connection itself fails; both this case and the missing
        // file give only notification 4.
        System.setProperty("http.proxyPort", "1");
        assertEquals(java.util.Arrays.asList(4), downloadFirmware(3, 10200000, folder));
    }

    @Test
    public void versionComparison() {
        // Parts compare as numbers, not as text: "3.10" beats "3.2.3" because 10 > 2, an extra
        // nonzero part is newer, an extra ".0" counts as equal, and equal versions are not newer.
        assertTrue(UpdateSwThread.piuRecente("3.3.0", "3.2.3"));
        assertTrue(UpdateSwThread.piuRecente("3.10", "3.2.3"));
        assertTrue(UpdateSwThread.piuRecente("3.2.3.1", "3.2.3"));
        assertFalse(UpdateSwThread.piuRecente("3.2.3", "3.2.3"));
        assertFalse(UpdateSwThread.piuRecente("3.2.3.0", "3.2.3"));
        assertFalse(UpdateSwThread.piuRecente("3.2.2", "3.2.3"));
        assertFalse(UpdateSwThread.piuRecente("2.9.9", "3.2.3"));
    }

    /**
     * Update before any Connect offers nothing; connecting offers the newer firmware,
     * Update downloads it, Proceed flashes it with UploadFw.
     */
    @Test
    public void firmwareIsDownloadedAndFlashed() throws Exception {
        // The file is hex text in which each frame starts with a four-digit hex length; frames and
        // bytes are counted here to check them against the computer's log.
        byte[] hex = Files.readAllBytes(STUBS.resolve("www/divelogger/firmware/" + FW));
        int frames = 0;
        int bytes = 0;
        while (bytes < hex.length / 2) {
            // bytes counts decoded bytes, so its hex offset is bytes * 2. Each frame takes its
            // length plus the two bytes of the length field, e.g. "001E" gives 30 + 2 = 32.
            bytes += Integer.parseInt(new String(hex, bytes * 2, 4, StandardCharsets.US_ASCII), 16) + 2;
            frames++;
        }
        DiveComputerStandIn computer = DiveComputerStandIn.start("/dev/ttyS86", 3);
        // The saved port is kept so that finally can put it back, since the test later points it
        // at the DiveComputerStandIn port.
        String port = Preferences.getInstance().getProperty("port");
        try {
            Controller.equipment = new Equipment(); // as at a fresh start: other tests here set a model
            ProgramDriver.start("iDive Pro");
            // the start announces the newer program
            ProgramDriver.click(ProgramDriver.waitFor(DownloadQuestionDialog.class).si);
            // Removing any earlier copy lets the listing of tmp below show whether this Update
            // downloaded the firmware.
            Files.deleteIfExists(Paths.get("tmp", FW));
            // Before any Connect, Update is expected to report noupdate and to fetch only
            // update.txt.
            ProgramDriver.click(Controller.view.mainPanel.buttonAggiorna);
            final String noUpdate = Messages.getInstance().getProperty("DownloadFirmwareDialog.noupdate");
            final String[] status = {null};
            // Polls up to 100 times at 100 ms, reading the label on the event thread through
            // invokeAndWait.
            for (int i = 0; i < 100 && !noUpdate.equals(status[0]); i++) {
                Thread.sleep(100);
                EventQueue.invokeAndWait(() -> status[0] = Controller.dfd.status.getText());
            }
            assertEquals(noUpdate, status[0]);
            assertFalse(ProgramDriver.showing(DownloadQuestionDialogProcedi.class));
            assertArrayEquals(new String[]{"update.txt"}, new File("tmp").list());
            ProgramDriver.click(Controller.dfd.cancella);
            // Connect uses the saved port, so it reaches the DiveComputerStandIn computer only
            // after this line.
            Preferences.getInstance().setProperty("port", "/dev/ttyS86");
            ProgramDriver.click(Controller.view.mainPanel.buttonConnetti);
            DownloadQuestionDialog question = ProgramDriver.waitFor(DownloadQuestionDialog.class);
            assertTrue(ProgramDriver.texts(question).contains(Messages.getInstance().getProperty("DownloadQuestionDialog.firmware")));
            // Answering no to the offer at connect leaves the download to the Update button and
            // its Proceed question.
            ProgramDriver.click(question.no);
            ProgramDriver.click(Controller.view.mainPanel.buttonAggiorna);
            ProgramDriver.click(ProgramDriver.waitFor(DownloadQuestionDialogProcedi.class).si);
            // Download and flashing get up to 600 polls of 100 ms, i.e. 60 s.
            for (int i = 0; i < 600 && !"Complete".equals(status[0]); i++) {
                Thread.sleep(100);
                EventQueue.invokeAndWait(() -> status[0] = Controller.dfd.status.getText());
            }
            assertEquals("Complete", status[0]);
            for (int i = 0; i < 100 && !computer.log().contains("upload ended"); i++) {
                Thread.sleep(100);
            }
            // The log must show exactly the frame and byte counts computed above, which means the
            // whole file was sent.
            assertTrue(computer.log(), computer.log().contains("upload ended: frames " + frames + ", bytes " + bytes + "\n"));
            // The Connect button shows its connect text again, so the program released the
            // connection after flashing.
            assertEquals(Messages.getInstance().getProperty("view.mainPanel.buttonConnetti.connetti"),
                    Controller.view.mainPanel.buttonConnetti.getText());
        } finally {
            computer.close();
            Preferences.getInstance().setProperty("port", port);
        }
    }

    /**
     * The flashing fails: a firmware file that can't be read, then a frame that the computer
     * refuses four times. Each ends in "Error" with the port free again.
     */
    @Test
    public void failedFlashSaysErrorAndFreesThePort() throws Exception {
        String port = "/dev/ttyS89";
        // The computer is started with --nack 2,3,4,5; the log check below expects the second
        // frame to be sent four times.
        DiveComputerStandIn computer = DiveComputerStandIn.start(port, 3, "--nack", "2,3,4,5");
        try {
            // A model is chosen before UploadFw runs, as the start dialog would set it.
            Controller.userEquipmentSelection = 3;
            // A fresh dialog that is never shown; the upload writes its status label and the test
            // reads it.
            Controller.dfd = new DownloadFirmwareDialog(null, false);
            // A missing file must make the upload return false, set the status to Error and leave
            // the port unowned.
            assertFalse(UploadFw.executeUpload(false, port, "tmp/missing.enc"));
            EventQueue.invokeAndWait(() -> assertEquals("Error", Controller.dfd.status.getText()));
            assertFalse(CommPortIdentifier.getPortIdentifier(port).isCurrentlyOwned());
            // The second attempt starts only after the computer's log shows "normal mode"
            // following the first.
            for (int i = 0; i < 100 && !computer.log().contains("normal mode"); i++) {
                Thread.sleep(100);
            }
            // three frames of 32 bytes
            StringBuilder hex = new StringBuilder();
            // This builds 48 words of four hex digits. Every 16th word is "001E" (30), and the 15
            // words after it give 30 data bytes, so each of the 3 frames is 2 + 30 = 32 bytes.
            for (int i = 0; i < 3 * 16; i++) {
                hex.append(i % 16 == 0 ? "001E" : String.format("%04X", i));
            }
            Path fw = Files.createTempFile("fw", ".enc");
            Files.write(fw, hex.toString().getBytes(StandardCharsets.US_ASCII));
            assertFalse(UploadFw.executeUpload(false, port, fw.toString()));
            EventQueue.invokeAndWait(() -> assertEquals("Error", Controller.dfd.status.getText()));
            assertFalse(CommPortIdentifier.getPortIdentifier(port).isCurrentlyOwned());
            for (int i = 0; i < 100 && !computer.log().contains("frames 5"); i++) {
                Thread.sleep(100);
            }
            // the first frame, then the second one four times
            assertTrue(computer.log(), computer.log().contains("upload ended: frames 5, bytes 160\n"));
        } finally {
            computer.close();
        }
    }

    /** Runs UpdateSwThread; answers whether it opened the new-version question. */
    static boolean softwareQuestionShown() throws Exception {
        // The thread is started and joined for at most 10 s, so a check that takes longer shows up
        // as no question.
        UpdateSwThread t = new UpdateSwThread();
        t.start();
        t.join(10000);
        final boolean[] shown = {false};
        // Windows are scanned on the event thread, and each showing question dialog is disposed so
        // that the next call starts with none open.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof DownloadQuestionDialog && w.isShowing()) {
                    shown[0] = true;
                    w.dispose();
                }
            }
        });
        return shown[0];
    }

    @Test
    public void newerProgramVersionIsAnnounced() throws Exception {
        // The shipped update.txt must offer a newer program version than Controller.versione.
        assertTrue(softwareQuestionShown());
        // Offering exactly the running version must raise no question, because piuRecente is false
        // for equal versions.
        offer("software.version=" + Controller.versione + "\n");
        assertFalse(softwareQuestionShown());
    }
}
