package com.garlevel.effectengine;

import com.garlevel.gtantra.GTantra;

import java.awt.Graphics;

/**
 * The frame _iAnimFrames[animationIndex][frameIndex] of a GTantra, drawn and measured like
 * EGFrame. Without a GTantra or with an index out of range it draws nothing and its box is 0.
 */
public class EGAnimationFrame extends EShape {

	private int gTrantraId = -1;
	private int animationIndex = -1;
	private int frameIndex = -1;
	private GTantra gtantra;
	private int flipX;
	private int flipY;

	public EGAnimationFrame(int id) {
		super(id);
	}

	/**
	 * The GTantra frame id this shape shows, -1 when there is none.
	 */
	private int getFrame() {
		if (gtantra == null || animationIndex < 0 || animationIndex >= gtantra._iAnimFrames.length)
			return -1;
		int[] frames = gtantra._iAnimFrames[animationIndex];
		if (frameIndex < 0 || frameIndex >= frames.length)
			return -1;
		return frames[frameIndex];
	}

	@Override
	public void paint(Graphics g) {
		int frame = getFrame();
		if (isVisible() && frame != -1)
			gtantra.DrawFrame(g, frame, getX(), getY(), flipX | flipY);
	}

	public int getOnlyMinX() {
		int frame = getFrame();
		return frame == -1 ? 0 : gtantra.getFrameMinX(frame);
	}

	public int getOnlyMinY() {
		int frame = getFrame();
		return frame == -1 ? 0 : gtantra.getFrameMinY(frame);
	}

	public int getMinX() {
		return getX() + getOnlyMinX();
	}

	public int getMinY() {
		return getY() + getOnlyMinY();
	}

	public int getWidth() {
		int frame = getFrame();
		return frame == -1 ? 0 : gtantra.getFrameWidth(frame);
	}

	public int getHeight() {
		int frame = getFrame();
		return frame == -1 ? 0 : gtantra.getFrameHeight(frame);
	}

	public int getgTrantraId() {
		return gTrantraId;
	}

	public void setgTrantraId(int gTrantraId) {
		this.gTrantraId = gTrantraId;
	}

	public int getAnimationIndex() {
		return animationIndex;
	}

	public void setAnimationIndex(int animationIndex) {
		this.animationIndex = animationIndex;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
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
