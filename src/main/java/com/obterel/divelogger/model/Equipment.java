package com.obterel.divelogger.model;

/**
 * The connected computer as GetEquipmentVersion reads it: model type, serial number and firmware
 * version (a decimal number such as 10200000).
 */
public class Equipment extends Modello {

	private int equipType;
	private long serialNumber;
	private long longVersion;

	public int getEquipType() {
		return equipType;
	}

	public void setEquipType(int equipType) {
		this.equipType = equipType;
	}

	public long getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(long serialNumber) {
		this.serialNumber = serialNumber;
	}

	public long getLongVersion() {
		return longVersion;
	}

	public void setLongVersion(long longVersion) {
		this.longVersion = longVersion;
	}

	/**
	 * The version's decimal text, as Controller parses it and compares it with update.txt.
	 */
	public String getSoftwareString() {
		return String.valueOf(longVersion);
	}
}
