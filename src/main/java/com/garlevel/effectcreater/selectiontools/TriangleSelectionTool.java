/*
 * Lets the user edit a triangle held as index-aligned x and y vertex arrays: a left press on a
 * vertex hotspot drags that vertex, a left press inside the shape moves every vertex, and release
 * ends the gesture. mouseMoved only sets the cursor while no drag is active, and each handled drag
 * notifies the listener and repaints the panel. No handler here adds or removes vertices.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.util.Util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class TriangleSelectionTool extends SelectionTool{
	
	int[] xPoints;
	int[] yPoints;
	
	
	public static final int CORNER_CIRCLE_SIZE = 3; //radius of each hotspot in pixel.
	
	private boolean doDrag = false;
	
	private int dragIndex;
	
	public TriangleSelectionTool(EditorPanel editorPanel) {
		super(editorPanel);
		
	}

	public void changeSelection(int[] xPoints, int[] yPoints){
		this.xPoints = xPoints;
		this.yPoints = yPoints;
		// Cancels any drag so a stale dragIndex or lastX/lastY is not applied; the arrays are
		// kept, not copied, so drags edit the caller's arrays.
		doDrag = false;
	}
	
	public int[] getXPoints(){
		return xPoints;
	}
	
	public int[] getYPoints(){
		return yPoints;
	}

	private boolean move = false;
	private int lastX, lastY;
	@Override
	public void mouseDragged(MouseEvent e) {
		if (isEnable) {
			if (doDrag) {

				int x = convertEventX(e.getX());
				int y = convertEventY(e.getY());

				if (e.getButton() == MouseEvent.NOBUTTON) {

					if (move) {
						// Uses the delta since the previous event: last 10, now 14 gives diffX -4,
						// so each x grows by 4.
						int diffX = lastX - x;
						int diffY = lastY -y;
						
						for (int i = 0; i < xPoints.length; i++){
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

				// Hotspots take priority over the interior.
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
	public void mouseClicked(MouseEvent e) {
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

						// The first vertex whose hotspot contains the point wins and stays the
						// target until release.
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

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

}
