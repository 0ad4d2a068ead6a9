/*
 * Builds Swing chart panels with JFreeChart for a logged dive: a time-series profile of a
 * DiveSegment and a bar chart of one Sample's sixteen tissue loadings. For the profile, each
 * sample's run time becomes a Second offset from Controller.startDate through getRuntimeSecond, so
 * startDate must be set first. getChartProfiloGrafico computes these periods once and passes them
 * to collection for the depth series and for every enabled extra series, so all series share the
 * same x values. Each extra series gets its own dataset index, range axis and renderer on the one
 * XYPlot.
 */
package com.obterel.divelogger.charts;

import com.obterel.divelogger.controller.Controller;
import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Messages;
import com.obterel.divelogger.model.Sample;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

/**
 * The logbook charts: the depth profile with its optional series, and the tissue loadings of one
 * sample. The profile's x values are getRuntimeSecond(runtimeS), so Controller maps a chart time
 * back to seconds from getRuntimeSecond(0) and to the sample seconds / 5.
 */
public class ChartProducer {

    /** Series colours: depth, then flags 1 to 8 (the three sensors share flag 7's axis). */
    private static final Color[] COLORS = {new Color(0, 70, 160), new Color(220, 60, 20), new Color(0, 150, 60),
        new Color(150, 0, 150), new Color(200, 150, 0), new Color(0, 150, 170), new Color(120, 70, 20),
        new Color(200, 0, 90), new Color(90, 90, 90)};

