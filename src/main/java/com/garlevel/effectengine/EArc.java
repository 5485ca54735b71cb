package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.geom.Arc2D;

/**
 * An arc of the ellipse in the box x,y,width,height, from startAngle to endAngle in degrees
 * (counter-clockwise, 0 at three o'clock). Filled it is a pie, stroked an open arc.
 */
public class EArc extends EShape {

	private int width = 50;
	private int height = 50;
	private int startAngle = 0;
	private int endAngle = 360;

	public EArc(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible())
			paintShape(g, new Arc2D.Float(getX(), getY(), width, height, startAngle, endAngle - startAngle,
					getFillType() == FILL_TYPE ? Arc2D.PIE : Arc2D.OPEN));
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

	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	public int getEndAngle() {
		return endAngle;
	}

	public void setEndAngle(int endAngle) {
		this.endAngle = endAngle;
	}
}
