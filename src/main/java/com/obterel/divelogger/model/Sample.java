/*
 * Holds one sample record of numeric readings and renders it as a sample XML element. Values are
 * stored through the setters and read back through the getters or through toXML. toXML chooses its
 * child elements from the static Controller.userEquipmentSelection and, when that selection is
 * outside the checked range, also from its exportVersion argument. getDepthAta and getDepthMbar
 * are not stored; they are computed from depthDm on each call. Every field is a primitive int or
 * long that defaults to zero, so a sample whose setters were never called still exports each of
 * its elements as 0.
 */
package com.obterel.divelogger.model;

import com.obterel.divelogger.controller.Controller;

import java.io.Serializable;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Every field is a primitive, so nothing read by toXML or the depth methods can be null. A sample
 * that was never filled in renders and computes from zeros rather than failing.
 */
public class Sample extends Modello implements Serializable{
	
	private int vbatCV;
	private long runtimeS;
	private int depthDm;
	private int temperatureDc;
	private int activeMixO2Percent;
	private int activeMixHePercent;
	private int suggestedMixO2Percent;
	private int suggestedMixHePercent;
	/**
	 * buhlGfHigh and buhlGfLow appear in both XML layouts. buhlGfShape is written only by the
	 * default layout in toXML.
	 */
	private int buhlGfHigh ;
	private int buhlGfLow ;
	private int buhlGfShape ;
	
	/**
	 * vpmR0 is exported in both layouts. buhlVpmThreshIdx is written only by the default layout.
	 */
	private int vpmR0 ;
	private int buhlVpmThreshIdx ;
	
	private int modeOCSCRCCRGauge ;
	
	/**
	 * Read and written through getMaxPPO2OrSetpoing and setMaxPPO2OrSetpoing, whose spelling
	 * differs from this field name. Callers must use the accessor names as they stand.
	 */
	private int maxPPO2OrSetpoint ;
	
