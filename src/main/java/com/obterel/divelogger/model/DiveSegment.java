/*
 * Gathers one dive from the computer or its file and turns it into what the views and the dive
 * file need. A reader fills the header, adds samples one by one with addSample and advances
 * currentSample. initialize() then scans the samples once for date, duration, deepest depth and
 * coldest temperature, which getDanInfo and the getters report. Those values stay empty or out of
 * date until it runs after the last sample. getMixes works straight from the samples, and toXML
 * writes the header field by field before letting each sample write itself.
 */
package com.obterel.divelogger.model;

import com.obterel.divelogger.controller.Controller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One dive as read from the computer or from its file: header and samples (5 s apart), plus what
 * initialize() derives for the details and DAN views.
 */
public class DiveSegment {

	private int id;
	private int equipmentId;
	/**
	 * Picks the model name in getEquipmentName and decides isIsRatio.
	 */
	private int equipmentType;
	private SegmentHeader segmentHeader = new SegmentHeader();
	private ArrayList<Sample> samples = new ArrayList<Sample>();
	/** The next sample to ask for: samples 1 to diveSamples are asked for. */
	private int currentSample = 1;

	/**
	 * These four are derived only by initialize(): before it runs, date is null and the others are
	 * 0.
	 */
	private Date date;
	private long durationS;
	private int maxDepthDm;
	private int minTemperatureDc;

	/**
	 * Derives date (UTCStartingTimeS as seconds since 1970), duration, maximum depth and lowest
	 * temperature from the header and samples.
	 */
	public void initialize() {
		// Date wants milliseconds, so seconds are multiplied by 1000; a start of 90 s becomes
		// 90,000 ms.
		date = new Date(segmentHeader.getUTCStartingTimeS() * 1000L);
		durationS = 0;
		maxDepthDm = 0;
		// Starting at Integer.MAX_VALUE lets the first sample set the minimum; with no samples it
		// starts at 0 instead, so getDanInfo shows 0.0 rather than a huge number.
		minTemperatureDc = samples.isEmpty() ? 0 : Integer.MAX_VALUE;
		for (Sample sample : samples) {
			// Duration is the largest runtime seen, not the last sample's or a count times 5 s, so
			// unsorted samples still give the right value: runtimes 5, 600 and 10 give 600.
			durationS = Math.max(durationS, sample.getRuntimeS());
			// Starts at 0, so an empty dive reports 0 and no depth below 0 can become the maximum.
			maxDepthDm = Math.max(maxDepthDm, sample.getDepthDm());
			minTemperatureDc = Math.min(minTemperatureDc, sample.getTemperatureDc());
		}
	}

	/**
	 * A row per distinct mix the samples used (activeMixO2Percent, activeMixHePercent), in the
	 * order of first use: {O2 %, He %, N2 %} as decimal text.
	 */
	public ArrayList<String[]> getMixes() {
		ArrayList<String[]> mixes = new ArrayList<String[]>();
		// Keys join O2 and He with a slash so that 1/23 and 12/3 stay distinct; plain
		// concatenation would make both "123".
		ArrayList<String> seen = new ArrayList<String>();
		for (Sample sample : samples) {
			int o2 = sample.getActiveMixO2Percent();
			int he = sample.getActiveMixHePercent();
			if (!seen.contains(o2 + "/" + he)) {
				seen.add(o2 + "/" + he);
				// N2 is what remains of 100; 21 % O2 with 35 % He gives 44 % N2.
				mixes.add(new String[] { String.valueOf(o2), String.valueOf(he), String.valueOf(100 - o2 - he) });
			}
		}
		return mixes;
	}

