package com.obterel.divelogger.view.dialog;

/**
 * Progress of the firmware download, then of its flashing: a status line, a bar from 0 to 100
 * and a Cancel button that the Controller wires.
 */
public class DownloadFirmwareDialog extends DownloadDialog {

    public DownloadFirmwareDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }
}
