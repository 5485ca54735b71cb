/*
 * Describes one font resource by id, file path and character sequence, and loads it through
 * SystemController into a GFont. The valid flag records whether the last load() succeeded.
 */
package com.garlevel.ui.model;

import com.garlevel.effectcreater.SystemController;
import com.garlevel.gtantra.GFont;

public class FontModel {

	private int id;

	/**
	 * Defaults to the literal text "null", not a null reference.
	 */
	private String resource = "null";

	private boolean valid = false;

	private String char_sequence;

	private GFont gfont;

	public FontModel(int id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public GFont getGfont() {
		return gfont;
	}

	/**
	 * Loads a fresh font from serverPath plus a backslash plus resource. Any failure quietly
	 * returns the cached gfont, which is null if load() never succeeded, and neither field is
	 * updated.
	 */
	public GFont getGfont(String serverPath) {
		try {
			return SystemController.getInstance().loadFont(serverPath + "\\" + resource, getChar_sequence());
		} catch (Exception error) {
			// fall back to the already loaded font
		}
		return gfont;
	}

	public String getChar_sequence() {
		return char_sequence;
	}

	public void setChar_sequence(String char_sequence) {
		this.char_sequence = char_sequence;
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
	 * Marks the model valid on success. On failure it clears valid and rethrows, while gfont keeps
	 * its previous value because the assignment never happens.
	 */
	public void load() throws Exception {
		try {
			gfont = SystemController.getInstance().loadFont(resource, getChar_sequence());
			valid = true;
		} catch (Exception error) {
			valid = false;
			throw error;
		}
	}
	
	

}