	/**
	 * The text DanDialog shows: date, duration, maximum depth, lowest temperature, computer and
	 * serial, dive id, one a line. Call after initialize().
	 */
	public String getDanInfo() {
		Messages m = Messages.getInstance();
		StringBuilder sb = new StringBuilder();
		// SimpleDateFormat uses the JVM's default time zone, so the same dive prints a different
		// clock time on machines set to different zones; date is null unless initialize() has run.
		sb.append(m.getProperty("DiveSegment.data")).append(": ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date)).append("\n");
		// Minutes and seconds from the same total: 754 s prints as "12:34 min".
		sb.append(m.getProperty("DiveSegment.durata")).append(": ").append(String.format("%d:%02d", durationS / 60, durationS % 60)).append(" min\n");
		// Locale.US forces a dot as decimal separator in every locale; 325 dm prints as "32.5 m".
		sb.append(m.getProperty("DiveSegment.profonditaMax")).append(": ").append(String.format(Locale.US, "%.1f m", maxDepthDm / 10.0)).append("\n");
		// Tenths of a degree: 185 prints as "18.5 °C".
		sb.append(m.getProperty("DiveSegment.temperaturaMin")).append(": ").append(String.format(Locale.US, "%.1f \u00b0C", minTemperatureDc / 10.0)).append("\n");
		sb.append(m.getProperty("DiveSegment.computer")).append(": ").append(getEquipmentName(equipmentType)).append(", ");
		// Pads to six digits, so 4217 prints as "004217"; longer serials are printed whole.
		sb.append(m.getProperty("DiveSegment.seriale")).append(" ").append(String.format("%06d", equipmentId)).append("\n");
		// The last line has no trailing newline.
		sb.append(m.getProperty("DiveSegment.immersione")).append(": ").append(id);
		return sb.toString();
	}

	/** The model name the program offers for an equipment type, or the type's number. */
	private static String getEquipmentName(int type) {
		// Case labels must be compile-time constants, so these Controller values are constants. An
		// unknown type such as 99 prints as "99".
		switch (type) {
		case Controller.EQUIPMENT_TYPE_FURYO: return "Furyo";
		case Controller.EQUIPMENT_TYPE_ORCA: return "Orca";
		case Controller.EQUIPMENT_TYPE_IDIVE_PRO: return "iDive Pro";
		case Controller.EQUIPMENT_TYPE_IDIVE_DAN: return "iDive DAN";
		case Controller.EQUIPMENT_TYPE_IDIVE_TECH: return "iDive Tech";
		case Controller.EQUIPMENT_TYPE_IDIVE_REBEL: return "iDive Reb";
		case Controller.EQUIPMENT_TYPE_IDIVE_STEALTH: return "iDive Stealth";
		case Controller.EQUIPMENT_TYPE_IDIVE_FREE: return "iDive Free";
		case Controller.EQUIPMENT_TYPE_IDIVE_EASY: return "iDive Easy";
		case Controller.EQUIPMENT_TYPE_IDIVE_X3M: return "iDive X3M";
		case Controller.EQUIPMENT_TYPE_IDIVE_DEEP: return "iDive Deep";
		case Controller.EQUIPMENT_TYPE_IX3M_EASY: return "IX3M Easy";
		case Controller.EQUIPMENT_TYPE_IX3M_DEEP: return "IX3M Deep";
		case Controller.EQUIPMENT_TYPE_IX3M_TECH: return "IX3M Tech+";
		case Controller.EQUIPMENT_TYPE_IX3M_REB: return "IX3M Reb";
		default: return String.valueOf(type);
		}
	}

	/**
	 * The dive file: root diveSegment with id, equipmentType, segmentHeader (every header field)
	 * and then each Sample.toXML(exportVersion), whose layout follows
	 * Controller.userEquipmentSelection at call time. DiveSegmentParser reads it back.
	 */
	public String toXML(int exportVersion) {
		StringBuilder sb = new StringBuilder();
		// Every value written below is a number, so no text needs XML escaping.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<diveSegment>\n");
		append(sb, "id", id);
		append(sb, "equipmentType", equipmentType);
		SegmentHeader h = segmentHeader;
		sb.append("<segmentHeader>\n");
		append(sb, "activeUser", h.getActiveUser());
		append(sb, "diveSamples", h.getDiveSamples());
		append(sb, "monotonicTimeS", h.getMonotonicTimeS());
		append(sb, "UTCStartingTimeS", h.getUTCStartingTimeS());
		append(sb, "surfacePressure", h.getSurfacePressure());
		append(sb, "lastSurfaceTimeS", h.getLastSurfaceTimeS());
		append(sb, "desaturationTimeS", h.getDesaturationTimeS());
		append(sb, "depthMax", h.getDepthMax());
		append(sb, "decostopDepth1", h.getDecostopDepth1());
		append(sb, "decostopDepth2", h.getDecostopDepth2());
		append(sb, "decostopStep1", h.getDecostopStep1());
		append(sb, "decostopStep2", h.getDecostopStep2());
		append(sb, "decostopStep3", h.getDecostopStep3());
		append(sb, "deepStopAlg", h.getDeepStopAlg());
		append(sb, "safetyStopDepthDm", h.getSafetyStopDepthDm());
		append(sb, "safetyStopMin", h.getSafetyStopMin());
		append(sb, "diveMode", h.getDiveMode());
		append(sb, "water", h.getWater());
		append(sb, "alarmsGeneral", h.getAlarmsGeneral());
		append(sb, "alarmTime", h.getAlarmTime());
		append(sb, "alarmDepth", h.getAlarmDepth());
		append(sb, "backlightLevel", h.getBacklightLevel());
		append(sb, "backlightMode", h.getBacklightMode());
		append(sb, "softwareVersion", h.getSoftwareVersion());
		append(sb, "dum1", h.getDum1());
		append(sb, "dum2", h.getDum2());
		append(sb, "dum3", h.getDum3());
		append(sb, "dum4", h.getDum4());
		append(sb, "dum5", h.getDum5());
		append(sb, "dum6", h.getDum6());
		append(sb, "dum7", h.getDum7());
		append(sb, "dum8", h.getDum8());
		append(sb, "calibSensor1MvX100", h.getCalibSensor1MvX100());
		append(sb, "calibSensor2MvX100", h.getCalibSensor2MvX100());
		append(sb, "calibSensor3MvX100", h.getCalibSensor3MvX100());
		append(sb, "SCRGasFlowDlMin", h.getSCRGasFlowDlMin());
		append(sb, "SCRO2MetabolismDlMin", h.getSCRO2MetabolismDlMin());
		append(sb, "SCR1stgBalanced", h.getSCR1stgBalanced());
		append(sb, "SCRMeanPressure", h.getSCRMeanPressure());
		append(sb, "backlightOnVal", h.getBacklightOnVal());
		append(sb, "backlightOffVal", h.getBacklightOffVal());
		append(sb, "backlightOntimeSec", h.getBacklightOntimeSec());
		append(sb, "mainContrastVal", h.getMainContrastVal());
		append(sb, "hudContrastVal", h.getHudContrastVal());
		sb.append("</segmentHeader>\n");
		for (Sample sample : samples) {
			// Each sample gets the same exportVersion.
			sb.append(sample.toXML(exportVersion));
		}
		sb.append("</diveSegment>\n");
		return sb.toString();
	}

	/**
	 * int values widen to long, so one helper serves both; id 12 gives "<id>12</id>" and a
	 * newline.
	 */
	private static void append(StringBuilder sb, String tag, long value) {
		sb.append('<').append(tag).append('>').append(value).append("</").append(tag).append(">\n");
	}

	/** Types 34 to 37, whose files sit under divesPath + "-ix3m". */
	public boolean isIsRatio() {
		// An inclusive range between the EASY and REB constants, so any type whose number lies
		// between them counts, whatever its name.
		return equipmentType >= Controller.EQUIPMENT_TYPE_IX3M_EASY && equipmentType <= Controller.EQUIPMENT_TYPE_IX3M_REB;
	}

	public void addSample(Sample sample) {
		samples.add(sample);
	}

	/**
	 * Returns the live list; the derived values follow changes to it only after initialize() is
	 * called again.
	 */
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
