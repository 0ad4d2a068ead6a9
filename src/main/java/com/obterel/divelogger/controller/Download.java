package com.obterel.divelogger.controller;

// SKELETON: to be written
public class Download extends java.util.Observable implements Runnable {
    public Download(java.net.URL url, String folder) {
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
