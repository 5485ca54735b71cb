package com.garlevel.effectengine;

/**
 * A closed polygon through its points.
 */
public class EPolygon extends EPointShape {

	public EPolygon(int id) {
		super(id);
	}
}