	private int firstStopDepth ;
	/**
	 * NDLOrTTS, runtimeS and reserved2 are long while the other fields are int, so values outside
	 * the int range survive only in these three.
	 */
	private long NDLOrTTS ;
	private int OTU ;
	private int CNS ;
	/**
	 * Exported only by the default layout. The tag names used for them depend on exportVersion.
	 */
	private int ppO2Sensor1 ;
	private int ppO2Sensor2 ;
	private int ppO2Sensor3 ;
	/**
	 * Groups 1-16 are all written by the fixed layout. The default layout writes groups 1-5 for
	 * every version and adds groups 6-16 only for version 1.
	 */
	private int tissueGroup1Percent ;
	private int tissueGroup2Percent ;
	private int tissueGroup3Percent ;
	private int tissueGroup4Percent ;
	private int tissueGroup5Percent ;
	private int tissueGroup6Percent ;
	private int tissueGroup7Percent ;
	private int tissueGroup8Percent ;
	private int tissueGroup9Percent ;
	private int tissueGroup10Percent ;
	private int tissueGroup11Percent ;
	private int tissueGroup12Percent ;
	private int tissueGroup13Percent ;
	private int tissueGroup14Percent ;
	private int tissueGroup15Percent ;
	private int tissueGroup16Percent ;
	private int activeAlgorithm ;
	/**
	 * Exported under the tag enabledMixSensors, and only by the fixed layout. Its accessors keep
	 * the field's own spelling, getEnaledMixSensors and setEnaledMixSensors.
	 */
	private int enaledMixSensors ;
	/**
	 * The reserved fields are written only by the fixed layout; the default layout drops them.
	 */
	private int reserved1 ;
	private long reserved2 ;
	
	
	/**
	 * Builds the element in a new StringBuilder, one child element per line, each followed by a
	 * newline, and returns it as a string. It changes no field. The layout is read from
	 * Controller.userEquipmentSelection at call time, so the same sample renders differently if
	 * that static value changes between two calls.
	 */
	public String toXML(int exportVersion){

		StringBuilder sb = new StringBuilder();

		// equipment 34-37 uses a fixed layout regardless of the export version
		if((Controller.userEquipmentSelection >= Controller.EQUIPMENT_TYPE_IX3M_EASY) && (Controller.userEquipmentSelection <= Controller.EQUIPMENT_TYPE_IX3M_REB)){
			// exportVersion is never read on this path. Besides the shared readings, this layout
			// includes tissue groups 6-16, enabledMixSensors and both reserved fields. It leaves
			// out buhlGfShape, buhlVpmThreshIdx and the three sensor values.
			sb.append("<sample>").append("\n");
			// String.valueOf of an int or long yields only digits and an optional minus sign, so
			// escapeXml passes each value through as written; -12, for example, stays -12.
			sb.append("<vbatCV>").append(StringEscapeUtils.escapeXml(String.valueOf(vbatCV))).append("</vbatCV>").append("\n");
			sb.append("<runtimeS>").append(StringEscapeUtils.escapeXml(String.valueOf(runtimeS))).append("</runtimeS>").append("\n");
			sb.append("<depthDm>").append(StringEscapeUtils.escapeXml(String.valueOf(depthDm))).append("</depthDm>").append("\n");
			sb.append("<temperatureDc>").append(StringEscapeUtils.escapeXml(String.valueOf(temperatureDc))).append("</temperatureDc>").append("\n");
			sb.append("<activeMixO2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(activeMixO2Percent))).append("</activeMixO2Percent>").append("\n");
			sb.append("<activeMixHePercent>").append(StringEscapeUtils.escapeXml(String.valueOf(activeMixHePercent))).append("</activeMixHePercent>").append("\n");
			
			sb.append("<suggestedMixO2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(suggestedMixO2Percent))).append("</suggestedMixO2Percent>").append("\n");
			sb.append("<suggestedMixHePercent>").append(StringEscapeUtils.escapeXml(String.valueOf(suggestedMixHePercent))).append("</suggestedMixHePercent>").append("\n");
			
			sb.append("<activeAlgorithm>").append(StringEscapeUtils.escapeXml(String.valueOf(activeAlgorithm))).append("</activeAlgorithm>").append("\n");
			
			sb.append("<buhlGfHigh>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlGfHigh))).append("</buhlGfHigh>").append("\n");
			sb.append("<buhlGfLow>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlGfLow))).append("</buhlGfLow>").append("\n");
			sb.append("<vpmR0>").append(StringEscapeUtils.escapeXml(String.valueOf(vpmR0))).append("</vpmR0>").append("\n");
			
			sb.append("<modeOCSCRCCRGauge>").append(StringEscapeUtils.escapeXml(String.valueOf(modeOCSCRCCRGauge))).append("</modeOCSCRCCRGauge>").append("\n");
			sb.append("<maxPPO2OrSetpoint>").append(StringEscapeUtils.escapeXml(String.valueOf(maxPPO2OrSetpoint))).append("</maxPPO2OrSetpoint>").append("\n");
			
			sb.append("<firstStopDepth>").append(StringEscapeUtils.escapeXml(String.valueOf(firstStopDepth))).append("</firstStopDepth>").append("\n");
			sb.append("<NDLOrTTS>").append(StringEscapeUtils.escapeXml(String.valueOf(NDLOrTTS))).append("</NDLOrTTS>").append("\n");
			sb.append("<OTU>").append(StringEscapeUtils.escapeXml(String.valueOf(OTU))).append("</OTU>").append("\n");
			sb.append("<CNS>").append(StringEscapeUtils.escapeXml(String.valueOf(CNS))).append("</CNS>").append("\n");
			
			sb.append("<tissueGroup1Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup1Percent))).append("</tissueGroup1Percent>").append("\n");
			sb.append("<tissueGroup2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup2Percent))).append("</tissueGroup2Percent>").append("\n");
			sb.append("<tissueGroup3Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup3Percent))).append("</tissueGroup3Percent>").append("\n");
			sb.append("<tissueGroup4Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup4Percent))).append("</tissueGroup4Percent>").append("\n");
			sb.append("<tissueGroup5Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup5Percent))).append("</tissueGroup5Percent>").append("\n");
			sb.append("<tissueGroup6Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup6Percent))).append("</tissueGroup6Percent>").append("\n");
			sb.append("<tissueGroup7Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup7Percent))).append("</tissueGroup7Percent>").append("\n");
			sb.append("<tissueGroup8Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup8Percent))).append("</tissueGroup8Percent>").append("\n");
			sb.append("<tissueGroup9Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup9Percent))).append("</tissueGroup9Percent>").append("\n");
			sb.append("<tissueGroup10Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup10Percent))).append("</tissueGroup10Percent>").append("\n");
			sb.append("<tissueGroup11Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup11Percent))).append("</tissueGroup11Percent>").append("\n");
			sb.append("<tissueGroup12Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup12Percent))).append("</tissueGroup12Percent>").append("\n");
			sb.append("<tissueGroup13Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup13Percent))).append("</tissueGroup13Percent>").append("\n");
			sb.append("<tissueGroup14Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup14Percent))).append("</tissueGroup14Percent>").append("\n");
			sb.append("<tissueGroup15Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup15Percent))).append("</tissueGroup15Percent>").append("\n");
			sb.append("<tissueGroup16Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup16Percent))).append("</tissueGroup16Percent>").append("\n");
			
			sb.append("<enabledMixSensors>").append(StringEscapeUtils.escapeXml(String.valueOf(enaledMixSensors))).append("</enabledMixSensors>").append("\n");
			
			sb.append("<reserved1>").append(StringEscapeUtils.escapeXml(String.valueOf(reserved1))).append("</reserved1>").append("\n");
			sb.append("<reserved2>").append(StringEscapeUtils.escapeXml(String.valueOf(reserved2))).append("</reserved2>").append("\n");
			
			sb.append("</sample>").append("\n");

			// Returning here keeps the default layout below from being appended to the fixed one,
			// which would put two sample elements in one string.
			return sb.toString();
		}
		

		// Reached for any selection outside the range check above. Up to CNS, the order matches
		// the fixed layout, except that buhlGfShape follows buhlGfLow and buhlVpmThreshIdx follows
		// vpmR0.
		sb.append("<sample>").append("\n");
		sb.append("<vbatCV>").append(StringEscapeUtils.escapeXml(String.valueOf(vbatCV))).append("</vbatCV>").append("\n");
		sb.append("<runtimeS>").append(StringEscapeUtils.escapeXml(String.valueOf(runtimeS))).append("</runtimeS>").append("\n");
		sb.append("<depthDm>").append(StringEscapeUtils.escapeXml(String.valueOf(depthDm))).append("</depthDm>").append("\n");
		sb.append("<temperatureDc>").append(StringEscapeUtils.escapeXml(String.valueOf(temperatureDc))).append("</temperatureDc>").append("\n");
		sb.append("<activeMixO2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(activeMixO2Percent))).append("</activeMixO2Percent>").append("\n");
		sb.append("<activeMixHePercent>").append(StringEscapeUtils.escapeXml(String.valueOf(activeMixHePercent))).append("</activeMixHePercent>").append("\n");

		sb.append("<suggestedMixO2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(suggestedMixO2Percent))).append("</suggestedMixO2Percent>").append("\n");
		sb.append("<suggestedMixHePercent>").append(StringEscapeUtils.escapeXml(String.valueOf(suggestedMixHePercent))).append("</suggestedMixHePercent>").append("\n");

		sb.append("<activeAlgorithm>").append(StringEscapeUtils.escapeXml(String.valueOf(activeAlgorithm))).append("</activeAlgorithm>").append("\n");

		sb.append("<buhlGfHigh>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlGfHigh))).append("</buhlGfHigh>").append("\n");
		sb.append("<buhlGfLow>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlGfLow))).append("</buhlGfLow>").append("\n");
		sb.append("<buhlGfShape>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlGfShape))).append("</buhlGfShape>").append("\n");
		sb.append("<vpmR0>").append(StringEscapeUtils.escapeXml(String.valueOf(vpmR0))).append("</vpmR0>").append("\n");
		sb.append("<buhlVpmThreshIdx>").append(StringEscapeUtils.escapeXml(String.valueOf(buhlVpmThreshIdx))).append("</buhlVpmThreshIdx>").append("\n");

		sb.append("<modeOCSCRCCRGauge>").append(StringEscapeUtils.escapeXml(String.valueOf(modeOCSCRCCRGauge))).append("</modeOCSCRCCRGauge>").append("\n");
		sb.append("<maxPPO2OrSetpoint>").append(StringEscapeUtils.escapeXml(String.valueOf(maxPPO2OrSetpoint))).append("</maxPPO2OrSetpoint>").append("\n");

		sb.append("<firstStopDepth>").append(StringEscapeUtils.escapeXml(String.valueOf(firstStopDepth))).append("</firstStopDepth>").append("\n");
		sb.append("<NDLOrTTS>").append(StringEscapeUtils.escapeXml(String.valueOf(NDLOrTTS))).append("</NDLOrTTS>").append("\n");
		sb.append("<OTU>").append(StringEscapeUtils.escapeXml(String.valueOf(OTU))).append("</OTU>").append("\n");
		sb.append("<CNS>").append(StringEscapeUtils.escapeXml(String.valueOf(CNS))).append("</CNS>").append("\n");

		// the sensor values keep their real tag names only for export version 0
		if(exportVersion == 0) {
			sb.append("<ppO2Sensor1>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor1))).append("</ppO2Sensor1>").append("\n");
			sb.append("<ppO2Sensor2>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor2))).append("</ppO2Sensor2>").append("\n");
			sb.append("<ppO2Sensor3>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor3))).append("</ppO2Sensor3>").append("\n");

		}else {
			// Any exportVersion other than 0 lands here, including negative values. The same three
			// sensor values are written, and only the tag names change.
			sb.append("<dum1>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor1))).append("</dum1>").append("\n");
			sb.append("<dum2>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor2))).append("</dum2>").append("\n");
			sb.append("<dum3>").append(StringEscapeUtils.escapeXml(String.valueOf(ppO2Sensor3))).append("</dum3>").append("\n");
		}

		// Groups 1-5 are written for every exportVersion, so the element always carries at least
		// these five.
		sb.append("<tissueGroup1Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup1Percent))).append("</tissueGroup1Percent>").append("\n");
		sb.append("<tissueGroup2Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup2Percent))).append("</tissueGroup2Percent>").append("\n");
		sb.append("<tissueGroup3Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup3Percent))).append("</tissueGroup3Percent>").append("\n");
		sb.append("<tissueGroup4Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup4Percent))).append("</tissueGroup4Percent>").append("\n");
		sb.append("<tissueGroup5Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup5Percent))).append("</tissueGroup5Percent>").append("\n");

		// tissue groups 6-16 are only exported in version 1
		if(exportVersion == 1) {
			// Worked cases for this layout: version 0 gives the ppO2Sensor tags and groups 1-5.
			// Version 1 gives dum1-dum3 and groups 1-16. Version 2 gives dum1-dum3 and only groups
			// 1-5.
			sb.append("<tissueGroup6Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup6Percent))).append("</tissueGroup6Percent>").append("\n");
			sb.append("<tissueGroup7Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup7Percent))).append("</tissueGroup7Percent>").append("\n");
			sb.append("<tissueGroup8Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup8Percent))).append("</tissueGroup8Percent>").append("\n");
			sb.append("<tissueGroup9Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup9Percent))).append("</tissueGroup9Percent>").append("\n");
			sb.append("<tissueGroup10Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup10Percent))).append("</tissueGroup10Percent>").append("\n");
			sb.append("<tissueGroup11Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup11Percent))).append("</tissueGroup11Percent>").append("\n");
			sb.append("<tissueGroup12Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup12Percent))).append("</tissueGroup12Percent>").append("\n");
			sb.append("<tissueGroup13Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup13Percent))).append("</tissueGroup13Percent>").append("\n");
			sb.append("<tissueGroup14Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup14Percent))).append("</tissueGroup14Percent>").append("\n");
			sb.append("<tissueGroup15Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup15Percent))).append("</tissueGroup15Percent>").append("\n");
			sb.append("<tissueGroup16Percent>").append(StringEscapeUtils.escapeXml(String.valueOf(tissueGroup16Percent))).append("</tissueGroup16Percent>").append("\n");
		}


		// enaledMixSensors, reserved1 and reserved2 are never written on this path, so values set
		// on them do not appear in this form of the export.
		sb.append("</sample>").append("\n");

		return sb.toString();
	}
	
	
	/**
	 * The accessors do no range or unit checks. Any int or long is stored as given and later
	 * exported verbatim by toXML.
	 */
	public int getVbatCV() {
		return vbatCV;
	}
	public void setVbatCV(int vbatCV) {
		this.vbatCV = vbatCV;
	}
	/**
	 * runtimeS is a long on both getter and setter, so callers holding an int widen automatically.
	 */
	public long getRuntimeS() {
		return runtimeS;
	}
	public void setRuntimeS(long runtimeS) {
		this.runtimeS = runtimeS;
	}
	/**
	 * depthDm also drives getDepthAta and getDepthMbar, so changing it changes both derived
	 * results on their next call.
	 */
	public int getDepthDm() {
		return depthDm;
	}
	public void setDepthDm(int depthDm) {
		this.depthDm = depthDm;
	}
	public int getTemperatureDc() {
		return temperatureDc;
	}
	public void setTemperatureDc(int temperatureDc) {
		this.temperatureDc = temperatureDc;
	}
	public int getActiveMixO2Percent() {
		return activeMixO2Percent;
	}
	public void setActiveMixO2Percent(int activeMixO2Percent) {
		this.activeMixO2Percent = activeMixO2Percent;
	}
	public int getActiveMixHePercent() {
		return activeMixHePercent;
	}
	public void setActiveMixHePercent(int activeMixHePercent) {
		this.activeMixHePercent = activeMixHePercent;
	}
	public int getSuggestedMixO2Percent() {
		return suggestedMixO2Percent;
	}
	public void setSuggestedMixO2Percent(int suggestedMixO2Percent) {
		this.suggestedMixO2Percent = suggestedMixO2Percent;
	}
	public int getSuggestedMixHePercent() {
		return suggestedMixHePercent;
	}
	public void setSuggestedMixHePercent(int suggestedMixHePercent) {
		this.suggestedMixHePercent = suggestedMixHePercent;
	}
	public int getBuhlGfHigh() {
		return buhlGfHigh;
	}
	public void setBuhlGfHigh(int buhlGfHigh) {
		this.buhlGfHigh = buhlGfHigh;
	}
	public int getBuhlGfLow() {
		return buhlGfLow;
	}
	public void setBuhlGfLow(int buhlGfLow) {
		this.buhlGfLow = buhlGfLow;
	}
	public int getBuhlGfShape() {
		return buhlGfShape;
	}
	public void setBuhlGfShape(int buhlGfShape) {
		this.buhlGfShape = buhlGfShape;
	}
	public int getVpmR0() {
		return vpmR0;
	}
	public void setVpmR0(int vpmR0) {
		this.vpmR0 = vpmR0;
	}
	public int getBuhlVpmThreshIdx() {
		return buhlVpmThreshIdx;
	}
	public void setBuhlVpmThreshIdx(int buhlVpmThreshIdx) {
		this.buhlVpmThreshIdx = buhlVpmThreshIdx;
	}
	public int getModeOCSCRCCRGauge() {
		return modeOCSCRCCRGauge;
	}
	public void setModeOCSCRCCRGauge(int modeOCSCRCCRGauge) {
		this.modeOCSCRCCRGauge = modeOCSCRCCRGauge;
	}
	/**
	 * Returns maxPPO2OrSetpoint despite the spelling of the method name; the XML tag uses
	 * maxPPO2OrSetpoint.
	 */
	public int getMaxPPO2OrSetpoing() {
		return maxPPO2OrSetpoint;
	}
	/**
	 * Writes maxPPO2OrSetpoint. The parameter carries the accessor's spelling rather than the
	 * field's.
	 */
	public void setMaxPPO2OrSetpoing(int maxPPO2OrSetpoing) {
		this.maxPPO2OrSetpoint = maxPPO2OrSetpoing;
	}
	public int getFirstStopDepth() {
		return firstStopDepth;
	}
	public void setFirstStopDepth(int firstStopDepth) {
		this.firstStopDepth = firstStopDepth;
	}
	public long getNDLOrTTS() {
		return NDLOrTTS;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the field is
	 * assigned without a this qualifier.
	 */
	public void setNDLOrTTS(long nDLOrTTS) {
		NDLOrTTS = nDLOrTTS;
	}
	public int getOTU() {
		return OTU;
	}
	/**
	 * Same pattern as setNDLOrTTS: the lower-case first letter keeps the parameter distinct from
	 * the field OTU.
	 */
	public void setOTU(int oTU) {
		OTU = oTU;
	}
	public int getCNS() {
		return CNS;
	}
	public void setCNS(int cNS) {
		CNS = cNS;
	}
	/**
	 * These three values are exported either as ppO2Sensor1-3 or as dum1-dum3, depending on
	 * exportVersion, and not at all by the fixed layout.
	 */
	public int getPpO2Sensor1() {
		return ppO2Sensor1;
	}
	public void setPpO2Sensor1(int ppO2Sensor1) {
		this.ppO2Sensor1 = ppO2Sensor1;
	}
	public int getPpO2Sensor2() {
		return ppO2Sensor2;
	}
	public void setPpO2Sensor2(int ppO2Sensor2) {
		this.ppO2Sensor2 = ppO2Sensor2;
	}
	public int getPpO2Sensor3() {
		return ppO2Sensor3;
	}
	public void setPpO2Sensor3(int ppO2Sensor3) {
		this.ppO2Sensor3 = ppO2Sensor3;
	}
	public int getTissueGroup1Percent() {
		return tissueGroup1Percent;
	}
	public void setTissueGroup1Percent(int tissueGroup1Percent) {
		this.tissueGroup1Percent = tissueGroup1Percent;
	}
	public int getTissueGroup2Percent() {
		return tissueGroup2Percent;
	}
	public void setTissueGroup2Percent(int tissueGroup2Percent) {
		this.tissueGroup2Percent = tissueGroup2Percent;
	}
	public int getTissueGroup3Percent() {
		return tissueGroup3Percent;
	}
	public void setTissueGroup3Percent(int tissueGroup3Percent) {
		this.tissueGroup3Percent = tissueGroup3Percent;
	}
	public int getTissueGroup4Percent() {
		return tissueGroup4Percent;
	}
	public void setTissueGroup4Percent(int tissueGroup4Percent) {
		this.tissueGroup4Percent = tissueGroup4Percent;
	}
	public int getTissueGroup5Percent() {
		return tissueGroup5Percent;
	}
	public void setTissueGroup5Percent(int tissueGroup5Percent) {
		this.tissueGroup5Percent = tissueGroup5Percent;
	}
	public int getActiveAlgorithm() {
		return activeAlgorithm;
	}
	public void setActiveAlgorithm(int activeAlgorithm) {
		this.activeAlgorithm = activeAlgorithm;
	}
	/**
	 * Multiplies getDepthAta by 1013 and casts to long, which truncates toward zero. With depthDm
	 * 250 the result is 3.5 * 1013 = 3545.5, returned as 3545.
	 */
	public long getDepthMbar() {
		return (long)(getDepthAta()*1013);
	}

	/**
	 * Divides depthDm by 10.00 twice and adds 1.0, so every 100 units of depthDm add one whole
	 * unit. Because floating-point division is used, no fraction is lost.
	 */
	public double getDepthAta() {
		// Worked values: depthDm 0 gives 1.0, depthDm 250 gives 1.0 + 2.5 = 3.5, and a negative
		// depthDm such as -5 gives 0.95, since nothing clamps the input.
		double atm = 1.0 + ((depthDm/10.00)/10.00);
		return atm;
	}
	/**
	 * Groups 6-16 reach the XML only through the fixed layout, or through the default layout when
	 * exportVersion is 1.
	 */
	public int getTissueGroup6Percent() {
		return tissueGroup6Percent;
	}
	public void setTissueGroup6Percent(int tissueGroup6Percent) {
		this.tissueGroup6Percent = tissueGroup6Percent;
	}
	public int getTissueGroup7Percent() {
		return tissueGroup7Percent;
	}
	public void setTissueGroup7Percent(int tissueGroup7Percent) {
		this.tissueGroup7Percent = tissueGroup7Percent;
	}
	public int getTissueGroup8Percent() {
		return tissueGroup8Percent;
	}
	public void setTissueGroup8Percent(int tissueGroup8Percent) {
		this.tissueGroup8Percent = tissueGroup8Percent;
	}
	public int getTissueGroup9Percent() {
		return tissueGroup9Percent;
	}
	public void setTissueGroup9Percent(int tissueGroup9Percent) {
		this.tissueGroup9Percent = tissueGroup9Percent;
	}
	public int getTissueGroup10Percent() {
		return tissueGroup10Percent;
	}
	public void setTissueGroup10Percent(int tissueGroup10Percent) {
		this.tissueGroup10Percent = tissueGroup10Percent;
	}
	public int getTissueGroup11Percent() {
		return tissueGroup11Percent;
	}
	public void setTissueGroup11Percent(int tissueGroup11Percent) {
		this.tissueGroup11Percent = tissueGroup11Percent;
	}
	public int getTissueGroup12Percent() {
		return tissueGroup12Percent;
	}
	public void setTissueGroup12Percent(int tissueGroup12Percent) {
		this.tissueGroup12Percent = tissueGroup12Percent;
	}
	public int getTissueGroup13Percent() {
		return tissueGroup13Percent;
	}
	public void setTissueGroup13Percent(int tissueGroup13Percent) {
		this.tissueGroup13Percent = tissueGroup13Percent;
	}
	public int getTissueGroup14Percent() {
		return tissueGroup14Percent;
	}
	public void setTissueGroup14Percent(int tissueGroup14Percent) {
		this.tissueGroup14Percent = tissueGroup14Percent;
	}
	public int getTissueGroup15Percent() {
		return tissueGroup15Percent;
	}
	public void setTissueGroup15Percent(int tissueGroup15Percent) {
		this.tissueGroup15Percent = tissueGroup15Percent;
	}
	public int getTissueGroup16Percent() {
		return tissueGroup16Percent;
	}
	public void setTissueGroup16Percent(int tissueGroup16Percent) {
		this.tissueGroup16Percent = tissueGroup16Percent;
	}
	/**
	 * Accessors for the field exported under the tag enabledMixSensors. The field is written only
	 * when the fixed layout is chosen.
	 */
	public int getEnaledMixSensors() {
		return enaledMixSensors;
	}
	public void setEnaledMixSensors(int enaledMixSensors) {
		this.enaledMixSensors = enaledMixSensors;
	}
	/**
	 * reserved1 is an int and reserved2 a long. Both are exported only by the fixed layout, under
	 * the tags reserved1 and reserved2.
	 */
	public int getReserved1() {
		return reserved1;
	}
	public void setReserved1(int reserved1) {
		this.reserved1 = reserved1;
	}
	public long getReserved2() {
		return reserved2;
	}
	public void setReserved2(long reserved2) {
		this.reserved2 = reserved2;
	}
}
