package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;
import com.obterel.divelogger.model.RangeFM;

import java.io.IOException;

/**
 * Reads the ids of the first and the last dive segment kept in the flash memory.
 * Request: 0x55, 1, 0x20, crc. Reply data: first id (2 bytes), last id (2).
 */
public class GetRangeFM extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x20;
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
		RangeFM range = new RangeFM();
		range.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x20) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			range.setError(false);
			range.setSegment_start(Utility.uint16ToJavaInt(answer[3], answer[4]));
			range.setSegment_end(Utility.uint16ToJavaInt(answer[5], answer[6]));
		} else {
			range.setError(true);
			range.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return range;
	}
}
