/*
 * Requests one segment header by its id and decodes the reply into a SegmentHeader. run writes a
 * seven-byte frame made of the start byte 0x55, length 3 (the command byte plus two id bytes), a
 * command byte picked by equipment type, the id, and two CRC bytes computed over the first five.
 * analizzaRisultato reads the answer bytes, finds the ACK/NACK byte from the length byte, and on
 * ACK copies fixed offsets into the model using one of two layouts.
 * Controller.userEquipmentSelection picks both the command byte and the layout, so it must keep
 * the same value between sending and parsing.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.SegmentHeader;

import java.io.IOException;

public class GetSegmentHeader extends Command {

	/**
	 * Segment id; only its low 16 bits reach the frame, through the cast to short in run.
	 */
	int id;

	public GetSegmentHeader(int id) {
		this.id = id;
	}

	@Override
	public void run() {

		try {
			byte[] buf = new byte[5];
			buf[0] = 0X55;
			buf[1] = (byte) 3;
			// IX3M equipment types, checked as an inclusive range of constants, use command byte
			// 0x79; every other type uses 0xa0.
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
					&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
				buf[2] = (byte) 0x79;
			} else {
				buf[2] = (byte) 0xa0;
			}
			short valore = (short) id;
			buf[3] = Utility.toByte(valore)[0];
			buf[4] = Utility.toByte(valore)[1];
	
			
			// The CRC covers the start, length, command and id bytes; the frame carries only
			// elements 2 and 3 of the array that crcToByteArray returns.
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			// buf exists only to feed the CRC; buf2 repeats its five bytes, appends the CRC, and
			// is the only buffer written.
			byte[] buf2 = new byte[7];
			
			buf2[0] = 0X55;
			buf2[1] = (byte) 3;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
					&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
				buf2[2] = (byte) 0x79;
			} else {
				buf2[2] = (byte) 0xa0;
			}
			buf2[3] = Utility.toByte(valore)[0];
			buf2[4] = Utility.toByte(valore)[1];
			buf2[5] = crcB[2];
			buf2[6] = crcB[3];
			
			// out is the serial output stream that the writer thread hands over through setOut
			// before starting this command.
			out.write(buf2);
		} catch (IOException e) {
			// A write failure is only logged, so no reply arrives and the reading side uses up its
			// empty-read budget.
			log.error(e);
		}

	}

	@Override
	public Modello analizzaRisultato() {

		SegmentHeader sh = new SegmentHeader();
		sh.setGetter(true);
		if (answer[0] == 0x05) {
			log.info("Frame start ok =" + answer[0]);
		}

		// With length byte L the ACK/NACK byte sits at index L + 1; for example L = 3 gives
		// dataLenght 1 and index 4.
		int payloadLenght = answer[1];
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);

		// The command-byte checks only log; a mismatch neither sets an error nor stops parsing.
		if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
				&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
			if (answer[2] == 0x79) {
				log.info("Command ok =" + answer[2]);
			}
		} else {
			// Java bytes are signed, so the mask is needed for 0x98: compared directly, answer[2]
			// could never equal it.
			if ((answer[2] & 0xff) == 0x98) {
				log.info("Command ok =" + answer[2]);
			}
		}

		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			sh.setError(false);
			// Data fields start at index 3, after the start, length and command bytes; the offsets
			// below are relative to i.
			int i = 3;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
					&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
				// IX3M layout of 54 bytes at offsets 0 to 53, including maximum depth, alarms,
				// backlight mode and eight trailing single-byte Dum fields.
				sh.setActiveUser(answer[i + 0]);
				sh.setDiveSamples(getUint16From2Bytes(answer[i + 1],
						answer[i + 2]));
				sh.setMonotonicTimeS(getUint32From4Bytes(answer[i + 3],
						answer[i + 4], answer[i + 5], answer[i + 6]));
				sh.setUTCStartingTimeS(getUint32From4Bytes(answer[i + 7],
						answer[i + 8], answer[i + 9], answer[i + 10]));
				sh.setSurfacePressure(getUint16From2Bytes(answer[i + 11],
						answer[i + 12]));
				// Surface and desaturation times are decoded as signed 32-bit values, unlike the
				// unsigned monotonic and UTC times.
				sh.setLastSurfaceTimeS(getInt32From4Bytes(answer[i + 13],
						answer[i + 14], answer[i + 15], answer[i + 16]));
				sh.setDesaturationTimeS(getInt32From4Bytes(answer[i + 17],
						answer[i + 18], answer[i + 19], answer[i + 20]));
				sh.setDepthMax(getUint16From2Bytes(answer[i + 21],
						answer[i + 22]));
				sh.setDecostopDepth1(getUint16From2Bytes(answer[i + 23],
						answer[i + 24]));
				sh.setDecostopDepth2(getUint16From2Bytes(answer[i + 25],
						answer[i + 26]));
				sh.setDecostopStep1(getUint8From1Bytes(answer[i + 27]));
				sh.setDecostopStep2(getUint8From1Bytes(answer[i + 28]));
				sh.setDecostopStep3(getUint8From1Bytes(answer[i + 29]));
				sh.setDeepStopAlg(getUint8From1Bytes(answer[i + 30]));
				sh.setSafetyStopDepthDm(getUint8From1Bytes(answer[i + 31]));
				sh.setSafetyStopMin(getUint8From1Bytes(answer[i + 32]));
				sh.setDiveMode(getUint8From1Bytes(answer[i + 33]));
				sh.setWater(getUint8From1Bytes(answer[i + 34]));
				sh.setAlarmsGeneral(getUint8From1Bytes(answer[i + 35]));
				sh.setAlarmTime(getUint16From2Bytes(answer[i + 36],
						answer[i + 37]));
				sh.setAlarmDepth(getUint16From2Bytes(answer[i + 38],
						answer[i + 39]));
				sh.setBacklightLevel(getUint8From1Bytes(answer[i + 40]));
				sh.setBacklightMode(getUint8From1Bytes(answer[i + 41]));
				sh.setSoftwareVersion(getUint32From4Bytes(answer[i + 42],
						answer[i + 43], answer[i + 44], answer[i + 45]));

				sh.setDum1(getUint8From1Bytes(answer[i + 46]));
				sh.setDum2(getUint8From1Bytes(answer[i + 47]));
				sh.setDum3(getUint8From1Bytes(answer[i + 48]));
				sh.setDum4(getUint8From1Bytes(answer[i + 49]));
				sh.setDum5(getUint8From1Bytes(answer[i + 50]));
				sh.setDum6(getUint8From1Bytes(answer[i + 51]));
				sh.setDum7(getUint8From1Bytes(answer[i + 52]));
				sh.setDum8(getUint8From1Bytes(answer[i + 53]));
				
			} else {
				// Other equipment uses 50 bytes at offsets 0 to 49, with no maximum depth and with
				// sensor calibration and SCR fields in place of the IX3M alarm and backlight-mode
				// fields.
				sh.setActiveUser(answer[i + 0]);
				sh.setDiveSamples(getUint16From2Bytes(answer[i + 1],
						answer[i + 2]));
				sh.setMonotonicTimeS(getUint32From4Bytes(answer[i + 3],
						answer[i + 4], answer[i + 5], answer[i + 6]));
				sh.setUTCStartingTimeS(getUint32From4Bytes(answer[i + 7],
						answer[i + 8], answer[i + 9], answer[i + 10]));
				sh.setSurfacePressure(getUint16From2Bytes(answer[i + 11],
						answer[i + 12]));
				sh.setLastSurfaceTimeS(getInt32From4Bytes(answer[i + 13],
						answer[i + 14], answer[i + 15], answer[i + 16]));
				sh.setDesaturationTimeS(getInt32From4Bytes(answer[i + 17],
						answer[i + 18], answer[i + 19], answer[i + 20]));

				sh.setDecostopDepth1(getUint16From2Bytes(answer[i + 21],
						answer[i + 22]));
				sh.setDecostopDepth2(getUint16From2Bytes(answer[i + 23],
						answer[i + 24]));
				sh.setDecostopStep1(getUint8From1Bytes(answer[i + 25]));
				sh.setDecostopStep2(getUint8From1Bytes(answer[i + 26]));
				sh.setDecostopStep3(getUint8From1Bytes(answer[i + 27]));
				sh.setCalibSensor1MvX100(getUint16From2Bytes(answer[i + 28],
						answer[i + 29]));
				sh.setCalibSensor2MvX100(getUint16From2Bytes(answer[i + 30],
						answer[i + 31]));
				sh.setCalibSensor3MvX100(getUint16From2Bytes(answer[i + 32],
						answer[i + 33]));

				sh.setSCRGasFlowDlMin(getUint16From2Bytes(answer[i + 34],
						answer[i + 35]));
				sh.setSCRO2MetabolismDlMin(getUint16From2Bytes(answer[i + 36],
						answer[i + 37]));
				sh.setSCR1stgBalanced(getUint8From1Bytes(answer[i + 38]));
				sh.setSCRMeanPressure(getUint8From1Bytes(answer[i + 39]));

				sh.setSafetyStopMin(getUint8From1Bytes(answer[i + 40]));
				sh.setBacklightOnVal(getUint8From1Bytes(answer[i + 41]));
				sh.setBacklightOffVal(getUint8From1Bytes(answer[i + 42]));

				sh.setBacklightOntimeSec(getUint8From1Bytes(answer[i + 43]));
				sh.setMainContrastVal(getUint8From1Bytes(answer[i + 44]));
				sh.setHudContrastVal(getUint8From1Bytes(answer[i + 45]));
				sh.setSoftwareVersion(getUint32From4Bytes(answer[i + 46],
						answer[i + 47], answer[i + 48], answer[i + 49]));
			}
		} else {
			// On NACK, answer[3] is the reason code, stored as a decimal string of the signed
			// byte, so 0x60 becomes "96"; SerialController compares this string with "95" to
			// decide whether to stop retrying.
			sh.setError(true);
			sh.setErrorCode(answer[3] + "");
			log.debug("Response = NACK");
			if (answer[3] == 0x60) {
				log.debug("Reason: Data not yet ready");
			} else if (answer[3] == 0x58) {
				log.debug("Reason: No dive segments on Flash Memory");
			} else {
				log.debug("Reason: Other reason" + answer[3]);
			}
		}
		return sh;
	}

	/**
	 * These helpers only delegate to Utility, which decides byte order and sign handling; the
	 * arguments keep the order of the answer bytes.
	 */
	public int getUint8From1Bytes(byte byte1) {
		return Utility.uint8ToJavaInt(byte1);
	}

	public int getUint16From2Bytes(byte byte1, byte byte2) {
		return Utility.uint16ToJavaInt(byte1, byte2);
	}

	public long getUint32From4Bytes(byte byte1, byte byte2, byte byte3, byte byte4) {
		return Utility.uint32ToJavaLong(byte1, byte2, byte3, byte4);

	}

	/**
	 * Signed counterpart of getUint32From4Bytes, also returned as a long.
	 */
	public long getInt32From4Bytes(byte byte1, byte byte2, byte byte3, byte byte4) {
		return Utility.int32ToJavaLong(byte1, byte2, byte3, byte4);

	}
}
