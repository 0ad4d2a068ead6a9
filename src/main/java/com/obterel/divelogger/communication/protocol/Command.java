package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.Modello;

import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One request to the dive computer. run() writes the request frame on out; the reply frame
 * (start, L, cmd, L-2 data bytes, status, two CRC bytes, high first) is collected by inputData
 * and turned into a Modello by analizzaRisultato.
 */
public abstract class Command implements Runnable {

	protected static Log log = LogFactory.getLog(Command.class);
	protected OutputStream out;

	public byte[] answer = new byte[1024];
	public int answerIndex = 0;

	private Command nextCommand;

	public void setOut(OutputStream out) {
		this.out = out;
	}

	public void reset() {
		answer = new byte[1024];
		answerIndex = 0;
	}

	/**
	 * Appends a chunk of the reply; true once the whole frame (L + 4 bytes) is in.
	 */
	public boolean inputData(byte[] buffer, int length) {
		if (length > 0) {
			System.arraycopy(buffer, 0, answer, answerIndex, length);
			answerIndex += length;
		}
		return answerIndex >= 2 && answerIndex >= (answer[1] & 0xff) + 4;
	}

	public abstract Modello analizzaRisultato();

	/**
	 * A reply whose CRC does not match gives a model with crcError set, so that SerialController
	 * sends the command again; otherwise the parsed reply carries this command's next command.
	 */
	public Modello analizzaRisultatoWrapper() {
		int length = answer[1] & 0xff;
		byte[] frame = new byte[length + 2];
		System.arraycopy(answer, 0, frame, 0, frame.length);
		int crc = Utility.crc(frame);
		int received = Utility.uint16ToJavaInt(answer[length + 2], answer[length + 3]);
		if (crc != received) {
			log.error("CRC error: computed " + Integer.toHexString(crc) + ", received " + Integer.toHexString(received));
			Modello modello = new Modello();
			modello.setError(true);
			modello.setCrcError(true);
			return modello;
		}
		Modello modello = analizzaRisultato();
		if (modello != null) {
			modello.setNextCommand(nextCommand);
		}
		return modello;
	}

	public void setNextCommand(Command nextCommand) {
		this.nextCommand = nextCommand;
	}
}
