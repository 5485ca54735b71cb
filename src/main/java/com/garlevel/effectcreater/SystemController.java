package com.garlevel.effectcreater;

import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;

import java.io.File;
import java.nio.file.Files;

/**
 * Editor-wide settings: the last opened directory, where the project was saved, and the system
 * resource directory that relative resource names resolve against.
 */
public class SystemController {

	private static SystemController instance;

	private String lastOpenDir;

	private String fileSavedLocation;

	private String systemResDirectory = System.getProperty("user.dir");

	public static SystemController getInstance() {
		if (instance == null) {
			instance = new SystemController();
		}
		return instance;
	}

	public String getLastOpenDir() {
		return lastOpenDir;
	}

	public void setLastOpenDir(String lastOpenDir) {
		this.lastOpenDir = lastOpenDir;
	}

	public String getFileSavedLocation() {
		return fileSavedLocation;
	}

	public void setFileSavedLocation(String fileSavedLocation) {
		this.fileSavedLocation = fileSavedLocation;
	}

	public String getSystemResDirectory() {
		return systemResDirectory;
	}

	public void setSystemResDirectory(String systemResDirectory) {
		this.systemResDirectory = systemResDirectory;
	}

	/**
	 * An absolute name as it is, a relative one inside the system resource directory.
	 */
	public File getResourceFile(String resource) {
		File file = new File(resource);
		if (!file.isAbsolute()) {
			file = new File(systemResDirectory, resource);
		}
		return file;
	}

	/**
	 * Throws when the file can't be read or is not a bitmap font.
	 */
	public GFont loadFont(String resource, String chars) throws Exception {
		return new GFont(Files.readAllBytes(getResourceFile(resource).toPath()), chars, true);
	}

	/**
	 * Throws when the file can't be read or is not a GTantra.
	 */
	public GTantra loadGTantra(String resource) throws Exception {
		GTantra gTantra = new GTantra();
		gTantra.Load(Files.readAllBytes(getResourceFile(resource).toPath()), true);
		return gTantra;
	}

}
