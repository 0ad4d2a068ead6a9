package com.obterel.divelogger.controller;

import com.obterel.divelogger.model.DiveSegment;

// SKELETON: to be written
public class DiveSegmentParser {
    public DiveSegment parseFile(java.io.File file) {
        return new DiveSegment();
    }
}
