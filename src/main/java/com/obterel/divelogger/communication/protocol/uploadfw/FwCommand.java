/*
 * Holds a character payload and writes it to an output stream, which must be set with setOut
 * before run, flushing after every character. Bytes received in reply are appended to a 1024-byte
 * answer buffer by inputData, and reset clears that buffer. Each instance takes a serial number
 * from a counter shared by all instances.
 */
package com.obterel.divelogger.communication.protocol.uploadfw;

import com.obterel.divelogger.communication.protocol.Command;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FwCommand implements Runnable {

	protected static Log log = LogFactory.getLog(Command.class);
	protected OutputStream out;

	private char[] payload = null;
	
	static char HANDSHAKE_START = 'x';
	static char HANDSHAKE_REQ_CHAR1 = 'd';
	static char HANDSHAKE_REQ_CHAR2 = 's';
	static char HANDSHAKE_REQ_CHAR3 = 'h';
	static char HANDSHAKE_ACK_CHAR1 = '@';
	static char HANDSHAKE_ACK_CHAR2 = '#';
	static char STARTING_UPLOAD_CHAR = 'F';
	static char RX_STATUS_ACK = (char) 0x06;
	static char RX_STATUS_WAIT = (char) 0x13;
	static char RX_STATUS_NACK = (char) 0x15;
	
	public byte[] answer = new byte[1024];
	public int answerIndex = 0;	
	
	
	public static int commandCounter = 0;
	public int serialNumber;
	
	public FwCommand() {
		serialNumber = commandCounter++;
	}

	public void setOut(OutputStream out) {
		this.out = out;
	}

	public void reset() {
		answer = new byte[1024];
		answerIndex = 0;
	} 
	
	@Override
	public void run() {
		try {
			char[] buf = payload;
			for (int i = 0; i < buf.length; i++) {
				// OutputStream.write(int) keeps only the low 8 bits of each char, so a char above
				// 0xFF loses its high byte.
				out.write(buf[i]);
				out.flush();
			}
			log.info("Sending payload");
			out.flush();
		} catch (IOException e) {
			log.error(e);
		}
	}

	public boolean inputData(byte[] buffer, int length) {
		boolean completed = false;		
		if (length > 0) {			
			
			// Throws IndexOutOfBoundsException once answerIndex plus length passes 1024, until
			// reset is called; returns false in every case.
			System.arraycopy(buffer, 0, answer, answerIndex, length);
			answerIndex += length;
			return completed;
		}
		return completed;
	}

	public char[] getPayload() {
		return payload;
	}

	public void setPayload(char[] payload) {
		this.payload = payload;
	}

}
