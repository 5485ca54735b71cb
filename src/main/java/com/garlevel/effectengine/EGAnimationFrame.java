/*
 * Finds the GTantra frame id in two steps: first the animation, then the frame within it. If the
 * GTantra is missing or either index is out of range, the result is -1, so EGShape draws nothing
 * and reports a size of 0.
 */
package com.garlevel.effectengine;

/**
 * The frame _iAnimFrames[animationIndex][frameIndex] of a GTantra, drawn and measured like EGFrame.
 */
public class EGAnimationFrame extends EGShape {

	private int animationIndex = -1;
	private int frameIndex = -1;

	public EGAnimationFrame(int id) {
		super(id);
	}

	@Override
	protected int getFrame() {
		// Example: with 3 animations, an animationIndex of 3 or -1 returns here before any array
		// is read.
		if (getGtantra() == null || animationIndex < 0 || animationIndex >= getGtantra()._iAnimFrames.length)
			return -1;
		int[] frames = getGtantra()._iAnimFrames[animationIndex];
		if (frameIndex < 0 || frameIndex >= frames.length)
			return -1;
		return frames[frameIndex];
	}

	public int getAnimationIndex() {
		return animationIndex;
	}

	public void setAnimationIndex(int animationIndex) {
		this.animationIndex = animationIndex;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}
}
