/*
 * Holds an id and resource path for one GTantra and loads it through SystemController, with valid
 * tracking whether the last load() succeeded.
 */
package com.garlevel.ui.model;

import com.garlevel.effectcreater.SystemController;
import com.garlevel.gtantra.GTantra;

public class GTantraModel {

	private int id;

	private String resource = "null";

	private boolean valid = false;

	private GTantra gTantra;

	public GTantraModel(int id) {
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public GTantra getgTantra() {
		return gTantra;
	}

	/**
	 * Reloads from serverPath plus a backslash plus resource. On any exception it returns the
	 * cached gTantra, which may be null, without changing any fields.
	 */
	public GTantra getGTantra(String serverPath) {
		try {
			return SystemController.getInstance().loadGTantra(serverPath + "\\" + resource);
		} catch (Exception error) {
			// fall back to the already loaded GTantra
		}
		return gTantra;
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
	 * On failure valid becomes false and the previous gTantra stays, because the assignment is
	 * skipped.
	 */
	public void load() throws Exception {
		try {
			gTantra = SystemController.getInstance().loadGTantra(resource);
			valid = true;
		} catch (Exception error) {
			valid = false;
			throw error;
		}
	}

}
