package com.obterel.divelogger.model;

/**
 * The dive settings a segment header also records, as GetDiveSettings reads them and
 * SetDiveSettings writes them: safety stop, water, depth and time alarms, backlight.
 */
public class DiveSettings extends Modello {

	private int safetyStopDepthDm;
	private int safetyStopMin;
	/** 0 salt water, 1 fresh water. */
	private int water;
	private int alarmDepth;
	private int alarmTime;
	private int backlightLevel;

	/**
	 * "" when every value is in its range; otherwise the message to show.
	 */
	public String validate() {
		if (safetyStopDepthDm < 30 || safetyStopDepthDm > 60 || safetyStopMin < 0 || safetyStopMin > 10) {
			return Messages.getInstance().getProperty("DiveSettings.error.safetyStop");
		}
		if (water < 0 || water > 1) {
			return Messages.getInstance().getProperty("DiveSettings.error.water");
		}
		if (alarmDepth < 0 || alarmDepth > 150 || alarmTime < 0 || alarmTime > 240) {
			return Messages.getInstance().getProperty("DiveSettings.error.alarms");
		}
		if (backlightLevel < 0 || backlightLevel > 100) {
			return Messages.getInstance().getProperty("DiveSettings.error.backlight");
		}
		return "";
	}

	public int getSafetyStopDepthDm() {
		return safetyStopDepthDm;
	}

	public void setSafetyStopDepthDm(int safetyStopDepthDm) {
		this.safetyStopDepthDm = safetyStopDepthDm;
	}

	public int getSafetyStopMin() {
		return safetyStopMin;
	}

	public void setSafetyStopMin(int safetyStopMin) {
		this.safetyStopMin = safetyStopMin;
	}

	public int getWater() {
		return water;
	}

	public void setWater(int water) {
		this.water = water;
	}

	public int getAlarmDepth() {
		return alarmDepth;
	}

	public void setAlarmDepth(int alarmDepth) {
		this.alarmDepth = alarmDepth;
	}

	public int getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(int alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getBacklightLevel() {
		return backlightLevel;
	}

	public void setBacklightLevel(int backlightLevel) {
		this.backlightLevel = backlightLevel;
	}
}
