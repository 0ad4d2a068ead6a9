/*
 * Writes the dive settings held by a DiveSettings object to the computer and reports its
 * acknowledgement. run lays the settings out in an 11-byte frame, adds two CRC bytes and writes it
 * to out. analizzaRisultato returns a new DiveSettings marked as a setter that carries only the
 * error state.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Writes the dive settings. Request: 0x55, 9, 0x51, the eight bytes GetDiveSettings reads, crc.
 * The reply has no data.
 */
public class SetDiveSettings extends Command {

	private DiveSettings settings;

	public SetDiveSettings(DiveSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[11];
			buf[0] = 0X55;
			buf[1] = (byte) 9;
			buf[2] = (byte) 0x51;
			// Byte casts keep the low 8 bits, so a value of 300 would go out as 44.
			buf[3] = (byte) settings.getSafetyStopDepthDm();
			buf[4] = (byte) settings.getSafetyStopMin();
			buf[5] = (byte) settings.getWater();
			// The alarm depth and time each fill two bytes through a short cast.
			buf[6] = Utility.toByte((short) settings.getAlarmDepth())[0];
			buf[7] = Utility.toByte((short) settings.getAlarmDepth())[1];
			buf[8] = Utility.toByte((short) settings.getAlarmTime())[0];
			buf[9] = Utility.toByte((short) settings.getAlarmTime())[1];
			buf[10] = (byte) settings.getBacklightLevel();
			// The CRC covers all 11 bytes; bytes 2 and 3 of its array form the frame's last two
			// bytes.
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			byte[] buf2 = new byte[13];
			System.arraycopy(buf, 0, buf2, 0, buf.length);
			buf2[11] = crcB[2];
			buf2[12] = crcB[3];
			out.write(buf2);
		} catch (IOException e) {
			log.error(e);
		}
	}

	@Override
	public Modello analizzaRisultato() {
		DiveSettings ds = new DiveSettings();
		ds.setGetter(false);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x51) {
			log.info("Command ok =" + answer[2]);
		}
		// With no reply data the status byte is answer[3].
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			ds.setError(false);
		} else {
			ds.setError(true);
			ds.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return ds;
	}
}
