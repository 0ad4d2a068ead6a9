package com.obterel.divelogger.charts;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.Sample;

// SKELETON: to be written
public class ChartProducer {
    public static javax.swing.JPanel getChartProfiloGrafico(DiveSegment segment, boolean b1, boolean b2, boolean b3, boolean b4, boolean b5, boolean b6, boolean b7, boolean b8) {
        return new org.jfree.chart.ChartPanel(null);
    }
    public static javax.swing.JPanel getChartTessuti(Sample sample, DiveSegment segment) {
        return new javax.swing.JPanel();
    }
    public static org.jfree.data.time.Second getRuntimeSecond(long seconds) {
        return new org.jfree.data.time.Second();
    }
}
