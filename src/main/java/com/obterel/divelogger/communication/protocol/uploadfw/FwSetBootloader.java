/*
 * Builds a five-byte bootloader activation frame whose third byte depends on whether the selected
 * equipment lies in the IX3M range. It computes a CRC over it with Utility and writes seven bytes,
 * the frame plus two CRC bytes, to the stream set by setOut.
 */
package com.obterel.divelogger.communication.protocol.uploadfw;

import com.obterel.divelogger.communication.protocol.Utility;
import com.obterel.divelogger.controller.Controller;

import java.io.IOException;

public class FwSetBootloader extends FwCommand{

	@Override
	public void run() {
		try {
			byte[] buf = new byte[5];
			buf[0] = (byte)0x55;
			buf[1] = (byte)0x03;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY && Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB ) {
				buf[2] = (byte)0x0A;
			} else {
				buf[2] = (byte)0xF8;
			}			
			buf[3] = (byte)0xC9;
			buf[4] = (byte)0x4B;
			byte[] crcB = Utility.crcToByteArray(Utility.crc(buf)); 
			byte[] buf2 = new byte[7];
			buf2[0] = (byte)0x55;
			buf2[1] = (byte)0x03;
			if (Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY && Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB ) {
				buf2[2] = (byte)0x0A;
			} else {
				buf2[2] = (byte)0xF8;
			}
			buf2[3] = (byte)0xC9;
			buf2[4] = (byte)0x4B;
			// Only the last two bytes returned by crcToByteArray are appended after the frame.
			buf2[5] = crcB[2];
			buf2[6] = crcB[3];
			
			log.info("Sending activate bootloader");
			out.write(buf2);  
			out.flush();
		} catch (IOException e) {
			// run cannot throw checked exceptions, so a write failure is printed and not passed
			// on.
			e.printStackTrace();
		}
		
	}
	
	
	
}
