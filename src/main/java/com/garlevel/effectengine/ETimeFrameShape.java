package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Draws time frame timeFrameIndex of layer layerIndex of the effect being painted: moved to x,y,
 * rotated by theta degrees about anchorX,anchorY (relative to x,y) and scaled by zoom percent. The
 * layer is drawn whatever its visibility, so a hidden layer can hold frames for reuse. Frames that
 * refer to themselves stop after MAX_DEPTH nested draws.
 */
public class ETimeFrameShape extends EShape {

	private static final int MAX_DEPTH = 4;
	private static int depth;

	private int timeFrameIndex;
	private int layerIndex;
	private int zoom = 100;
	private int theta;
	private int anchorX;
	private int anchorY;

	public ETimeFrameShape(int id) {
		super(id);
	}

	/**
	 * Draws nothing: the frame is only known with its effect, see paint(Graphics, Effect).
	 */
	@Override
	public void paint(Graphics g) {
	}

	public void paint(Graphics g, Effect effect) {
		Vector<EffectLayer> layers = effect.getEffectLayers();
		if (!isVisible() || depth >= MAX_DEPTH || layerIndex < 0 || layerIndex >= layers.size())
			return;
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.translate(getX(), getY());
		g2d.rotate(Math.toRadians(theta), anchorX, anchorY);
		g2d.scale(zoom / 100.0, zoom / 100.0);
		depth++;
		try {
			layers.elementAt(layerIndex).paint(g2d, 0, 0, timeFrameIndex, false, effect);
		} finally {
			depth--;
			g2d.dispose();
		}
	}

	public int getTimeFrameIndex() {
		return timeFrameIndex;
	}

	public void setTimeFrameIndex(int timeFrameIndex) {
		this.timeFrameIndex = timeFrameIndex;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	public int getZoom() {
		return zoom;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public int getTheta() {
		return theta;
	}

	public void setTheta(int theta) {
		this.theta = theta;
	}

	public int getAnchorX() {
		return anchorX;
	}

	public void setAnchorX(int anchorX) {
		this.anchorX = anchorX;
	}

	public int getAnchorY() {
		return anchorY;
	}

	public void setAnchorY(int anchorY) {
		this.anchorY = anchorY;
	}
}
