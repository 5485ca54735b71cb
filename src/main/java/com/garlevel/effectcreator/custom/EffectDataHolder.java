package com.garlevel.effectcreator.custom;

import java.io.Serializable;

/**
 * Clipboard payload: serialized effect data and its type code (0 effect, 1 effect group, 2 shape).
 */
public class EffectDataHolder implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte[] data;
	private int type;

	public EffectDataHolder(byte[] data, int type) {
		this.data = data;
		this.type = type;
	}

	public byte[] getData() {
		return data;
	}

	public int getType() {
		return type;
	}
}
