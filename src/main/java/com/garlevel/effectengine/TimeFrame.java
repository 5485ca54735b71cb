package com.garlevel.effectengine;

import java.util.Vector;

/**
 * The shapes of one layer at one time frame id, drawn in order.
 */
public class TimeFrame {

	private int timeFrameId;
	private Vector<EShape> shapes = new Vector<EShape>();

	public int getTimeFrameId() {
		return timeFrameId;
	}

	public void setTimeFrameId(int timeFrameId) {
		this.timeFrameId = timeFrameId;
	}

	public Vector<EShape> getShapes() {
		return shapes;
	}
}
