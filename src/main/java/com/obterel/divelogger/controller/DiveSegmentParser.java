/*
 * Turns one XML dive file into a DiveSegment. parseFile walks the root's child elements, sets id
 * and equipment type directly, builds a SegmentHeader from the segmentHeader element and one
 * Sample per sample element. For each child tag it hands the tag name and text to setHeaderField
 * or setSampleField, which map the name to one setter and convert the text with toInt or toLong.
 * Tags those switches do not know are skipped, so files with extra or fewer elements still load.
 * Any failure, from unreadable XML to a number that does not parse, yields a fresh empty
 * DiveSegment instead of a partly filled one.
 */
package com.obterel.divelogger.controller;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Sample;
import com.obterel.divelogger.model.SegmentHeader;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a dive file written by DiveSegment.toXML. The sample elements tell their own layout
 * (export version 0 or 1, or the one of types 34-37): each element present is read, whatever
 * Controller.userEquipmentSelection is now.
 */
public class DiveSegmentParser {

    private static Log log = LogFactory.getLog(DiveSegmentParser.class);
    /**
     * One factory is shared by every parser instance and thread. DocumentBuilderFactory is not
     * guaranteed thread-safe, so newDocumentBuilder is only called inside the synchronized block
     * in parseFile.
     */
    private static final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    /**
     * The dive of the file; an empty DiveSegment if the file can't be read.
     */
    public DiveSegment parseFile(File file) {
        // Filled as elements are met. On any exception it is dropped and a new empty DiveSegment
        // is returned, so a caller never gets a half-read dive.
        DiveSegment segment = new DiveSegment();
        try {
            Element root;
            // Builder creation and parsing both run under the factory's lock, which serialises
            // parsing across threads. The DOM walk after it runs unlocked on this thread's own
            // document.
            synchronized (factory) {
                root = factory.newDocumentBuilder().parse(file).getDocumentElement();
            }
            // Only the root's direct children are examined: a sample or id element nested deeper
            // is never reached.
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                // Whitespace text between elements and XML comments are not ELEMENT_NODE, so
                // indentation in a pretty-printed file is skipped here.
                if (n.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                if (n.getNodeName().equals("id")) {
                    segment.setId(toInt(n.getTextContent()));
                } else if (n.getNodeName().equals("equipmentType")) {
                    segment.setEquipmentType(toInt(n.getTextContent()));
                } else if (n.getNodeName().equals("segmentHeader")) {
                    // A new header for each segmentHeader element; its child elements are applied
                    // in document order.
                    SegmentHeader header = new SegmentHeader();
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c.getNodeType() == Node.ELEMENT_NODE) {
                            // getTextContent joins all text beneath the element, so a child with
                            // nested markup hands its concatenated text to the number conversion.
                            setHeaderField(header, c.getNodeName(), c.getTextContent());
                        }
                    }
                    segment.setSegmentHeader(header);
                } else if (n.getNodeName().equals("sample")) {
                    // Each sample element becomes its own Sample, and addSample is called in the
                    // order the elements appear in the file.
                    Sample sample = new Sample();
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c.getNodeType() == Node.ELEMENT_NODE) {
                            setSampleField(sample, c.getNodeName(), c.getTextContent());
                        }
                    }
                    segment.addSample(sample);
                }
            }
        } catch (Exception ex) {
            // Catching Exception covers parser configuration, IO and SAX errors as well as the
            // NumberFormatException from toInt or toLong. For example, a depthDm element holding
            // abc discards the whole file.
            log.error("Cannot read " + file, ex);
            return new DiveSegment();
        }
        return segment;
    }

    /**
     * Maps one header tag to its setter. The time and version tags (monotonicTimeS,
     * UTCStartingTimeS, lastSurfaceTimeS, desaturationTimeS, softwareVersion) go through toLong,
     * and every other known tag goes through toInt. A value above 2147483647 in an int tag
     * therefore aborts the whole parse.
     */
    private static void setHeaderField(SegmentHeader header, String tag, String value) {
        switch (tag) {
            case "activeUser": header.setActiveUser(toInt(value)); break;
            case "diveSamples": header.setDiveSamples(toInt(value)); break;
            case "monotonicTimeS": header.setMonotonicTimeS(toLong(value)); break;
            case "UTCStartingTimeS": header.setUTCStartingTimeS(toLong(value)); break;
            case "surfacePressure": header.setSurfacePressure(toInt(value)); break;
            case "lastSurfaceTimeS": header.setLastSurfaceTimeS(toLong(value)); break;
            case "desaturationTimeS": header.setDesaturationTimeS(toLong(value)); break;
            case "depthMax": header.setDepthMax(toInt(value)); break;
            case "decostopDepth1": header.setDecostopDepth1(toInt(value)); break;
            case "decostopDepth2": header.setDecostopDepth2(toInt(value)); break;
            case "decostopStep1": header.setDecostopStep1(toInt(value)); break;
            case "decostopStep2": header.setDecostopStep2(toInt(value)); break;
            case "decostopStep3": header.setDecostopStep3(toInt(value)); break;
            case "deepStopAlg": header.setDeepStopAlg(toInt(value)); break;
            case "safetyStopDepthDm": header.setSafetyStopDepthDm(toInt(value)); break;
            case "safetyStopMin": header.setSafetyStopMin(toInt(value)); break;
            case "diveMode": header.setDiveMode(toInt(value)); break;
            case "water": header.setWater(toInt(value)); break;
            case "alarmsGeneral": header.setAlarmsGeneral(toInt(value)); break;
            case "alarmTime": header.setAlarmTime(toInt(value)); break;
            case "alarmDepth": header.setAlarmDepth(toInt(value)); break;
            case "backlightLevel": header.setBacklightLevel(toInt(value)); break;
            case "backlightMode": header.setBacklightMode(toInt(value)); break;
            case "softwareVersion": header.setSoftwareVersion(toLong(value)); break;
            case "dum1": header.setDum1(toInt(value)); break;
            case "dum2": header.setDum2(toInt(value)); break;
            case "dum3": header.setDum3(toInt(value)); break;
            case "dum4": header.setDum4(toInt(value)); break;
            case "dum5": header.setDum5(toInt(value)); break;
            case "dum6": header.setDum6(toInt(value)); break;
            case "dum7": header.setDum7(toInt(value)); break;
            case "dum8": header.setDum8(toInt(value)); break;
            case "calibSensor1MvX100": header.setCalibSensor1MvX100(toInt(value)); break;
            case "calibSensor2MvX100": header.setCalibSensor2MvX100(toInt(value)); break;
            case "calibSensor3MvX100": header.setCalibSensor3MvX100(toInt(value)); break;
            case "SCRGasFlowDlMin": header.setSCRGasFlowDlMin(toInt(value)); break;
            case "SCRO2MetabolismDlMin": header.setSCRO2MetabolismDlMin(toInt(value)); break;
            case "SCR1stgBalanced": header.setSCR1stgBalanced(toInt(value)); break;
            case "SCRMeanPressure": header.setSCRMeanPressure(toInt(value)); break;
            case "backlightOnVal": header.setBacklightOnVal(toInt(value)); break;
            case "backlightOffVal": header.setBacklightOffVal(toInt(value)); break;
            case "backlightOntimeSec": header.setBacklightOntimeSec(toInt(value)); break;
            case "mainContrastVal": header.setMainContrastVal(toInt(value)); break;
            case "hudContrastVal": header.setHudContrastVal(toInt(value)); break;
            // Unknown header tags are ignored rather than failing the file.
            default: break;
        }
    }

    /**
     * enabledMixSensors and maxPPO2OrSetpoint go to the Enaled/Setpoing accessors; dum1-dum3
     * (export version 1) are the ppO2 sensors.
     */
    private static void setSampleField(Sample sample, String tag, String value) {
        // runtimeS, NDLOrTTS and reserved2 are read as long; every other known tag is read as int.
        switch (tag) {
            case "vbatCV": sample.setVbatCV(toInt(value)); break;
            case "runtimeS": sample.setRuntimeS(toLong(value)); break;
            case "depthDm": sample.setDepthDm(toInt(value)); break;
            case "temperatureDc": sample.setTemperatureDc(toInt(value)); break;
            case "activeMixO2Percent": sample.setActiveMixO2Percent(toInt(value)); break;
            case "activeMixHePercent": sample.setActiveMixHePercent(toInt(value)); break;
            case "suggestedMixO2Percent": sample.setSuggestedMixO2Percent(toInt(value)); break;
            case "suggestedMixHePercent": sample.setSuggestedMixHePercent(toInt(value)); break;
            case "activeAlgorithm": sample.setActiveAlgorithm(toInt(value)); break;
            case "buhlGfHigh": sample.setBuhlGfHigh(toInt(value)); break;
            case "buhlGfLow": sample.setBuhlGfLow(toInt(value)); break;
            case "buhlGfShape": sample.setBuhlGfShape(toInt(value)); break;
            case "vpmR0": sample.setVpmR0(toInt(value)); break;
            case "buhlVpmThreshIdx": sample.setBuhlVpmThreshIdx(toInt(value)); break;
            case "modeOCSCRCCRGauge": sample.setModeOCSCRCCRGauge(toInt(value)); break;
            case "maxPPO2OrSetpoint": sample.setMaxPPO2OrSetpoing(toInt(value)); break;
            case "firstStopDepth": sample.setFirstStopDepth(toInt(value)); break;
            case "NDLOrTTS": sample.setNDLOrTTS(toLong(value)); break;
            case "OTU": sample.setOTU(toInt(value)); break;
            case "CNS": sample.setCNS(toInt(value)); break;
            case "ppO2Sensor1": sample.setPpO2Sensor1(toInt(value)); break;
            case "ppO2Sensor2": sample.setPpO2Sensor2(toInt(value)); break;
            case "ppO2Sensor3": sample.setPpO2Sensor3(toInt(value)); break;
            // Each dumN and its ppO2SensorN call the same setter. When a sample holds both, the
            // element later in the file is applied last.
            case "dum1": sample.setPpO2Sensor1(toInt(value)); break;
            case "dum2": sample.setPpO2Sensor2(toInt(value)); break;
            case "dum3": sample.setPpO2Sensor3(toInt(value)); break;
            case "tissueGroup1Percent": sample.setTissueGroup1Percent(toInt(value)); break;
            case "tissueGroup2Percent": sample.setTissueGroup2Percent(toInt(value)); break;
            case "tissueGroup3Percent": sample.setTissueGroup3Percent(toInt(value)); break;
            case "tissueGroup4Percent": sample.setTissueGroup4Percent(toInt(value)); break;
            case "tissueGroup5Percent": sample.setTissueGroup5Percent(toInt(value)); break;
            case "tissueGroup6Percent": sample.setTissueGroup6Percent(toInt(value)); break;
            case "tissueGroup7Percent": sample.setTissueGroup7Percent(toInt(value)); break;
            case "tissueGroup8Percent": sample.setTissueGroup8Percent(toInt(value)); break;
            case "tissueGroup9Percent": sample.setTissueGroup9Percent(toInt(value)); break;
            case "tissueGroup10Percent": sample.setTissueGroup10Percent(toInt(value)); break;
            case "tissueGroup11Percent": sample.setTissueGroup11Percent(toInt(value)); break;
            case "tissueGroup12Percent": sample.setTissueGroup12Percent(toInt(value)); break;
            case "tissueGroup13Percent": sample.setTissueGroup13Percent(toInt(value)); break;
            case "tissueGroup14Percent": sample.setTissueGroup14Percent(toInt(value)); break;
            case "tissueGroup15Percent": sample.setTissueGroup15Percent(toInt(value)); break;
            case "tissueGroup16Percent": sample.setTissueGroup16Percent(toInt(value)); break;
            case "enabledMixSensors": sample.setEnaledMixSensors(toInt(value)); break;
            case "reserved1": sample.setReserved1(toInt(value)); break;
            case "reserved2": sample.setReserved2(toLong(value)); break;
            // Unknown sample tags are ignored, so a layout with fields of other names still loads
            // the values it shares with these.
            default: break;
        }
    }

    /**
     * Surrounding whitespace, such as the indentation around a pretty-printed value, is trimmed
     * first: " 125\n" gives 125. An empty element, a decimal such as 12.5 or letters throw
     * NumberFormatException, which parseFile turns into an empty dive.
     */
    private static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }

    /**
     * Trims the text the same way as toInt, for the tags parsed as long.
     */
    private static long toLong(String value) {
        return Long.parseLong(value.trim());
    }
}
