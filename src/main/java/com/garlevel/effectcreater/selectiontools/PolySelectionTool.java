/*
 * Lets the user edit a polygon selection stored as index-aligned x and y vertex arrays in panel
 * coordinates. A left press on a vertex hotspot drags that vertex, and a left press inside the
 * polygon moves the whole shape; mouseDragged applies the edit until mouseReleased clears doDrag.
 * A middle click removes the clicked vertex while more than three remain, or otherwise inserts a
 * vertex on the nearest edge. After a drag or middle click the listener is notified and the panel
 * repaints.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.util.Util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

public class PolySelectionTool extends SelectionTool {

	/**
	 * Stored as given, not copied, so vertex drags change the caller's arrays, while a middle
	 * click replaces both with the arrays Util returns.
	 */
	int[] xPoints;
	int[] yPoints;

	public static final int CORNER_CIRCLE_SIZE = 3; // radius of each hotspot in pixel.

	/**
	 * Set from a press on a vertex or the interior until release; while set, mouseMoved and
	 * mousePressed do nothing and mouseDragged applies edits.
	 */
	private boolean doDrag = false;

	private int dragIndex;

	public PolySelectionTool(EditorPanel editorPanel) {
		super(editorPanel);

	}

	public void changeSelection(int[] xPoints, int[] yPoints) {
		this.xPoints = xPoints;
		this.yPoints = yPoints;
		// Cancels any drag so a stale dragIndex or lastX/lastY is not applied to the new arrays.
		doDrag = false;
	}

	public int[] getXPoints() {
		return xPoints;
	}

	public int[] getYPoints() {
		return yPoints;
	}

	/**
	 * True translates every vertex, false moves only dragIndex; lastX/lastY hold the pointer from
	 * the previous drag event.
	 */
	private boolean move = false;
	private int lastX, lastY;

	@Override
	public void mouseDragged(MouseEvent e) {
		if (isEnable && doDrag) {
			int x = convertEventX(e.getX());
			int y = convertEventY(e.getY());

			if (e.getButton() == MouseEvent.NOBUTTON) {

				if (move) {
					// Shifts by the delta since the previous event: last 10, now 14 gives diffX
					// -4, so every x grows by 4.
					int diffX = lastX - x;
					int diffY = lastY - y;

					for (int i = 0; i < xPoints.length; i++) {
						xPoints[i] -= diffX;
						yPoints[i] -= diffY;
					}
					lastX = x;
					lastY = y;
				} else {
					xPoints[dragIndex] = x;
					yPoints[dragIndex] = y;
				}

			}

			if (listener != null) {
				listener.selectionSizeChanged(this);
			}
			parent.repaint();
		}

	}

	public boolean isPointWithinPoly(int x, int y) {
		return Util.isPointWithinPolygon(xPoints, yPoints, x, y);
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		if (isEnable) {
			if (!doDrag) {
				int x = convertEventX(e.getX());
				int y = convertEventY(e.getY());

				// Hotspots are checked before the interior, so a vertex inside the polygon still
				// gets the crosshair.
				for (int i = 0; i < xPoints.length; i++) {
					int mx = xPoints[i];
					int my = yPoints[i];

					if (Util.isInCircle(mx, my, CORNER_CIRCLE_SIZE, x, y)) {
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
						parent.lastCurserSet(this);
						return;
					}
				}

				if (isPointWithinPoly(x, y)) {
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					parent.lastCurserSet(this);
				} else {
					parent.setDefaultCurser(this);
				}
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (isEnable) {
			if (!doDrag) {
				int x = convertEventX(e.getX());
				int y = convertEventY(e.getY());

				if (e.getButton() == MouseEvent.BUTTON1) {
					for (int i = 0; i < xPoints.length; i++) {
						int mx = xPoints[i];
						int my = yPoints[i];

						if (Util.isInCircle(mx, my, CORNER_CIRCLE_SIZE, x, y)) {
							move = false;
							doDrag = true;

							dragIndex = i;
							return;
						}
					}

					if (isPointWithinPoly(x, y)) {
						move = true;
						doDrag = true;

						lastX = x;
						lastY = y;
					}
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (isEnable) {
			if (doDrag) {
				doDrag = false;
				parent.setDefaultCurser(this);
			}
		}
	}

	public double checkDist(int x1, int y1, int x2, int y2, int x, int y) {
		double dist;
		dist = Line2D.ptSegDist(x1, y1, x2, y2, x, y);
		return dist;
	}

	/**
	 * Returns where a new vertex would split the nearest edge: edge i to i+1 yields i+1, the
	 * closing edge yields 0. With four vertices, a point nearest edge 1–2 gives 2; ties keep the
	 * earlier edge since the test is strict.
	 */
	public int checkClosestDistIndex(int x, int y) {

		int i, max = xPoints.length - 1;
		double dist = Double.MAX_VALUE, newDist;
		int index = 1;
		for (i = 0; i < max; i++) {
			newDist = checkDist(xPoints[i], yPoints[i], xPoints[i + 1], yPoints[i + 1], x, y);
			if (newDist < dist) {
				dist = newDist;
				index = i + 1;
			}
		}

		newDist = checkDist(xPoints[max], yPoints[max], xPoints[0], yPoints[0], x, y);
		if (newDist < dist) {
			dist = newDist;
			index = 0; // closing edge from the last point back to the first
		}

		return index;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (isEnable && e.getButton() == MouseEvent.BUTTON2) {
			int x = convertEventX(e.getX());
			int y = convertEventY(e.getY());

			boolean removed = false;
			for (int i = 0; i < xPoints.length; i++) {
				int mx = xPoints[i];
				int my = yPoints[i];

				if (Util.isInCircle(mx, my, CORNER_CIRCLE_SIZE, x, y)) {
					// A vertex is removed only while more than three remain; removed is still set,
					// so a hit on a triangle's vertex inserts nothing.
					if (xPoints.length > 3) {
						xPoints = Util.deleteElement(xPoints, i);
						yPoints = Util.deleteElement(yPoints, i);
					}
					removed = true;
					break;
				}
			}

			if (!removed) {
				// The same index goes to both arrays so they stay aligned.
				int index = checkClosestDistIndex(x, y);
				xPoints = Util.addElement(xPoints, x, index);
				yPoints = Util.addElement(yPoints, y, index);
			}

			if (listener != null) {
				listener.selectionSizeChanged(this);
			}

			parent.repaint();
		}

	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
