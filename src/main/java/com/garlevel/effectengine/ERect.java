/*
 * Width and height start at 50 and are used exactly as stored. paintShape fills and outlines the
 * Rectangle according to the fill type.
 */
package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A rectangle with its top-left corner at x,y.
 */
public class ERect extends EShape {

	private int width = 50;
	private int height = 50;

	public ERect(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible())
			paintShape(g, new Rectangle(getX(), getY(), width, height));
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
