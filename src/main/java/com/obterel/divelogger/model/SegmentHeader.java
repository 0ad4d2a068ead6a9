/*
 * Plain holder for every value of one dive segment's header: a private primitive field per value,
 * each with a getter and a setter, and no checks or derived values. DiveSegment owns one, starting
 * from an empty instance. It reads UTCStartingTimeS in initialize() to date the dive and writes
 * every field as its own element in toXML. Being a Modello, a header read from the computer also
 * carries the shared reply flags: error, CRC error, getter and next command.
 */
package com.obterel.divelogger.model;

/**
 * The header of one dive segment as GetSegmentHeader reads it; the fields of both reply layouts.
 */
public class SegmentHeader extends Modello {

	/**
	 * Every field starts at zero, so a segment whose header was never filled exports all zeros and
	 * initialize() dates it to second 0 of 1970 UTC.
	 */
	private int activeUser;
	/**
	 * Bounds the sample reads: DiveSegment asks for samples 1 to diveSamples, so 120 here means
	 * samples 1 to 120, ten minutes of dive at 5 s a sample.
	 */
	private int diveSamples;
	/**
	 * The four time fields and softwareVersion are long, unlike the rest, and toXML writes them
	 * without narrowing because its helper takes a long.
	 */
	private long monotonicTimeS;
	/**
	 * DiveSegment.initialize() reads this as seconds since 1970 and multiplies it by 1000 for
	 * java.util.Date.
	 */
	private long UTCStartingTimeS;
	private int surfacePressure;
	private long lastSurfaceTimeS;
	private long desaturationTimeS;
	/**
	 * Stored and exported only; the maximum depth DiveSegment shows comes from its samples, not
	 * from this field.
	 */
	private int depthMax;
	private int decostopDepth1;
	private int decostopDepth2;
	private int decostopStep1;
	private int decostopStep2;
	private int decostopStep3;
	private int deepStopAlg;
	/**
	 * safetyStopDepthDm, safetyStopMin, water, alarmTime, alarmDepth and backlightLevel share
	 * names with DiveSettings, whose validate() limits them to 30-60, 0-10, 0 or 1, 0-240, 0-150
	 * and 0-100. No such limits apply here, so a header keeps whatever values it is given.
	 */
	private int safetyStopDepthDm;
	private int safetyStopMin;
	private int diveMode;
	private int water;
	private int alarmsGeneral;
	private int alarmTime;
	private int alarmDepth;
	private int backlightLevel;
	private int backlightMode;
	private long softwareVersion;
	/**
	 * dum1 to dum8 are carried like any other field: nothing in this class reads them, and toXML
	 * writes each under its own tag.
	 */
	private int dum1;
	private int dum2;
	private int dum3;
	private int dum4;
	private int dum5;
	private int dum6;
	private int dum7;
	private int dum8;
	/**
	 * The dive file's tags are string literals in DiveSegment.toXML, so renaming a field here does
	 * not rename its XML element. The capitalised names, such as UTCStartingTimeS and
	 * SCRGasFlowDlMin, appear there spelled exactly as here.
	 */
	private int calibSensor1MvX100;
	private int calibSensor2MvX100;
	private int calibSensor3MvX100;
	private int SCRGasFlowDlMin;
	private int SCRO2MetabolismDlMin;
	private int SCR1stgBalanced;
	private int SCRMeanPressure;
	private int backlightOnVal;
	private int backlightOffVal;
	private int backlightOntimeSec;
	private int mainContrastVal;
	private int hudContrastVal;

	public int getActiveUser() {
		return activeUser;
	}

	public void setActiveUser(int activeUser) {
		this.activeUser = activeUser;
	}

	public int getDiveSamples() {
		return diveSamples;
	}

	public void setDiveSamples(int diveSamples) {
		this.diveSamples = diveSamples;
	}

	public long getMonotonicTimeS() {
		return monotonicTimeS;
	}

	public void setMonotonicTimeS(long monotonicTimeS) {
		this.monotonicTimeS = monotonicTimeS;
	}

	public long getUTCStartingTimeS() {
		return UTCStartingTimeS;
	}

	public void setUTCStartingTimeS(long UTCStartingTimeS) {
		this.UTCStartingTimeS = UTCStartingTimeS;
	}

	public int getSurfacePressure() {
		return surfacePressure;
	}

	public void setSurfacePressure(int surfacePressure) {
		this.surfacePressure = surfacePressure;
	}

	public long getLastSurfaceTimeS() {
		return lastSurfaceTimeS;
	}

	public void setLastSurfaceTimeS(long lastSurfaceTimeS) {
		this.lastSurfaceTimeS = lastSurfaceTimeS;
	}

	public long getDesaturationTimeS() {
		return desaturationTimeS;
	}

	public void setDesaturationTimeS(long desaturationTimeS) {
		this.desaturationTimeS = desaturationTimeS;
	}

	public int getDepthMax() {
		return depthMax;
	}

	public void setDepthMax(int depthMax) {
		this.depthMax = depthMax;
	}

	public int getDecostopDepth1() {
		return decostopDepth1;
	}

	public void setDecostopDepth1(int decostopDepth1) {
		this.decostopDepth1 = decostopDepth1;
	}

	public int getDecostopDepth2() {
		return decostopDepth2;
	}

	public void setDecostopDepth2(int decostopDepth2) {
		this.decostopDepth2 = decostopDepth2;
	}

	public int getDecostopStep1() {
		return decostopStep1;
	}

