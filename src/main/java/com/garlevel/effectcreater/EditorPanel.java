/*
 * Draws the effect being edited, lets a click pick a shape, and attaches a selection tool whose
 * drags are written back into that shape. A click goes from SelectShapeImpl through selectShape
 * and isCollisionWithShape to EffectCenter.setSelectedShape. resetSelectionTool swaps which tool
 * is registered as a mouse listener, and selectionSizeChanged copies the tool's geometry back into
 * the selected shape. paintCustom draws layers across time frames with alpha fading, and
 * paintCustomWithoutZoom draws the active tool on top. While an effect plays, run repaints at fps;
 * resetEffect starts that loop.
 */
package com.garlevel.effectcreater;

import com.garlevel.effectcreater.adaptor.SelectionToolListener;
import com.garlevel.effectcreater.selectiontools.ArcSelectionTool;
import com.garlevel.effectcreater.selectiontools.ImageSelectionTool;
import com.garlevel.effectcreater.selectiontools.LineSelectionTool;
import com.garlevel.effectcreater.selectiontools.PolySelectionTool;
import com.garlevel.effectcreater.selectiontools.RectSelectionTool;
import com.garlevel.effectcreater.selectiontools.SelectionTool;
import com.garlevel.effectcreater.selectiontools.TriangleSelectionTool;
import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectengine.EArc;
import com.garlevel.effectengine.EGAnimationFrame;
import com.garlevel.effectengine.EGFont;
import com.garlevel.effectengine.EGFrame;
import com.garlevel.effectengine.EGModule;
import com.garlevel.effectengine.EImage;
import com.garlevel.effectengine.ELine;
import com.garlevel.effectengine.EPolygon;
import com.garlevel.effectengine.ERect;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.ETraingle;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.TimeFrame;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.Vector;

/**
 * Runnable is the playback repaint loop; as SelectionToolListener it receives edits from whichever
 * tool is active.
 */
public class EditorPanel extends CustomCanvas implements SelectionToolListener, Runnable {
	/**
	 * Filled by applyFadding and read back by removeFadding; there is only one pair of slots, so
	 * fade calls must not nest.
	 */
	AffineTransform transform;
	Composite composite;

	public void lastCurserSet(SelectionTool tool) {

	}

