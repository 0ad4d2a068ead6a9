package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Reads the algorithm settings. Request: 0x55, 1, 0x47, crc. Reply data: the six bytes
 * SetAlgorithmSettimgs sends, in its order: active algorithm, GF high, GF low, shape, R0,
 * threshold index.
 */
public class GetAlgorithmSettimgs extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x47;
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
		AlgorithmSettings as = new AlgorithmSettings();
		as.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x47) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			as.setError(false);
			int i = 3;
			as.setActiveAlgorithm(Utility.uint8ToJavaInt(answer[i + 0]));
			as.setGfHigh(Utility.uint8ToJavaInt(answer[i + 1]));
			as.setGfLow(Utility.uint8ToJavaInt(answer[i + 2]));
			as.setShape(Utility.uint8ToJavaInt(answer[i + 3]));
			as.setR0(Utility.uint8ToJavaInt(answer[i + 4]));
			as.setBuhlThreshIdx(Utility.uint8ToJavaInt(answer[i + 5]));
		} else {
			as.setError(true);
			as.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return as;
	}
}
