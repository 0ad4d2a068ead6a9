/*
 * Checks which serial port the connection dialog selects from a list of ports, given the port
 * saved in Preferences.
 */
package com.obterel.divelogger.view.dialog;

import static org.junit.Assert.*;

import com.obterel.divelogger.model.Preferences;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ConnectionPreferencesTest {

    /**
     * The saved port is preselected when listed, otherwise the first; no port gives "".
     */
    @Test
    public void selectedPort() {
        Preferences.getInstance().setProperty("port", "/dev/ttyS1");
        ConnectionPreferences dialog = new ConnectionPreferences(null, false);
        dialog.setComboPorts(new ArrayList<String>(Arrays.asList("/dev/ttyS0", "/dev/ttyS1")));
        assertEquals("/dev/ttyS1", dialog.getSelectedPort());
        // The saved /dev/ttyS1 is not in this list, so the first entry is chosen.
        dialog.setComboPorts(new ArrayList<String>(Arrays.asList("/dev/ttyS4", "/dev/ttyS5")));
        assertEquals("/dev/ttyS4", dialog.getSelectedPort());
        // An empty list gives the empty string rather than null.
        dialog.setComboPorts(new ArrayList<String>());
        assertEquals("", dialog.getSelectedPort());
    }
}
