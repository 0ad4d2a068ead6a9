package com.obterel.divelogger.controller;

import com.obterel.divelogger.model.DiveSegment;
import com.obterel.divelogger.model.UserInfo;
import com.obterel.divelogger.view.dialog.DanDL7DialogError;
import java.util.ArrayList;

// SKELETON: to be written
public class DanDL7Exporter {
    public DanDL7DialogError verify(ArrayList<DiveSegment> segments, UserInfo user) {
        return null;
    }
    public String getDANFileName(boolean danEurope, ArrayList<DiveSegment> segments, String folder) {
        return "";
    }
    public void writeDANFile(boolean danEurope, ArrayList<DiveSegment> segments, String path, UserInfo user) {
    }
}
