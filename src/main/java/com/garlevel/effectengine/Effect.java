package com.garlevel.effectengine;

import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An effect: its layers and the timer table (key: time frame id as text, value: Integer ticks
 * that frame lasts, 1 when absent). Playback state is the current frame and the ticks spent on it.
 */
public class Effect {

	private Vector<EffectLayer> effectLayers = new Vector<EffectLayer>();
	private Hashtable<String, Integer> timerHashtable = new Hashtable<String, Integer>();

	private int currentFrame;
	private int tick;

	/**
	 * Plays from time frame 0 again.
	 */
	public void reset() {
		currentFrame = 0;
		tick = 0;
	}

	/**
	 * Draws the current time frame of every layer (hidden ones skipped when onlyVisible), then
	 * counts one tick: after as many ticks as the frame's timer the next frame comes, and after the
	 * last one frame 0.
	 */
	public void paint(Graphics g, int x, int y, boolean onlyVisible) {
		for (EffectLayer layer : effectLayers) {
			layer.paint(g, x, y, currentFrame, onlyVisible, this);
		}
		tick++;
		Integer timer = timerHashtable.get(currentFrame + "");
		if (tick >= (timer == null ? 1 : timer.intValue())) {
			tick = 0;
			currentFrame++;
			if (currentFrame > Util.getMaxTimeFrame(this))
				currentFrame = 0;
		}
	}

	public Vector<EffectLayer> getEffectLayers() {
		return effectLayers;
	}

	public Hashtable<String, Integer> getTimerHashtable() {
		return timerHashtable;
	}
}
