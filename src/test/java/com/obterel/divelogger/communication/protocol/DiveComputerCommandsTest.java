/*
 * Runs the real protocol Commands over nrjavaserial against two DiveComputerStandIn devices and
 * checks each parsed reply. Before all tests, one device is started per port: one as equipment
 * type 8, the other as type 36 in gauge mode with one dive and a set software version. A port is
 * opened to each, and after all tests the ports and devices are closed. send performs one request
 * and reply exchange. The tests read equipment data, segment headers and samples, then write
 * settings and read them back, so the type 8 device's settings change across tests.
 */
package com.obterel.divelogger.communication.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obterel.divelogger.DiveComputerStandIn;
import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Equipment;
import com.obterel.divelogger.model.MixTable;
import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.RangeFM;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.SegmentHeader;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.InputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Every reply parsed by the real commands, sent over nrjavaserial to the dive computer's stand-in.
 */
public class DiveComputerCommandsTest {

	/**
	 * Shared by all tests: idive answers as type 8 on /dev/ttyS91, and ratio answers as type 36 on
	 * /dev/ttyS92.
	 */
	static DiveComputerStandIn idive, ratio;
	static SerialPort idivePort, ratioPort;

	@BeforeClass
	public static void start() throws Exception {
		idive = DiveComputerStandIn.start("/dev/ttyS91", 8);
		ratio = DiveComputerStandIn.start("/dev/ttyS92", 36, "--gauge", "--dives", "1", "--version", "30012010");
		idivePort = open("/dev/ttyS91");
		ratioPort = open("/dev/ttyS92");
	}

	@AfterClass
	public static void stop() throws Exception {
		idivePort.close();
		ratioPort.close();
		idive.close();
		ratio.close();
	}

	static SerialPort open(String name) throws Exception {
		// Opened with a 2000 ms timeout and set to 115200 baud, 8 data bits, 1 stop bit and no
		// parity.
		SerialPort port = (SerialPort) CommPortIdentifier.getPortIdentifier(name).open("test", 2000);
		port.setSerialPortParams(115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		return port;
	}

	/** One exchange as SerialController does it, without its retries. */
	static Modello send(SerialPort port, Command c) throws Exception {
		InputStream in = port.getInputStream();
		c.setOut(port.getOutputStream());
		// reset comes before run so that state left on this command by an earlier exchange is
		// cleared.
		c.reset();
		c.run();
		byte[] buffer = new byte[1024];
		// Gives up after 3 s of polling every 2 ms, then fails the test with the command's name.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			// Only the bytes available at that moment are read, so a reply may arrive over several
			// reads. inputData collects them and returns true once the frame is complete.
			if (in.available() > 0 && c.inputData(buffer, in.read(buffer))) {
				return c.analizzaRisultatoWrapper();
			}
			Thread.sleep(2);
		}
		throw new AssertionError("no reply to " + c.getClass().getSimpleName());
	}

	static void ok(Modello m, boolean getter) {
		assertFalse(m.isError());
		assertEquals(getter, m.isGetter());
	}

	@Test
	public void readsEquipmentRangeHeadersAndEverySampleOfADive() throws Exception {
		// Set to the type the device on this port answers as, before any reply is parsed.
		Controller.userEquipmentSelection = 8;
		Equipment eq = (Equipment) send(idivePort, new GetEquipmentVersion());
		ok(eq, true);
		assertEquals(8, eq.getEquipType());
		assertEquals(1234, eq.getSerialNumber());
		// The software version comes back as a string of digits equal to 10200000.
		assertEquals(10200000, Integer.parseInt(eq.getSoftwareString()));
		RangeFM range = (RangeFM) send(idivePort, new GetRangeFM());
		ok(range, true);
		assertEquals(1, range.getSegment_start());
		assertEquals(3, range.getSegment_end());

		long[] start = new long[4];
		// Headers are asked from 3 down to 1, with each start time kept by id. Dive 2 starts 1 to
		// 6 hours after dive 1, and dive 3 starts more than 48 hours after dive 2.
		for (int id = 3; id >= 1; id--) {
			SegmentHeader h = (SegmentHeader) send(idivePort, new GetSegmentHeader(id));
			ok(h, true);
			start[id] = h.getUTCStartingTimeS();
			assertEquals(10200000, h.getSoftwareVersion());
		}
		assertTrue(start[2] - start[1] > 3600 && start[2] - start[1] < 6 * 3600);
		assertTrue(start[3] - start[2] > 48 * 3600);

		// header 1 was asked last: its samples, 5 s apart, down and back up
		SegmentHeader h = (SegmentHeader) send(idivePort, new GetSegmentHeader(1));
		int n = h.getDiveSamples();
		Sample deepest = null;
		Sample s = null;
		// Samples are numbered from 1 to the header's sample count, and sample i has a runtime of
		// 5i seconds. The deepest sample is kept, and s ends as the last one.
		for (int i = 1; i <= n; i++) {
			s = (Sample) send(idivePort, new GetSample(i));
			ok(s, true);
			assertEquals(5L * i, s.getRuntimeS());
			if (deepest == null || s.getDepthDm() > deepest.getDepthDm()) {
				deepest = s;
			}
		}
		// The dive must go deeper than 15 m and end shallower than 1 m, and its deepest sample
		// must be colder than its last.
		assertTrue(deepest.getDepthDm() > 150 && s.getDepthDm() < 10);
		assertTrue(deepest.getTemperatureDc() < s.getTemperatureDc());
		assertTrue(deepest.getTissueGroup1Percent() > 0 && deepest.getNDLOrTTS() > 0);
		assertEquals(21, deepest.getActiveMixO2Percent());
		assertEquals(85, deepest.getBuhlGfHigh());
		assertEquals(0, deepest.getModeOCSCRCCRGauge());

		// Asking for one sample past the count gives an error that is still flagged as a getter.
		// An absent header id gives error code "95".
		Modello past = send(idivePort, new GetSample(n + 1));
		assertTrue(past.isError() && past.isGetter());
		Modello missing = send(idivePort, new GetSegmentHeader(4));
		assertTrue(missing.isError());
		assertEquals("95", missing.getErrorCode());
	}

