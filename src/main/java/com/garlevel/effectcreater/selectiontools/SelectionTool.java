/*
 * Base for the selection tools: holds the panel to repaint and set cursors on, an optional size
 * listener, an enable flag each handler checks first, and maps event positions to panel
 * coordinates.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.adaptor.SelectionToolListener;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public abstract class SelectionTool implements MouseListener, MouseMotionListener {

	SelectionToolListener listener;
	EditorPanel parent;
	public boolean isEnable;

	public SelectionTool(EditorPanel parent) {
		isEnable = true;
		this.parent = parent;
	}

	public void setListener(SelectionToolListener listener) {
		this.listener = listener;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	/**
	 * Undoes zoom, then scroll: zoom 200 turns 100 into 50, scroll 10 gives 40.
	 */
	public int convertEventX(int x1) {
		int sx = parent.getScrolledX();

		float nres = EditorPanel.getZoom() / 100f;
		float x = x1 / nres;

		int _x = (int)x - sx;

		return _x;
	}

	public int convertEventY(int y1) {
		int sy = parent.getScrolledY();

		float nres = EditorPanel.getZoom() / 100f;
		float y = y1 / nres;

		int _y = (int)y - sy;

		return _y;
	}

}
