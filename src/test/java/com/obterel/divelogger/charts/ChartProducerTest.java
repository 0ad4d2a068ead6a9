/*
 * Checks the charts ChartProducer builds from a DiveSegment by reading back the JFreeChart plots.
 * The first test draws the profile into an 800 by 400 image so that the plot's data area is known.
 * It then maps each sample's time to a pixel and back, the way the mouse handling does, and reads
 * one sample's tissue chart. The second test turns the eight series flags on one at a time, then
 * all and none, and checks each added dataset, its converted values and its own range axis.
 */
package com.obterel.divelogger.charts;

import static org.junit.Assert.*;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Sample;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;
import org.junit.Test;

/**
 * The profile chart under the mouse gives the sample Controller's handlers take
 * (seconds / 5), the tissue chart shows that sample, and check boxes 1-7 add their series.
 */
public class ChartProducerTest {

    @Test
    public void mouseOverTheProfileGivesTheSampleDrawnThereAndItsTissues() {
        // Forty samples 5 s apart. Depth climbs 10 dm per sample to 190 dm at i = 19, then falls
        // from 200 dm at i = 20 to 10 dm at i = 39. Group 1 tissue is i and group 16 is 2i, so
        // sample 33 reads 33 and 66.
        DiveSegment dive = new DiveSegment();
        for (int i = 0; i < 40; i++) {
            Sample s = new Sample();
            s.setRuntimeS(5 * i);
            s.setDepthDm(i < 20 ? 10 * i : 400 - 10 * i);
            s.setTissueGroup1Percent(i);
            s.setTissueGroup16Percent(2 * i);
            dive.addSample(s);
        }
        ChartPanel panel = (ChartPanel) ChartProducer.getChartProfiloGrafico(dive, true, false, true, false, false, false, false, true);
        XYPlot plot = (XYPlot) panel.getChart().getPlot();
        ChartRenderingInfo info = new ChartRenderingInfo();
        BufferedImage image = new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = image.createGraphics();
        // Drawing fills info, and info is the only source of the data area that the axis
        // conversions below need.
        panel.getChart().draw(g2, new Rectangle2D.Double(0, 0, 800, 400), info);
        g2.dispose();
        Rectangle2D dataArea = info.getPlotInfo().getDataArea();
        ValueAxis domainAxis = plot.getDomainAxis();
        RectangleEdge edge = plot.getDomainAxisEdge();
        for (int i = 0; i < 40; i++) {
            // the pixel where sample i is drawn, a little to its right, back through Controller's arithmetic
            double x = plot.getDataset(0).getXValue(0, i);
            // The 2000 ms offset probes a point inside sample i's 5 s slot, so rounding to a whole
            // pixel still falls after the sample. For example, sample 7 at 35 s is probed near 37
            // s, and 37 / 5 gives 7.
            int pixel = (int) Math.round(domainAxis.valueToJava2D(x + 2000, dataArea, edge));
            double domainValue = domainAxis.java2DToValue(pixel, dataArea, edge);
            // Subtracting the first millisecond of runtime 0 turns the axis value into seconds
            // since the start of the dive.
            long seconds = (long) ((domainValue - ChartProducer.getRuntimeSecond(0L).getFirstMillisecond()) / (1000.0d));
            assertEquals(i, seconds / 5);
            // The profile's y values are depths in metres, that is depthDm / 10, so 190 dm plots
            // as 19.0.
            assertEquals(dive.getSamples().get(i).getDepthDm() / 10.0, plot.getDataset(0).getYValue(0, i), 1e-9);
        }
        // a click on sample 33 shows its tissue loadings, groups 1 to 16
        CategoryPlot tissues = (CategoryPlot) ((ChartPanel) ChartProducer.getChartTessuti(dive.getSamples().get(33), dive)).getChart().getPlot();
        // There are sixteen columns, one per tissue group: column 0 is group 1 and column 15 is
        // group 16.
        assertEquals(16, tissues.getDataset().getColumnCount());
        assertEquals(33, tissues.getDataset().getValue(0, 0).intValue());
        assertEquals(66, tissues.getDataset().getValue(0, 15).intValue());
    }

    @Test
    public void eachFlagAddsItsSeriesInCheckBoxOrder() {
        Sample s = new Sample();
        s.setDepthDm(123);
        s.setTemperatureDc(185);
        s.setMaxPPO2OrSetpoing(130);
        s.setNDLOrTTS(17);
        s.setCNS(22);
        s.setOTU(41);
        s.setFirstStopDepth(60);
        s.setPpO2Sensor1(101);
        s.setPpO2Sensor2(102);
        s.setPpO2Sensor3(103);
        s.setVbatCV(297);
        DiveSegment dive = new DiveSegment();
        dive.addSample(s);
        // temperature °C, ppO2 bar, NDL/TTS, CNS, OTU, first stop, sensors 1-3 bar, battery V
        double[][] expected = {{18.5}, {1.3}, {17}, {22}, {41}, {6}, {1.01, 1.02, 1.03}, {2.97}};
        // Flag f alone must give the depth dataset plus exactly one more. The expected values show
        // the unit conversions: 185 gives 18.5 °C and 60 gives a first stop at 6. The three
        // sensors form three series of one dataset.
        for (int f = 0; f < 8; f++) {
            boolean[] b = new boolean[8];
            b[f] = true;
            XYPlot plot = (XYPlot) ((ChartPanel) ChartProducer.getChartProfiloGrafico(dive, b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7])).getChart().getPlot();
            assertEquals(2, plot.getDatasetCount());
            assertEquals(expected[f].length, plot.getDataset(1).getSeriesCount());
            for (int k = 0; k < expected[f].length; k++) {
                assertEquals("flag " + (f + 1), expected[f][k], plot.getDataset(1).getYValue(k, 0), 1e-9);
            }
            // The added dataset is mapped to a second range axis of its own rather than sharing
            // the depth axis.
            assertSame(plot.getRangeAxis(1), plot.getRangeAxisForDataset(1));
        }
        XYPlot all = (XYPlot) ((ChartPanel) ChartProducer.getChartProfiloGrafico(dive, true, true, true, true, true, true, true, true)).getChart().getPlot();
        // With all eight flags, the plot holds the depth dataset plus eight more, each with its
        // own range axis.
        assertEquals(9, all.getDatasetCount());
        assertEquals(9, all.getRangeAxisCount());
        XYPlot none = (XYPlot) ((ChartPanel) ChartProducer.getChartProfiloGrafico(dive, false, false, false, false, false, false, false, false)).getChart().getPlot();
        assertEquals(1, none.getDatasetCount());
        assertTrue("deeper is lower", none.getRangeAxis().isInverted());
    }
}
