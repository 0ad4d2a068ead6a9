/*
 * Sends the application enable flags of an ApplicationRegister to the dive computer and reports
 * whether it acknowledged them. run packs the flags into a 16-bit value, frames it with the CRC
 * and writes it to out, which setOut must have set. analizzaRisultato reads only the status byte
 * and returns a new ApplicationRegister marked as a setter that carries just the error state.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.ApplicationRegister;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Writes the applications enabled on the computer. Request: 0x55, 3, 0x61, the 16-bit register
 * GetApplicationRegister reads, crc. The reply has no data.
 */
public class SetApplicationRegister extends Command {

	private ApplicationRegister register;

	public SetApplicationRegister(ApplicationRegister register) {
		this.register = register;
	}

	@Override
	public void run() {
		// Each flag sets its own bit; chrono and GPS on gives 0x001 | 0x080 = 0x081.
		try {
			// crc
			int value = (register.isChrono() ? 0x001 : 0) | (register.isMixAnalyzer() ? 0x002 : 0)
					| (register.isPitchAndRoll() ? 0x004 : 0) | (register.isMoon() ? 0x008 : 0)
					| (register.isMagnetometer() ? 0x010 : 0) | (register.isFitness() ? 0x020 : 0)
					| (register.isLuxMeter() ? 0x040 : 0) | (register.isGps() ? 0x080 : 0)
					| (register.isGasBlender() ? 0x100 : 0);
			byte[] buf = new byte[5];
			buf[0] = 0X55;
			// Length 3 counts the command byte plus the two register bytes.
			buf[1] = (byte) 3;
			buf[2] = (byte) 0x61;
			buf[3] = Utility.toByte((short) value)[0];
			buf[4] = Utility.toByte((short) value)[1];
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
		ApplicationRegister ar = new ApplicationRegister();
		ar.setGetter(false);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x61) {
			log.info("Command ok =" + answer[2]);
		}
		// With no reply data, dataLenght is 0 and the status sits at answer[3], the same byte
		// logged as the NACK code.
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			ar.setError(false);
		} else {
			ar.setError(true);
			ar.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return ar;
	}
}
