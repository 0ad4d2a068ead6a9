package com.obterel.divelogger.communication.protocol;

/**
 * Byte helpers of the protocol. Every multi-byte value travels with its most significant byte
 * first.
 */
public class Utility {

	/**
	 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) over all the bytes of buf.
	 */
	public static int crc(byte[] buf) {
		int crc = 0xFFFF;
		for (int i = 0; i < buf.length; i++) {
			crc ^= (buf[i] & 0xff) << 8;
			for (int b = 0; b < 8; b++) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ 0x1021;
				} else {
					crc <<= 1;
				}
			}
			crc &= 0xFFFF;
		}
		return crc;
	}

	/**
	 * The four bytes of value, high first: elements 2 and 3 hold a 16-bit CRC.
	 */
	public static byte[] crcToByteArray(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] toByte(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static int uint8ToJavaInt(byte byte1) {
		return byte1 & 0xff;
	}

	public static int uint16ToJavaInt(byte byte1, byte byte2) {
		return ((byte1 & 0xff) << 8) | (byte2 & 0xff);
	}

	public static long uint32ToJavaLong(byte byte1, byte byte2, byte byte3, byte byte4) {
		return ((long) (byte1 & 0xff) << 24) | ((byte2 & 0xff) << 16) | ((byte3 & 0xff) << 8) | (byte4 & 0xff);
	}

	public static long int32ToJavaLong(byte byte1, byte byte2, byte byte3, byte byte4) {
		return (long) (((byte1 & 0xff) << 24) | ((byte2 & 0xff) << 16) | ((byte3 & 0xff) << 8) | (byte4 & 0xff));
	}
}
