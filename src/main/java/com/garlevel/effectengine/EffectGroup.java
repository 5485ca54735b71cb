package com.garlevel.effectengine;

import java.util.Vector;

/**
 * The effects of a project, in order.
 */
public class EffectGroup {

	private Vector<Effect> effects = new Vector<Effect>();

	public Vector<Effect> getEffects() {
		return effects;
	}

	public Effect getEffect(int index) {
		return effects.elementAt(index);
	}

	public int getSize() {
		return effects.size();
	}
}
