package com.obterel.divelogger.controller;

// SKELETON: to be written
public class Receiver implements Runnable {
    public Receiver(java.io.InputStream in) {
    }
    public void run() {
    }
}
