package com.obterel.divelogger.model;

/**
 * The range of dive segment ids kept in the computer's flash memory, and the one being read.
 */
public class RangeFM extends Modello {

	private int segment_start;
	private int segment_end;
	private int current;

	public int getSegment_start() {
		return segment_start;
	}

	public void setSegment_start(int segment_start) {
		this.segment_start = segment_start;
	}

	public int getSegment_end() {
		return segment_end;
	}

	public void setSegment_end(int segment_end) {
		this.segment_end = segment_end;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