    /**
     * Depth (m, deeper lower) over run time; each flag adds one series on its own range axis:
     * 1 temperature (°C), 2 ppO2/setpoint (bar), 3 NDL/TTS (min), 4 CNS (%), 5 OTU, 6 first stop
     * depth (m), 7 ppO2 sensors 1-3 (bar), 8 battery (V). A ChartPanel, without tooltips or entities.
     */
    public static JPanel getChartProfiloGrafico(DiveSegment segment, boolean temperatura, boolean ppO2, boolean ndl,
            boolean cns, boolean otu, boolean primaTappa, boolean sensori, boolean batteria) {
        Messages m = Messages.getInstance();
        ArrayList<Sample> samples = segment.getSamples();
        // Built once and shared by every series, so sample i is always plotted at periods[i]; two
        // samples with the same runtimeS fall on one Second.
        Second[] periods = new Second[samples.size()];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = getRuntimeSecond(samples.get(i).getRuntimeS());
        }
        // The three false arguments turn off the legend, tooltips and URLs; dataset 0 is the depth
        // series (kind 0).
        JFreeChart chart = ChartFactory.createTimeSeriesChart(null, m.getProperty("ChartProducer.tempo"),
                m.getProperty("ChartProducer.profondita"), collection(samples, periods, 0, m.getProperty("ChartProducer.profondita")),
                false, false, false);
        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.lightGray);
        plot.setRangeGridlinePaint(Color.lightGray);
        // Inverted so that a greater depth is drawn lower on the chart.
        plot.getRangeAxis().setInverted(true);
        plot.getRangeAxis().setLabelPaint(COLORS[0]);
        plot.getRenderer().setSeriesPaint(0, COLORS[0]);
        // labels show the run time: startDate is midnight in this zone
        SimpleTimeZone zone = new SimpleTimeZone((int) Math.floorMod(-Controller.startDate.getTime(), 86400000L), "runtime");
        ((DateAxis) plot.getDomainAxis()).setTimeZone(zone);

        // Parallel arrays: position f selects the message key, the colour COLORS[f + 1] and the
        // series kind.
        boolean[] flags = {temperatura, ppO2, ndl, cns, otu, primaTappa, sensori, batteria};
        String[] keys = {"temperatura", "ppO2", "ndl", "cns", "otu", "primaTappa", "sensori", "batteria"};
        // Index 0 is taken by depth; index only advances for enabled flags, so with only ndl and
        // batteria on they land at indices 1 and 2.
        int index = 1;
        for (int f = 0; f < flags.length; f++) {
            if (!flags[f]) {
                continue;
            }
            String label = m.getProperty("ChartProducer." + keys[f]);
            TimeSeriesCollection dataset;
            // Flag 6 puts three series into one dataset, so they share one axis and renderer;
            // series 0 gets the flag colour, series 1 and 2 its darker shade.
            if (f == 6) {
                dataset = collection(samples, periods, 7, label + " 1");
                dataset.addSeries(collection(samples, periods, 8, label + " 2").getSeries(0));
                dataset.addSeries(collection(samples, periods, 9, label + " 3").getSeries(0));
            } else {
                // Maps flag to kind: f 0 to 5 give kinds 1 to 6 (temperature is 1, first stop is
                // 6), and f 7 (battery) gives 10.
                dataset = collection(samples, periods, f < 6 ? f + 1 : 10, label);
            }
            NumberAxis axis = new NumberAxis(label);
            // Without zero, narrow series such as battery volts fill the axis; the 1.0 minimum
            // keeps a constant series, e.g. a steady 1.3 bar setpoint, from having a zero-height
            // range.
            axis.setAutoRangeIncludesZero(false);
            axis.setAutoRangeMinimumSize(1.0);
            axis.setLabelPaint(COLORS[f + 1]);
            axis.setTickLabelPaint(COLORS[f + 1]);
            // Lines on, shapes off.
            XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, false);
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                renderer.setSeriesPaint(s, s == 0 ? COLORS[f + 1] : COLORS[f + 1].darker());
            }
            plot.setDataset(index, dataset);
            plot.setRangeAxis(index, axis);
            // Without this mapping the dataset would be scaled against axis 0, the depth axis.
            plot.mapDatasetToRangeAxis(index, index);
            plot.setRenderer(index, renderer);
            index++;
        }
        ChartPanel panel = new ChartPanel(chart);
        panel.setDisplayToolTips(false);
        // With no entity collection, the panel records no per-item entities on each redraw.
        panel.getChartRenderingInfo().setEntityCollection(null);
        return panel;
    }

    /**
     * A bar chart of the 16 tissue loadings (%) of the sample.
     */
    public static JPanel getChartTessuti(Sample sample, DiveSegment segment) {
        Messages m = Messages.getInstance();
        int[] tissues = {sample.getTissueGroup1Percent(), sample.getTissueGroup2Percent(), sample.getTissueGroup3Percent(),
            sample.getTissueGroup4Percent(), sample.getTissueGroup5Percent(), sample.getTissueGroup6Percent(),
            sample.getTissueGroup7Percent(), sample.getTissueGroup8Percent(), sample.getTissueGroup9Percent(),
            sample.getTissueGroup10Percent(), sample.getTissueGroup11Percent(), sample.getTissueGroup12Percent(),
            sample.getTissueGroup13Percent(), sample.getTissueGroup14Percent(), sample.getTissueGroup15Percent(),
            sample.getTissueGroup16Percent()};
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // Starts at 100 so the axis always spans at least 0 to 100; a loading of 115 raises the
        // top to 115.
        int max = 100;
        for (int i = 0; i < tissues.length; i++) {
            // One series with category keys "1" to "16".
            dataset.addValue(tissues[i], m.getProperty("ChartProducer.tessuti"), String.valueOf(i + 1));
            max = Math.max(max, tissues[i]);
        }
        // Appends the run time as m:ss, e.g. runtimeS 605 gives "10:05".
        String title = m.getProperty("ChartProducer.tessuti") + " " + String.format("%d:%02d", sample.getRuntimeS() / 60, sample.getRuntimeS() % 60);
        JFreeChart chart = ChartFactory.createBarChart(title, m.getProperty("ChartProducer.tessuto"), "%", dataset,
                PlotOrientation.VERTICAL, false, false, false);
        CategoryPlot plot = chart.getCategoryPlot();
        plot.setBackgroundPaint(Color.white);
        // A fixed range rather than auto-range, so bar heights compare across samples.
        plot.getRangeAxis().setRange(0, max);
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setBarPainter(new StandardBarPainter());
        renderer.setShadowVisible(false);
        renderer.setSeriesPaint(0, COLORS[0]);
        ChartPanel panel = new ChartPanel(chart);
        panel.setDisplayToolTips(false);
        return panel;
    }

    /**
     * The second at Controller.startDate plus the given seconds.
     */
    public static Second getRuntimeSecond(long seconds) {
        // Seconds become milliseconds: 90 s gives startDate plus 90000 ms.
        return new Second(new Date(Controller.startDate.getTime() + seconds * 1000L));
    }

    /**
     * One series of the samples: 0 depth (m), 1 temperature (°C), 2 ppO2/setpoint (bar), 3 NDL/TTS,
     * 4 CNS, 5 OTU, 6 first stop depth (m, from dm), 7-9 ppO2 sensors 1-3 (bar), 10 battery (V).
     */
    private static TimeSeriesCollection collection(ArrayList<Sample> samples, Second[] periods, int kind, String name) {
        // Reads samples.get(i) for each period, so samples must hold at least periods.length
        // entries.
        TimeSeries series = new TimeSeries(name);
        for (int i = 0; i < periods.length; i++) {
            Sample s = samples.get(i);
            double value;
            switch (kind) {
                // Scales raw units: dm and dC divide by 10 (235 dm is 23.5 m), cbar and cV divide
                // by 100 (130 cbar is 1.3 bar).
                case 0: value = s.getDepthDm() / 10.0; break;
                case 1: value = s.getTemperatureDc() / 10.0; break;
                case 2: value = s.getMaxPPO2OrSetpoing() / 100.0; break;
                case 3: value = s.getNDLOrTTS(); break;
                case 4: value = s.getCNS(); break;
                case 5: value = s.getOTU(); break;
                case 6: value = s.getFirstStopDepth() / 10.0; break;
                case 7: value = s.getPpO2Sensor1() / 100.0; break;
                case 8: value = s.getPpO2Sensor2() / 100.0; break;
                case 9: value = s.getPpO2Sensor3() / 100.0; break;
                // Kind 10 and any other value not listed above read the battery.
                default: value = s.getVbatCV() / 100.0; break;
            }
            // addOrUpdate replaces the value at a repeated period, where TimeSeries.add would
            // throw.
            series.addOrUpdate(periods[i], value);
        }
        // Each call wraps a single series; for the sensors the caller moves getSeries(0) of extra
        // collections into the first.
        return new TimeSeriesCollection(series);
    }
}
