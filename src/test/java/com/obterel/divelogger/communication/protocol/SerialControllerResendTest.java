/*
 * Drives SerialController against a DiveComputerStandIn set to corrupt one reply's CRC. Through
 * the device's log, it checks that the equipment request is sent twice and the chained GetRangeFM
 * follows. It also checks that the good reply's serial number reached Controller.equipment.
 */
package com.obterel.divelogger.communication.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.controller.Controller;

import org.junit.Test;

/**
 * A reply with a wrong CRC makes SerialController send the command again; the good reply then
 * reaches Controller.updateGraphics, which sends the command chained after it.
 */
public class SerialControllerResendTest {

	@Test
	public void aCorruptedReplyIsAskedAgainAndTheChainGoesOn() throws Exception {
		DiveComputerStandIn standIn = DiveComputerStandIn.start("/dev/ttyS93", 8, "--serial", "4321", "--bad-crc", "1");
		try {
			Controller.userEquipmentSelection = 8;
			SerialController sc = SerialController.getInstance();
			assertTrue(sc.connect("/dev/ttyS93"));
			GetEquipmentVersion gev = new GetEquipmentVersion();
			gev.setNextCommand(new GetRangeFM());
			sc.addCommand(gev);
			// Waits up to 10 s, in 100 ms steps, until GetRangeFM shows in the log.
			for (int i = 0; i < 100 && !standIn.log().contains("GetRangeFM"); i++) {
				Thread.sleep(100);
			}
			sc.disconnect();
			String log = standIn.log();
			assertEquals(4321, Controller.equipment.getSerialNumber());
			assertTrue(log, log.contains("corrupted CRC"));
			// GetEquipmentVersion must appear in the log exactly twice: once for the first request
			// and once for the request sent again.
			assertEquals(log, 2, log.split("GetEquipmentVersion").length - 1);
			assertTrue(log, log.contains("GetRangeFM"));
		} finally {
			standIn.close();
		}
	}
}
