package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Equipment;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Reads the model type, serial number and firmware version of the computer.
 * Request: 0x55, 1, 0x10, crc. Reply data: type (1 byte), serial number (4), version (4).
 */
public class GetEquipmentVersion extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x10;
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			byte[] buf2 = new byte[5];
			System.arraycopy(buf, 0, buf2, 0, buf.length);
			buf2[3] = crcB[2];
			buf2[4] = crcB[3];
			out.write(buf2);
		} catch (IOException e) {
			log.error(e);
		}
	}

	@Override
	public Modello analizzaRisultato() {
		Equipment eq = new Equipment();
		eq.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x10) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			eq.setError(false);
			int i = 3;
			eq.setEquipType(Utility.uint8ToJavaInt(answer[i + 0]));
			eq.setSerialNumber(Utility.uint32ToJavaLong(answer[i + 1], answer[i + 2], answer[i + 3], answer[i + 4]));
			eq.setLongVersion(Utility.uint32ToJavaLong(answer[i + 5], answer[i + 6], answer[i + 7], answer[i + 8]));
		} else {
			eq.setError(true);
			eq.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return eq;
	}
}
