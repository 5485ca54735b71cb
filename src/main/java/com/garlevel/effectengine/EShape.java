package com.garlevel.effectengine;

import com.garlevel.effectcreater.util.Util;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * A shape of a time frame: id, position, colours (ints read by Util.getColor), border thickness,
 * fill type and visibility. A new shape is visible, stroked in black with thickness 1.
 */
public abstract class EShape extends EffectShape {

	/** Fill Type row index 0: only the outline is drawn. */
	public static final int STROKE_TYPE = 0;
	/** Fill Type row index 1: filled with bgColor, then outlined. */
	public static final int FILL_TYPE = 1;

	private int id;
	private int x;
	private int y;
	private int bgColor = 0xff8040;
	private int borderColor = 0x000000;
	private int borderThickness = 1;
	private int fillType = STROKE_TYPE;
	private boolean visible = true;

	public EShape(int id) {
		this.id = id;
	}

	/**
	 * Fills s with bgColor when the fill type is FILL_TYPE, then outlines it in borderColor with
	 * borderThickness (a negative thickness draws as 0). The Graphics' stroke is restored.
	 */
	protected void paintShape(Graphics g, Shape s) {
		Graphics2D g2d = (Graphics2D) g;
		if (fillType == FILL_TYPE) {
			g2d.setColor(Util.getColor(bgColor));
			g2d.fill(s);
		}
		Stroke old = g2d.getStroke();
		g2d.setStroke(new BasicStroke(Math.max(0, borderThickness)));
		g2d.setColor(Util.getColor(borderColor));
		g2d.draw(s);
		g2d.setStroke(old);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public int getBorderThickness() {
		return borderThickness;
	}

	public void setBorderThickness(int borderThickness) {
		this.borderThickness = borderThickness;
	}

	public int getFillType() {
		return fillType;
	}

	public void setFillType(int fillType) {
		this.fillType = fillType;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
