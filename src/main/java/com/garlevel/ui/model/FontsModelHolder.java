/*
 * Keeps the editor's font models in one shared holder and hands out their ids from a static
 * counter; lookups walk the list in order.
 */
package com.garlevel.ui.model;

import com.garlevel.gtantra.GFont;

import java.util.ArrayList;

public class FontsModelHolder {

	/**
	 * Ids start at 0 and rise by one per call; Util saves and restores it with the project.
	 */
	public static int idGenerator = 0;
	private static FontsModelHolder fontHolder;

	ArrayList<FontModel> list = new ArrayList<FontModel>();

	public ArrayList<FontModel> getList() {
		return list;
	}

	public static int generateNextId() {
		return idGenerator++;
	}

	public static FontModel createDefaultFontModel() {
		FontModel fontModel = new FontModel(FontsModelHolder.generateNextId());
		return fontModel;
	}

	public static FontsModelHolder getFontHolder() {
		if (fontHolder == null) {
			fontHolder = new FontsModelHolder();
		}
		return fontHolder;
	}

	/**
	 * A model with this id that is not valid is passed over and the search goes on, so a later
	 * valid model with the same id can still be returned.
	 */
	public GFont getFont(int id) {
		for (int i = 0; i < list.size(); ++i) {
			FontModel fontModel = list.get(i);
			if (fontModel.getId() == id) {
				if (fontModel.isValid()) {
					return fontModel.getGfont();
				}
			}
		}
		return null;
	}

	public int findId(GFont font) {
		if (font == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); ++i) {
			FontModel fontModel = list.get(i);
			// Matches by reference, so a different GFont object with the same contents gives -1.
			if (fontModel.getGfont() == font) {
				return fontModel.getId();
			}
		}
		return -1;
	}

}
