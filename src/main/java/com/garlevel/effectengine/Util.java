package com.garlevel.effectengine;

public class Util {

	/**
	 * Version of the data being read or written; the editor writes and reads version 2.
	 */
	public static int LOADING_VERSION = 2;

	/**
	 * The highest time frame id in any layer of the effect, 0 when there is none.
	 */
	public static int getMaxTimeFrame(Effect effect) {
		int max = 0;
		for (EffectLayer layer : effect.getEffectLayers()) {
			for (TimeFrame frame : layer.getTimeFrames()) {
				max = Math.max(max, frame.getTimeFrameId());
			}
		}
		return max;
	}

	public static int getMaxTimeFrame(EffectGroup group, int effectIndex) {
		return getMaxTimeFrame(group.getEffect(effectIndex));
	}

	/**
	 * The first shape with this id in any effect of the group, or null.
	 */
	public static EShape findShape(EffectGroup group, int id) {
		for (Effect effect : group.getEffects()) {
			for (EffectLayer layer : effect.getEffectLayers()) {
				for (TimeFrame frame : layer.getTimeFrames()) {
					for (EShape shape : frame.getShapes()) {
						if (shape.getId() == id)
							return shape;
					}
				}
			}
		}
		return null;
	}
}
