/*
 * Sends algorithm settings and reports whether the device acknowledged them. run builds a
 * twelve-byte frame: 0x55, length 8 (command 0x48, 0xff and six setting bytes), the settings, and
 * two CRC bytes over the first ten. analizzaRisultato returns an AlgorithmSettings marked as a set
 * reply, with its error flag and NACK code taken from the reply.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.AlgorithmSettings;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

public class SetAlgorithmSettimgs extends Command {

	/**
	 * Read when run executes, not when the command is built, so any change made to this object
	 * before sending is what goes out.
	 */
	private AlgorithmSettings settings;

	public SetAlgorithmSettimgs(AlgorithmSettings settings) {
		this.settings = settings;
	}

	@Override
	public void run() {
		try {
			if (true) {
				// crc
				byte[] buf = new byte[8 + 2];
				buf[0] = 0X55;
				buf[1] = (byte) (8);
				// costante
				buf[2] = (byte) 0x48;
				buf[3] = (byte) 0xff;
				// Each value is cast to a byte, which keeps its low 8 bits: 300 would be sent as
				// 44.
				buf[4] = (byte) settings.getActiveAlgorithm();
				buf[5] = (byte) settings.getGfHigh();
				buf[6] = (byte) settings.getGfLow();
				buf[7] = (byte) settings.getShape();
				buf[8] = (byte) settings.getR0();
				buf[9] = (byte) settings.getBuhlThreshIdx();
				// fine costante
				byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
				byte[] buf2 = new byte[8 + 4];
				
				buf2[0] = 0X55;
				buf2[1] = (byte) (8);
				// costante
				buf2[2] = (byte) 0x48;
				buf2[3] = (byte) 0xff;
				buf2[4] = (byte) settings.getActiveAlgorithm();
				buf2[5] = (byte) settings.getGfHigh();
				buf2[6] = (byte) settings.getGfLow();
				buf2[7] = (byte) settings.getShape();
				buf2[8] = (byte) settings.getR0();
				buf2[9] = (byte) settings.getBuhlThreshIdx();
				// fine costante
				buf2[10] = crcB[2];
				buf2[11] = crcB[3];
				out.write(buf2);
			}
		} catch (IOException e) {
			log.error(e);
		}

	}

	@Override
	public Modello analizzaRisultato() {

		AlgorithmSettings as = new AlgorithmSettings();
		as.setGetter(false);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);

		if (answer[2] == 0x48) {
			log.info("Command ok =" + answer[2]);
		}
		// The ACK byte sits at index answer[1] + 1; a length of 3 gives index 4.
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			as.setError(false);
		} else {
			as.setError(true);
			// The NACK code is kept as a decimal string of the signed byte.
			as.setErrorCode(answer[3]+"");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return as;
	}

}
