package com.obterel.divelogger.model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One dive as read from the computer or from its file: header and samples (5 s apart), plus what
 * initialize() derives for the details and DAN views.
 */
public class DiveSegment {

	private int id;
	private int equipmentId;
	private int equipmentType;
	private SegmentHeader segmentHeader = new SegmentHeader();
	private ArrayList<Sample> samples = new ArrayList<Sample>();
	/** The next sample to ask for: samples 1 to diveSamples are asked for. */
	private int currentSample = 1;

	private Date date;
	private long durationS;
	private int maxDepthDm;
	private int minTemperatureDc;

	/**
	 * Derives date (UTCStartingTimeS as seconds since 1970), duration, maximum depth and lowest
	 * temperature from the header and samples.
	 */
	public void initialize() {
		date = new Date(segmentHeader.getUTCStartingTimeS() * 1000L);
		durationS = 0;
		maxDepthDm = 0;
		minTemperatureDc = samples.isEmpty() ? 0 : Integer.MAX_VALUE;
		for (Sample sample : samples) {
			durationS = Math.max(durationS, sample.getRuntimeS());
			maxDepthDm = Math.max(maxDepthDm, sample.getDepthDm());
			minTemperatureDc = Math.min(minTemperatureDc, sample.getTemperatureDc());
		}
	}

	/** TODO(logbook helper): a row per mix the samples used. */
	public ArrayList<String[]> getMixes() {
		return new ArrayList<String[]>();
	}

	/** TODO(logbook helper): text for DanDialog. */
	public String getDanInfo() {
		return "";
	}

	/** TODO(logbook helper): id, equipment type, header fields, then each Sample.toXML. */
	public String toXML(int exportVersion) {
		return "";
	}

	/** Types 34 to 37, whose files sit under divesPath + "-ix3m". */
	public boolean isIsRatio() {
		return equipmentType >= 34 && equipmentType <= 37;
	}

	public void addSample(Sample sample) {
		samples.add(sample);
	}

	public ArrayList<Sample> getSamples() {
		return samples;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEquipmentId() {
		return equipmentId;
	}

	public void setEquipmentId(int equipmentId) {
		this.equipmentId = equipmentId;
	}

	public int getEquipmentType() {
		return equipmentType;
	}

	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	public SegmentHeader getSegmentHeader() {
		return segmentHeader;
	}

	public void setSegmentHeader(SegmentHeader segmentHeader) {
		this.segmentHeader = segmentHeader;
	}

	public int getCurrentSample() {
		return currentSample;
	}

	public void setCurrentSample(int currentSample) {
		this.currentSample = currentSample;
	}

	public Date getDate() {
		return date;
	}

	public long getDurationS() {
		return durationS;
	}

	public int getMaxDepthDm() {
		return maxDepthDm;
	}

	public int getMinTemperatureDc() {
		return minTemperatureDc;
	}
}
