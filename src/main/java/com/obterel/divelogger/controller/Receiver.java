/*
 * Pumps a process's output stream line by line into Controller.handleProcessInput on whichever
 * thread runs it, until the stream ends or a read fails.
 */
package com.obterel.divelogger.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads a process's output and hands each line to Controller.handleProcessInput.
 */
public class Receiver implements Runnable {

    private static Log log = LogFactory.getLog(Receiver.class);
    private InputStream in;

    public Receiver(InputStream in) {
        this.in = in;
    }

    public void run() {
        try {
            // The reader decodes with the platform default charset, and each line is passed on
            // without its terminator.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                Controller.handleProcessInput(line);
            }
        } catch (IOException e) {
            log.error("Reading the process output failed", e);
        }
    }
}
