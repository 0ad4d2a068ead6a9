/*
 * Sends a fixed bootloader-activation frame and then closes the serial connection from inside its
 * own run. The frame is 0x55, length 3, a command byte chosen by equipment type (0x0a for the IX3M
 * range, 0xf8 otherwise), two constant bytes, and two CRC bytes computed over the first five.
 * analizzaRisultato only logs its checks and returns a new ActivateBootloader whether the reply is
 * ACK or NACK.
 */
package com.obterel.divelogger.communication.protocol;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.ActivateBootloader;
import com.obterel.divelogger.model.Modello;

import java.io.IOException;

public class SetActivateBootloader extends Command {

	@Override
	public void run() {
		try {
			if (true) {
				// crc
				byte[] buf = new byte[5];
				buf[0] = 0X55;
				buf[1] = (byte) 3;
				if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
						&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
					buf[2] = (byte) 0x0a;
				} else {
					buf[2] = (byte) 0xf8;
				}
				// costante
				buf[3] = (byte) 0xc9;
				buf[4] = (byte) 0x4b;
				// fine costante
				byte[] crcB = Utility.crcToByteArray(Utility.crc(buf));
				byte[] buf2 = new byte[7];
				
				buf2[0] = 0X55;
				buf2[1] = (byte) 3;
				if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
						&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
					buf2[2] = (byte) 0x0a;
				} else {
					buf2[2] = (byte) 0xf8;
				}
				// costante
				buf2[3] = (byte) 0xc9;
				buf2[4] = (byte) 0x4b;
				// fine costante
				buf2[5] = crcB[2];
				buf2[6] = crcB[3];
				// Logs, in hex, a CRC over the whole seven-byte frame with its CRC bytes included;
				// this value is not sent.
				String s2 = Integer.toHexString(Utility.crc(buf2));
				log.info(""+s2);
				out.write(buf2);
				// Flushing before disconnect pushes the bytes out before the streams and port
				// close; disconnect also stops the writer, so commands still queued are not sent.
				out.flush();
				SerialController.getInstance().disconnect();
			}
		} catch (IOException e) {
			// If writing fails, disconnect is skipped and the port stays open.
			e.printStackTrace();
		}

	}

	@Override
	public Modello analizzaRisultato() {
		if (answer[0] == 0x55) {
			log.info("Frame start ok =" + answer[0]);
		}
		// ottengo la lunghezza del payload
		int payloadLenght = answer[1];
		// ottengo la lunghezza del dato
		int dataLenght = payloadLenght - 2;

		log.info("Answer length: " + answer[1]);
		if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY
				&& Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB) {
			if (answer[2] == 0x0a) {
				log.info("Command ok =" + answer[2]);
			}
		} else {
			// Masked because 0xf8 lies above the signed byte range.
			if ((answer[2] & 0xff) == 0xf8) {
				log.info("Command ok =" + answer[2]);
			}
		}
		if (answer[dataLenght + 3] == 0x06) {
			log.info("Response = ACK");
		} else {
			log.info("Response = NACK");
		}
		
		return new ActivateBootloader();
	}

}
