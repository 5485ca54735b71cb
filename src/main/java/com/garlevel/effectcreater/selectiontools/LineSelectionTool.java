/*
 * Editable line segment given by two endpoints. Hovering near an endpoint shows a crosshair, and
 * near the segment a move cursor. A left press on an endpoint drags that endpoint; a press on the
 * segment drags the whole line by the pointer delta. The endpoint tests come first, so near an
 * endpoint the press resizes rather than moves. changeSelection sets both endpoints from outside
 * and cancels any drag.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.util.Util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

public class LineSelectionTool extends SelectionTool {

    int x1, y1, x2, y2;
    /**
     * Radius of the endpoint handles, and also the distance from the segment that still counts as
     * on the line.
     */
    public final static int CORNER_CIRCLE_SIZE = 3;
    private boolean doDrag = false;

    public LineSelectionTool(EditorPanel parent) {
        super(parent);
    }

    public void changeSelection(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        doDrag = false;
    }

    public int getX1() {
        return x1;
    }

    public int getX2() {
        return x2;
    }

    public int getY1() {
        return y1;
    }

    public int getY2() {
        return y2;
    }
    /**
     * whichSide picks the endpoint to drag, true for (x1, y1) and false for (x2, y2). move means
     * the whole line is dragged instead; lastX and lastY hold the previous pointer position for
     * that case.
     */
    private boolean whichSide = false;
    private boolean move = false;
    private int lastX;
    private int lastY;

    @Override
    public void mouseDragged(MouseEvent e) {

        if (!isEnable || !doDrag) {
            return;
        }

        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());

        if (e.getButton() == MouseEvent.NOBUTTON) {
            if (move) {
                // Both endpoints shift by the same delta, so length and angle are kept; pointer
                // going from 100 to 90 lowers x1 and x2 by 10.
                int diffX = lastX - eventX;
                int diffY = lastY - eventY;
                x1 -= diffX;
                y1 -= diffY;
                x2 -= diffX;
                y2 -= diffY;

                lastX = eventX;
                lastY = eventY;

            } else if (whichSide) {
                // The endpoint is set to the pointer itself rather than offset, so it jumps onto
                // the pointer if the press was off-centre within the handle.
                x1 = eventX;
                y1 = eventY;
            } else {
                x2 = eventX;
                y2 = eventY;
            }
        }
        // Notifies and repaints on every enabled drag, even one that changed nothing.
        if (listener != null) {
            listener.selectionSizeChanged(this);
        }
        parent.repaint();
    }

    public boolean isPointOnLine(int x, int y) {
        // Distance to the segment, not the infinite line: for (0,0)-(10,0), point (5,3) is 3 away
        // and counts as on the line, while (14,0) is 4 away past the end and does not.
        double dist = Line2D.ptSegDist(x1, y1, x2, y2, x, y);
        return dist <= CORNER_CIRCLE_SIZE;
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // During a drag the cursor is left unchanged.
        if (!isEnable || doDrag) {
            return;
        }
        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());

        // The endpoint tests come before the segment test, so the crosshair wins where a handle
        // overlaps the line.
        if (Util.isInCircle(getX1(), getY1(), CORNER_CIRCLE_SIZE, eventX, eventY)) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.lastCurserSet(this);
        } else if (Util.isInCircle(getX2(), getY2(), CORNER_CIRCLE_SIZE, eventX, eventY)) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            parent.lastCurserSet(this);
        } else if (isPointOnLine(eventX, eventY)) {
            parent.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            parent.lastCurserSet(this);
        } else {
            parent.setDefaultCurser(this);
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {

        if (!isEnable || doDrag) {
            return;
        }
        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());
        if (e.getButton() == MouseEvent.BUTTON1) {
            // Same priority as mouseMoved. A press that hits neither handle nor line leaves doDrag
            // false, so the drag that follows is ignored.
            if (Util.isInCircle(getX1(), getY1(), CORNER_CIRCLE_SIZE, eventX, eventY)) {
                move = false;
                whichSide = true;
                doDrag = true;
            } else if (Util.isInCircle(getX2(), getY2(), CORNER_CIRCLE_SIZE, eventX, eventY)) {
                move = false;
                whichSide = false;
                doDrag = true;
            } else if (isPointOnLine(eventX, eventY)) {
                move = true;
                doDrag = true;
                // The previous position is needed only for a whole-line move; endpoint drags use
                // the pointer directly.
                lastX = eventX;
                lastY = eventY;
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

        if (!isEnable || !doDrag) {
            return;
        }
        // Ends the drag so the next press is hit-tested again.
        doDrag = false;
        parent.setDefaultCurser(this);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }
}
