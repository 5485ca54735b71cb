/*
 * Static helpers shared by the effect editor: integer hit tests and geometry, drawing of selection
 * outlines, the grid and centered text, small int-array and Vector edits, deep cloning of an
 * effect tree, and project file I/O. The shape lookups and the cloning walk the same tree: effect,
 * then layers, then time frames, then shapes, starting from the effect being edited in
 * EffectCenter. A project file is written by save(String) and read back by open(String) in one
 * shared byte layout. Both fill ResourceManager from the image, font and GTantra holder lists
 * before the effect group is serialized or deserialized. The dialog-driven open, save and export
 * stop the main window's key events while the chooser is up and resume them afterward.
 */
package com.garlevel.effectcreater.util;

import com.garlevel.effectcreater.EditorPanel;
import com.garlevel.effectcreater.EffectCenter;
import com.garlevel.effectcreater.EffectCreater;
import com.garlevel.effectcreater.ExtensionFilter;
import com.garlevel.effectcreater.Settings;
import com.garlevel.effectcreater.SystemController;
import com.garlevel.effectcreater.selectiontools.ArcSelectionTool;
import com.garlevel.effectcreater.selectiontools.LineSelectionTool;
import com.garlevel.effectcreater.selectiontools.PolySelectionTool;
import com.garlevel.effectcreater.selectiontools.RectSelectionTool;
import com.garlevel.effectcreater.selectiontools.TriangleSelectionTool;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.EffectsSerilize;
import com.garlevel.effectengine.TimeFrame;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.ui.model.FontModel;
import com.garlevel.ui.model.FontsModelHolder;
import com.garlevel.ui.model.GTantraModel;
import com.garlevel.ui.model.GTantraModelHolder;
import com.garlevel.ui.model.ImageModel;
import com.garlevel.ui.model.ImageModelHolder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public class Util {

	/**
	 * Halves the free space on each axis with a right shift: a 1920-wide screen and an 800-wide
	 * frame give x = (1920-800)>>1 = 560. The frame must already have its final size, since its
	 * current width and height are used. A frame larger than the screen gets a negative
	 * coordinate.
	 */
	public static void makeJFrameCenterOfScreen(JFrame frame) {

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation(((int) d.getWidth() - frame.getWidth()) >> 1,
				((int) d.getHeight() - frame.getHeight()) >> 1);

	}

	/**
	 * Compares the Euclidean distance, truncated to an int, with the radius, so the test is
	 * slightly generous. Center (0,0), radius 5 and point (4,4) give sqrt(32)=5.66, truncated to
	 * 5, which counts as inside.
	 */
	public static boolean isInCircle(int cx, int cy, int radius, int x, int y) {
		boolean c = false;
		int dist = (int) Math.sqrt((cx - x) * (cx - x) + (cy - y)
				* (cy - y));

		c = dist <= radius;

		return c;
	}

	/**
	 * Even-odd ray casting. The loop visits each edge i-j, with j starting at the last vertex so
	 * the closing edge is included. For each edge that straddles the horizontal line through y, it
	 * checks whether the crossing lies right of x and flips the result. The straddle test also
	 * guarantees the two y values differ, so the division never divides by zero. The crossing is
	 * computed in integer arithmetic, so points within a pixel of an edge may fall either way.
	 */
	public static boolean isPointWithinPolygon(int[] xPoints, int[] yPoints,
			int x, int y) {
		boolean result = false;
		for (int i = 0, j = xPoints.length - 1; i < xPoints.length; j = i++) {
			if ((yPoints[i] > y) != (yPoints[j] > y)
					&& (x < (xPoints[j] - xPoints[i]) * (y - yPoints[i])
							/ (yPoints[j] - yPoints[i]) + xPoints[i])) {
				result = !result;
			}
		}
		return result;
	}

	/**
	 * Draws each edge from point i to i+1 with a corner circle at point i, then closes the outline
	 * from the last point back to the first. The arrays must hold at least one point, because
	 * index length-1 is read unconditionally.
	 */
	public static void drawTraingleSelectionTool(Graphics g,
			TriangleSelectionTool tool) {
		int[] xPoints = tool.getXPoints();
		int[] yPoints = tool.getYPoints();

		int max = xPoints.length - 1;
		for (int i = 0; i < max; i++) {
			drawSelectionLine(g, xPoints[i], yPoints[i], xPoints[i + 1],
					yPoints[i + 1]);
			drawSelectionCricle(g, xPoints[i], yPoints[i], TriangleSelectionTool.CORNER_CIRCLE_SIZE);

		}

		drawSelectionLine(g, xPoints[max], yPoints[max], xPoints[0], yPoints[0]);
		drawSelectionCricle(g, xPoints[max], yPoints[max], TriangleSelectionTool.CORNER_CIRCLE_SIZE);
	}

	/**
	 * When set, drawPolySelectionTool labels each vertex in red with its index in the point
	 * arrays, which shows the order the polygon's points are stored in.
	 */
	public static boolean drawPolyIndexes = false;

	/**
	 * Uses the same closing walk as the triangle outline, for any vertex count. With
	 * drawPolyIndexes on, the graphics color is left red afterward.
	 */
	public static void drawPolySelectionTool(Graphics g, PolySelectionTool tool) {
		int[] xPoints = tool.getXPoints();
		int[] yPoints = tool.getYPoints();

		int max = xPoints.length - 1;
		for (int i = 0; i < max; i++) {
			drawSelectionLine(g, xPoints[i], yPoints[i], xPoints[i + 1],
					yPoints[i + 1]);
			drawSelectionCricle(g, xPoints[i], yPoints[i], PolySelectionTool.CORNER_CIRCLE_SIZE);

			if (drawPolyIndexes) {
				g.setColor(Color.RED);
				g.drawString(i + "", xPoints[i], yPoints[i]);
			}

		}

		drawSelectionLine(g, xPoints[max], yPoints[max], xPoints[0], yPoints[0]);
		drawSelectionCricle(g, xPoints[max], yPoints[max], PolySelectionTool.CORNER_CIRCLE_SIZE);

		if (drawPolyIndexes) {
			g.setColor(Color.RED);
			g.drawString(max + "", xPoints[max], yPoints[max]);
		}

	}

	/**
	 * Outlines the tool's rectangle in the two-pass style of drawSelectionBox.
	 */
	public static void drawRectSelectionTool(Graphics g,
			RectSelectionTool st, EditorPanel parent) {
		int _x = st.getX();
		int _y = st.getY();
		int _width = st.getWidth();
		int _height = st.getHeight();
		drawSelectionBox(g, _x, _y, _width, _height);
	}

	/**
	 * The arc tool is shown by its bounding rectangle, not by the arc itself.
	 */
	public static void drawArcSelectionTool(Graphics g,
			ArcSelectionTool st, EditorPanel parent) {
		int _x = st.getX();
		int _y = st.getY();
		int _width = st.getWidth();
		int _height = st.getHeight();
		drawSelectionBox(g, _x, _y, _width, _height);
	}

	/**
	 * Draws the segment plus a circle centered on each of its two end points.
	 */
	public static void drawLineSelectionTool(Graphics g,
			LineSelectionTool tool, EditorPanel parent) {
		int _x = tool.getX1();
		int _y = tool.getY1();
		int _x2 = tool.getX2();
		int _y2 = tool.getY2();

		drawSelectionLine(g, _x, _y, _x2, _y2);
		drawSelectionCricle(g, _x, _y, LineSelectionTool.CORNER_CIRCLE_SIZE);
		drawSelectionCricle(g, _x2, _y2, LineSelectionTool.CORNER_CIRCLE_SIZE);
	}

	/**
	 * Draws the line twice: first solid black, then with a dashed stroke (1 on, 3 off, phase 2) in
	 * a second color, so the two colors alternate along the line. The caller's stroke is saved and
	 * restored, but the color is left at the second color.
	 */
	public static void drawSelectionLine(Graphics g, int _x, int _y, int _x2,
			int _y2) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke st = g2d.getStroke();
		g2d.setColor(new Color(0x000000));
		g2d.drawLine(_x, _y, _x2, _y2);
		g2d.setColor(new Color(0x00ff00ff));

		BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND, 1f, new float[] { 1f, 3f }, 2f);
		g2d.setStroke(bs);
		g2d.drawLine(_x, _y, _x2, _y2);

		g2d.setStroke(st);
	}

	/**
	 * The circle is drawn as a full 360-degree arc inside the square around the center: radius 4
	 * at (10,10) gives a box at (6,6) with side 4<<1 = 8. It uses the same two-pass style and
	 * stroke restore as drawSelectionLine.
	 */
	public static void drawSelectionCricle(Graphics g, int _x, int _y, int radious) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke st = g2d.getStroke();
		g2d.setColor(new Color(0x000000));
		g2d.drawArc(_x - radious, _y - radious, radious << 1, radious << 1, 0,
				360);
		g2d.setColor(new Color(0x00ff00ff));

		BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND, 1f, new float[] { 1f, 3f }, 2f);
		g2d.setStroke(bs);
		g2d.drawArc(_x - radious, _y - radious, radious << 1, radious << 1, 0,
				360);

		g2d.setStroke(st);

	}

	/**
	 * Draws a two-pass rectangle in the style of drawSelectionLine. As with drawRect, the outline
	 * covers width+1 by height+1 pixels.
	 */
	public static void drawSelectionBox(Graphics g, int _x, int _y, int _width,
			int _height) {
		Graphics2D g2d = (Graphics2D) g;
		Stroke st = g2d.getStroke();
		g2d.setColor(new Color(0x000000));
		g2d.drawRect(_x, _y, _width, _height);
		g2d.setColor(new Color(0x00ff00ff));

		BasicStroke bs = new BasicStroke(1f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND, 1f, new float[] { 1f, 3f }, 2f);
		g2d.setStroke(bs);
		g2d.draw(new Rectangle(_x, _y, _width, _height));

		g2d.setStroke(st);
	};


	/**
	 * Searches the editing effect's layers, then each layer's time frames, then each frame's
	 * shapes. It returns the shapes Vector of the first frame holding an element equal to the
	 * given shape. A null or unfound shape gives null. An editing effect must be set.
	 */
	public static Vector getParentShapeVector(EShape shape) {
		if(shape==null)
			return null;
		
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		for (int i = 0; i < vector.size(); i++) {
			EffectLayer effectLayer = (EffectLayer) vector.elementAt(i);
			Vector timeFrames = effectLayer.getTimeFrames();
			for (int j=0; j<timeFrames.size(); j++) {
				TimeFrame timeFrameObj = (TimeFrame) timeFrames.elementAt(j);
				Vector eshapes = timeFrameObj.getShapes();
				for (int k = 0; k < eshapes.size(); k++) {
					EShape object = (EShape)eshapes.elementAt(k);
					if(object.equals(shape))
						return eshapes;
				}
			}

		}
		return null;
	}
	
	/**
	 * Uses the same walk as getParentShapeVector but returns the position of the layer that holds
	 * the first equal shape, or -1.
	 */
	public static int getLayerIndex(EShape shape) {
		if(shape==null)
			return -1;
		
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		for (int i = 0; i < vector.size(); i++) {
			EffectLayer effectLayer = (EffectLayer) vector.elementAt(i);
			Vector timeFrames = effectLayer.getTimeFrames();
			for (int j=0; j<timeFrames.size(); j++) {
				TimeFrame timeFrameObj = (TimeFrame) timeFrames.elementAt(j);
				Vector eshapes = timeFrameObj.getShapes();
				for (int k = 0; k < eshapes.size(); k++) {
					EShape object = (EShape)eshapes.elementAt(k);
					if(object.equals(shape))
						return i;
				}
			}

		}
		return -1;
	}
	
	/**
	 * Uses the same walk again, but the result is the owning frame's own time frame id, not the
	 * frame's position in the layer's list. A null or unfound shape gives -1.
	 */
	public static int getTimeFrameIndex(EShape shape) {
		if(shape==null)
			return -1;
		
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		for (int i = 0; i < vector.size(); i++) {
			EffectLayer effectLayer = (EffectLayer) vector.elementAt(i);
			Vector timeFrames = effectLayer.getTimeFrames();
			for (int j=0; j<timeFrames.size(); j++) {
				TimeFrame timeFrameObj = (TimeFrame) timeFrames.elementAt(j);
				Vector eshapes = timeFrameObj.getShapes();
				for (int k = 0; k < eshapes.size(); k++) {
					EShape object = (EShape)eshapes.elementAt(k);
					if(object.equals(shape))
						return timeFrameObj.getTimeFrameId();
				}
			}

		}
		return -1;
	}

	/**
	 * Long.toHexString on an int widens it with sign extension, so a negative value gives 16
	 * digits and only the last 8 are kept: -2 becomes fffffffffffffffe, then fffffffe. -1 is
	 * special-cased to the text -1 instead of ffffffff. The output has no leading zeros, so 255
	 * gives ff.
	 */
	public static String getHexString(int value) {

		if (value == -1)
			return "-1";

		String text = Long.toHexString(value);
		if (text.length() > 8)
			return text.substring(text.length() - 8, text.length());
		return text;
	}

	/**
	 * Trims the field text and parses it as a decimal int. Empty or non-numeric text throws
	 * NumberFormatException.
	 */
	public static int getIntValue(JTextField textField) {
		return Integer.parseInt(textField.getText().trim());
	}

	/**
	 * Centers the string's bounds on (x,y). The baseline sits half a text height above y, plus the
	 * ascent: height 16, ascent 12 and y=100 give a baseline of 100-8+12 = 104. A width of 40 at
	 * x=200 starts the text at 180.
	 */
	public static void drawTextCenter(Graphics g, String text, int x, int y) {
		FontMetrics fm = g.getFontMetrics(g.getFont());
		Rectangle2D rect = fm.getStringBounds(text, g);

		int textHeight = (int) rect.getHeight();
		int textWidth = (int) rect.getWidth();
		int xText = x - (textWidth / 2);
		int yText = y - (textHeight / 2) + fm.getAscent();

		g.drawString(text, xText, yText);
	}

	/**
	 * Works like drawTextCenter, but x stays the left edge and only the vertical position is
	 * centered on y.
	 */
	public static void drawTextVirticalCenter(Graphics g, String text, int x,
			int y) {
		FontMetrics fm = g.getFontMetrics(g.getFont());
		Rectangle2D rect = fm.getStringBounds(text, g);

		int textHeight = (int) rect.getHeight();
		int textWidth = (int) rect.getWidth();
		int xText = x;
		int yText = y - (textHeight / 2) + fm.getAscent();

		g.drawString(text, xText, yText);
	}

	/**
	 * Adds one menu item per option, in order, all sharing the one listener. A separator goes just
	 * before any option whose label also appears in saparators. A null saparators array adds no
	 * separators.
	 */
	public static void createPopup(JPopupMenu popup, String[] options,
			String[] saparators, ActionListener listener) {
		for (int i = 0; i < options.length; i++) {
			if (saparators != null) {
				int index = getIndex(saparators, options[i]);
				if (index != -1)
					popup.addSeparator();
			}
			JMenuItem item = new JMenuItem(options[i]);
			item.addActionListener(listener);
			
			popup.add(item);
		}
	}

	/**
	 * Linear search by equals that returns the first matching position, or -1. A null element in
	 * data throws NullPointerException.
	 */
	public static int getIndex(String[] data, String item) {
		for (int i = 0; i < data.length; i++) {
			String string = data[i];
			if (string.equals(item))
				return i;
		}
		return -1;
	}

	/**
	 * Both edges are inclusive, so a rectangle at x=0 with width 10 accepts x from 0 through 10,
	 * which is eleven columns.
	 */
	public static boolean isInRect(int xPos, int yPos, int width, int height,
			int x, int y) {

		if (x >= xPos && x <= xPos + width && y >= yPos && y <= yPos + height)
			return true;

		return false;
	}

	/**
	 * Euclidean distance truncated toward zero: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives
	 * 1.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {

		return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

	}

	/**
	 * Removes the element and reinserts it one slot earlier, which swaps it with its neighbor:
	 * [a,b,c] with index 1 becomes [b,a,c]. Index 0 or a one-element Vector returns false and
	 * leaves the Vector unchanged.
	 */
	public static boolean moveUp(Vector vector, int index) {
		if (index > 0 && vector.size() > 1) {
			Object data = vector.elementAt(index);
			vector.removeElementAt(index);
			vector.insertElementAt(data, index - 1);

			return true;
		}
		return false;
	}

	/**
	 * Mirror of moveUp: [a,b,c] with index 1 becomes [a,c,b]. The last index or a one-element
	 * Vector returns false.
	 */
	public static boolean moveDown(Vector vector, int index) {
		if (index < vector.size() - 1 && vector.size() > 1) {
			Object data = vector.elementAt(index);
			vector.removeElementAt(index);
			vector.insertElementAt(data, index + 1);

			return true;
		}
		return false;
	}

	/**
	 * Scales the grid step and the center by zoom as a percentage: a 20-pixel grid and center 300
	 * at zoom 150 become 30 and 450. It then walks outward from the center in both directions on
	 * each axis, so one line always passes through the center. The center line is drawn twice,
	 * once by each walk.
	 */
	public static void drawGrid(final int maxWidth, final int maxHeight,
			final Graphics gridGfx, int cenX, int cenY, int zoom) {
		int gridWidth = Settings.GRID_WIDTH;
		int gridHeight = Settings.GRID_HEIGHT;

		gridWidth = gridWidth * zoom / 100;
		gridHeight = gridHeight * zoom / 100;

		cenX = cenX * zoom / 100;
		cenY = cenY * zoom / 100;

		gridGfx.setColor(getColor(Settings.GRID_COLOR));

		for (int i = cenX; i < maxWidth; i += gridWidth)
			gridGfx.drawLine(i, 0, i, maxHeight);

		for (int i = cenX; i >= 0; i -= gridWidth)
			gridGfx.drawLine(i, 0, i, maxHeight);

		for (int i = cenY; i < maxHeight; i += gridHeight)
			gridGfx.drawLine(0, i, maxWidth, i);

		for (int i = cenY; i >= 0; i -= gridHeight)
			gridGfx.drawLine(0, i, maxWidth, i);
	}

	/**
	 * Unzoomed version: the same outward walks from (cenX, cenY), using the grid size from
	 * Settings as is.
	 */
	public static void drawGrid(final int maxWidth, final int maxHeight,
			final Graphics gridGfx, int cenX, int cenY) {
		int gridWidth = Settings.GRID_WIDTH;
		int gridHeight = Settings.GRID_HEIGHT;

		gridGfx.setColor(getColor(Settings.GRID_COLOR));

		for (int i = cenX; i < maxWidth; i += gridWidth)
			gridGfx.drawLine(i, 0, i, maxHeight);

		for (int i = cenX; i >= 0; i -= gridWidth)
			gridGfx.drawLine(i, 0, i, maxHeight);

		for (int i = cenY; i < maxHeight; i += gridHeight)
			gridGfx.drawLine(0, i, maxWidth, i);

		for (int i = cenY; i >= 0; i -= gridHeight)
			gridGfx.drawLine(0, i, maxWidth, i);
	}

	/**
	 * Reads the int as ARGB, with blue in the lowest byte. An alpha byte of 0 is treated as fully
	 * opaque, so 0x00FF0000 gives opaque red while 0x80FF0000 gives red at alpha 128. A fully
	 * transparent color cannot be produced.
	 */
	public static Color getColor(int color) {
		long val = color & 0xFFFFFFFFL;
		int b = (int) (val & 0xff);
		int g = (int) ((val >> 8) & 0xff);
		int r = (int) ((val >> 16) & 0xff);
		int a = (int) ((val >> 24) & 0xff);
		if (a == 0)
			a = 255;

		return new Color(r, g, b, a);
	}

	/**
	 * Parses text such as { 1, 2,3 } into [1,2,3]. The outer braces are required after trimming;
	 * items are split on commas and each is trimmed before parseInt. Missing braces throw a plain
	 * Exception. Empty text throws from charAt(0). Text of {}, or an empty item, throws
	 * NumberFormatException.
	 */
	public static int[] getSingleDimentionArray(String text) throws Exception {
		text = text.trim();
		if (text.charAt(0) == '{' && text.charAt(text.length() - 1) == '}') {
			text = text.substring(1, text.length() - 1);
			String values[] = text.split(",");
			int valueArray[] = new int[values.length];
			for (int i = 0; i < values.length; i++) {

				valueArray[i] = Integer.parseInt(values[i].trim());
			}

			return valueArray;
		} else
			throw new Exception();
	}

	/**
	 * Writes the array in the brace form read by getSingleDimentionArray, with no spaces: [1,2,3]
	 * gives {1,2,3} and an empty array gives {}.
	 */
	public static String arrayToString(int array[]) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		for (int i = 0; i < array.length; i++) {
			buffer.append(array[i] + "");
			if (i != array.length - 1)
				buffer.append(",");
		}

		buffer.append("}");

		return buffer.toString();
	}

	/**
	 * Copies the part before i, then the part after it, into an array one shorter. For [5,6,7]
	 * with i=1, it copies [5], then puts 7 into slot 1, giving [5,7]. For i=0 the first copy is
	 * skipped; for the last index the second copy is skipped, since nothing follows.
	 */
	public static int[] deleteElement(int[] src, int i) {
		int[] newArray = new int[src.length - 1];
		if (i > 0)
			System.arraycopy(src, 0, newArray, 0, i);

		if (newArray.length > i)
			System.arraycopy(src, i + 1, newArray, i, newArray.length - i);

		return newArray;
	}

	/**
	 * Returns a new array one longer, with the element appended at the end. The input array is
	 * left as it is.
	 */
	public static int[] addElement(int array[], int element) {
		int newArray[] = new int[array.length + 1];

		for (int i = 0; i < array.length; i++) {
			newArray[i] = array[i];
		}

		newArray[array.length] = element;

		return newArray;

	}
	
	/**
	 * Inserts at index through an ArrayList, shifting later items right: [1,2,3] with element 9 at
	 * index 1 gives [1,9,2,3]. Index may range from 0 to array.length inclusive; anything else
	 * throws IndexOutOfBoundsException.
	 */
	public static int[] addElement(int array[], int element,int index) {
		ArrayList<Integer> list=new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++) {
			list.add(array[i]);
		}
		
		list.add(index, element);
		
		int newArray[] =new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			newArray[i]=list.get(i);
		}

		return newArray;

	}

	public static void removeControl(final JPanel panel, final Component c) {
		// A new thread waits 100 ms and then has the event thread remove the component, so it is
		// still in the panel when this method returns.
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							// Revalidating after the removal makes the panel lay out its remaining
							// children again, and repaint clears the area the removed component
							// covered.
							panel.remove(c);
							panel.revalidate();
							panel.invalidate();
							panel.repaint();
						}
					});
				} catch (Exception e) {
					// If the sleep is interrupted, control lands here before invokeLater is
					// reached, and the component is not removed.
					e.printStackTrace();
				}

			}
		};
		new Thread(r).start();

	}

	/**
	 * Builds a new Effect and fills it with clones of every layer. The timer table entries are
	 * copied with putAll, so its values are the same objects as in the source, while the layers,
	 * frames and shapes are new.
	 */
	public static Effect createEffectClone(Effect effect) {
		Vector vect = effect.getEffectLayers();
		Effect e = new Effect();
		e.getTimerHashtable().putAll(effect.getTimerHashtable());

		for (int i = 0; i < vect.size(); i++) {
			EffectLayer object = (EffectLayer) vect.elementAt(i);
			e.getEffectLayers().add(createEffectLayerClone(object));
		}

		return e;
	}

	/**
	 * Fills a fresh layer with clones of each time frame, in order. Only the time frame list is
	 * filled from the source.
	 */
	public static EffectLayer createEffectLayerClone(EffectLayer effectLayer) {
		Vector vect = effectLayer.getTimeFrames();
		EffectLayer layer = new EffectLayer();

		for (int i = 0; i < vect.size(); i++) {
			TimeFrame object = (TimeFrame) vect.elementAt(i);
			layer.getTimeFrames().add(createTimeFrameClone(object));
		}

		return layer;
	}

	/**
	 * Clones each shape in order and copies the source frame's id, while each cloned shape gets a
	 * new id. If cloning a shape fails, a null is added in its place.
	 */
	public static TimeFrame createTimeFrameClone(TimeFrame timeFrame) {
		Vector shapes = timeFrame.getShapes();
		TimeFrame frame = new TimeFrame();

		for (int i = 0; i < shapes.size(); i++) {
			EShape object = (EShape) shapes.elementAt(i);
			frame.getShapes().add(createShapeClone(object));
		}

		frame.setTimeFrameId(timeFrame.getTimeFrameId());
		return frame;
	}

	/**
	 * Deep-copies the shape by serializing it into a byte buffer and deserializing that buffer.
	 * The copy then gets a fresh id from EffectCenter, so the two do not share an id. If either
	 * step throws, the trace is printed and null is returned.
	 */
	public static EShape createShapeClone(EShape shape) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			EffectsSerilize.serialize(shape, bos);
			EShape cloneShape = (EShape) EffectsSerilize.deserialize(
					new ByteArrayInputStream(bos.toByteArray()),
					EffectsSerilize.getInstance());
			cloneShape.setId(EffectCenter.getCenter().generateShapeId());
			return cloneShape;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rebuilds ResourceManager from scratch. It clears it, then registers every image, font and
	 * GTantra model whose loaded object is non-null, under the model's id. save(String) and
	 * export() call it just before serializing the effect group.
	 */
	public static void initResourceManager() {
		ResourceManager.getInstance().clear();

		ArrayList<ImageModel> list = ImageModelHolder.getImageHolder().getList();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getImage() != null)
				ResourceManager.getInstance().setImageResource(
						list.get(i).getId(), list.get(i).getImage());
		}
		
		
		ArrayList<FontModel> fontlist = FontsModelHolder.getFontHolder().getList();
		for (int i = 0; i < fontlist.size(); i++) {
			if (fontlist.get(i).getGfont() != null)
				ResourceManager.getInstance().setFontResource(
						fontlist.get(i).getId(), fontlist.get(i).getGfont());
		}
		
		ArrayList<GTantraModel> gTantraList = GTantraModelHolder.getGTantraHolder().getList();
		for (int i = 0; i < gTantraList.size(); i++) {
			if (gTantraList.get(i).getgTantra() != null)
				ResourceManager.getInstance().setGTantraResource(
						gTantraList.get(i).getId(), gTantraList.get(i).getgTantra());
		}
	

	}


	/**
	 * Asks for a .effectproject file, with the accept-all filter removed. It stores the chosen
	 * file's path as the last open directory, appends the extension if the name lacks it, and
	 * hands off to open(String). Key events are stopped while the modal chooser is shown and
	 * resumed afterward, even when the user cancels.
	 */
	public static void open() {
		JFileChooser jfc = new JFileChooser(
				SystemController.getInstance().getLastOpenDir());

		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		EffectCreater.getInstance().setStopKeyEvents(true);
		FileFilter ff = new ExtensionFilter("*.effectproject",
				new String[] { ".effectproject" });

		jfc.removeChoosableFileFilter(jfc.getAcceptAllFileFilter());
		jfc.addChoosableFileFilter(ff);
		jfc.setFileFilter(ff);

		int status = jfc.showOpenDialog(EffectCreater.getInstance());
		if (status == JFileChooser.APPROVE_OPTION) {
			SystemController.getInstance().setLastOpenDir(
					jfc.getSelectedFile().getAbsolutePath());
			String path = jfc.getSelectedFile().getAbsolutePath();
			if (!path.endsWith(".effectproject")) {
				path += ".effectproject";
			}
			open(path);

		}
		

		EffectCreater.getInstance().setStopKeyEvents(false);

	}

	/**
	 * Reads the whole file into memory and parses it in the exact order save(String) writes it, so
	 * any change to one side must be mirrored on the other.
	 */
	public static void open(String path) {
		try {
			SystemController.getInstance().setFileSavedLocation(path);
			SystemController.getInstance().setLastOpenDir(path);
			byte []data=getBytesFromFile(new File(path));
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			// The format value goes into the engine's static LOADING_VERSION before the effect
			// group is deserialized further down. The id counters that follow are restored into
			// static fields.
			com.garlevel.effectengine.Util.LOADING_VERSION=com.garlevel.miniframework.Util.readInt(bis, 2);
			EffectCenter.generateShapeId=com.garlevel.miniframework.Util.readInt(bis, 2);
			
			ImageModelHolder.idGenerator=com.garlevel.miniframework.Util.readInt(bis, 2);
			FontsModelHolder.idGenerator=com.garlevel.miniframework.Util.readInt(bis, 2);
			GTantraModelHolder.idGenerator=com.garlevel.miniframework.Util.readInt(bis, 2);
			
			SystemController.getInstance().setSystemResDirectory(com.garlevel.miniframework.Util.readString(bis));
			
			ArrayList<ImageModel> list = ImageModelHolder.getImageHolder().getList();
			// removeAll with the list itself empties it in place, so the holder keeps the same
			// list object, now refilled from the file.
			list.removeAll(list);
			boolean resDir=true;
			
			
			// Image entries only get their id and resource string here. Unlike fonts and GTantra
			// entries, no load() is called on them. They are registered below only if getImage()
			// is non-null.
			int size=com.garlevel.miniframework.Util.readInt(bis, 1);
			for (int i = 0; i < size; i++) {
				ImageModel model=new ImageModel(0);
				model.setId(com.garlevel.miniframework.Util.readInt(bis, 1));
				model.setResource(com.garlevel.miniframework.Util.readString(bis));
				
				list.add(model);
			}
			
			ArrayList<FontModel> fonts = FontsModelHolder.getFontHolder().getList();
			fonts.removeAll(fonts);
			size=com.garlevel.miniframework.Util.readInt(bis, 1);
			for (int i = 0; i < size; i++) {
				FontModel model=new FontModel(0);
				model.setId(com.garlevel.miniframework.Util.readInt(bis, 1));
				model.setResource(com.garlevel.miniframework.Util.readString(bis));
				model.setChar_sequence(com.garlevel.miniframework.Util.readString(bis));
				fonts.add(model);
				
				// A font that fails to load stays in the list. resDir records the failure, so the
				// file still opens and the user is warned at the end.
				try {
					model.load();
				} catch (Exception e) {
					resDir=false;
				}
			}
			
			ArrayList<GTantraModel> gTantraList = GTantraModelHolder.getGTantraHolder().getList();
			gTantraList.removeAll(gTantraList);
			size=com.garlevel.miniframework.Util.readInt(bis, 1);
			for (int i = 0; i < size; i++) {
				GTantraModel model=new GTantraModel(0);
				model.setId(com.garlevel.miniframework.Util.readInt(bis, 1));
				model.setResource(com.garlevel.miniframework.Util.readString(bis));
				
				// Same policy as fonts: the model is kept even when load() throws, and resDir is
				// cleared.
				try {
					model.load();
				} catch (Exception e) {
					resDir=false;
				}
				gTantraList.add(model);
			}
			
			// Resources are registered before the effect group is deserialized, the same way
			// initResourceManager does it for saving. Models whose object failed to load are
			// skipped.
			ResourceManager.getInstance().clear();
			//register image model holder list 
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getImage() !=null ) {
					ResourceManager.getInstance().setImageResource(list.get(i).getId(), list.get(i).getImage());
				}
			}
			
			//register font model holder list
			for (int i = 0; i < fonts.size(); i++) {
				if (fonts.get(i).getGfont() !=null) {
					ResourceManager.getInstance().setFontResource(fonts.get(i).getId(), fonts.get(i).getGfont());
				}
			}
			
			//register gantra model holder list
			for (int i = 0; i < gTantraList.size(); i++) {
				if (gTantraList.get(i).getgTantra()!=null) {
					ResourceManager.getInstance().setGTantraResource(gTantraList.get(i).getId(), gTantraList.get(i).getgTantra());
				}
			}
			
			// The effect group is the rest of the stream. It replaces the group being edited only
			// after all three holders are rebuilt.
			EffectGroup loaded = (EffectGroup) EffectsSerilize.deserialize(bis, EffectsSerilize.getInstance());
			EffectCenter.getCenter().setEditingEffectGroup(loaded);
			
			
			// The warning appears only when the whole file was parsed. Errors anywhere above go to
			// the catch below, which shows the exception text; values already read before the
			// error stay applied.
			if (resDir==false) {
				JOptionPane.showMessageDialog(EffectCreater.getInstance(), "File loaded. But error while loading resources. Check your system directory path. ");
			}

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(EffectCreater.getInstance(),
					"Error while Opening: " + e.toString());
		}
	}

	/**
	 * Uses the same chooser setup as open(), but with a save dialog. An existing file is
	 * overwritten only if the user answers yes. The success message appears only when save(String)
	 * returns true, since that method reports its own failure.
	 */
	public static void save() {
		JFileChooser jfc = new JFileChooser(
				SystemController.getInstance().getLastOpenDir());
		EffectCreater.getInstance().setStopKeyEvents(true);

		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileFilter ff = new ExtensionFilter("*.effectproject",
				new String[] { ".effectproject" });

		jfc.removeChoosableFileFilter(jfc.getAcceptAllFileFilter());
		jfc.addChoosableFileFilter(ff);
		jfc.setFileFilter(ff);

		int status = jfc.showSaveDialog(EffectCreater.getInstance());
		if (status == JFileChooser.APPROVE_OPTION) {
			boolean goAhead = false;
			SystemController.getInstance().setLastOpenDir(
					jfc.getSelectedFile().getAbsolutePath());
			String fileName = jfc.getSelectedFile().getAbsolutePath();

			if (!fileName.endsWith(".effectproject")) {
				fileName += ".effectproject";
			}

			if (new File(fileName).exists()) {
				int replay = JOptionPane
						.showConfirmDialog(
								EffectCreater.getInstance(),
								"File Already Exist.\n Do you want to overwrite the file.?",
								"Confirm", JOptionPane.YES_NO_OPTION);
				goAhead = (replay == JOptionPane.YES_OPTION);

			} else {
				goAhead = true;
			}
			if (goAhead) {
				fileName = fileName.trim();
				if (save(fileName)) {
					JOptionPane.showMessageDialog(EffectCreater.getInstance(),
							"Effect File Saved.");
				}
			}
		}

		EffectCreater.getInstance().setStopKeyEvents(false);

	}

	/**
	 * The file layout written here must match the read order in open(String) field for field: a
	 * 2-byte format value, the shape id counter and the three holder id generators in 2 bytes
	 * each, the resource directory string, then the image, font and GTantra tables (1-byte count,
	 * and per entry a 1-byte id and strings), and last the serialized effect group. Returns false,
	 * after telling the user, when the file could not be written.
	 */
	public static boolean save(String fileName) {
		try {
			fileName = fileName.trim();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			com.garlevel.miniframework.Util.writeInt(bos, 2, 2);
			com.garlevel.miniframework.Util.writeInt(bos, EffectCenter.generateShapeId, 2);
			com.garlevel.miniframework.Util.writeInt(bos, ImageModelHolder.idGenerator, 2);
			com.garlevel.miniframework.Util.writeInt(bos, FontsModelHolder.idGenerator, 2);
			com.garlevel.miniframework.Util.writeInt(bos, GTantraModelHolder.idGenerator, 2);
			
			com.garlevel.miniframework.Util.writeString(bos, SystemController.getInstance().getSystemResDirectory());
			
			ArrayList<ImageModel> list = ImageModelHolder.getImageHolder().getList();
			int size = list.size();
			com.garlevel.miniframework.Util.writeInt(bos, size, 1);
			for (int i = 0; i < size; i++) {
				com.garlevel.miniframework.Util.writeInt(bos, list.get(i).getId(), 1);
				com.garlevel.miniframework.Util.writeString(bos, list.get(i).getResource());
			}
			
			ArrayList<FontModel> fontlist = FontsModelHolder.getFontHolder().getList();
			size = fontlist.size();
			com.garlevel.miniframework.Util.writeInt(bos, size, 1);
			for (int i = 0; i < size; i++) {
				com.garlevel.miniframework.Util.writeInt(bos, fontlist.get(i).getId(), 1);
				com.garlevel.miniframework.Util.writeString(bos, fontlist.get(i).getResource());
				com.garlevel.miniframework.Util.writeString(bos, fontlist.get(i).getChar_sequence());
			}
			
			ArrayList<GTantraModel> gTantraList = GTantraModelHolder.getGTantraHolder().getList();
			size = gTantraList.size();
			com.garlevel.miniframework.Util.writeInt(bos, size, 1);
			for (int i = 0; i < size; i++) {
				com.garlevel.miniframework.Util.writeInt(bos, gTantraList.get(i).getId(), 1);
				com.garlevel.miniframework.Util.writeString(bos, gTantraList.get(i).getResource());
			}
			
			initResourceManager();
			
			EffectsSerilize.getInstance();
			EffectsSerilize.serialize(EffectCenter.getCenter()
					.getEditingEffectGroup(), bos);

			// The whole file is built in memory first, so an exception while serializing leaves
			// any existing file untouched. The old file is deleted only once the bytes are ready.
			File f = new File(fileName);
			if (f.exists())
				f.delete();

			f.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(bos.toByteArray());
			}
			bos.close();

			// The saved flag and saved location are updated only after the write completes; a
			// failure leaves both as they were.
			EffectCenter.getCenter().setDataSaved(true);
			SystemController.getInstance().setFileSavedLocation(fileName);
			return true;
		} catch (Exception e) {

			JOptionPane.showMessageDialog(EffectCreater.getInstance(),
					"Error while saving");
			return false;
		}
	}

	/**
	 * Writes a .effect file holding a 1-byte value 2 followed by the serialized effect group. It
	 * leaves out the id counters, resource directory and resource tables, so this is a different
	 * layout from the one open(String) reads. The dialog flow and overwrite check match save().
	 */
	public static void export() {
		JFileChooser jfc = new JFileChooser(
				SystemController.getInstance().getLastOpenDir());

		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		EffectCreater.getInstance().setStopKeyEvents(true);
		FileFilter ff = new ExtensionFilter("*.effect",
				new String[] { ".effect" });

		jfc.removeChoosableFileFilter(jfc.getAcceptAllFileFilter());
		jfc.addChoosableFileFilter(ff);
		jfc.setFileFilter(ff);

		int status = jfc.showSaveDialog(EffectCreater.getInstance());
		if (status == JFileChooser.APPROVE_OPTION) {
			boolean goAhead = false;
			SystemController.getInstance().setLastOpenDir(
					jfc.getSelectedFile().getAbsolutePath());
			String fileName = jfc.getSelectedFile().getAbsolutePath();

			if (!fileName.endsWith(".effect")) {
				fileName += ".effect";
			}

			if (new File(fileName).exists()) {
				int replay = JOptionPane
						.showConfirmDialog(
								EffectCreater.getInstance(),
								"File Already Exist.\n Do you want to overwrite the file.?",
								"Confirm", JOptionPane.YES_NO_OPTION);
				goAhead = (replay == JOptionPane.YES_OPTION);

			} else {
				goAhead = true;
			}
			if (goAhead) {
				try {
					fileName = fileName.trim();
					fileName = fileName.trim();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					com.garlevel.miniframework.Util.writeInt(bos, 2, 1);
					
					initResourceManager();
					
					
					EffectsSerilize.getInstance();
					EffectsSerilize.serialize(EffectCenter.getCenter()
							.getEditingEffectGroup(), bos);

					// As in save(String), the bytes are complete before the target file is deleted
					// and rewritten.
					File f = new File(fileName);
					if (f.exists())
						f.delete();

					f.createNewFile();
					try (FileOutputStream fos = new FileOutputStream(f)) {
						fos.write(bos.toByteArray());
					}
					bos.close();

					JOptionPane.showMessageDialog(EffectCreater.getInstance(),
							"Effect File Saved.");
				} catch (Exception e) {

					JOptionPane.showMessageDialog(EffectCreater.getInstance(),
							"Error while saving");
				}

			}

		}

		EffectCreater.getInstance().setStopKeyEvents(false);

	}
	
	public static byte[] getBytesFromFile(File file) throws IOException {
	    // Get the size of the file
	    long length = file.length();

	    // You cannot create an array using a long type.
	    // It needs to be an int type.
	    // Before converting to an int type, check
	    // to ensure that file is not larger than Integer.MAX_VALUE.
	    if (length > Integer.MAX_VALUE) {
	        // File is too large
	        throw new IOException("File is too large!");
	    }

	    // Create the byte array to hold the data
	    byte[] bytes = new byte[(int)length];

	    // Read in the bytes
	    int offset = 0;
	    int numRead = 0;
	    InputStream is = new FileInputStream(file);
	    try {
	        // read may return fewer bytes than asked for, so the loop advances offset until the
	        // array is full or read returns -1 at end of stream.
	        while (offset < bytes.length
	               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	            offset += numRead;
	        }
	    } finally {
	        // Close the input stream
	        is.close();
	    }

	    // Ensure all the bytes have been read in
	    if (offset < bytes.length) {
	        // Reached when the stream ended early, for example when the file shrank after its
	        // length was taken.
	        throw new IOException("Could not completely read file "+file.getName());
	    }

	    return bytes;
	}

}
