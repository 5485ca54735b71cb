/*
 * Holds six values with plain getters and setters and no logic. Each getter returns exactly what
 * its setter last stored, with no checks. Setting something else in the backup does not change the
 * others.
 */
package com.garlevel.effectcreater;

import com.garlevel.effectengine.EffectGroup;

/**
 * One undo or redo snapshot: a copy of the effect group, the shape id counter and the selection.
 */
public class ProjectBackup {

	/**
	 * Stored as the reference given, so the snapshot stays unchanged only while nobody edits this
	 * group object afterwards.
	 */
	private EffectGroup editing;
	/**
	 * Like the other int fields, this is 0 until its setter runs, and no range is enforced here.
	 */
	private int idGenerator;
	private int selectedControlId;
	private int selectedEffectIndex;
	private int selectedLayerIndex;
	private int selectedTimeFrameIndex;

	public EffectGroup getEditing() {
		return editing;
	}

	public void setEditing(EffectGroup editing) {
		this.editing = editing;
	}

	public int getIdGenerator() {
		return idGenerator;
	}

	public void setIdGenerator(int idGenerator) {
		this.idGenerator = idGenerator;
	}

	public int getSelectedControlId() {
		return selectedControlId;
	}

	public void setSelectedControlId(int selectedControlId) {
		this.selectedControlId = selectedControlId;
	}

	public int getSelectedEffectIndex() {
		return selectedEffectIndex;
	}

	public void setSelectedEffectIndex(int selectedEffectIndex) {
		this.selectedEffectIndex = selectedEffectIndex;
	}

	public int getSelectedLayerIndex() {
		return selectedLayerIndex;
	}

	public void setSelectedLayerIndex(int selectedLayerIndex) {
		this.selectedLayerIndex = selectedLayerIndex;
	}

	public int getSelectedTimeFrameIndex() {
		return selectedTimeFrameIndex;
	}

	public void setSelectedTimeFrameIndex(int selectedTimeFrameIndex) {
		this.selectedTimeFrameIndex = selectedTimeFrameIndex;
	}
}
