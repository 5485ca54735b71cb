/*
 * Rectangle selection that is drawn, moved and resized with the left mouse button. mouseMoved
 * decides from the pointer position whether a press may start a gesture: inside the rectangle
 * means move, within `thickness` of an edge means resize, and with no rectangle yet a press starts
 * drawing. It sets the cursor and doDrag to match. mousePressed records the anchor in RecInitPos
 * or the grab point in MousePos and chooses the mode. Each mouseDragged call then rewrites RecPos
 * and RecDim, clamps the size to at least 2x2, repaints and notifies the listener. mouseReleased
 * commits the rectangle and clears the resize flags.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class ArcSelectionTool extends SelectionTool {
    
    /**
     * X and Y index RecPos, RecInitPos and MousePos. WIDTH and HEIGHT index RecDim and share the
     * values 0 and 1 with X and Y, so RecDim[X] is the width.
     */
    private final int X = 0;
    private final int Y = 1;
    
    private final int WIDTH = 0;
    private final int HEIGHT = 1;
    
    /**
     * Indexes into Resize, one flag per edge being dragged; a corner grab sets one horizontal and
     * one vertical flag.
     */
    private final int TOP = 0;
    private final int RIGHT = 1;
    private final int BOTTOM = 2;
    private final int LEFT = 3;
    
    /**
     * RecPos is the top-left corner and RecDim the size. RecInitPos is the anchor: the press point
     * while drawing, or the edge that stays fixed while resizing.
     */
    private int []RecPos = new int[2];
    private int []RecDim = new int[2];
    private int []RecInitPos = new int[2];
    
    /**
     * isClicked is true between a left press and its release. isRec is true once a rectangle
     * exists, either through changeSelection or a release with non-zero size.
     */
    private boolean isClicked;
    private boolean isRec;
    private boolean []Resize = new boolean[4];
    private boolean isResize;
    /**
     * MousePos is the pointer position of the previous move event, so each drag shifts the
     * rectangle by the difference.
     */
    private int []MousePos = new int[2];
    /**
     * Width of the band inside each edge that counts as grabbing that edge.
     */
    private int thickness = 1;

    public ArcSelectionTool(EditorPanel parent, int Thickness) {
        super(parent);
        
        thickness = Thickness;
        
        // RecDim starts at 0x0, so the selection begins as 2x2.
        setMinDimentions();
    }

    public void removeSelection() {
        
        // nothing to do...
    }
    
    /**
     * Places the rectangle directly and marks it as existing; clearing isClicked stops any gesture
     * in progress from changing it further.
     */
    public void changeSelection(int X, int Y, int Width, int Height) {
        isRec = true;
        
        isClicked = false;
        
        RecPos[this.X] = X;
        RecPos[this.Y] = Y;
        
        RecDim[HEIGHT] = Height;
        RecDim[WIDTH] = Width;
        
        setMinDimentions();
    }
    
    /**
     * Clamps both sides to at least 2; a width of 0 becomes 2 and a width of 5 stays 5.
     */
    private void setMinDimentions() {
        RecDim[HEIGHT] = Math.max(RecDim[HEIGHT], 2);
        RecDim[WIDTH] = Math.max(RecDim[WIDTH], 2);
    }
    
    public int getX() {
        return RecPos[X];
    }
    
    public int getY() {
        return RecPos[Y];
    }
    
    public int getWidth() {
        return RecDim[WIDTH];
    }
    
    public int getHeight() {
        return RecDim[HEIGHT];
    }
    
    public boolean isClicked() {
        return isClicked;
    }
    
    /**
     * Only mouseMoved sets this, so press, drag and release are ignored until the pointer has
     * hovered over the rectangle, or anywhere while there is no rectangle yet.
     */
    private boolean doDrag = false;
    /**
     * Set only by a left press; drags act only while it equals BUTTON1.
     */
    private int button = -1;
    
    @Override
	public void mouseDragged(MouseEvent e) {
        
        if(!isEnable || !doDrag)// nothing to do...
            return ;
        
        // All rectangle fields are in the coordinates produced by convertEventX and convertEventY.
        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());
        
        if (button == MouseEvent.BUTTON1){
            
            // Drawing a new rectangle from the anchor, on the pointer's side of it. For example,
            // with the anchor at x 50, dragging to 80 gives x 50 and width 30, and to 40 gives
            // x 40 and width 10.
            if(isClicked && !isResize && !isRec) {
                
                if(RecInitPos[X] > eventX) {
                    RecPos[X] = eventX;
                    RecDim[X] = RecInitPos[X] - RecPos[X];
                } else {
                    
                    RecPos[X] = Math.min(RecInitPos[X], eventX);
                    RecDim[X] = Math.abs(RecPos[X] - eventX);
                }
                
                if(RecInitPos[Y] > eventY) {
                    RecPos[Y] = eventY;
                    RecDim[Y] = RecInitPos[Y] - RecPos[Y];
                } else {
                    
                    RecPos[Y] = Math.min(RecInitPos[Y], eventY);
                    RecDim[Y] = Math.abs(RecPos[Y] - eventY);
                }
                
            }else if(isClicked && isRec)  {
                
                if(!isResize) {
                    
                    RecPos[X] += (eventX - MousePos[X]);
                    RecPos[Y] += (eventY - MousePos[Y]);
                    
                    MousePos[X] = eventX;
                    MousePos[Y] = eventY;
                } else if(isResize) {
                    
                    // The anchor holds the opposite edge, so the rectangle always spans anchor to
                    // pointer and flips if the pointer crosses it. Grabbing the left edge of
                    // 20..120 anchors 120; pointer 60 gives x 60 width 60, pointer 150 gives x 120
                    // width 30.
                    if(Resize[LEFT]) {
                        
                        if(eventX - RecInitPos[X] > 0) {
                            RecPos[X] = RecInitPos[X];
                            RecDim[X] = eventX - RecInitPos[X];
                        } else{
                            RecPos[X] = eventX;
                            RecDim[X] = RecInitPos[X] - RecPos[X];
                        }
                    }
                    
                    if(Resize[RIGHT]) {
                        
                        if(eventX - RecInitPos[X] >= 0) {
                            RecPos[X] = RecInitPos[X];
                            RecDim[X] = eventX - RecInitPos[X];
                        } else{
                            RecPos[X] = eventX;
                            RecDim[X] = RecInitPos[X] - RecPos[X];
                        }
                    }
                    
                    if(Resize[BOTTOM]) {
                        
                        if(eventY - RecInitPos[Y] > 0) {
                            RecPos[Y] = RecInitPos[Y];
                            RecDim[Y] = eventY - RecInitPos[Y];
                        } else{
                            RecPos[Y] = eventY;
                            RecDim[Y] = RecInitPos[Y] - RecPos[Y];
                        }
                    }
                    
                    if(Resize[TOP]) {
                        
                        if(eventY - RecInitPos[Y] >= 0) {
                            RecPos[Y] = RecInitPos[Y];
                            RecDim[Y] = eventY - RecInitPos[Y];
                        } else{
                            RecPos[Y] = eventY;
                            RecDim[Y] = RecInitPos[Y] - eventY;
                        }
                    }
                }
            }
        }
        
        // Runs after every enabled drag, including ones that changed nothing, so the listener is
        // notified on each drag event.
        setMinDimentions();
        
        parent.repaint();
        
        if (listener != null) {
			listener.selectionSizeChanged(this);
		}
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        
        if(!isEnable)// nothing to do...
            return ;
        
        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());
        
        if (isRec) {
            
            boolean LeftRight = false;
            boolean TopBottom = false;
            
            // LeftRight: pointer within the rectangle's vertical span and within `thickness` of
            // the left or right edge.
            if(eventY >= RecPos[Y] && eventY <= (RecPos[Y] + RecDim[HEIGHT])) {
                
                 if(eventX >= RecPos[X] && eventX <= RecPos[X] + thickness) {
                    LeftRight = true;
                } else if(eventX <= (RecPos[X] + (RecDim[WIDTH])) && 
                        eventX >= RecPos[X] + (RecDim[WIDTH]) - thickness) {
                    LeftRight = true;
                }
            }
            
            // TopBottom: same test for the top and bottom edges within the horizontal span.
            if(eventX >= RecPos[X]&& eventX <= (RecPos[X] + RecDim[WIDTH])) {
                
                if(eventY >= RecPos[Y] && eventY <= RecPos[Y] + thickness) {
                    TopBottom = true;
                } else if (eventY <= (RecPos[Y] + (RecDim[HEIGHT])) && 
                        eventY >= RecPos[Y] + (RecDim[HEIGHT]) - thickness) {
                    TopBottom = true;
                }
            }
            
            // Strict interior is checked first, so it wins over the edge bands; with thickness 1
            // and x 0 width 10, x values 2 to 8 count as inside.
            if(eventX > RecPos[X] + thickness && 
                    eventX < RecPos[X] + (RecDim[WIDTH]) - thickness && 
                    eventY > RecPos[Y] + thickness && 
                    eventY < RecPos[Y] + (RecDim[HEIGHT]) - thickness) {
                
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                doDrag = true;
            } else if(TopBottom &&  LeftRight) {
                
                // Corner: the diagonal cursor depends on the quadrant around the centre, SE for
                // top-left or bottom-right and SW otherwise. A pointer exactly on a centre line
                // matches neither case, so cursor and doDrag keep their previous values.
                int centerY = (RecDim[HEIGHT] / 2) + RecPos[Y];
                int centerX = (RecDim[WIDTH] / 2) + RecPos[X];
                
                if((eventX < centerX && eventY < centerY) || (eventX > centerX && eventY > centerY)) {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                    parent.lastCurserSet(this);
                    doDrag = true;
                } else if((eventX > centerX && eventY < centerY) || (eventX < centerX && eventY > centerY)) {
                    parent.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                    parent.lastCurserSet(this);
                    doDrag = true;
                } 
            } else if(TopBottom) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                parent.lastCurserSet(this);
                doDrag = true;
            } else if(LeftRight) {
                parent.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                parent.lastCurserSet(this);
                doDrag = true;
            } else {
                // Outside the rectangle and its bands, the cursor returns to default and a
                // following press is ignored.
                parent.setDefaultCurser(this);
                doDrag = false;
            }
        } else {
            // No rectangle yet: a press anywhere starts drawing one.
            doDrag = true;
        }
	}

    @Override
    public void mousePressed(MouseEvent e) {
        
        if(!isEnable || !doDrag)// nothing to do...
            return ;
        
        int eventX = convertEventX(e.getX());
        int eventY = convertEventY(e.getY());
        
        if (e.getButton() == MouseEvent.BUTTON1){
            
            button = e.getButton();
            
            if(isRec) {
                // A press inside the rectangle, edges included, keeps it and records the grab
                // point for moving; a press elsewhere drops it so a new one is drawn.
                if(eventX >= RecPos[X] && 
                        eventY >= RecPos[Y] && 
                        eventX <= RecPos[X] + RecDim[WIDTH] && 
                        eventY <= RecPos[Y] + RecDim[HEIGHT]) {
                    
                    MousePos[X] = eventX;
                    MousePos[Y] = eventY;
                } else {
                    isRec = false;
                    isResize = false;
                }
            }
            
            // New rectangle: the press point is both corner and anchor. The size is zeroed, so a
            // release without any drag leaves isRec false, while any drag clamps the size to 2x2
            // first.
            if(!isRec) {
                
                RecPos[X] = eventX;
                RecPos[Y] = eventY;
                
                RecInitPos[X] = RecPos[X];
                RecInitPos[Y] = RecPos[Y];
                
                if(getWidth() != 0 && getHeight() != 0) {
                    RecDim[WIDTH] = 0;
                    RecDim[HEIGHT] = 0;
                }
            } else if(isRec) {
                
                // Same edge bands as mouseMoved. Left is tested before right and top before
                // bottom, so on a rectangle narrow enough for the bands to overlap, left and top
                // win. Each grab anchors the opposite edge: a left grab fixes x+width and a right
                // grab fixes x.
                if(eventY >= RecPos[Y] && eventY <= (RecPos[Y] + RecDim[HEIGHT])) {
                    
                    if(eventX >= RecPos[X] && eventX <= RecPos[X] + thickness) {
                        Resize[LEFT] = true;
                        isResize = true;

                        RecInitPos[X] = RecPos[X] + RecDim[WIDTH];
                    } else if(eventX <= (RecPos[X] + (RecDim[WIDTH])) && 
                            eventX >= RecPos[X] + (RecDim[WIDTH]) - thickness) {
                        Resize[RIGHT] = true;
                        isResize = true;
                        
                        RecInitPos[X] = RecPos[X];
                    } 
                }
                
                if(eventX >= RecPos[X]&& eventX <= (RecPos[X] + RecDim[WIDTH])) {
                        
                    if(eventY >= RecPos[Y] && eventY <= RecPos[Y] + thickness) {
                        Resize[TOP] = true;
                        isResize = true;
                        
                        RecInitPos[Y] = RecPos[Y] + RecDim[HEIGHT];
                        
                    } else if (eventY <= (RecPos[Y] + (RecDim[HEIGHT])) && 
                            eventY >= RecPos[Y] + (RecDim[HEIGHT]) - thickness) {
                        Resize[BOTTOM] = true;
                        isResize = true;
                        
                        RecInitPos[Y] = RecPos[Y];
                    }
                }
            }
            
            // Set only for a left press; mouseDragged needs it for both drawing and moving.
            isClicked = true;
        }
	}

    @Override
    public void mouseReleased(MouseEvent e) {
        
        if(!isEnable || !doDrag)// nothing to do...
            return ;
        
        if (e.getButton() == MouseEvent.BUTTON1){
            isClicked = false;
            
            // Commits a drawn rectangle only if it has non-zero size.
            if(RecDim[WIDTH] != 0 && RecDim[HEIGHT] != 0)
                isRec = true;
            
            if(isResize) {
                
                // Clears every edge flag so the next press picks edges afresh.
                for(int i = 0 ; i < 4 ;i++) {
                    Resize[i] = false;
                }
                
                isResize = false;
            }
            
            
        }
	}

    @Override
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}
    
}
