/*
 * Only the start point comes from EShape, and x2,y2 are absolute canvas coordinates rather than
 * offsets. Moving x,y therefore leaves the end point where it was.
 */
package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.geom.Line2D;

/**
 * A line from x,y to x2,y2 in borderColor and borderThickness.
 */
public class ELine extends EShape {

	private int x2 = 50;
	private int y2 = 50;

	public ELine(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible())
			paintShape(g, new Line2D.Float(getX(), getY(), x2, y2));
	}

	public int getX2() {
		return x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}
}
