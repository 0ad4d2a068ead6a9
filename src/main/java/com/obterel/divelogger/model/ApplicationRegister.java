/*
 * Holds nine independent on/off flags, one per application the computer can enable, each with a
 * getter and a setter and no checks or combinations between them. As a Modello it also carries the
 * shared reply state: error, CRC error, getter and next command.
 */
package com.obterel.divelogger.model;

/**
 * The applications enabled on the computer, one flag each.
 */
public class ApplicationRegister extends Modello {

	/**
	 * Every flag starts false, so a fresh instance reports every application disabled until the
	 * setters fill it.
	 */
	private boolean chrono;
	private boolean mixAnalyzer;
	private boolean pitchAndRoll;
	private boolean moon;
	private boolean magnetometer;
	private boolean fitness;
	private boolean luxMeter;
	private boolean gps;
	private boolean gasBlender;

	public boolean isChrono() {
		return chrono;
	}

	public void setChrono(boolean chrono) {
		this.chrono = chrono;
	}

	public boolean isMixAnalyzer() {
		return mixAnalyzer;
	}

	public void setMixAnalyzer(boolean mixAnalyzer) {
		this.mixAnalyzer = mixAnalyzer;
	}

	public boolean isPitchAndRoll() {
		return pitchAndRoll;
	}

	public void setPitchAndRoll(boolean pitchAndRoll) {
		this.pitchAndRoll = pitchAndRoll;
	}

	public boolean isMoon() {
		return moon;
	}

	public void setMoon(boolean moon) {
		this.moon = moon;
	}

	public boolean isMagnetometer() {
		return magnetometer;
	}

	public void setMagnetometer(boolean magnetometer) {
		this.magnetometer = magnetometer;
	}

	public boolean isFitness() {
		return fitness;
	}

	public void setFitness(boolean fitness) {
		this.fitness = fitness;
	}

	public boolean isLuxMeter() {
		return luxMeter;
	}

	public void setLuxMeter(boolean luxMeter) {
		this.luxMeter = luxMeter;
	}

	public boolean isGps() {
		return gps;
	}

	public void setGps(boolean gps) {
		this.gps = gps;
	}

	public boolean isGasBlender() {
		return gasBlender;
	}

	public void setGasBlender(boolean gasBlender) {
		this.gasBlender = gasBlender;
	}
}
