/*
 * Unlike the frame shapes, this class overrides paint and the size getters itself. Each of them
 * checks isValidModule first, so a missing GTantra, or a moduleId outside _width, draws nothing
 * and measures 0.
 */
package com.garlevel.effectengine;

import java.awt.Graphics;

/**
 * One module of a GTantra with its top-left corner at x,y; its size is the module's.
 */
public class EGModule extends EGShape {

	private int moduleId = -1;

	public EGModule(int id) {
		super(id);
	}

	private boolean isValidModule() {
		return getGtantra() != null && moduleId >= 0 && moduleId < getGtantra()._width.length;
	}

	@Override
	public void paint(Graphics g) {
		// The two flip flags are combined into one value, for example 1 | 2 = 3 for both flips.
		if (isVisible() && isValidModule())
			getGtantra().DrawModule(g, moduleId, getX(), getY(), getFlipX() | getFlipY());
	}

	@Override
	public int getWidth() {
		return isValidModule() ? getGtantra()._width[moduleId] : 0;
	}

	@Override
	public int getHeight() {
		return isValidModule() ? getGtantra()._height[moduleId] : 0;
	}

	public int getModuleId() {
		return moduleId;
	}

	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
}
