package com.garlevel.effectcreater;

/**
 * Editor-only state of one timeline row: the lock (L) and visible (E) boxes.
 */
public class LayerInformation {

	private String name = "Layer";
	private boolean locked = false;
	private boolean visible = true;

	public String getName() {
		return name;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