	@Test
	public void readsTheRatioHeaderLayoutOfAGaugeDive() throws Exception {
		// Type 36 is selected before the Ratio device's header is read.
		Controller.userEquipmentSelection = 36;
		SegmentHeader h = (SegmentHeader) send(ratioPort, new GetSegmentHeader(1));
		ok(h, true);
		// Gauge mode shows as 4 both in the header and in every sample, and the samples carry no
		// tissue loading. The header's maximum depth must equal the deepest sample read.
		assertEquals(4, h.getDiveMode());
		assertEquals(50, h.getSafetyStopDepthDm());
		assertEquals(30012010, h.getSoftwareVersion());
		int max = 0;
		for (int i = 1; i <= h.getDiveSamples(); i++) {
			Sample s = (Sample) send(ratioPort, new GetSample(i));
			assertEquals(4, s.getModeOCSCRCCRGauge());
			assertEquals(0, s.getTissueGroup16Percent());
			max = Math.max(max, s.getDepthDm());
		}
		assertEquals(max, h.getDepthMax());
	}

	@Test
	public void settingsWrittenAreReadBackAndWrongOnesRefused() throws Exception {
		MixTable mixes = (MixTable) send(idivePort, new GetMixTable());
		ok(mixes, true);
		// Each settings block read from the device validates with an empty message before it is
		// changed.
		assertEquals("", mixes.validate());
		// Mix 1 gets 36% O2 and mix 2 gets status -1. The setter's reply is ok with the getter
		// flag false, and the read-back shows both changes.
		mixes.getMix(1).setO2Percent(36);
		mixes.getMix(2).setStatus(-1);
		ok(send(idivePort, new SetMixTable(mixes)), false);
		MixTable back = (MixTable) send(idivePort, new GetMixTable());
		assertEquals(mixes.getSize(), back.getSize());
		assertEquals(36, back.getMix(1).getO2Percent());
		assertEquals(-1, back.getMix(2).getStatus());
		// The device refuses 3% O2 with an error whose getter flag is false.
		mixes.getMix(0).setO2Percent(3);
		Modello refused = send(idivePort, new SetMixTable(mixes));
		assertTrue(refused.isError() && !refused.isGetter());

		AlgorithmSettings as = (AlgorithmSettings) send(idivePort, new GetAlgorithmSettimgs());
		ok(as, true);
		assertEquals("", as.validate());
		as.setGfLow(40);
		as.setGfHigh(70);
		ok(send(idivePort, new SetAlgorithmSettimgs(as)), false);
		AlgorithmSettings asBack = (AlgorithmSettings) send(idivePort, new GetAlgorithmSettimgs());
		assertEquals(40, asBack.getGfLow());
		assertEquals(70, asBack.getGfHigh());
		// R0 was left unchanged, so it must read back equal.
		assertEquals(as.getR0(), asBack.getR0());

		DiveSettings ds = (DiveSettings) send(idivePort, new GetDiveSettings());
		ok(ds, true);
		assertEquals("", ds.validate());
		ds.setAlarmDepth(130);
		ds.setAlarmTime(200);
		ds.setWater(1);
		ok(send(idivePort, new SetDiveSettings(ds)), false);
		DiveSettings dsBack = (DiveSettings) send(idivePort, new GetDiveSettings());
		assertEquals(130, dsBack.getAlarmDepth());
		assertEquals(200, dsBack.getAlarmTime());
		assertEquals(1, dsBack.getWater());
		assertEquals(ds.getBacklightLevel(), dsBack.getBacklightLevel());
		// The device refuses water value 2.
		ds.setWater(2);
		assertTrue(send(idivePort, new SetDiveSettings(ds)).isError());

		ApplicationRegister ar = (ApplicationRegister) send(idivePort, new GetApplicationRegister());
		ok(ar, true);
		ar.setChrono(false);
		ar.setFitness(true);
		ar.setMagnetometer(true);
		ok(send(idivePort, new SetApplicationRegister(ar)), false);
		ApplicationRegister arBack = (ApplicationRegister) send(idivePort, new GetApplicationRegister());
		assertFalse(arBack.isChrono());
		// Chrono off and fitness and magnetometer on read back as written; moon was not set here
		// but still reads true.
		assertTrue(arBack.isFitness() && arBack.isMagnetometer() && arBack.isMoon());
	}
}
