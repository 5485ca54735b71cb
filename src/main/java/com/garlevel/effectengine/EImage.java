package com.garlevel.effectengine;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * An image with its top-left corner at x,y; the size is the image's (0 without one). imageId is
 * what gets saved, the image is found again by it. With FILL_TYPE a box in bgColor and
 * borderColor is drawn behind the image.
 */
public class EImage extends EShape {

	private int imageId = -1;
	private BufferedImage image;

	public EImage(int id) {
		super(id);
	}

	@Override
	public void paint(Graphics g) {
		if (!isVisible() || image == null)
			return;
		if (getFillType() == FILL_TYPE)
			paintShape(g, new Rectangle(getX(), getY(), getWidth(), getHeight()));
		g.drawImage(image, getX(), getY(), null);
	}

	public int getWidth() {
		return image == null ? 0 : image.getWidth();
	}

	public int getHeight() {
		return image == null ? 0 : image.getHeight();
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
