/*
 * Checks that the application dialog enables the gas blender box only when the shared Controller
 * equipment reports firmware 30012008 or later, while the other boxes just mirror the
 * ApplicationRegister.
 */
package com.obterel.divelogger.view.dialog;

import static org.junit.Assert.*;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.ApplicationRegister;

import org.junit.Test;

public class ApplicationCenterDialogRatioTest {

    /**
     * Controller writes the gas blender only from firmware 30012008: the box is usable only then.
     */
    @Test
    public void gasBlenderOnlyFromFirmware30012008() {
        ApplicationRegister ar = new ApplicationRegister();
        ar.setGasBlender(true);
        ar.setGps(true);
        ApplicationCenterDialogRatio dialog = new ApplicationCenterDialogRatio(null, false);
        // setModel reads the version when it is called, so the version is set before each call.
        Controller.equipment.setLongVersion(30012007);
        dialog.setModel(ar);
        assertFalse(dialog.applicationGasBlender.isEnabled());
        assertTrue(dialog.applicationGps.isSelected());
        // The luxmeter was never set in the register, so its box stays unselected.
        assertFalse(dialog.applicationLuxmeter.isSelected());
        Controller.equipment.setLongVersion(30012008);
        dialog.setModel(ar);
        assertTrue(dialog.applicationGasBlender.isEnabled());
        assertTrue(dialog.applicationGasBlender.isSelected());
    }
}
