/*
 * Keeps a lazily created shared registry of GTantraModel entries, with ids drawn from a static
 * counter.
 */
package com.garlevel.ui.model;

import com.garlevel.gtantra.GTantra;

import java.util.ArrayList;

public class GTantraModelHolder {

	public static int idGenerator = 0;
	private static GTantraModelHolder gTantraHolder;

	ArrayList<GTantraModel> list = new ArrayList<GTantraModel>();

	public GTantraModelHolder() {

	}

	public ArrayList<GTantraModel> getList() {
		return list;
	}

	/**
	 * Post-increment, so the first id is 0, then 1, and so on.
	 */
	public static int generateNextId() {
		return idGenerator++;
	}

	/**
	 * The new model gets a fresh id but is not added to any holder's list.
	 */
	public static GTantraModel createDefaultGTantraModel() {
		GTantraModel gTantraModel = new GTantraModel(GTantraModelHolder.generateNextId());
		return gTantraModel;

	}

	public static GTantraModelHolder getGTantraHolder() {
		if (gTantraHolder == null) {
			gTantraHolder = new GTantraModelHolder();
		}
		return gTantraHolder;
	}

	/**
	 * Skips entries that match the id but are invalid and keeps scanning, so it returns the first
	 * valid match or null.
	 */
	public GTantra getGTantra(int id) {
		for (int i = 0; i < list.size(); ++i) {
			GTantraModel gTantraModel = list.get(i);
			if (gTantraModel.getId() == id) {
				if (gTantraModel.isValid()) {
					return gTantraModel.getgTantra();
				}
			}
		}
		return null;
	}

	/**
	 * Compares by reference, so an equal but distinct GTantra gives -1, as does null.
	 */
	public int findId(GTantra gTantra) {
		if (gTantra == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); ++i) {
			GTantraModel gTantraModel = list.get(i);
			if (gTantraModel.getgTantra() == gTantra) {
				return gTantraModel.getId();
			}
		}
		return -1;

	}

	/**
	 * True only when a valid entry with this id holds a non-null GTantra.
	 */
	public boolean isValidGTantra(int id) {
		GTantra tantra = getGTantra(id);
		return tantra == null ? false : true;
	}

}