	/**
	 * Called back by a selection tool to put the cursor back to the default arrow.
	 */
	public void setDefaultCurser(SelectionTool tool) {
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * The tool currently registered as mouse and motion listener, or null when no shape is
	 * selected; the fields below are reused on every selection, one per shape kind, and
	 * imageSelectionTool serves several shape kinds.
	 */
	SelectionTool selectionTool;
	RectSelectionTool rectSelectionTool = new RectSelectionTool(this, 1);
	ArcSelectionTool arcSelectionTool = new ArcSelectionTool(this, 1);
	LineSelectionTool lineSelectionTool = new LineSelectionTool(this);
	PolySelectionTool polySelectionTool = new PolySelectionTool(this);
	TriangleSelectionTool traingleSelectionTool = new TriangleSelectionTool(this);
	ImageSelectionTool imageSelectionTool = new ImageSelectionTool(this);

	public EditorPanel() {
		addMouseListener(new SelectShapeImpl());
	}

	public void init() {

	}

	/**
	 * run sleeps 1000 / fps milliseconds in integer math, so the default 12 gives 83 ms per
	 * repaint; fps must be positive.
	 */
	public void setFps(int fps) {
		this.fps = fps;
	}

	public int fps = 12;

	
	/**
	 * Reads the static zoom shared by all canvases, so it works without an instance.
	 */
	public static int getZoom(){
		return zoom;
	}
	public void setZoom( int zoom){
		super.setZoom(zoom);
	}
	
	
	/**
	 * Disables the active tool while scrolling so mouse drags do not reshape the selected shape;
	 * resetSelectionTool applies the same rule to a newly attached tool.
	 */
	public void scrollingModeChanged(boolean scrollingMode) {
		if (selectionTool != null) {
			selectionTool.setEnable(!scrollingMode);
		}
	}

	/**
	 * Always detaches the old tool first; the condition is true whenever a tool is present or the
	 * shape is null, and AWT ignores a null listener. The ifs are independent, so if a shape
	 * matched several checks the last match would win; a null or unmatched shape leaves
	 * selectionTool null.
	 */
	public void resetSelectionTool(EShape shape) {
		if (shape == null || selectionTool != null) {
			removeMouseListener(selectionTool);
			removeMouseMotionListener(selectionTool);
			selectionTool = null;
		}
		if (shape != null) {
			if (shape instanceof ERect) {
				selectionTool = rectSelectionTool;
				ERect rect = (ERect) shape;
				rectSelectionTool.changeSelection(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
			}
			if (shape instanceof EArc) {
				selectionTool = arcSelectionTool;
				EArc arc = (EArc) shape;
				arcSelectionTool.changeSelection(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight());
			}
			if (shape instanceof ELine) {
				selectionTool = lineSelectionTool;
				ELine line = (ELine) shape;
				lineSelectionTool.changeSelection(line.getX(), line.getY(), line.getX2(), line.getY2());
			}

			if (shape instanceof EPolygon) {
				selectionTool = polySelectionTool;
				EPolygon poly = (EPolygon) shape;
				polySelectionTool.changeSelection(poly.getXPoints(), poly.getYPoints());
			}

			if (shape instanceof ETraingle) {
				selectionTool = traingleSelectionTool;
				ETraingle poly = (ETraingle) shape;
				traingleSelectionTool.changeSelection(poly.getXPoints(), poly.getYPoints());
			}

			if (shape instanceof EImage) {
				selectionTool = imageSelectionTool;
				EImage img = (EImage) shape;
				imageSelectionTool.changeSelection(img.getX(), img.getY(), img.getWidth(), img.getHeight());
			}

			if (shape instanceof EGModule) {
				selectionTool = imageSelectionTool;
				EGModule module = (EGModule) shape;
				imageSelectionTool.changeSelection(module.getX(), module.getY(), module.getWidth(),
						module.getHeight());
			}

			// Frames and animations seed the box from getMinX/getMinY rather than getX/getY.
			if (shape instanceof EGFrame) {
				selectionTool = imageSelectionTool;
				EGFrame frame = (EGFrame) shape;
				imageSelectionTool.changeSelection(frame.getMinX(), frame.getMinY(), frame.getWidth(),
						frame.getHeight());
			}

			if (shape instanceof EGAnimationFrame) {
				selectionTool = imageSelectionTool;
				EGAnimationFrame animation = (EGAnimationFrame) shape;
				imageSelectionTool.changeSelection(animation.getMinX(), animation.getMinY(), animation.getWidth(),
						animation.getHeight());
			}

			if (shape instanceof EGFont) {
				selectionTool = imageSelectionTool;
				EGFont font = (EGFont) shape;
				imageSelectionTool.changeSelection(font.getX(), font.getY(), font.getWidth(),
						font.getHeight());
			}

		}
		// setListener routes drag results to selectionSizeChanged; a tool attached during
		// scrolling starts disabled to match scrollingModeChanged.
		if (selectionTool != null) {
			addMouseListener(selectionTool);
			addMouseMotionListener(selectionTool);
			selectionTool.setListener(this);
			if (scrolling) {
				selectionTool.setEnable(false);
			}
		}
	}

	/**
	 * Registered once in the constructor, so it stays active independently of whichever selection
	 * tool is attached.
	 */
	class SelectShapeImpl implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent e) {
			// No picking during playback or when there is no effect to edit.
			if (EffectCenter.getCenter().isPlayingEffect() || EffectCenter.getCenter().getTotalEffects() == 0) {
				return;
			}

			int sx = shiftX;
			int sy = shiftY;

			// convert the click from screen coordinates to unzoomed, unshifted canvas coordinates
			float newRes = zoom / 100f;
			// Example: zoom 200 and a click at (300,100) give newRes 2.0 and (150,50); with shift
			// (10,20) the canvas point is (140,30).
			int x = (int) (e.getX() / newRes);
			int y = (int) (e.getY() / newRes);

			x -= sx;
			y -= sy;

			// In rotate-all mode a click sets the rotation centre instead of selecting, then
			// repaints so the anchor cross moves.
			if (EffectCreater.getInstance().isRotateAllShapeVisible()) {
				RotateTimeFrame.centerX = x;
				RotateTimeFrame.centerY = y;
				repaint();
				return;
			}

			Effect effect = EffectCenter.getCenter().getEditingEffect();
			Vector effectLayers = effect.getEffectLayers();
			int selectedTimeFrame = EffectCreater.getInstance().getSelectedTimeFrame();
			int preTimeScale = selectedTimeFrame - 1;
			int nextTimeScale = selectedTimeFrame + 1;
			Vector<LayerInformation> informations = EffectCreater.getInstance().getTimeLinePanel()
					.getLayerInformation();

			float maxTimeFrames = EffectCreater.getInstance().getTimeLinePanel().getMaxTimeFrame();
			// First pass checks only the selected time frame; informations is indexed in parallel
			// with effectLayers, hidden or locked layers are skipped, and the lowest-index layer
			// with a hit wins.
			for (int i = 0; i < effectLayers.size(); i++) {
				LayerInformation info = informations.get(i);
				if (!info.isVisible()) {
					continue;
				}
				if (info.isLocked()) {
					continue;
				}
				EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
				if (selectShape(object, selectedTimeFrame, x, y)) {
					return;
				}
			}
			
			// In current-frame-only mode ghost frames are never selectable.
			if(EffectCenter.getCenter().isEditOnlyCurrentTimeFrame()){
				return;
			}

			// Second pass covers frames 0 through maxTimeFrames inclusive, but only those
			// paintCustom draws as ghosts: all frames, or just the previous or next frame when
			// those options are on.
			for (int j = 0; j <= (int) maxTimeFrames; j++) {
				for (int i = 0; i < effectLayers.size(); i++) {
					LayerInformation info = informations.get(i);
					if (!info.isVisible()) {
						continue;
					}
					if (info.isLocked()) {
						continue;
					}

					EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
					if (EffectCenter.getCenter().isPaintAllTimeFrames()) {
						if (selectShape(object, j, x, y)) {
							return;
						}
					} else if (EffectCenter.getCenter().isPaintPreviousTimeFrame() && j == preTimeScale) {
						if (selectShape(object, j, x, y)) {
							return;
						}
					} else if (EffectCenter.getCenter().isPaintNextTimeFrame() && j == nextTimeScale) {
						if (selectShape(object, j, x, y)) {
							return;
						}
					}
				}
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

	}

	/**
	 * Walks the frame's shapes from last to first, so later entries win. The already selected
	 * shape is skipped, so clicking where it overlaps another shape selects the other one; if only
	 * the selected shape is hit, false is returned and the selection stays.
	 */
	public boolean selectShape(EffectLayer layer, int frameId, int x, int y) {
		TimeFrame tf = layer.getTimeFrame(frameId);
		if (tf == null) {
			return false;
		}
		Vector shapes = tf.getShapes();
		for (int i = shapes.size() - 1; i >= 0; i--) {
			EShape object = (EShape) shapes.elementAt(i);
			if (EffectCenter.getCenter().getSelectedShape() != null
					&& EffectCenter.getCenter().getSelectedShape().equals(object)) {
				continue;
			}
			if (isCollisionWithShape(object, x, y)) {
				EffectCenter.getCenter().setSelectedShape(object);
				return true;
			}

		}
		return false;
	}

	/**
	 * Box-type shapes are tested with Util.isInRect on x, y, width and height; frames and
	 * animations shift the box by getOnlyMinX/Y. Lines use distance to the segment, and polygons
	 * and triangles use a point-in-polygon test. The first matching instanceof branch decides, and
	 * unknown types never hit.
	 */
	public boolean isCollisionWithShape(EShape shape, int x, int y) {
		if (shape instanceof EArc) {
			EArc s = (EArc) shape;
			if (Util.isInRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof EGAnimationFrame) {
			EGAnimationFrame s = (EGAnimationFrame) shape;
			if (Util.isInRect(s.getX() + s.getOnlyMinX(), s.getY() + s.getOnlyMinY(), s.getWidth(), s.getHeight(), x,
					y)) {
				return true;
			}

		}

		else if (shape instanceof EGFont) {
			EGFont s = (EGFont) shape;
			if (Util.isInRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof EGFrame) {
			EGFrame s = (EGFrame) shape;
			if (Util.isInRect(s.getX() + s.getOnlyMinX(), s.getY() + s.getOnlyMinY(), s.getWidth(), s.getHeight(), x,
					y)) {
				return true;
			}

		}

		else if (shape instanceof EGModule) {
			EGModule s = (EGModule) shape;
			if (Util.isInRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof EImage) {
			EImage s = (EImage) shape;
			if (Util.isInRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof ERect) {
			ERect s = (ERect) shape;
			if (Util.isInRect(s.getX(), s.getY(), s.getWidth(), s.getHeight(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof ELine) {
			ELine s = (ELine) shape;

			// Example: segment (0,0)-(100,0) and click (50,3) give dist 3, a hit whenever
			// CORNER_CIRCLE_SIZE is at least 3.
			double dist = Line2D.ptSegDist(s.getX(), s.getY(), s.getX2(), s.getY2(), x, y);
			if (dist <= LineSelectionTool.CORNER_CIRCLE_SIZE) {
				return true;
			}

		}

		else if (shape instanceof EPolygon) {
			EPolygon s = (EPolygon) shape;
			if (Util.isPointWithinPolygon(s.getXPoints(), s.getYPoints(), x, y)) {
				return true;
			}

		}

		else if (shape instanceof ETraingle) {
			ETraingle s = (ETraingle) shape;
			if (Util.isPointWithinPolygon(s.getXPoints(), s.getYPoints(), x, y)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * Writes the tool's geometry into the selected shape only when the tool kind and shape kind
	 * match, then refreshes the property table through updateTableForShape.
	 */
	@Override
	public void selectionSizeChanged(SelectionTool tool) {
		if (tool instanceof RectSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof ERect) {
				ERect rect = (ERect) EffectCenter.getCenter().getSelectedShape();
				rect.setX(rectSelectionTool.getX());
				rect.setY(rectSelectionTool.getY());
				rect.setWidth(rectSelectionTool.getWidth());
				rect.setHeight(rectSelectionTool.getHeight());
				EffectCreater.getInstance().updateTableForShape(rect);
			}
		}
		if (tool instanceof ArcSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EArc) {
				EArc arc = (EArc) EffectCenter.getCenter().getSelectedShape();
				arc.setX(arcSelectionTool.getX());
				arc.setY(arcSelectionTool.getY());
				arc.setWidth(arcSelectionTool.getWidth());
				arc.setHeight(arcSelectionTool.getHeight());
				EffectCreater.getInstance().updateTableForShape(arc);
			}

		}
		if (tool instanceof LineSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof ELine) {
				ELine line = (ELine) EffectCenter.getCenter().getSelectedShape();
				line.setX(lineSelectionTool.getX1());
				line.setY(lineSelectionTool.getY1());
				line.setX2(lineSelectionTool.getX2());
				line.setY2(lineSelectionTool.getY2());
				EffectCreater.getInstance().updateTableForShape(line);
			}

		}
		if (tool instanceof PolySelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EPolygon) {
				EPolygon poly = (EPolygon) EffectCenter.getCenter().getSelectedShape();
				poly.setXPoints(polySelectionTool.getXPoints());
				poly.setYPoints(polySelectionTool.getYPoints());
				EffectCreater.getInstance().updateTableForShape(poly);
			}

		}
		if (tool instanceof TriangleSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof ETraingle) {
				ETraingle poly = (ETraingle) EffectCenter.getCenter().getSelectedShape();
				poly.setXPoints(traingleSelectionTool.getXPoints());
				poly.setYPoints(traingleSelectionTool.getYPoints());
				EffectCreater.getInstance().updateTableForShape(poly);
			}

		}

		// For every shape kind served by imageSelectionTool only the position is copied back, so
		// resizing its box leaves the shape's stored size unchanged.
		if (tool instanceof ImageSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EImage) {
				EImage img = (EImage) EffectCenter.getCenter().getSelectedShape();
				img.setX(imageSelectionTool.getX1());
				img.setY(imageSelectionTool.getY1());
				EffectCreater.getInstance().updateTableForShape(img);
			}

		}

		if (tool instanceof ImageSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EGModule) {
				EGModule module = (EGModule) EffectCenter.getCenter().getSelectedShape();
				module.setX(imageSelectionTool.getX1());
				module.setY(imageSelectionTool.getY1());
				EffectCreater.getInstance().updateTableForShape(module);
			}

		}

		if (tool instanceof ImageSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EGFrame) {
				EGFrame frame = (EGFrame) EffectCenter.getCenter().getSelectedShape();
				// Inverts the offset used in isCollisionWithShape: box left 40 with getOnlyMinX
				// -10 stores x 50, and hit testing then starts again at 50 + -10 = 40.
				frame.setX(imageSelectionTool.getX1() - frame.getOnlyMinX());
				frame.setY(imageSelectionTool.getY1() - frame.getOnlyMinY());
				EffectCreater.getInstance().updateTableForShape(frame);
			}

		}

		if (tool instanceof ImageSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EGAnimationFrame) {
				EGAnimationFrame animation = (EGAnimationFrame) EffectCenter.getCenter().getSelectedShape();
				animation.setX(imageSelectionTool.getX1() - animation.getOnlyMinX());
				animation.setY(imageSelectionTool.getY1() - animation.getOnlyMinY());
				EffectCreater.getInstance().updateTableForShape(animation);
			}

		}

		if (tool instanceof ImageSelectionTool) {
			if (EffectCenter.getCenter().getSelectedShape() instanceof EGFont) {
				EGFont font = (EGFont) EffectCenter.getCenter().getSelectedShape();
				font.setX(imageSelectionTool.getX1());
				font.setY(imageSelectionTool.getY1());
				EffectCreater.getInstance().updateTableForShape(font);
			}

		}
	}

	/**
	 * Repaints until playback ends, then once more so the editing view replaces the last played
	 * frame; interruptions of the sleep are ignored.
	 */
	@Override
	public void run() {
		while (EffectCenter.getCenter().isPlayingEffect()) {
			repaint();
			try {
				Thread.sleep(1000 / fps);
			} catch (Exception ex) {
			}
		}
		repaint();
	}

	/**
	 * Each call resets the effect and starts a new thread; if playback is not on, that thread only
	 * repaints once and exits.
	 */
	public void resetEffect() {
		if (EffectCenter.getCenter().getTotalEffects() > 0) {
			EffectCenter.getCenter().getEditingEffect().reset();
			new Thread(this).start();
		}
	}

	public void renderEffect(Graphics g) {
		if (EffectCenter.getCenter().getTotalEffects() > 0) {
			Effect effect = EffectCenter.getCenter().getEditingEffect();
			effect.paint(g, 0, 0, true);
		}
	}

	/**
	 * Outer loop over time frames, inner loop over layers, so earlier frames are drawn beneath
	 * later ones; hidden layers are skipped, while locked layers are still drawn.
	 */
	public void paintCustom(Graphics g) {
		if (EffectCenter.getCenter().isPlayingEffect()) {
			renderEffect(g);
		} else {

			if (EffectCenter.getCenter().getTotalEffects() == 0) {
				return;
			}

			Effect effect = EffectCenter.getCenter().getEditingEffect();
			Vector effectLayers = effect.getEffectLayers();
			int selectedTimeFrame = EffectCreater.getInstance().getSelectedTimeFrame();
			int preTimeScale = selectedTimeFrame - 1;
			int nextTimeScale = selectedTimeFrame + 1;
			Vector<LayerInformation> informations = EffectCreater.getInstance().getTimeLinePanel()
					.getLayerInformation();
			float maxTimeFrames = EffectCreater.getInstance().getTimeLinePanel().getMaxTimeFrame();

			for (int j = 0; j <= (int) maxTimeFrames; j++) {
				for (int i = 0; i < effectLayers.size(); i++) {
					LayerInformation info = informations.get(i);
					if (!info.isVisible()) {
						continue;
					}
					EffectLayer object = (EffectLayer) effectLayers.elementAt(i);

					if (EffectCenter.getCenter().isPaintAllTimeFrames()) {

						// Opacity rises with the frame index: with maxTimeFrames 4, frame 2 gets
						// 0.2 + 0.1 * 2 = 0.4 and frame 4 gets 0.6. A max of 0 or 1 uses a flat
						// 0.6, which also avoids dividing by zero.
						float fad = 0.6f;
						if (maxTimeFrames != 0 && maxTimeFrames != 1) {
							fad = 0.2f + (0.4f / maxTimeFrames) * j;
						}

						// Fading applies only with onion mode on and never to the selected frame,
						// which is always drawn opaque.
						paintEffectLayer(g, object, j, fad, EffectCenter.getCenter().isOnionEffect()
								&& j != selectedTimeFrame ? true : false);
					} else {
						// Without all-frames mode the selected frame is opaque, the previous frame
						// is faded to 0.3 and the next to 0.5 when onion mode is on; other frames
						// are not drawn.
						if (j == selectedTimeFrame) {
							paintEffectLayer(g, object, j, 0, false);
						} else {
							if (EffectCenter.getCenter().isPaintPreviousTimeFrame() && j == preTimeScale) {
								paintEffectLayer(g, object, j, 0.3f, EffectCenter.getCenter().isOnionEffect());
							} else if (EffectCenter.getCenter().isPaintNextTimeFrame() && j == nextTimeScale) {
								paintEffectLayer(g, object, j, 0.5f, EffectCenter.getCenter().isOnionEffect());
							}
						}
					}
				}
			}

			// Drawn after all layers so the pink cross, with arms 6 pixels long, stays on top at
			// the rotation centre.
			if (EffectCreater.getInstance().isShowRotateanchor()) {
				g.setColor(Color.PINK);

				int dist = 6;
				g.drawLine(RotateTimeFrame.centerX - dist, RotateTimeFrame.centerY, RotateTimeFrame.centerX + dist,
						RotateTimeFrame.centerY);
				g.drawLine(RotateTimeFrame.centerX, RotateTimeFrame.centerY - dist, RotateTimeFrame.centerX,
						RotateTimeFrame.centerY + dist);

			}

		}
	}

	/**
	 * Wraps layer.paint in applyFadding and removeFadding so the alpha setting cannot leak into
	 * the next layer.
	 */
	private void paintEffectLayer(Graphics g, EffectLayer layer, int frameId, float fadValue, boolean doFadding) {
		if (doFadding) {
			applyFadding(g, fadValue);
		}

		layer.paint(g, 0, 0, frameId, false, EffectCenter.getCenter().getEditingEffect());
		if (doFadding) {
			removeFadding(g);
		}
	}

	/**
	 * Saves the current transform and composite into the fields, then draws with SRC_OVER at
	 * fadValue; AlphaComposite requires 0 to 1, and the values used here range from 0.2 to 0.6.
	 */
	private void applyFadding(Graphics g, float fadValue) {

		Graphics2D g2d = (Graphics2D) g;
		transform = g2d.getTransform();
		composite = g2d.getComposite();
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fadValue);
		g2d.setComposite(ac);
		ac = null;
	}

	/**
	 * Restores both the composite and the transform, in case layer.paint changed the transform.
	 */
	private void removeFadding(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setTransform(transform);
		g2d.setComposite(composite);
	}

	/**
	 * Draws the active tool's handles after the layers; the image kind is drawn as a plain box
	 * read from imageSelectionTool directly.
	 */
	public void paintCustomWithoutZoom(Graphics g) {
		if (selectionTool != null) {
			if (selectionTool instanceof RectSelectionTool) {
				Util.drawRectSelectionTool(g, (RectSelectionTool) selectionTool, this);
			} else if (selectionTool instanceof ArcSelectionTool) {
				Util.drawArcSelectionTool(g, (ArcSelectionTool) selectionTool, this);
			} else if (selectionTool instanceof LineSelectionTool) {
				Util.drawLineSelectionTool(g, (LineSelectionTool) selectionTool, this);
			} else if (selectionTool instanceof PolySelectionTool) {
				Util.drawPolySelectionTool(g, (PolySelectionTool) selectionTool);
			} else if (selectionTool instanceof TriangleSelectionTool) {
				Util.drawTraingleSelectionTool(g, (TriangleSelectionTool) selectionTool);
			} else if (selectionTool instanceof ImageSelectionTool) {
				Util.drawSelectionBox(g, imageSelectionTool.getX1(), imageSelectionTool.getY1(),
						imageSelectionTool.getWidth(), imageSelectionTool.getHeight());
			}
		}
	}


}
