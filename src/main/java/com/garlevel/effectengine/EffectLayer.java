package com.garlevel.effectengine;

import java.awt.Graphics;
import java.util.Vector;

/**
 * A layer of an effect: its time frames, kept in id order by the editor, and a visibility flag
 * that playback respects.
 */
public class EffectLayer {

	private Vector<TimeFrame> timeFrames = new Vector<TimeFrame>();
	private boolean visibility = true;

	/**
	 * The time frame with this id, or null.
	 */
	public TimeFrame getTimeFrame(int id) {
		for (TimeFrame frame : timeFrames) {
			if (frame.getTimeFrameId() == id)
				return frame;
		}
		return null;
	}

	/**
	 * Draws the shapes of time frame frameId moved by x,y. With onlyVisible a hidden layer draws
	 * nothing; effect is handed to the time frame shapes, which draw frames of it.
	 */
	public void paint(Graphics g, int x, int y, int frameId, boolean onlyVisible, Effect effect) {
		TimeFrame frame = getTimeFrame(frameId);
		if ((onlyVisible && !visibility) || frame == null)
			return;
		g.translate(x, y);
		for (EShape shape : frame.getShapes()) {
			if (shape instanceof ETimeFrameShape)
				((ETimeFrameShape) shape).paint(g, effect);
			else
				shape.paint(g);
		}
		g.translate(-x, -y);
	}

	public Vector<TimeFrame> getTimeFrames() {
		return timeFrames;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}
}
