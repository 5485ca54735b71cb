package com.garlevel.effectengine;

/**
 * A triangle through its points (three of them as the editor makes it).
 */
public class ETraingle extends EPointShape {

	public ETraingle(int id) {
		super(id);
	}
}
