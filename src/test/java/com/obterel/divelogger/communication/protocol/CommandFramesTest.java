/*
 * Checks the byte frames that protocol Commands write, and how they parse replies, without any
 * serial port. Each command writes to a ByteArrayOutputStream through setOut and run. Replies are
 * fed to inputData after reset, and analizzaRisultatoWrapper turns a complete frame into a Modello
 * whose error, CRC error, error code and getter flags are checked.
 */
package com.obterel.divelogger.communication.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Mix;
import com.obterel.divelogger.model.MixTable;
import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.RangeFM;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * Request frames of the commands, and what a reply frame gives: CRC check, ACK, NACK.
 * The expected CRCs were computed apart from Utility (Python's binascii.crc_hqx, start 0xffff).
 */
public class CommandFramesTest {

	/**
	 * Runs the command once against an in-memory stream and returns exactly the bytes it wrote.
	 */
	static byte[] request(Command c) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		c.setOut(out);
		c.run();
		return out.toByteArray();
	}

	/**
	 * Produces lower-case hex with two digits per byte; a negative byte such as (byte) 0xff prints
	 * as ff.
	 */
	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/**
	 * The inverse of hex: it expects an even-length string, reads each pair in base 16 and narrows
	 * it to a byte, so ff becomes -1.
	 */
	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static Mix mix(int o2, int he, int status) {
		Mix m = new Mix();
		m.setO2Percent(o2);
		m.setHePercent(he);
		m.setStatus(status);
		return m;
	}

	@Test
	public void requestsCarryTheirDataMostSignificantFirstAndTheCrc() {
		MixTable table = new MixTable();
		// Builds two mixes, the second with status -1, so the SetMixTable frame below covers both
		// entries.
		table.addMix(mix(21, 0, 1));
		table.addMix(mix(50, 0, -1));
		DiveSettings ds = new DiveSettings();
		ds.setSafetyStopDepthDm(45);
		ds.setSafetyStopMin(5);
		ds.setWater(1);
		ds.setAlarmDepth(130);
		ds.setAlarmTime(200);
		ds.setBacklightLevel(80);
		ApplicationRegister ar = new ApplicationRegister();
		ar.setChrono(true);
		ar.setFitness(true);
		ar.setGasBlender(true);

		assertEquals("55011058a2", hex(request(new GetEquipmentVersion())));
		assertEquals("5501206ef1", hex(request(new GetRangeFM())));
		assertEquals("550330012cafcf", hex(request(new GetSample(300))));
		assertEquals("5501400257", hex(request(new GetMixTable())));
		assertEquals("550841021500013200ffa7de", hex(request(new SetMixTable(table))));
		assertEquals("55014772b0", hex(request(new GetAlgorithmSettimgs())));
		assertEquals("5501501066", hex(request(new GetDiveSettings())));
		assertEquals("5509512d0501008200c8506ab0", hex(request(new SetDiveSettings(ds))));
		assertEquals("5501602635", hex(request(new GetApplicationRegister())));
		assertEquals("5503610121179c", hex(request(new SetApplicationRegister(ar))));
	}

	@Test
	public void aReplyIsWholeWithItsCrcAndACorruptedCrcIsACrcError() {
		GetRangeFM c = new GetRangeFM();
		GetMixTable next = new GetMixTable();
		c.setNextCommand(next);
		byte[] reply = bytes("550620000100030665e8");
		// reset clears whatever an earlier exchange left. inputData then returns false while the
		// reply is partial (6 of 10 bytes) and true once the last 4 bytes arrive.
		c.reset();
		assertFalse(c.inputData(Arrays.copyOfRange(reply, 0, 6), 6));
		assertTrue(c.inputData(Arrays.copyOfRange(reply, 6, 10), 4));
		RangeFM range = (RangeFM) c.analizzaRisultatoWrapper();
		assertFalse(range.isError() || range.isCrcError());
		assertEquals(1, range.getSegment_start());
		assertEquals(3, range.getSegment_end());
		// The command chained on c comes back on the parsed result.
		assertSame(next, range.getNextCommand());

		// Flipping one bit of the sixth byte keeps the length but breaks the CRC, and the result
		// must then be marked both as a CRC error and as an error.
		reply[5] ^= 0x01;
		c.reset();
		c.inputData(reply, reply.length);
		Modello bad = c.analizzaRisultatoWrapper();
		assertTrue(bad.isCrcError());
		assertTrue(bad.isError());
	}

	@Test
	public void aNackGivesTheErrorWithTheSignedCodeAndTheGetterFlag() {
		// The first seven commands are getters and the last three are setters; the k < 7 check
		// below relies on this order.
		Command[] commands = { new GetEquipmentVersion(), new GetRangeFM(), new GetSample(1), new GetMixTable(),
				new GetAlgorithmSettimgs(), new GetDiveSettings(), new GetApplicationRegister(),
				new SetMixTable(new MixTable()), new SetDiveSettings(new DiveSettings()),
				new SetApplicationRegister(new ApplicationRegister()) };
		for (int k = 0; k < commands.length; k++) {
			Command c = commands[k];
			for (int code : new int[] { 0x60, 0xa0 }) {
				// The NACK is built by hand: it copies the request's third byte and sets the code,
				// then appends the CRC of the first five bytes, high byte first.
				byte[] nack = { 0x55, 3, request(c)[2], (byte) code, 0x15, 0, 0 };
				int crc = Utility.crc(Arrays.copyOf(nack, 5));
				nack[5] = (byte) (crc >> 8);
				nack[6] = (byte) crc;
				c.reset();
				assertTrue(c.inputData(nack, nack.length));
				Modello m = c.analizzaRisultatoWrapper();
				String what = c.getClass().getSimpleName();
				assertTrue(what, m.isError() && !m.isCrcError());
				// The error code is the code as a signed byte written in decimal, so 0x60 gives
				// "96" and 0xa0 gives "-96".
				assertEquals(what, String.valueOf((byte) code), m.getErrorCode());
				assertEquals(what, k < 7, m.isGetter());
			}
		}
	}
}
