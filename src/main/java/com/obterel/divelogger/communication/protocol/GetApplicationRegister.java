package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Reads the applications enabled on the computer. Request: 0x55, 1, 0x60, crc. Reply data: one
 * 16-bit register, a bit per application: 0 chrono, 1 mix analyzer, 2 pitch and roll, 3 moon,
 * 4 magnetometer, 5 fitness, 6 lux meter, 7 GPS, 8 gas blender.
 */
public class GetApplicationRegister extends Command {

	@Override
	public void run() {
		try {
			// crc
			byte[] buf = new byte[3];
			buf[0] = 0X55;
			buf[1] = (byte) 1;
			buf[2] = (byte) 0x60;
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
		ApplicationRegister ar = new ApplicationRegister();
		ar.setGetter(true);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x60) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			ar.setError(false);
			int register = Utility.uint16ToJavaInt(answer[3], answer[4]);
			ar.setChrono((register & 0x001) != 0);
			ar.setMixAnalyzer((register & 0x002) != 0);
			ar.setPitchAndRoll((register & 0x004) != 0);
			ar.setMoon((register & 0x008) != 0);
			ar.setMagnetometer((register & 0x010) != 0);
			ar.setFitness((register & 0x020) != 0);
			ar.setLuxMeter((register & 0x040) != 0);
			ar.setGps((register & 0x080) != 0);
			ar.setGasBlender((register & 0x100) != 0);
		} else {
			ar.setError(true);
			ar.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return ar;
	}
}
