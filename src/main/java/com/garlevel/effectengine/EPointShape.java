package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.Polygon;

/**
 * A closed shape through the points xPoints[i],yPoints[i]; the base of EPolygon and ETraingle. x,y
 * are not used for drawing. The arrays are kept, not copied: the editor changes them in place.
 */
public abstract class EPointShape extends EShape {

	private int[] xPoints = new int[0];
	private int[] yPoints = new int[0];

	public EPointShape(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (isVisible())
			paintShape(g, new Polygon(xPoints, yPoints, Math.min(xPoints.length, yPoints.length)));
	}

	public int[] getXPoints() {
		return xPoints;
	}

	public void setXPoints(int[] xPoints) {
		this.xPoints = xPoints;
	}

	public int[] getYPoints() {
		return yPoints;
	}

	public void setYPoints(int[] yPoints) {
		this.yPoints = yPoints;
	}
}
