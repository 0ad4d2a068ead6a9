package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.Sample;

import java.io.IOException;

/**
 * Reads sample n (from 1) of the segment whose header was asked last; samples are 5 s apart.
 * Request: 0x55, 3, 0x30, n (2 bytes), crc. Reply data (55 bytes, offsets from the first data
 * byte): 0 vbatCV (2), 2 runtimeS (4), 6 depthDm (2), 8 temperatureDc (2, signed),
 * 10 active mix O2 %, 11 active mix He %, 12 suggested mix O2 %, 13 suggested mix He %,
 * 14 activeAlgorithm, 15 GF high, 16 GF low, 17 GF shape, 18 VPM R0, 19 threshold index,
 * 20 mode (0 OC, 1 SCR, 2 CCR, 4 gauge), 21 max ppO2 or setpoint (cbar), 22 first stop depth dm (2),
 * 24 NDL or TTS min (2), 26 OTU (2), 28 CNS % (2), 30-32 ppO2 of the sensors (cbar),
 * 33-48 tissue groups 1-16 %, 49 enabled mix sensors, 50 reserved1, 51 reserved2 (4).
 */
public class GetSample extends Command {

	private int n;

	public GetSample(int n) {
		this.n = n;
	}

	@Override
	public void run() {
		try {
			// crc
			short valore = (short) n;
			byte[] buf = new byte[5];
			buf[0] = 0X55;
			buf[1] = (byte) 3;
			buf[2] = (byte) 0x30;
			buf[3] = Utility.toByte(valore)[0];
			buf[4] = Utility.toByte(valore)[1];
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			byte[] buf2 = new byte[7];
			System.arraycopy(buf, 0, buf2, 0, buf.length);
			buf2[5] = crcB[2];
			buf2[6] = crcB[3];
			out.write(buf2);
		} catch (IOException e) {
			log.error(e);
		}
	}

	@Override
	public Modello analizzaRisultato() {
		Sample s = new Sample();
		s.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x30) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			s.setError(false);
			int i = 3;
			s.setVbatCV(Utility.uint16ToJavaInt(answer[i + 0], answer[i + 1]));
			s.setRuntimeS(Utility.uint32ToJavaLong(answer[i + 2], answer[i + 3], answer[i + 4], answer[i + 5]));
			s.setDepthDm(Utility.uint16ToJavaInt(answer[i + 6], answer[i + 7]));
			// The temperature keeps its sign: water below 0 °C happens.
			s.setTemperatureDc((short) Utility.uint16ToJavaInt(answer[i + 8], answer[i + 9]));
			s.setActiveMixO2Percent(Utility.uint8ToJavaInt(answer[i + 10]));
			s.setActiveMixHePercent(Utility.uint8ToJavaInt(answer[i + 11]));
			s.setSuggestedMixO2Percent(Utility.uint8ToJavaInt(answer[i + 12]));
			s.setSuggestedMixHePercent(Utility.uint8ToJavaInt(answer[i + 13]));
			s.setActiveAlgorithm(Utility.uint8ToJavaInt(answer[i + 14]));
			s.setBuhlGfHigh(Utility.uint8ToJavaInt(answer[i + 15]));
			s.setBuhlGfLow(Utility.uint8ToJavaInt(answer[i + 16]));
			s.setBuhlGfShape(Utility.uint8ToJavaInt(answer[i + 17]));
			s.setVpmR0(Utility.uint8ToJavaInt(answer[i + 18]));
			s.setBuhlVpmThreshIdx(Utility.uint8ToJavaInt(answer[i + 19]));
			s.setModeOCSCRCCRGauge(Utility.uint8ToJavaInt(answer[i + 20]));
			s.setMaxPPO2OrSetpoing(Utility.uint8ToJavaInt(answer[i + 21]));
			s.setFirstStopDepth(Utility.uint16ToJavaInt(answer[i + 22], answer[i + 23]));
			s.setNDLOrTTS(Utility.uint16ToJavaInt(answer[i + 24], answer[i + 25]));
			s.setOTU(Utility.uint16ToJavaInt(answer[i + 26], answer[i + 27]));
			s.setCNS(Utility.uint16ToJavaInt(answer[i + 28], answer[i + 29]));
			s.setPpO2Sensor1(Utility.uint8ToJavaInt(answer[i + 30]));
			s.setPpO2Sensor2(Utility.uint8ToJavaInt(answer[i + 31]));
			s.setPpO2Sensor3(Utility.uint8ToJavaInt(answer[i + 32]));
			s.setTissueGroup1Percent(Utility.uint8ToJavaInt(answer[i + 33]));
			s.setTissueGroup2Percent(Utility.uint8ToJavaInt(answer[i + 34]));
			s.setTissueGroup3Percent(Utility.uint8ToJavaInt(answer[i + 35]));
			s.setTissueGroup4Percent(Utility.uint8ToJavaInt(answer[i + 36]));
			s.setTissueGroup5Percent(Utility.uint8ToJavaInt(answer[i + 37]));
			s.setTissueGroup6Percent(Utility.uint8ToJavaInt(answer[i + 38]));
			s.setTissueGroup7Percent(Utility.uint8ToJavaInt(answer[i + 39]));
			s.setTissueGroup8Percent(Utility.uint8ToJavaInt(answer[i + 40]));
			s.setTissueGroup9Percent(Utility.uint8ToJavaInt(answer[i + 41]));
			s.setTissueGroup10Percent(Utility.uint8ToJavaInt(answer[i + 42]));
			s.setTissueGroup11Percent(Utility.uint8ToJavaInt(answer[i + 43]));
			s.setTissueGroup12Percent(Utility.uint8ToJavaInt(answer[i + 44]));
			s.setTissueGroup13Percent(Utility.uint8ToJavaInt(answer[i + 45]));
			s.setTissueGroup14Percent(Utility.uint8ToJavaInt(answer[i + 46]));
			s.setTissueGroup15Percent(Utility.uint8ToJavaInt(answer[i + 47]));
			s.setTissueGroup16Percent(Utility.uint8ToJavaInt(answer[i + 48]));
			s.setEnaledMixSensors(Utility.uint8ToJavaInt(answer[i + 49]));
			s.setReserved1(Utility.uint8ToJavaInt(answer[i + 50]));
			s.setReserved2(Utility.uint32ToJavaLong(answer[i + 51], answer[i + 52], answer[i + 53], answer[i + 54]));
		} else {
			s.setError(true);
			s.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return s;
	}
}
