package com.garlevel.effectengine;

import com.garlevel.gtantra.GTantra;

import java.awt.Graphics;

/**
 * One frame of a GTantra with its origin at x,y. The frame's bounding box lies getOnlyMinX/Y from
 * the origin, so on the canvas it starts at getMinX/Y. flipX is 0 or 1, flipY 0 or 2. Without a
 * GTantra or with a frame id out of range it draws nothing and its box is 0.
 */
public class EGFrame extends EShape {

	private int gTrantraId = -1;
	private int frameId = -1;
	private GTantra gtantra;
	private int flipX;
	private int flipY;

	public EGFrame(int id) {
		super(id);
	}

	private boolean isValidFrame() {
		return gtantra != null && frameId >= 0 && frameId < gtantra._iFrameModules.length;
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible() && isValidFrame())
			gtantra.DrawFrame(g, frameId, getX(), getY(), flipX | flipY);
	}

	public int getOnlyMinX() {
		return isValidFrame() ? gtantra.getFrameMinX(frameId) : 0;
	}

	public int getOnlyMinY() {
		return isValidFrame() ? gtantra.getFrameMinY(frameId) : 0;
	}

	public int getMinX() {
		return getX() + getOnlyMinX();
	}

	public int getMinY() {
		return getY() + getOnlyMinY();
	}

	public int getWidth() {
		return isValidFrame() ? gtantra.getFrameWidth(frameId) : 0;
	}

	public int getHeight() {
		return isValidFrame() ? gtantra.getFrameHeight(frameId) : 0;
	}

	public int getgTrantraId() {
		return gTrantraId;
	}

	public void setgTrantraId(int gTrantraId) {
		this.gTrantraId = gTrantraId;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public GTantra getGtantra() {
		return gtantra;
	}

	public void setGtantra(GTantra gtantra) {
		this.gtantra = gtantra;
	}

	public int getFlipX() {
		return flipX;
	}

	public void setFlipX(int flipX) {
		this.flipX = flipX;
	}

	public int getFlipY() {
		return flipY;
	}

	public void setFlipY(int flipY) {
		this.flipY = flipY;
	}
}
