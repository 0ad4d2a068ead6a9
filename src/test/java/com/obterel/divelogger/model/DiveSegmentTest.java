/*
 * Builds a dive from samples that repeat gas mixes and checks that getMixes gives one row per
 * distinct O2/He pair, in order of first use, with nitrogen as the remainder.
 */
package com.obterel.divelogger.model;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The logbook's gases table, a row per mix the dive used.
 */
public class DiveSegmentTest {

    @Test
    public void mixesAreTheDistinctMixesInFirstUseOrderWithTheirNitrogen() {
        DiveSegment dive = new DiveSegment();
        // Each pair is O2 and He percent; 21/0 and 21/35 share O2 but differ in He, so each gets
        // its own row.
        int[][] used = {{21, 0}, {21, 0}, {18, 45}, {50, 0}, {21, 0}, {18, 45}, {21, 35}};
        for (int[] mix : used) {
            Sample sample = new Sample();
            sample.setActiveMixO2Percent(mix[0]);
            sample.setActiveMixHePercent(mix[1]);
            dive.addSample(sample);
        }
        ArrayList<String[]> rows = dive.getMixes();
        // The third column is 100 - O2 - He, e.g. 18/45 gives 37 and 21/35 gives 44.
        String[][] expected = {{"21", "0", "79"}, {"18", "45", "37"}, {"50", "0", "50"}, {"21", "35", "44"}};
        assertEquals(expected.length, rows.size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], rows.get(i));
        }
    }
}
