package com.garlevel.effectengine;

import com.garlevel.gtantra.GTantra;

import java.awt.Graphics;

/**
 * A piece of a GTantra: the base of EGModule, EGFrame and EGAnimationFrame. flipX is 0 or 1, flipY
 * 0 or 2; both go to the GTantra as one flip value. A frame shape draws the GTantra frame getFrame()
 * with its origin at x,y; the frame's bounding box lies getOnlyMinX/Y from the origin, so on the
 * canvas it starts at getMinX/Y. Without a GTantra or with an id out of range it draws nothing and
 * its box is 0.
 */
public abstract class EGShape extends EShape {

	private int gTrantraId = -1;
	private GTantra gtantra;
	private int flipX;
	private int flipY;

	public EGShape(int id) {
		super(id);
	}

	/**
	 * The GTantra frame id this shape shows, -1 when there is none.
	 */
	protected int getFrame() {
		return -1;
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
