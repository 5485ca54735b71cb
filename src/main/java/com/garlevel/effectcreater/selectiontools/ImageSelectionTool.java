/*
 * Rectangle that is moved as a whole by dragging with the left button. Its position and size come
 * from changeSelection. mouseMoved shows a move cursor over the rectangle, a left press inside
 * starts the drag, each drag event shifts x1 and y1 by the pointer delta, and the release ends the
 * drag and restores the default cursor.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.util.Util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ImageSelectionTool extends SelectionTool {

    int x1, y1, width, height;
    private boolean doDrag = false;

    public ImageSelectionTool(EditorPanel parent) {
        super(parent);
    }

    /**
     * Also cancels any drag in progress, so later drag events are ignored until a new press.
     */
    public void changeSelection(int x1, int y1, int width, int height) {
        this.x1 = x1;
        this.y1 = y1;
        this.width = width;
        this.height = height;
        doDrag = false;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
    /**
     * Pointer position of the previous drag event, used as the base for the next delta.
     */
    private int lastX;
    private int lastY;

    @Override
    public void mouseDragged(MouseEvent e) {

        if (!isEnable || !doDrag) {
            return;
        }

        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());

        // With lastX 100 and the pointer at 90, diffX is 10 and x1 drops by 10; the width and
        // height never change here.
        if (e.getButton() == MouseEvent.NOBUTTON) {
            int diffX = lastX - eventX;
            int diffY = lastY - eventY;
            x1 -= diffX;
            y1 -= diffY;

            lastX = eventX;
            lastY = eventY;
        }
        // The listener is notified and the panel repainted on every enabled drag, even if nothing
        // moved.
        if (listener != null) {
            listener.selectionSizeChanged(this);
        }
        parent.repaint();
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // While dragging, the cursor is left as it was.
        if (!isEnable || doDrag) {
            return;
        }

        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());

        if (Util.isInRect(x1, y1, width, height, eventX, eventY)) {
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
            // Only a press that hits the rectangle starts a drag; a press elsewhere is ignored.
            if (Util.isInRect(x1, y1, width, height, eventX, eventY)) {
                doDrag = true;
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
