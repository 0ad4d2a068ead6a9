package com.obterel.divelogger.model;

/**
 * One row of the mix table: oxygen and helium percentages and the row's status (0 off, 1 on, -1
 * diagnostic).
 */
public class Mix {

	private int o2Percent;
	private int hePercent;
	private int status;

	public int getO2Percent() {
		return o2Percent;
	}

	public void setO2Percent(int o2Percent) {
		this.o2Percent = o2Percent;
	}

	public int getHePercent() {
		return hePercent;
	}

	public void setHePercent(int hePercent) {
		this.hePercent = hePercent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
