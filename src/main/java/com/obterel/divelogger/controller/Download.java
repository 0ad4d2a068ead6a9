/*
 * Fetches one URL over HTTP on the calling thread and streams it into a file in the given folder,
 * named after the last segment of the URL path. run reports through Observable: IN_CORSO after
 * each chunk written, COMPLETATO once the stream ends, and ERRORE on a non-2xx answer or an
 * IOException. stato keeps the last reported value, so a caller that ran it synchronously can
 * check the outcome. cancel stops the loop, and run then deletes the partial file without
 * notifying.
 */
package com.obterel.divelogger.controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Downloads one URL into a folder, keeping the file's name. Observers get an Integer:
 * 0 while bytes arrive, 2 when the file is saved, 4 on an error.
 */
public class Download extends Observable implements Runnable {

    public static final int IN_CORSO = 0;
    public static final int COMPLETATO = 2;
    public static final int ERRORE = 4;
    public static final int NESSUN_AGGIORNAMENTO = 5;

    private static Log log = LogFactory.getLog(Download.class);
    private URL url;
    private String folder;
    private File file;
    /**
     * Stays -1 until run reads the Content-Length, and is still -1 when the server sends none.
     */
    private long size = -1;
    private long scaricati = 0;
    private int stato = IN_CORSO;
    /**
     * Volatile, so a cancel from another thread is seen by the read loop before its next chunk.
     */
    private volatile boolean cancellato = false;

    public Download(URL url, String folder) {
        this.url = url;
        this.folder = folder;
    }

    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any status outside 200-299, for example 404 or 304, is an error, and no file is
            // created.
            if (connection.getResponseCode() / 100 != 2) {
                log.error("Download of " + url + " answered " + connection.getResponseCode());
                notifica(ERRORE);
                return;
            }
            size = connection.getContentLengthLong();
            new File(folder).mkdirs();
            String path = url.getPath();
            // For example, a path ending in /fw/update.txt gives update.txt inside folder. An
            // existing file of that name is overwritten.
            file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                // The flag is tested before every read, so cancelling stops after at most one more
                // 4096-byte chunk.
                while (!cancellato && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    scaricati += n;
                    notifica(IN_CORSO);
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancellato) {
                file.delete();
                return;
            }
            notifica(COMPLETATO);
        } catch (IOException e) {
            log.error("Download of " + url + " failed", e);
            notifica(ERRORE);
        }
    }

    private void notifica(int valore) {
        stato = valore;
        // Without setChanged, notifyObservers does nothing. Observers run synchronously on the
        // downloading thread.
        setChanged();
        notifyObservers(valore);
    }

    public void cancel() {
        cancellato = true;
    }

    /**
     * The file's size in bytes (the bytes received so far while the server does not say it).
     */
    public long getSize() {
        return size >= 0 ? size : scaricati;
    }

    /**
     * Percent received, 0 to 100.
     */
    public float getProgress() {
        // For example, 50000 of 200000 bytes gives 25.0. Without a known size the value jumps from
        // 0 to 100 on completion.
        if (size > 0) {
            return 100f * scaricati / size;
        }
        return stato == COMPLETATO ? 100 : 0;
    }

    File getFile() {
        return file;
    }

    int getStato() {
        return stato;
    }
}
