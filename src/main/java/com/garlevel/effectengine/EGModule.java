package com.garlevel.effectengine;

import com.garlevel.gtantra.GTantra;

import java.awt.Graphics;

/**
 * One module of a GTantra with its top-left corner at x,y. flipX is 0 or 1, flipY 0 or 2; both
 * go to the GTantra as one flip value. Without a GTantra or with a module id out of range it
 * draws nothing and its size is 0.
 */
public class EGModule extends EShape {

	private int gTrantraId = -1;
	private int moduleId = -1;
	private GTantra gtantra;
	private int flipX;
	private int flipY;

	public EGModule(int id) {
		super(id);
	}

	private boolean isValidModule() {
		return gtantra != null && moduleId >= 0 && moduleId < gtantra._width.length;
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible() && isValidModule())
			gtantra.DrawModule(g, moduleId, getX(), getY(), flipX | flipY);
	}

	public int getWidth() {
		return isValidModule() ? gtantra._width[moduleId] : 0;
	}

	public int getHeight() {
		return isValidModule() ? gtantra._height[moduleId] : 0;
	}

	public int getgTrantraId() {
		return gTrantraId;
	}

	public void setgTrantraId(int gTrantraId) {
		this.gTrantraId = gTrantraId;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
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