	public void setDecostopStep1(int decostopStep1) {
		this.decostopStep1 = decostopStep1;
	}

	public int getDecostopStep2() {
		return decostopStep2;
	}

	public void setDecostopStep2(int decostopStep2) {
		this.decostopStep2 = decostopStep2;
	}

	public int getDecostopStep3() {
		return decostopStep3;
	}

	public void setDecostopStep3(int decostopStep3) {
		this.decostopStep3 = decostopStep3;
	}

	public int getDeepStopAlg() {
		return deepStopAlg;
	}

	public void setDeepStopAlg(int deepStopAlg) {
		this.deepStopAlg = deepStopAlg;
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

	public int getDiveMode() {
		return diveMode;
	}

	public void setDiveMode(int diveMode) {
		this.diveMode = diveMode;
	}

	public int getWater() {
		return water;
	}

	public void setWater(int water) {
		this.water = water;
	}

	public int getAlarmsGeneral() {
		return alarmsGeneral;
	}

	public void setAlarmsGeneral(int alarmsGeneral) {
		this.alarmsGeneral = alarmsGeneral;
	}

	public int getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(int alarmTime) {
		this.alarmTime = alarmTime;
	}

	public int getAlarmDepth() {
		return alarmDepth;
	}

	public void setAlarmDepth(int alarmDepth) {
		this.alarmDepth = alarmDepth;
	}

	public int getBacklightLevel() {
		return backlightLevel;
	}

	public void setBacklightLevel(int backlightLevel) {
		this.backlightLevel = backlightLevel;
	}

	public int getBacklightMode() {
		return backlightMode;
	}

	public void setBacklightMode(int backlightMode) {
		this.backlightMode = backlightMode;
	}

	public long getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(long softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public int getDum1() {
		return dum1;
	}

	public void setDum1(int dum1) {
		this.dum1 = dum1;
	}

	public int getDum2() {
		return dum2;
	}

	public void setDum2(int dum2) {
		this.dum2 = dum2;
	}

	public int getDum3() {
		return dum3;
	}

	public void setDum3(int dum3) {
		this.dum3 = dum3;
	}

	public int getDum4() {
		return dum4;
	}

	public void setDum4(int dum4) {
		this.dum4 = dum4;
	}

	public int getDum5() {
		return dum5;
	}

	public void setDum5(int dum5) {
		this.dum5 = dum5;
	}

	public int getDum6() {
		return dum6;
	}

	public void setDum6(int dum6) {
		this.dum6 = dum6;
	}

	public int getDum7() {
		return dum7;
	}

	public void setDum7(int dum7) {
		this.dum7 = dum7;
	}

	public int getDum8() {
		return dum8;
	}

	public void setDum8(int dum8) {
		this.dum8 = dum8;
	}

	public int getCalibSensor1MvX100() {
		return calibSensor1MvX100;
	}

	public void setCalibSensor1MvX100(int calibSensor1MvX100) {
		this.calibSensor1MvX100 = calibSensor1MvX100;
	}

	public int getCalibSensor2MvX100() {
		return calibSensor2MvX100;
	}

	public void setCalibSensor2MvX100(int calibSensor2MvX100) {
		this.calibSensor2MvX100 = calibSensor2MvX100;
	}

	public int getCalibSensor3MvX100() {
		return calibSensor3MvX100;
	}

	public void setCalibSensor3MvX100(int calibSensor3MvX100) {
		this.calibSensor3MvX100 = calibSensor3MvX100;
	}

	public int getSCRGasFlowDlMin() {
		return SCRGasFlowDlMin;
	}

	public void setSCRGasFlowDlMin(int SCRGasFlowDlMin) {
		this.SCRGasFlowDlMin = SCRGasFlowDlMin;
	}

	public int getSCRO2MetabolismDlMin() {
		return SCRO2MetabolismDlMin;
	}

	public void setSCRO2MetabolismDlMin(int SCRO2MetabolismDlMin) {
		this.SCRO2MetabolismDlMin = SCRO2MetabolismDlMin;
	}

	public int getSCR1stgBalanced() {
		return SCR1stgBalanced;
	}

	public void setSCR1stgBalanced(int SCR1stgBalanced) {
		this.SCR1stgBalanced = SCR1stgBalanced;
	}

	public int getSCRMeanPressure() {
		return SCRMeanPressure;
	}

	public void setSCRMeanPressure(int SCRMeanPressure) {
		this.SCRMeanPressure = SCRMeanPressure;
	}

	public int getBacklightOnVal() {
		return backlightOnVal;
	}

	public void setBacklightOnVal(int backlightOnVal) {
		this.backlightOnVal = backlightOnVal;
	}

	public int getBacklightOffVal() {
		return backlightOffVal;
	}

	public void setBacklightOffVal(int backlightOffVal) {
		this.backlightOffVal = backlightOffVal;
	}

	public int getBacklightOntimeSec() {
		return backlightOntimeSec;
	}

	public void setBacklightOntimeSec(int backlightOntimeSec) {
		this.backlightOntimeSec = backlightOntimeSec;
	}

	public int getMainContrastVal() {
		return mainContrastVal;
	}

	public void setMainContrastVal(int mainContrastVal) {
		this.mainContrastVal = mainContrastVal;
	}

	public int getHudContrastVal() {
		return hudContrastVal;
	}

	public void setHudContrastVal(int hudContrastVal) {
		this.hudContrastVal = hudContrastVal;
	}
}
