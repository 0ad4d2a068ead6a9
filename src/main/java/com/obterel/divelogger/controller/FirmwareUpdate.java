package com.obterel.divelogger.controller;

/**
 * Progress of a firmware flash: state 2 once it is complete, and the percent done.
 */
public class FirmwareUpdate {

    public int state = 0;
    private int percentuale = 0;

    public int getPercentuale() {
        return percentuale;
    }
}
