/*
 * Accepts directories, so the chooser can move through them, and files whose names end with any
 * given extension, ignoring case.
 */
package com.garlevel.effectcreater;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: directories and files ending with one of the extensions (any case).
 */
public class ExtensionFilter extends FileFilter {

	private String description;
	private String[] extensions;

	public ExtensionFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < extensions.length; i++) {
			// Both sides are lowercased, so "png" accepts "A.PNG"; the check is a plain suffix, so
			// no dot is required.
			if (name.endsWith(extensions[i].toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
