package com.obterel.divelogger.controller;

// SKELETON: to be written
public class DownloadFirmware extends java.util.Observable implements Runnable {
    public static String fileName;
    public DownloadFirmware(String folder) {
    }
    public void run() {
    }
    public void cancel() {
    }
    public long getSize() {
        return 0;
    }
    public float getProgress() {
        return 0;
    }
}
