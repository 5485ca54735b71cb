package com.garlevel.ui.model;

import com.garlevel.effectcreater.SystemController;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageModel {

	private int id;

	/**
	 * Defaults to the text "null", not a null reference.
	 */
	private String resource = "null";

	private boolean valid = false;

	private BufferedImage image;

	public ImageModel(int id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Loads the image on first use, since Util.open registers images without calling load();
	 * a failed load gives null and is tried again on the next call.
	 */
	public BufferedImage getImage() {
		if (image == null) {
			try {
				load();
			} catch (Exception error) {
				// stays null and invalid
			}
		}
		return image;
	}

	public int getId() {
		return id;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * A relative resource resolves against the system resource directory. valid tracks the last
	 * attempt; on failure image keeps its previous value and the error is rethrown.
	 */
	public void load() throws Exception {
		try {
			BufferedImage loaded = ImageIO.read(SystemController.getInstance().getResourceFile(resource));
			if (loaded == null) {
				throw new IOException("Not an image: " + resource);
			}
			image = loaded;
			valid = true;
		} catch (Exception error) {
			valid = false;
			throw error;
		}
	}

}
