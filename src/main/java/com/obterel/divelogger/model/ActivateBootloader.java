package com.obterel.divelogger.model;

/**
 * The result of SetActivateBootloader: the computer has left its normal mode for the bootloader.
 */
public class ActivateBootloader extends Modello {
}
