package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.DiveSettings;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Reads the dive settings. Request: 0x55, 1, 0x50, crc. Reply data: safety stop depth dm (1 byte),
 * safety stop minutes (1), water (1), depth alarm m (2), time alarm min (2), backlight level % (1).
 */
public class GetDiveSettings extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x50;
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
		DiveSettings ds = new DiveSettings();
		ds.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x50) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			ds.setError(false);
			int i = 3;
			ds.setSafetyStopDepthDm(Utility.uint8ToJavaInt(answer[i + 0]));
			ds.setSafetyStopMin(Utility.uint8ToJavaInt(answer[i + 1]));
			ds.setWater(Utility.uint8ToJavaInt(answer[i + 2]));
			ds.setAlarmDepth(Utility.uint16ToJavaInt(answer[i + 3], answer[i + 4]));
			ds.setAlarmTime(Utility.uint16ToJavaInt(answer[i + 5], answer[i + 6]));
			ds.setBacklightLevel(Utility.uint8ToJavaInt(answer[i + 7]));
		} else {
			ds.setError(true);
			ds.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return ds;
	}
}
