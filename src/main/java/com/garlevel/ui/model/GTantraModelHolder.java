package com.garlevel.ui.model;

import com.garlevel.gtantra.GTantra;

import java.util.ArrayList;

public class GTantraModelHolder {

	/**
	 * Shared by all holders; ids start at 0 and rise by one per call.
	 */
	public static int idGenerator = 0;
	private static GTantraModelHolder fontHolder;

	ArrayList<GTantraModel> list = new ArrayList<GTantraModel>();

	public GTantraModelHolder() {

	}

	public ArrayList<GTantraModel> getList() {
		return list;
	}

	public static int generateNextId() {
		return idGenerator++;
	}

	public static GTantraModel createDefaultGTantraModel() {
		GTantraModel imageModel = new GTantraModel(GTantraModelHolder.generateNextId());
		return imageModel;

	}

	/**
	 * Created on first call and then reused.
	 */
	public static GTantraModelHolder getGTantraHolder() {
		if (fontHolder == null) {
			fontHolder = new GTantraModelHolder();
		}
		return fontHolder;
	}

	/**
	 * The first valid model with this id wins; no match, or only invalid ones, gives null.
	 */
	public GTantra getGTantra(int id) {
		for (int i = 0; i < list.size(); ++i) {
			GTantraModel imageModel = list.get(i);
			if (imageModel.getId() == id) {
				if (imageModel.isValid()) {
					return imageModel.getgTantra();
				}
			}
		}
		return null;
	}

	/**
	 * Matches by reference without checking validity; null or no match gives -1.
	 */
	public int findId(GTantra font) {
		if (font == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); ++i) {
			GTantraModel imageModel = list.get(i);
			if (imageModel.getgTantra() == font) {
				return imageModel.getId();
			}
		}
		return -1;

	}

	public boolean isValidFont(int id) {
		GTantra tantra = getGTantra(id);
		return tantra == null ? false : true;
	}

}
