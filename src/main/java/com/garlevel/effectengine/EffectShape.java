/*
 * Abstract base for effect shapes, each of which draws itself onto a Graphics.
 */
package com.garlevel.effectengine;

import java.awt.Graphics;

public abstract class EffectShape {

	
	/**
	 * Subclasses render their own shape onto the given context.
	 */
	public abstract void paint(Graphics g);
}
