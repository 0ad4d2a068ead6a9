package com.obterel.divelogger.model;

/**
 * The decompression algorithm settings, as GetAlgorithmSettimgs reads them and
 * SetAlgorithmSettimgs writes them: the algorithm (0 Buhlmann, 1 VPM), its gradient factors,
 * shape, VPM R0 and threshold index.
 */
public class AlgorithmSettings extends Modello {

	private int activeAlgorithm;
	private int gfHigh;
	private int gfLow;
	private int shape;
	private int r0;
	private int buhlThreshIdx;

	/**
	 * "" when the values fit the single bytes they travel in and make sense; otherwise the message
	 * to show.
	 */
	public String validate() {
		if (activeAlgorithm < 0 || activeAlgorithm > 1) {
			return Messages.getInstance().getProperty("AlgorithmSettings.error.algorithm");
		}
		if (gfLow < 10 || gfLow > 100 || gfHigh < 10 || gfHigh > 100 || gfLow > gfHigh) {
			return Messages.getInstance().getProperty("AlgorithmSettings.error.gf");
		}
		if (shape < 0 || shape > 255 || r0 < 0 || r0 > 255 || buhlThreshIdx < 0 || buhlThreshIdx > 255) {
			return Messages.getInstance().getProperty("AlgorithmSettings.error.range");
		}
		return "";
	}

	public int getActiveAlgorithm() {
		return activeAlgorithm;
	}

	public void setActiveAlgorithm(int activeAlgorithm) {
		this.activeAlgorithm = activeAlgorithm;
	}

	public int getGfHigh() {
		return gfHigh;
	}

	public void setGfHigh(int gfHigh) {
		this.gfHigh = gfHigh;
	}

	public int getGfLow() {
		return gfLow;
	}

	public void setGfLow(int gfLow) {
		this.gfLow = gfLow;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getR0() {
		return r0;
	}

	public void setR0(int r0) {
		this.r0 = r0;
	}

	public int getBuhlThreshIdx() {
		return buhlThreshIdx;
	}

	public void setBuhlThreshIdx(int buhlThreshIdx) {
		this.buhlThreshIdx = buhlThreshIdx;
	}
}
