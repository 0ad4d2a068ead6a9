package com.obterel.divelogger.controller;

// SKELETON: to be written
public class FirmwareUpdate {
    public int state;
    public int getPercentuale() {
        return 0;
    }
}
