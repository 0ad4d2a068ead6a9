package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Mix;
import com.obterel.divelogger.model.MixTable;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Reads the mix table. Request: 0x55, 1, 0x40, crc. Reply data: the number of mixes (1 byte),
 * then for each mix O2 %, He % and status (1 byte each; the status is signed: 0 off, 1 on,
 * -1 diagnostic).
 */
public class GetMixTable extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x40;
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
		MixTable mt = new MixTable();
		mt.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x40) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			mt.setError(false);
			int size = Utility.uint8ToJavaInt(answer[3]);
			for (int k = 0; k < size; k++) {
				int i = 4 + k * 3;
				Mix mix = new Mix();
				mix.setO2Percent(Utility.uint8ToJavaInt(answer[i + 0]));
				mix.setHePercent(Utility.uint8ToJavaInt(answer[i + 1]));
				mix.setStatus(answer[i + 2]);
				mt.addMix(mix);
			}
		} else {
			mt.setError(true);
			mt.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return mt;
	}
}
