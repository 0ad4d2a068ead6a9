/*
 * Checks on its own thread whether newer software is offered. It downloads the update descriptor
 * into tmp/, loads it as properties, and passes software.version and Controller.versione to
 * piuRecente, which compares them number by number. Only a strictly newer offer leads to a
 * question, in the Mac form when Controller.mac is set. A download that does not complete ends the
 * check with a log line, and I/O failures are logged rather than thrown.
 */
package com.obterel.divelogger.controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Downloads update.txt into tmp/ and, when its software.version is newer than the program's,
 * asks the user about the new version.
 */
public class UpdateSwThread extends Thread {

    private static Log log = LogFactory.getLog(UpdateSwThread.class);

    public void run() {
        try {
            Download update = new Download(new URL(DownloadFirmware.UPDATE_URL), "tmp/");
            // Called directly rather than through start(), so it runs on this thread and the state
            // is read after it returns.
            update.run();
            if (update.getStato() != Download.COMPLETATO) {
                log.info("No update information available");
                return;
            }
            Properties p = new Properties();
            InputStream in = new FileInputStream(new File("tmp/update.txt"));
            try {
                p.load(in);
            } finally {
                in.close();
            }
            String versione = p.getProperty("software.version");
            log.info("Program version " + Controller.versione + ", offered: " + versione);
            // A missing property gives null, and then no question; only the offered value is
            // trimmed.
            if (versione != null && piuRecente(versione.trim(), Controller.versione)) {
                if (Controller.mac) {
                    Controller.launchDownloadMacQuestion();
                } else {
                    Controller.launchDownloadQuestion();
                }
            }
        } catch (IOException e) {
            log.error("Software update check failed", e);
        }
    }

    /**
     * True when the dotted version a is newer than b (missing parts count as 0).
     */
    static boolean piuRecente(String a, String b) {
        // split takes a regex, so the dot is escaped. For "1.10" against "1.9", 1 equals 1, then
        // 10 beats 9, giving true; "2.0" against "2" pads the shorter one with 0 and gives false.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
                int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
                int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
                if (na != nb) {
                    return na > nb;
                }
            }
        } catch (NumberFormatException e) {
            // A part that is not a number, an empty version included, ends up here and gives
            // false, so an unreadable version never prompts.
            log.error("Unreadable version " + a);
        }
        return false;
    }
}
