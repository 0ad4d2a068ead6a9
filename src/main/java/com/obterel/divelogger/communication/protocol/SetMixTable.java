package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.model.MixTable;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

/**
 * Writes the mix table. Request: 0x55, L, 0x41, the number of mixes, then O2 %, He % and status
 * of each mix (as GetMixTable reads them), crc. The reply has no data.
 */
public class SetMixTable extends Command {

	private MixTable mixTable;

	public SetMixTable(MixTable mixTable) {
		this.mixTable = mixTable;
	}

	@Override
	public void run() {
		try {
			// crc
			int size = mixTable.getSize();
			byte[] buf = new byte[4 + size * 3];
			buf[0] = 0X55;
			buf[1] = (byte) (buf.length - 2);
			buf[2] = (byte) 0x41;
			buf[3] = (byte) size;
			for (int k = 0; k < size; k++) {
				buf[4 + k * 3] = (byte) mixTable.getMix(k).getO2Percent();
				buf[5 + k * 3] = (byte) mixTable.getMix(k).getHePercent();
				buf[6 + k * 3] = (byte) mixTable.getMix(k).getStatus();
			}
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
			byte[] buf2 = new byte[buf.length + 2];
			System.arraycopy(buf, 0, buf2, 0, buf.length);
			buf2[buf.length] = crcB[2];
			buf2[buf.length + 1] = crcB[3];
			out.write(buf2);
		} catch (IOException e) {
			log.error(e);
		}
	}

	@Override
	public Modello analizzaRisultato() {
		MixTable mt = new MixTable();
		mt.setGetter(false);
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (answer[2] == 0x41) {
			log.info("Command ok =" + answer[2]);
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
			mt.setError(false);
		} else {
			mt.setError(true);
			mt.setErrorCode(answer[3] + "");
			log.info("Response = NACK");
			log.info("NACK code=" + answer[3]);
		}
		return mt;
	}
}
