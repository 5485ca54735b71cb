package com.garlevel.miniframework;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;

import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Loaded images, fonts and GTantras by id, so that deserialized shapes can find their resource
 * again from the id that was written. An unknown id gives null.
 */
public class ResourceManager {

	private static ResourceManager manager;

	private HashMap<Integer, BufferedImage> images = new HashMap<Integer, BufferedImage>();
	private HashMap<Integer, GFont> fonts = new HashMap<Integer, GFont>();
	private HashMap<Integer, GTantra> gTantras = new HashMap<Integer, GTantra>();

	public static ResourceManager getInstance() {
		if (manager == null)
			manager = new ResourceManager();
		return manager;
	}

	public void clear() {
		images.clear();
		fonts.clear();
		gTantras.clear();
	}

	public void setImageResource(int id, BufferedImage image) {
		images.put(id, image);
	}

	public BufferedImage getImageResource(int id) {
		return images.get(id);
	}

	public void setFontResource(int id, GFont font) {
		fonts.put(id, font);
	}

	public GFont getFontResource(int id) {
		return fonts.get(id);
	}

	public void setGTantraResource(int id, GTantra gTantra) {
		gTantras.put(id, gTantra);
	}

	public GTantra getGTantraResource(int id) {
		return gTantras.get(id);
	}
}
