package com.garlevel.effectcreater;

import com.garlevel.effectcreater.util.Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Zoomable, scrollable canvas. A canvas point (x, y) shows on screen at
 * ((x + shiftX) * zoom / 100, (y + shiftY) * zoom / 100).
 */
public abstract class CustomCanvas extends JPanel {

	/** Zoom in percent; 100 is unscaled. */
	public static int zoom = 100;

	/** Origin shift in canvas units; the origin starts inside the visible canvas. */
	public static int shiftX = 300;
	public static int shiftY = 200;

	/** In scroll mode a mouse drag moves the view. */
	public boolean scrolling = false;

	public boolean showGrid = true;

	private int pressX, pressY, pressShiftX, pressShiftY;

	public CustomCanvas() {
		setBackground(Color.WHITE);
		MouseAdapter scroller = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				pressX = e.getX();
				pressY = e.getY();
				pressShiftX = shiftX;
				pressShiftY = shiftY;
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (scrolling) {
					// measured from the press, so slow drags at a high zoom are not lost to rounding
					shiftX = pressShiftX + (e.getX() - pressX) * 100 / zoom;
					shiftY = pressShiftY + (e.getY() - pressY) * 100 / zoom;
					repaint();
				}
			}
		};
		addMouseListener(scroller);
		addMouseMotionListener(scroller);
	}

	/**
	 * Clamped so that the scaled grid step stays at least 1 pixel.
	 */
	public void setZoom(int zoom) {
		int step = Math.min(Settings.GRID_WIDTH, Settings.GRID_HEIGHT);
		CustomCanvas.zoom = Math.max(zoom, (100 + step - 1) / step);
		repaint();
	}

	public int getScrolledX() {
		return shiftX;
	}

	public int getScrolledY() {
		return shiftY;
	}

	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
		scrollingModeChanged(scrolling);
	}

	public void scrollingModeChanged(boolean scrollingMode) {
	}

	/** Paints in canvas units: the graphics is already zoomed and shifted. */
	public abstract void paintCustom(Graphics g);

	/** Paints the selection outline, in canvas units like paintCustom. */
	public abstract void paintCustomWithoutZoom(Graphics g);

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (showGrid) {
			Util.drawGrid(getWidth(), getHeight(), g, shiftX, shiftY, zoom);
		}
		// each part gets its own copy, so what one changes does not reach the other
		Graphics2D g2 = zoomed(g);
		paintCustom(g2);
		g2.dispose();
		g2 = zoomed(g);
		paintCustomWithoutZoom(g2);
		g2.dispose();
	}

	private Graphics2D zoomed(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.scale(zoom / 100.0, zoom / 100.0);
		g2.translate(shiftX, shiftY);
		return g2;
	}
}
