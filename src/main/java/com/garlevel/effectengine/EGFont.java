package com.garlevel.effectengine;

import com.garlevel.gtantra.GFont;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Text in a bitmap font, pallet choosing the font's colour. The box starts at x,y and is the
 * text's size plus additionPadding; the text sits in its middle. With FILL_TYPE the box is drawn
 * behind the text in bgColor and borderColor. Without a font it draws nothing and its size is 0.
 */
public class EGFont extends EShape {

	private static final int LEFT_TOP = 4 | 16;

	private int fontId = -1;
	private GFont font;
	private int pallet;
	private String text = "Text";
	private int additionPadding;

	public EGFont(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (!isVisible() || font == null)
			return;
		if (getFillType() == FILL_TYPE)
			paintShape(g, new Rectangle(getX(), getY(), getWidth(), getHeight()));
		font.setColor(pallet);
		font.drawString(g, text, getX() + additionPadding / 2, getY() + additionPadding / 2, LEFT_TOP);
	}

	public int getWidth() {
		return font == null ? 0 : font.getStringWidth(text) + additionPadding;
	}

	public int getHeight() {
		return font == null ? 0 : font.getStringHeight(text) + additionPadding;
	}

	public int getFontId() {
		return fontId;
	}

	public void setFontId(int fontId) {
		this.fontId = fontId;
	}

	public GFont getFont() {
		return font;
	}

	public void setFont(GFont font) {
		this.font = font;
	}

	public int getPallet() {
		return pallet;
	}

	public void setPallet(int pallet) {
		this.pallet = pallet;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getAdditionPadding() {
		return additionPadding;
	}

	public void setAdditionPadding(int additionPadding) {
		this.additionPadding = additionPadding;
	}
}
