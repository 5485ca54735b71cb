package com.garlevel.effectengine;

/**
 * One frame of a GTantra with its origin at x,y.
 */
public class EGFrame extends EGShape {

	private int frameId = -1;

	public EGFrame(int id) {
		super(id);
	}

	@Override
	protected int getFrame() {
		boolean valid = getGtantra() != null && frameId >= 0 && frameId < getGtantra()._iFrameModules.length;
		return valid ? frameId : -1;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}
}
