/*
 * Checks for a firmware image and fetches it in two steps on the calling thread. First it runs a
 * Download of the update list into tmp/, loads it as Properties and looks up
 * firmware.<model>.version and .url for the connected computer's type. If the offered version
 * string differs from the one the computer reports, it runs a second Download into folder with
 * itself as observer. That inner download's events are forwarded to this object's observers, so
 * progress, size and cancellation refer to the firmware file only. fileName is set before
 * COMPLETATO is passed on.
 */
package com.obterel.divelogger.controller;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Downloads tmp/update.txt afresh and, when it names another firmware version for the connected
 * computer's model than the one it runs, that firmware file into the folder. Observers get an
 * Integer: 0 while the firmware arrives, 2 when it is saved (fileName is then its name inside the
 * folder), 4 on an error, 5 when there is nothing newer.
 */
public class DownloadFirmware extends Observable implements Runnable, Observer {

    static final String UPDATE_URL = "http://www.vendor.example/divelogger/update.txt";

    /**
     * Static, so it is shared by all instances and holds the file name of the last completed
     * firmware download, not a path.
     */
    public static String fileName;

    private static Log log = LogFactory.getLog(DownloadFirmware.class);
    private String folder;
    private Download download;
    private volatile boolean cancellato = false;

    public DownloadFirmware(String folder) {
        this.folder = folder;
    }

    public void run() {
        try {
            Download update = new Download(new URL(UPDATE_URL), "tmp/");
            // run is called directly, so the list is fetched synchronously and with no observers
            // attached. Its outcome is read back through getStato.
            update.run();
            if (update.getStato() != Download.COMPLETATO) {
                notifica(Download.ERRORE);
                return;
            }
            Properties p = new Properties();
            // Download names its file after the URL's last path segment, which is why the list is
            // read back as tmp/update.txt.
            InputStream in = new FileInputStream(new File("tmp/update.txt"));
            try {
                p.load(in);
            } finally {
                in.close();
            }
            String modello = chiaveModello(Controller.equipment.getEquipType());
            String chiave = "firmware." + modello;
            String versione = p.getProperty(chiave + ".version");
            String url = p.getProperty(chiave + ".url");
            log.info("Current firmware version: " + Controller.equipment.getSoftwareString() + ", offered: " + versione);
            // Any differing version string counts as an update, newer or older. For example, an
            // offered 2.1 against a computer reporting 2.1 gives NESSUN_AGGIORNAMENTO, while 2.0
            // against 2.1 starts the download.
            if (modello == null || versione == null || url == null
                    || versione.trim().equals(Controller.equipment.getSoftwareString().trim())) {
                notifica(Download.NESSUN_AGGIORNAMENTO);
                return;
            }
            // A cancel during the list fetch ends the run here without notifying observers.
            if (cancellato) {
                return;
            }
            download = new Download(new URL(url.trim()), folder);
            download.addObserver(this);
            download.run();
        } catch (IOException e) {
            log.error("Firmware download failed", e);
            notifica(Download.ERRORE);
        }
    }

    /**
     * Hands on what the firmware download tells, after naming the saved file.
     */
    public void update(Observable o, Object arg) {
        if ((Integer) arg == Download.COMPLETATO) {
            fileName = download.getFile().getName();
        }
        notifica((Integer) arg);
    }

    private void notifica(int valore) {
        setChanged();
        notifyObservers(valore);
    }

    /**
     * The model's name in update.txt's keys, as Controller's verificaVersione reads them; null
     * for a type that is no model (no computer read yet).
     */
    static String chiaveModello(int equipType) {
        switch (equipType) {
            case Controller.EQUIPMENT_TYPE_FURYO:
                return "furyo";
            case Controller.EQUIPMENT_TYPE_IDIVE_PRO:
                return "idivepro";
            case Controller.EQUIPMENT_TYPE_IDIVE_DAN:
                return "idivedan";
            case Controller.EQUIPMENT_TYPE_IDIVE_TECH:
                return "idivetech";
            case Controller.EQUIPMENT_TYPE_IDIVE_REBEL:
                return "idivereb";
            case Controller.EQUIPMENT_TYPE_IDIVE_STEALTH:
                return "idivestealth";
            case Controller.EQUIPMENT_TYPE_IDIVE_FREE:
                return "idivefree";
            case Controller.EQUIPMENT_TYPE_IDIVE_EASY:
                return "idiveeasy";
            case Controller.EQUIPMENT_TYPE_IDIVE_X3M:
                return "idivex3m";
            case Controller.EQUIPMENT_TYPE_IDIVE_DEEP:
                return "idivedeep";
            case Controller.EQUIPMENT_TYPE_IX3M_EASY:
                return "ix3measy";
            case Controller.EQUIPMENT_TYPE_IX3M_DEEP:
                return "ix3mdeep";
            case Controller.EQUIPMENT_TYPE_IX3M_TECH:
                return "ix3mtech";
            case Controller.EQUIPMENT_TYPE_IX3M_REB:
                return "ix3mreb";
            case Controller.EQUIPMENT_TYPE_ORCA:
                return "orca";
            default:
                return null;
        }
    }

    public void cancel() {
        cancellato = true;
        // Before the firmware download exists, only the flag is set; run checks it before creating
        // that download.
        if (download != null) {
            download.cancel();
        }
    }

    /**
     * Returns 0 until the firmware download has begun; the list download is not counted.
     */
    public long getSize() {
        return download != null ? download.getSize() : 0;
    }

    public float getProgress() {
        return download != null ? download.getProgress() : 0;
    }
}
