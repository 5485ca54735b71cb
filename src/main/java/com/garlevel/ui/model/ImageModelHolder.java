package com.garlevel.ui.model;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ImageModelHolder {

	/**
	 * Ids start at 0 and rise by one per call; Util saves and restores it with the project.
	 */
	public static int idGenerator = 0;
	private static ImageModelHolder imageHolder;

	ArrayList<ImageModel> list = new ArrayList<ImageModel>();

	public ArrayList<ImageModel> getList() {
		return list;
	}

	public static int generateNextId() {
		return idGenerator++;
	}

	public static ImageModel createDefaultImageModel() {
		ImageModel imageModel = new ImageModel(ImageModelHolder.generateNextId());
		return imageModel;
	}

	/**
	 * Created on first call and then reused.
	 */
	public static ImageModelHolder getImageHolder() {
		if (imageHolder == null) {
			imageHolder = new ImageModelHolder();
		}
		return imageHolder;
	}

	/**
	 * The first valid model with this id wins (its image is loaded on first use); no match, or
	 * only invalid ones, gives null.
	 */
	public BufferedImage getImage(int id) {
		for (int i = 0; i < list.size(); ++i) {
			ImageModel imageModel = list.get(i);
			if (imageModel.getId() == id) {
				BufferedImage image = imageModel.getImage();
				if (imageModel.isValid()) {
					return image;
				}
			}
		}
		return null;
	}

	/**
	 * Matches by reference without checking validity; null or no match gives -1.
	 */
	public int findId(BufferedImage image) {
		if (image == null) {
			return -1;
		}
		for (int i = 0; i < list.size(); ++i) {
			ImageModel imageModel = list.get(i);
			if (imageModel.getImage() == image) {
				return imageModel.getId();
			}
		}
		return -1;
	}

}
