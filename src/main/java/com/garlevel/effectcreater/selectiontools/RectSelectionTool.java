/*
 * Lets the user draw, move and resize an axis-aligned rectangle selection held as a position and a
 * size. mouseMoved classifies the pointer against the rectangle and its edge bands, sets the
 * cursor and arms doDrag. mousePressed then starts a new rectangle, records a move start or picks
 * edges to resize; mouseDragged updates position and size; mouseReleased ends the gesture. After
 * each drag the size is clamped to at least 2 by 2, the panel repaints and the listener is
 * notified.
 */
package com.garlevel.effectcreater.selectiontools;

import com.garlevel.effectcreater.EditorPanel;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class RectSelectionTool extends SelectionTool {
	/**
	 * X/Y index RecPos, RecInitPos and MousePos; WIDTH/HEIGHT index RecDim; TOP/RIGHT/BOTTOM/LEFT
	 * index Resize.
	 */
	private final int X = 0, Y = 1, WIDTH = 0, HEIGHT = 1;
	private final int TOP = 0, RIGHT = 1, BOTTOM = 2, LEFT = 3;

	private int[] RecPos = new int[2];
	private int[] RecDim = new int[2];
	/**
	 * Fixed corner while drawing, or the edge opposite the grabbed one while resizing; size is
	 * measured from here to the pointer.
	 */
	private int[] RecInitPos = new int[2];
	private boolean isClicked;
	private boolean isRec;
	private boolean[] Resize = new boolean[4];
	/**
	 * Width of the band just inside each edge that acts as a resize handle.
	 */
	private int thickness;
	private boolean isResize;
	/**
	 * Pointer at the previous move event, used to shift the rectangle by deltas.
	 */
	private int[] MousePos = new int[2];
	/**
	 * Button of the last left press, which mouseDragged checks instead of the drag event's button;
	 * -1 means no left press yet.
	 */
	private int button;

	/**
	 * Set by hover in mouseMoved, so a press only takes effect if the pointer was last over the
	 * rectangle or its edge band, or anywhere while there is no rectangle yet.
	 */
	private boolean doDrag = false;

	public RectSelectionTool(EditorPanel editorPanel, int Thickness) {
		super(editorPanel);
		button = -1;

		thickness = Thickness;

		setMinDimentions();
	}

	public void removeSelection() {
	}

	/**
	 * The parameters shadow the index constants, hence this.X and this.Y. Clearing isClicked stops
	 * a gesture in progress from editing the new rectangle.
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
	 * Called after each change, so a size reset to 0 by a press becomes 2 by 2 on the first drag.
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

	@Override
	public void mouseDragged(MouseEvent e) {
		if (isEnable) {
			if (doDrag) {

				int x = convertEventX(e.getX());
				int y = convertEventY(e.getY());

				if (button == MouseEvent.BUTTON1) {
					if (isClicked) {
						// Drawing: on each axis the rectangle spans from the anchor to the pointer
						// on whichever side it lies. Anchor x 50, pointer 30 gives x 30 width 20;
						// pointer 80 gives x 50 width 30.
						if (!isResize && !isRec) {
							if (RecInitPos[this.X] > x) {
								RecPos[this.X] = x;
								RecDim[this.WIDTH] = RecInitPos[this.X] - RecPos[this.X];
							} else {
								RecPos[this.X] = Math.min(RecInitPos[this.X], x);
								RecDim[this.WIDTH] = Math.abs(RecPos[this.X] - x);
							}

							if (RecInitPos[this.Y] > y) {
								RecPos[this.Y] = y;
								RecDim[this.HEIGHT] = RecInitPos[this.Y] - RecPos[this.Y];
							} else {
								RecPos[this.Y] = Math.min(RecInitPos[this.Y], y);
								RecDim[this.HEIGHT] = Math.abs(RecPos[this.Y] - y);
							}
						} else if (isRec) {
							if (!isResize) {
								// Moving: shift by the pointer delta and make this position the
								// new reference.
								RecPos[this.X] += x - MousePos[this.X];
								RecPos[this.Y] += y - MousePos[this.Y];
								MousePos[this.X] = x;
								MousePos[this.Y] = y;
							} else if (isResize) {
								// Resizing measures from the opposite edge in RecInitPos, so the
								// rectangle flips when the pointer crosses it. Rect x 10 width 40
								// grabbed left has anchor 50; pointer 20 gives x 20 width 30,
								// pointer 70 gives x 50 width 20. An x and a y flag together
								// resize a corner.
								if (Resize[LEFT]) {
									if (x - RecInitPos[this.X] > 0) {
										RecPos[this.X] = RecInitPos[this.X];
										RecDim[this.WIDTH] = x - RecInitPos[this.X];
									} else {
										RecPos[this.X] = x;
										RecDim[this.WIDTH] = RecInitPos[this.X] - RecPos[this.X];
									}

								}
								if (Resize[RIGHT]) {
									if (x - RecInitPos[this.X] >= 0) {
										RecPos[this.X] = RecInitPos[this.X];
										RecDim[this.WIDTH] = x - RecInitPos[this.X];
									} else {
										RecPos[this.X] = x;
										RecDim[this.WIDTH] = RecInitPos[this.X] - RecPos[this.X];
									}
								}

								if (Resize[BOTTOM]) {
									if (y - RecInitPos[this.Y] > 0) {
										RecPos[this.Y] = RecInitPos[this.Y];
										RecDim[this.HEIGHT] = y - RecInitPos[this.Y];
									} else {
										RecPos[this.Y] = y;
										RecDim[this.HEIGHT] = RecInitPos[this.Y] - RecPos[this.Y];
									}
								}
								if (Resize[TOP]) {
									if (y - RecInitPos[this.Y] >= 0) {
										RecPos[this.Y] = RecInitPos[this.Y];
										RecDim[this.HEIGHT] = y - RecInitPos[this.Y];
									} else {
										RecPos[this.Y] = y;
										RecDim[this.HEIGHT] = RecInitPos[this.Y] - y;
									}
								}
							}
						}
					}
				}
				setMinDimentions();

				parent.repaint();

				if (listener != null) {
					listener.selectionSizeChanged(this);
				}

			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		if (isEnable) {
			int x = convertEventX(e.getX());
			int y = convertEventY(e.getY());

			if (isRec) {
				boolean LeftRight = false;
				boolean TopBottom = false;

				// Calculate if the left / right edge is hovered or not.
				if (y >= RecPos[this.Y] && y <= RecPos[this.Y] + RecDim[this.HEIGHT]) {
					if (x >= RecPos[this.X] && x <= RecPos[this.X] + thickness) {
						LeftRight = true;
					} else if (x <= RecPos[this.X] + RecDim[this.WIDTH]
							&& x >= RecPos[this.X] + RecDim[this.WIDTH] - thickness) {
						LeftRight = true;
					}
				}

				// Calculate if the top / bottom edge is hovered or not.
				if (x >= RecPos[this.X] && x <= RecPos[this.X] + RecDim[this.WIDTH]) {
					if (y >= RecPos[this.Y] && y <= RecPos[this.Y] + thickness) {
						TopBottom = true;
					} else if (y <= RecPos[this.Y] + RecDim[this.HEIGHT]
							&& y >= RecPos[this.Y] + RecDim[this.HEIGHT] - thickness) {
						TopBottom = true;
					}
				}

				// Change the cursor accordingly
				if (x > RecPos[this.X] + thickness && x < RecPos[this.X] + RecDim[this.WIDTH] - thickness
						&& y > RecPos[this.Y] + thickness && y < RecPos[this.Y] + RecDim[this.HEIGHT] - thickness) {
					// Strictly inside and clear of every edge band, so a press here moves the
					// rectangle.
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					doDrag = true;

				} else if (TopBottom && LeftRight) {
					// At a corner the diagonal cursor depends on the pointer's quadrant around the
					// centre; exactly on a centre line neither branch runs and doDrag keeps its
					// previous value.
					int centerY = RecDim[this.HEIGHT] / 2 + RecPos[this.Y];
					int centerX = RecDim[this.WIDTH] / 2 + RecPos[this.X];

					if ((x < centerX && y < centerY) || (x > centerX && y > centerY)) {
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
						parent.lastCurserSet(this);

						doDrag = true;

					}

					else if ((x > centerX && y < centerY) || (x < centerX && y > centerY)) {
						parent.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
						parent.lastCurserSet(this);
						doDrag = true;
					}
				} else if (TopBottom) {
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					parent.lastCurserSet(this);
					doDrag = true;
				} else if (LeftRight) {
					parent.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					parent.lastCurserSet(this);
					doDrag = true;
				} else {
					parent.setDefaultCurser(this);
					doDrag = false;
				}

			} else {
				// No rectangle yet: a press anywhere starts drawing one.
				doDrag = true;
			}
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {

		if (isEnable) {
			if (doDrag) {
				int x = convertEventX(e.getX());
				int y = convertEventY(e.getY());

				if (e.getButton() == MouseEvent.BUTTON1) {
					button = e.getButton();
					if (isRec) {
						// Inside, the press point becomes the move reference; outside, the current
						// rectangle is dropped and the code below starts a new one at the press
						// point.
						if (x >= RecPos[this.X] && y >= RecPos[this.Y] && x <= RecPos[this.X] + RecDim[this.WIDTH]
								&& y <= RecPos[this.Y] + RecDim[this.HEIGHT]) {
							MousePos[this.X] = x;
							MousePos[this.Y] = y;
						} else {
							isRec = false;
							isResize = false;

						}
					}
					if (!isRec) {
						RecPos[this.X] = x;
						RecPos[this.Y] = y;

						RecInitPos[this.X] = RecPos[this.X];
						RecInitPos[this.Y] = RecPos[this.Y];

						if (getWidth() != 0 && getHeight() != 0) {
							RecDim[this.WIDTH] = 0;
							RecDim[this.HEIGHT] = 0;
						}
					} else if (isRec) {
						// Check for left right
						if (y >= RecPos[this.Y] && y <= RecPos[this.Y] + RecDim[this.HEIGHT]) {
							// Grabbing the left edge anchors at the right edge and the right edge
							// at the left; top and bottom below pair the same way.
							if (x >= RecPos[this.X] && x <= RecPos[this.X] + thickness) {
								Resize[LEFT] = true;
								isResize = true;
								RecInitPos[this.X] = RecPos[this.X] + RecDim[this.WIDTH];
							} else if (x <= RecPos[this.X] + RecDim[this.WIDTH]
									&& x >= RecPos[this.X] + RecDim[this.WIDTH] - thickness) {
								Resize[RIGHT] = true;
								isResize = true;
								RecInitPos[this.X] = RecPos[this.X];
							}
						}

						// Check for top-bottom
						if (x >= RecPos[this.X] && x <= RecPos[this.X] + RecDim[this.WIDTH]) {
							if (y >= RecPos[this.Y] && y <= RecPos[this.Y] + thickness) {
								Resize[TOP] = true;
								isResize = true;
								RecInitPos[this.Y] = RecPos[this.Y] + RecDim[this.HEIGHT];
							} else if (y <= RecPos[this.Y] + RecDim[this.HEIGHT]
									&& y >= RecPos[this.Y] + RecDim[this.HEIGHT] - thickness) {
								Resize[BOTTOM] = true;
								isResize = true;
								RecInitPos[this.Y] = RecPos[this.Y];
							}
						}

					}
					isClicked = true;
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (isEnable) {
			if (doDrag) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					isClicked = false;

					// After any drag both sizes are at least 2, so a rectangle exists on release
					// unless a press reset them to 0 and no drag followed.
					if (RecDim[this.WIDTH] != 0 && RecDim[this.HEIGHT] != 0) {
						isRec = true;
					}
					if (isResize) {
						// Clears every edge flag so the next press decides afresh between move and
						// resize.
						for (int i = 0; i < 4; i++) {
							Resize[i] = false;
						}
						isResize = false;
					}
				}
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
