/*
 * Drives the real editor window through its menus, palette and navigator buttons, timeline popups
 * and built mouse and key events, then checks the model that EffectCenter holds. start installs
 * TestDialogs before main, so modal dialogs close themselves, and fresh gives each test one effect
 * with one selected layer. The helpers find components by their text and run each action on the
 * event thread with invokeAndWait, so the model has settled before an assert reads it. All tests
 * share one window and static state such as zoom and the id counters, so ids are read at run time
 * and view toggles are switched back off.
 */
package com.garlevel.effectcreater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlevel.TestDialogs;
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
import com.garlevel.effectengine.ETimeFrameShape;
import com.garlevel.effectengine.ETraingle;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.EffectsSerilize;
import com.garlevel.effectengine.TimeFrame;
import com.garlevel.miniframework.MenuSerilize;
import com.garlevel.effectcreater.layout.LeftControlsLayout;
import com.garlevel.effectcreater.selectiontools.ArcSelectionTool;
import com.garlevel.effectcreater.selectiontools.RectSelectionTool;
import com.garlevel.effectcreater.selectiontools.SelectionTool;
import com.garlevel.effectcreater.shapespecific.AutoGAFrame;
import com.garlevel.gtantra.GTantraTest;
import com.garlevel.ui.model.GTantraModelHolder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each task of the editor, each driven from EffectCreater's own window: its menus, palette,
 * navigators, timeline popups and canvas mouse events.
 */
class EffectCreaterTest {

	/**
	 * The one editor window, created in start and shared by every test.
	 */
	static EffectCreater ec;
	EffectCenter center = EffectCenter.getCenter();

	@BeforeAll
	static void start() {
		// Installed before main, so any dialog opened during startup or by a later test is closed
		// instead of blocking.
		TestDialogs.install();
		EffectCreater.main(new String[0]);
		// Lets whatever main posted to the event queue finish before the instance is read.
		TestDialogs.flush();
		ec = EffectCreater.getInstance();
	}

	/** A new group with one effect and one selected layer, column 0 selected. */
	@BeforeEach
	void fresh() {
		edt(() -> center.setEditingEffectGroup(new EffectGroup()));
		// The effect comes first because the layer is added to the effect being edited; the new
		// layer is then the selected one.
		menu("Insert New Effect");
		popup(ec.getTimeLinePanel().layerDetailsOptionsPopup, "Add New Layer");
		// Cleared so lastMessage and message counts reflect only the test's own actions.
		TestDialogs.messages.clear();
	}

	/**
	 * Searches only the items directly inside each top-level menu, not the items of nested
	 * submenus, and stops at the first exact text match.
	 */
	static void menu(String text) {
		JMenuBar bar = ec.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				// JMenu.getItem gives null for an entry that is not a menu item, such as a
				// separator, hence the null check.
				if (m.getItem(j) != null && m.getItem(j).getText().equals(text)) {
					JMenuItem item = m.getItem(j);
					edt(() -> item.doClick());
					return;
				}
			}
		}
		throw new AssertionError("no menu " + text);
	}

	static void popup(JPopupMenu popup, String text) {
		// Only the popup's direct children are searched.
		for (Component c : popup.getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
				edt(() -> ((JMenuItem) c).doClick());
				return;
			}
		}
		throw new AssertionError("no popup item " + text);
	}

	/** Clicks the first button with this text or tool tip inside the container. */
	static void button(Container c, String text) {
		AbstractButton b = findButton(c, text);
		assertNotNull(b, text);
		edt(() -> b.doClick());
	}

	/**
	 * Depth-first in component order; menu items are skipped so that a menu entry with the same
	 * text is never taken for a palette or navigator button.
	 */
	static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && !(child instanceof JMenuItem)
					&& (text.equals(((AbstractButton) child).getText()) || text.equals(((AbstractButton) child).getToolTipText()))) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	static void mouse(Component c, int id, int x, int y, int button) {
		// Sent with no modifiers, a click count of 1 and no popup trigger, and dispatched on the
		// event thread so listeners run just as they do for a real event.
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, button)));
	}

	/** Runs a user's action on the event thread, as Swing does, and waits for it. */
	static void edt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks the canvas at a canvas point. */
	static void clickCanvas(int x, int y) {
		EditorPanel p = ec.getEditorPanel();
		// Canvas coordinates are turned into panel pixels first, so the same canvas point is hit
		// at any zoom.
		mouse(p, MouseEvent.MOUSE_CLICKED, screen(x, CustomCanvas.shiftX), screen(y, CustomCanvas.shiftY), MouseEvent.BUTTON1);
	}

	static int screen(int canvas, int shift) {
		// Adds the canvas shift, then scales by zoom as a percentage with integer division; for
		// example canvas 10 with shift 100 at zoom 200 gives 110 * 200 / 100 = 220.
		return (canvas + shift) * EditorPanel.getZoom() / 100;
	}

	static void clickTimeline(int x, int y, int button) {
		// Timeline coordinates are the panel's own pixels and are not scaled by zoom.
		mouse(ec.getTimeLinePanel(), MouseEvent.MOUSE_CLICKED, x, y, button);
	}

	Vector<EShape> shapes() {
		// Shapes of the time frame currently selected in the editor.
		return ec.getSelectedTimeFrameObject().getShapes();
	}

	Vector layers() {
		return center.getEditingEffect().getEffectLayers();
	}

	static JFrame window(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JFrame && w.isShowing() && title.equals(((JFrame) w).getTitle())) {
				return (JFrame) w;
			}
		}
		return null;
	}

	@Test
	void startOpensTheMainWindow() {
		assertTrue(ec.isShowing());
		assertEquals("Effect Creater", ec.getTitle());
		assertTrue(MenuSerilize.getInstance() instanceof EffectsSerilize);

		// the palette's layout leaves room for a last button alone on its row
		JPanel palette = new JPanel(new LeftControlsLayout());
		for (int i = 0; i < 5; i++) {
			JButton b = new JButton();
			b.setPreferredSize(new Dimension(45, 40));
			palette.add(b);
		}
		// Sizing the panel to its preferred size makes the check below test the layout's own
		// height calculation.
		palette.setSize(palette.getPreferredSize());
		palette.doLayout();
		assertTrue(palette.getComponent(4).getBounds().getMaxY() <= palette.getHeight());
	}

	@Test
	void effectsAreInsertedAndPickedInTheNavigator() {
		menu("Insert New Effect");
		// fresh already inserted one effect, so this gives two, and the new one at index 1 becomes
		// selected.
		assertEquals(2, center.getTotalEffects());
		assertEquals(1, center.getSelectedEffectIndex());
		button(ec.getContentPane(), "Effect 0");
		assertEquals(0, center.getSelectedEffectIndex());
	}

	@Test
	void layerPopupsAndBoxes() {
		TimeLinePanel t = ec.getTimeLinePanel();
		// The rectangle gives the clone something to copy, checked at index 1 below.
		button(ec.getContentPane(), "Rectangle");
		popup(t.layerSelectOptionsPopup, "Add Clone Layer");
		assertEquals(2, layers().size());
		// the timeline grows with the clone: a header row and a row a layer
		assertEquals(3 * TimeLinePanel.LAYER_HEIGHT, t.getPreferredSize().height);
		assertEquals(1, ((EffectLayer) layers().get(1)).getTimeFrame(0).getShapes().size());
		popup(t.layerSelectOptionsPopup, "Add New Layer");
		// The new layer lands at index 2 and is selected, which is why Move Up acts on it.
		EffectLayer empty = (EffectLayer) layers().get(2);
		popup(t.layerSelectOptionsPopup, "Move Up");
		assertSame(empty, layers().get(1));
		// the selection moves with the layer, so a second move takes it back
		assertEquals(1, t.getSelectedLayerIndex());
		popup(t.layerSelectOptionsPopup, "Move Down");
		assertSame(empty, layers().get(2));
		assertEquals(2, t.getSelectedLayerIndex());
		popup(t.layerSelectOptionsPopup, "Toggle Visibility");
		assertFalse(((EffectLayer) layers().get(2)).isVisibility());
		// Deletes the selected layer, the empty one that was moved back to index 2.
		popup(t.layerSelectOptionsPopup, "Delete Layer");
		assertEquals(2, layers().size());

		// the lock (L) and visible (E) boxes of row 0
		clickTimeline(175, 45, MouseEvent.BUTTON1);
		assertTrue(t.getLayerInformation().get(0).isLocked());
		clickTimeline(125, 45, MouseEvent.BUTTON1);
		assertFalse(t.getLayerInformation().get(0).isVisible());

		popup(t.layerDetailsOptionsPopup, "Delete All Layers");
		assertEquals(0, layers().size());
	}

	static void selectColumn(int column) {
		// Clicks the middle of a column cell in row 0, for columns that start at x 200 and are 50
		// pixels wide: column 2 gives 200 + 100 + 25 = 325.
		clickTimeline(200 + column * 50 + 25, 45, MouseEvent.BUTTON1);
	}

	@Test
	void timeFramePopups() {
		TimeLinePanel t = ec.getTimeLinePanel();
		button(ec.getContentPane(), "Rectangle");
		EShape rect = shapes().get(0);
		EffectLayer layer = (EffectLayer) layers().get(0);

		// a harmless mistake: nothing copied yet, so inserting changes nothing
		popup(t.timeDetailOptionsPopup, "Insert copied time frame");
		assertEquals("No time frame copied.", TestDialogs.lastMessage());
		assertEquals(1, layer.getTimeFrames().size());

		popup(t.timeDetailOptionsPopup, "Copy time frame");
		// With column 0 selected the copy lands at column 1, holding the same shape object as the
		// original rather than a copy.
		popup(t.timeDetailOptionsPopup, "Insert copied time frame");
		assertSame(rect, layer.getTimeFrame(1).getShapes().get(0));
		assertTrue(layer.getTimeFrame(0).getShapes().get(0) instanceof ERect);

		selectColumn(0);
		// Inserting an empty frame at column 0 shifts the others right by one, so rect moves from
		// column 1 to 2.
		popup(t.timeDetailOptionsPopup, "Insert time empty frame");
		assertNull(layer.getTimeFrame(0));
		assertSame(rect, layer.getTimeFrame(2).getShapes().get(0));

		// cut takes the frame out and leaves its column empty
		selectColumn(1);
		popup(t.timeDetailOptionsPopup, "Cut time frame");
		assertNull(layer.getTimeFrame(1));
		selectColumn(2);
		// Appends the cut frame's shape to column 2's own, giving two shapes.
		popup(t.timeDetailOptionsPopup, "Append copied timeframe");
		assertEquals(2, layer.getTimeFrame(2).getShapes().size());
		popup(t.timeDetailOptionsPopup, "Copy time frame");
		// Unlike insert, overwrite stores new shape objects: column 2 keeps two shapes, none of
		// them rect, and it is the only column still holding a frame.
		popup(t.timeDetailOptionsPopup, "Overwrite copied time frame");
		assertEquals(1, layer.getTimeFrames().size());
		assertEquals(2, layer.getTimeFrame(2).getShapes().size());
		assertFalse(layer.getTimeFrame(2).getShapes().contains(rect));
		popup(t.timeDetailOptionsPopup, "Delete time frame");
		assertEquals(0, layer.getTimeFrames().size());

		popup(t.timeDetailOptionsPopup, "Edit Timer");
		Window timer = findWindow(EditTimer.class);
		assertNotNull(timer);
		// Disposed here so the window does not stay open into later tests.
		timer.dispose();
	}

	static Window findWindow(Class<?> type) {
		// Returns the first showing window of that type, in Window.getWindows order.
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return w;
			}
		}
		return null;
	}

	@Test
	void everyShapeKindIsInsertedFromThePalette() {
		// kinds and types are parallel: the i-th palette button must create exactly the i-th
		// class, in insertion order, and the last one inserted stays selected.
		String[] kinds = { "Rectangle", "Arc", "Line", "Polygon", "Triangle", "Image", "GTantra Module",
				"GTantra Frame", "GTantra Animation Frame", "Font Text", "Time Frame" };
		Class<?>[] types = { ERect.class, EArc.class, ELine.class, EPolygon.class, ETraingle.class, EImage.class,
				EGModule.class, EGFrame.class, EGAnimationFrame.class, EGFont.class, ETimeFrameShape.class };
		for (String kind : kinds) {
			button(ec.getContentPane(), kind);
		}
		for (int i = 0; i < types.length; i++) {
			assertSame(types[i], shapes().get(i).getClass());
		}
		assertSame(shapes().get(10), center.getSelectedShape());

		// without a layer there is nowhere to put a shape
		popup(ec.getTimeLinePanel().layerDetailsOptionsPopup, "Delete All Layers");
		button(ec.getContentPane(), "Rectangle");
		assertEquals("No selected layer. Please insert new layer", TestDialogs.lastMessage());
	}

	@Test
	void aClickOnTheCanvasSelectsTheShapeUnlessItsLayerIsLocked() {
		button(ec.getContentPane(), "Rectangle");
		ERect rect = (ERect) shapes().get(0);
		// Fill type 1 makes the rectangle paint its background colour, which the pixel check below
		// compares against.
		rect.setFillType(1);
		center.setSelectedShape(null);
		// the new rectangle shows on the canvas
		EditorPanel p = ec.getEditorPanel();
		// Painting into an offscreen image lets the pixel be read without a screen capture; alpha
		// is masked off before comparing.
		BufferedImage image = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		p.paint(image.getGraphics());
		assertEquals(rect.getBgColor() & 0xffffff,
				image.getRGB(screen(rect.getX() + 25, CustomCanvas.shiftX), screen(rect.getY() + 25, CustomCanvas.shiftY)) & 0xffffff);

		// with another layer selected, one click selects the shape and moves to its layer
		popup(ec.getTimeLinePanel().layerDetailsOptionsPopup, "Add New Layer");
		// Clicks 5 canvas units inside the rectangle's top-left corner.
		clickCanvas(rect.getX() + 5, rect.getY() + 5);
		assertSame(rect, center.getSelectedShape());
		// The shape navigator labels each shape with its class name and id, and the button of the
		// selected shape is shown selected.
		assertTrue(findButton(ec.getContentPane(), "ERect " + rect.getId()).isSelected());

		center.setSelectedShape(null);
		// Row 0 holds the rectangle's layer; locking it must keep a canvas click from selecting
		// the shape.
		ec.getTimeLinePanel().getLayerInformation().get(0).setLocked(true);
		clickCanvas(rect.getX() + 5, rect.getY() + 5);
		assertNull(center.getSelectedShape());

		// the shape navigator selects it too
		button(ec.getContentPane(), "ERect " + rect.getId());
		assertSame(rect, center.getSelectedShape());
	}

	@Test
	void aDragMovesTheSelectedRectangleAndIsRecordedForUndo() {
		button(ec.getContentPane(), "Rectangle");
		ERect rect = (ERect) shapes().get(0);
		int x = rect.getX(), y = rect.getY();
		EditorPanel p = ec.getEditorPanel();
		int sx = screen(x + rect.getWidth() / 2, CustomCanvas.shiftX), sy = screen(y + rect.getHeight() / 2, CustomCanvas.shiftY);
		// The pointer moves over the shape before the press, as a real pointer would.
		mouse(p, MouseEvent.MOUSE_MOVED, sx, sy, MouseEvent.NOBUTTON);
		mouse(p, MouseEvent.MOUSE_PRESSED, sx, sy, MouseEvent.BUTTON1);
		mouse(p, MouseEvent.MOUSE_DRAGGED, sx + 10, sy + 20, MouseEvent.BUTTON1);
		mouse(p, MouseEvent.MOUSE_RELEASED, sx + 10, sy + 20, MouseEvent.BUTTON1);
		// Screen movement is scaled back to canvas units: at zoom 200 a drag of 10 and 20 pixels
		// moves the shape by 5 and 10.
		assertEquals(x + 10 * 100 / EditorPanel.getZoom(), rect.getX());
		assertEquals(y + 20 * 100 / EditorPanel.getZoom(), rect.getY());

		menu("Undo");
		// Read again from the frame after undo rather than through rect, since the restored shape
		// may be a different object.
		ERect restored = (ERect) shapes().get(0);
		assertEquals(x, restored.getX());

		// a tool with no rectangle yet draws one from the press point
		RectSelectionTool rectTool = new RectSelectionTool(p, 1);
		ArcSelectionTool arcTool = new ArcSelectionTool(p, 1);
		for (SelectionTool tool : new SelectionTool[] { rectTool, arcTool }) {
			int ax = screen(10, CustomCanvas.shiftX), ay = screen(10, CustomCanvas.shiftY);
			int bx = screen(40, CustomCanvas.shiftX), by = screen(30, CustomCanvas.shiftY);
			tool.mouseMoved(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, ax, ay, 0, false, MouseEvent.NOBUTTON));
			tool.mousePressed(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, ax, ay, 1, false, MouseEvent.BUTTON1));
			tool.mouseDragged(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, bx, by, 1, false, MouseEvent.BUTTON1));
			tool.mouseReleased(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, bx, by, 1, false, MouseEvent.BUTTON1));
		}
		assertEquals(30, rectTool.getWidth());
		assertEquals(20, arcTool.getHeight());
	}

	@Test
	void thePropertyTableIsAppliedAndABadValueIsRefused() {
		button(ec.getContentPane(), "Rectangle");
		ERect rect = (ERect) shapes().get(0);
		JTable table = TestDialogs.find(ec.getContentPane(), JTable.class);
		// Column 1 holds the values; row 1 is X, row 2 is Y and row 3 is Width.
		table.setValueAt("77", 1, 1);
		button(ec.getContentPane(), "Apply");
		assertEquals(77, rect.getX());

		// The refusal names the bad row, and nothing from the table is applied, so X stays 77.
		table.setValueAt("seven", 3, 1);
		button(ec.getContentPane(), "Apply");
		assertTrue(TestDialogs.lastMessage().contains("Width"));
		assertEquals(77, rect.getX());

		// a GTantra shape reads its id row before the table's own check
		button(ec.getContentPane(), "GTantra Module");
		table = TestDialogs.find(ec.getContentPane(), JTable.class);
		// For a GTantra module row 3 is its GT id, whose refusal message is checked exactly.
		table.setValueAt("abc", 3, 1);
		button(ec.getContentPane(), "Apply");
		assertEquals("Invalid value: GT Id", TestDialogs.lastMessage());
	}

	@Test
	void copyAndPasteShapesAndEffects() {
		button(ec.getContentPane(), "Rectangle");
		button(ec.getContentPane(), "Line");
		EShape line = shapes().get(1);
		// Copies the selected shape, which is the line added last.
		menu("Copy Shape");
		menu("Paste Shape");
		assertEquals(3, shapes().size());
		assertTrue(shapes().get(2) instanceof ELine);

		center.setSelectedShape(shapes().get(0));
		// The copy goes in before the selected shape, at index 0, as a new object and without
		// leaving a null gap.
		menu("Insert Copied Shape");
		assertEquals(4, shapes().size());
		assertTrue(shapes().get(0) instanceof ELine);
		assertFalse(shapes().contains(null));
		assertTrue(line != shapes().get(0));

		// a pasted effect keeps the timers of the copied one
		center.getEditingEffect().getTimerHashtable().put("1", 3);
		menu("Copy Effect");
		// Pasting appends the effect and makes it the one being edited, which is why its timer is
		// read straight afterwards.
		menu("Paste Effect");
		assertEquals(2, center.getTotalEffects());
		assertEquals(3, center.getEditingEffect().getTimerHashtable().get("1"));
		menu("Copy Effect Group");
		// Pasting a copied group adds both of its effects, taking the count from 2 to 4.
		menu("Paste Effect");
		assertEquals(4, center.getTotalEffects());
		assertEquals(3, center.getEditingEffect().getTimerHashtable().get("1"));
	}

	@Test
	void undoAndRedo() {
		button(ec.getContentPane(), "Rectangle");
		assertEquals(1, shapes().size());
		menu("Undo");
		// Undoing the only shape leaves no selected time frame at all.
		assertNull(ec.getSelectedTimeFrameObject());
		menu("Redo");
		assertEquals(1, shapes().size());

		// after an undo the restored state is the current one: a new edit and its undo come back to it
		JTable table = TestDialogs.find(ec.getContentPane(), JTable.class);
		table.setValueAt("60", 1, 1);
		button(ec.getContentPane(), "Apply");
		menu("Undo");
		table.setValueAt("70", 2, 1);
		button(ec.getContentPane(), "Apply");
		// X 60 was undone back to 0, so undoing the Y edit must return to X 0 and Y 0 rather than
		// reapplying 60.
		menu("Undo");
		ERect rect = (ERect) shapes().get(0);
		assertEquals(0, rect.getX());
		assertEquals(0, rect.getY());

		// a middle click that adds a polygon vertex is a step of its own, after the drag of vertex 0
		selectColumn(1);
		button(ec.getContentPane(), "Polygon");
		EditorPanel p = ec.getEditorPanel();
		// The press lands on vertex 0 at (59,-1), and the drag carries it to (90,15).
		mouse(p, MouseEvent.MOUSE_PRESSED, screen(59, CustomCanvas.shiftX), screen(-1, CustomCanvas.shiftY), MouseEvent.BUTTON1);
		mouse(p, MouseEvent.MOUSE_DRAGGED, screen(90, CustomCanvas.shiftX), screen(15, CustomCanvas.shiftY), MouseEvent.NOBUTTON);
		mouse(p, MouseEvent.MOUSE_RELEASED, screen(90, CustomCanvas.shiftX), screen(15, CustomCanvas.shiftY), MouseEvent.BUTTON1);
		// A middle click on the canvas inserts a vertex, making four points.
		mouse(p, MouseEvent.MOUSE_CLICKED, screen(39, CustomCanvas.shiftX), screen(16, CustomCanvas.shiftY), MouseEvent.BUTTON2);
		assertEquals(4, ((EPolygon) shapes().get(0)).getXPoints().length);
		menu("Undo");
		EPolygon poly = (EPolygon) shapes().get(0);
		// Only the added vertex is undone; the dragged vertex 0 keeps x 90 and the others keep -11
		// and -26.
		assertArrayEquals(new int[] { 90, -11, -26 }, poly.getXPoints());
	}

	@Test
	void transforms() {
		button(ec.getContentPane(), "Polygon");
		button(ec.getContentPane(), "Rectangle");
		shapes().get(1).setX(30);
		// Flipping negates every x: the polygon's 59, -11, -26 become -59, 11, 26, and the
		// rectangle's 30 becomes -30.
		menu("Flip Effect X");
		EPolygon poly = (EPolygon) shapes().get(0);
		assertArrayEquals(new int[] { -59, 11, 26 }, poly.getXPoints());
		assertEquals(-30, shapes().get(1).getX());

		// mirrored in place about the middle of its own x range
		center.setSelectedShape(poly);
		// Its range from -59 to 26 swaps ends: -59 becomes 25 and 26 becomes -60.
		menu("Mirror X");
		assertArrayEquals(new int[] { 25, -45, -60 }, poly.getXPoints());

		// Answered through TestDialogs; here the answer doubles every x, so 25 becomes 50.
		TestDialogs.answer = "100";
		menu("Rescale Effect");
		assertArrayEquals(new int[] { 50, -90, -120 }, poly.getXPoints());

		// the arrow keys shift the selected shape
		edt(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
				new KeyEvent(ec.getEditorPanel(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, ' ')));
		assertArrayEquals(new int[] { 51, -89, -119 }, poly.getXPoints());

		// rotate the time frame by 180 degrees about an anchor set by a click
		menu("Rotate");
		RotateTimeFrame rotate = (RotateTimeFrame) findWindow(RotateTimeFrame.class);
		assertTrue(ec.isRotateAllShapeVisible());
		// The click sets the rotation anchor; rotating 180 degrees about x 1 maps each x to 2 - x,
		// so 51 becomes -49.
		clickCanvas(1, 0);
		assertEquals(1, RotateTimeFrame.centerX);
		rotate.angleField.setText("180");
		rotate.rotateFrameButton.doClick();
		assertArrayEquals(new int[] { -49, 91, 121 }, poly.getXPoints());
		assertArrayEquals(new int[] { 2, -34, 54 }, poly.getYPoints());
		rotate.dispose();
	}

	@Test
	void viewToggles() {
		menu("Onion Skin");
		assertTrue(center.isOnionEffect());
		menu("Show Previous Time Frame");
		assertTrue(center.isPaintPreviousTimeFrame());
		menu("Show Next Time Frame");
		assertTrue(center.isPaintNextTimeFrame());
		menu("Show All Time Frames");
		assertTrue(center.isPaintAllTimeFrames());
		menu("Edit Only Current Frame");
		assertTrue(center.isEditOnlyCurrentTimeFrame());
		int zoom = EditorPanel.getZoom();
		menu("Zoom In");
		assertTrue(EditorPanel.getZoom() > zoom);
		menu("Zoom Out");
		assertEquals(zoom, EditorPanel.getZoom());
		// Zoom in then out restored the starting zoom, so later tests see the same scale.
		menu("Scroll Mode");
		assertTrue(ec.getEditorPanel().scrolling);
		// the selected polygon's tool is off while scrolling: a middle click adds no vertex
		button(ec.getContentPane(), "Polygon");
		// The same middle click that added a vertex in undoAndRedo, now with scrolling on, must
		// leave three points.
		mouse(ec.getEditorPanel(), MouseEvent.MOUSE_CLICKED, screen(39, CustomCanvas.shiftX), screen(16, CustomCanvas.shiftY), MouseEvent.BUTTON2);
		assertEquals(3, ((EPolygon) shapes().get(0)).getXPoints().length);
		menu("Scroll Mode");
		// Toggled again to switch each view option back off for the tests that follow.
		for (String toggle : new String[] { "Onion Skin", "Show Previous Time Frame", "Show Next Time Frame",
				"Show All Time Frames", "Edit Only Current Frame" }) {
			menu(toggle);
		}
	}

	@Test
	void playAndStop() throws Exception {
		button(ec.getContentPane(), "Rectangle");
		menu("Play");
		assertTrue(center.isPlayingEffect());
		// Starting playback clears the shape selection.
		assertNull(center.getSelectedShape());
		// Play while playing starts no second repaint thread, which would double the speed
		menu("Play");
		// Gives a second repaint thread time to start, had one been started.
		Thread.sleep(200);
		assertEquals(1, playThreads());
		menu("Stop");
		assertFalse(center.isPlayingEffect());
	}

	static long playThreads() {
		// Counts live threads with an EditorPanel.run frame anywhere in their stack.
		return Thread.getAllStackTraces().values().stream().filter(stack -> stack.length > 0 && java.util.Arrays
				.stream(stack).anyMatch(f -> f.getClassName().equals(EditorPanel.class.getName()) && f.getMethodName().equals("run")))
				.count();
	}

	@Test
	void saveOpenAndExport(@TempDir Path dir) throws Exception {
		button(ec.getContentPane(), "Rectangle");
		ERect rect = (ERect) shapes().get(0);
		// A negative x checks that the value survives a save and open unchanged.
		rect.setX(-40);
		File project = dir.resolve("p.effectproject").toFile();
		// Taken by the next file chooser, which then approves it.
		TestDialogs.chooseFile = project;
		menu("Save");
		assertTrue(project.exists());

		// Reset to an empty group, so the single effect below can only come from the opened file.
		center.setEditingEffectGroup(new EffectGroup());
		TestDialogs.chooseFile = project;
		menu("Open");
		assertEquals(1, center.getTotalEffects());
		assertEquals(-40, ((ERect) ((EffectLayer) layers().get(0)).getTimeFrame(0).getShapes().get(0)).getX());

		File export = dir.resolve("e.effect").toFile();
		TestDialogs.chooseFile = export;
		menu("Export");
		assertTrue(Files.size(export.toPath()) > 1);
	}

	/** Adds a resource file through the Resources menu and gives the message shown. */
	static String addResource(String menu, File file) {
		TestDialogs.messages.clear();
		// The chooser picks the file; the message shown after adding it is returned.
		TestDialogs.chooseFile = file;
		menu(menu);
		return TestDialogs.lastMessage();
	}

	static File sampleGTantra(Path dir) throws Exception {
		File file = dir.resolve("sprites").resolve("anim.gt").toFile();
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), GTantraTest.sample());
		// The directory becomes the system directory, so the resource is named by its relative
		// path sprites/anim.gt.
		TestDialogs.chooseFile = dir.toFile();
		menu("Set System Directory");
		return file;
	}

	@Test
	void resourcesGetIdsThatTheirShapesReferTo(@TempDir Path dir) throws Exception {
		File gt = sampleGTantra(dir);
		assertEquals(dir.toString(), SystemController.getInstance().getSystemResDirectory());
		// Read before adding, since the counter is static and other tests have already moved it.
		int id = GTantraModelHolder.idGenerator;
		assertEquals("sprites/anim.gt added with id " + id, addResource("Add GTantra", gt));

		File png = dir.resolve("dot.png").toFile();
		javax.imageio.ImageIO.write(GTantraTest.image(1, 1, GTantraTest.R), "png", png);
		assertTrue(addResource("Add Image", png).startsWith("dot.png added with id"));

		TestDialogs.answer = "abc";
		// The font dialog asks for text input, which the preset answer fills.
		assertTrue(addResource("Add Font", gt).startsWith("sprites/anim.gt added with id"));

		// a module shape refers to the GTantra by its id
		button(ec.getContentPane(), "GTantra Module");
		EGModule module = (EGModule) shapes().get(0);
		JTable table = TestDialogs.find(ec.getContentPane(), JTable.class);
		// Row 3 takes the GTantra id just added and row 4 is set to 0.
		table.setValueAt(String.valueOf(id), 3, 1);
		table.setValueAt("0", 4, 1);
		button(ec.getContentPane(), "Apply");
		assertSame(GTantraModelHolder.getGTantraHolder().getGTantra(id), module.getGtantra());
		assertEquals(2, module.getWidth());

		// a missing file is refused with a message
		assertTrue(addResource("Add GTantra", dir.resolve("none.gt").toFile()).startsWith("Error while loading"));
	}

	@Test
	void autoAddGAnimationFrames(@TempDir Path dir) throws Exception {
		// Read before the add for the same reason as in the test above.
		int id = GTantraModelHolder.idGenerator;
		addResource("Add GTantra", sampleGTantra(dir));
		button(ec.getContentPane(), "Rectangle");
		selectColumn(2);
		menu("Auto Add GAnimation Frames");
		JFrame auto = (JFrame) findWindow(AutoGAFrame.class);
		JTextField gtField = TestDialogs.find(auto.getContentPane(), JTextField.class);
		gtField.setText(String.valueOf(id));
		// The animation field is the first text field inside the content pane's second component.
		JTextField animField = TestDialogs.find((Container) auto.getContentPane().getComponent(1), JTextField.class);
		animField.setText("0");
		button(auto.getContentPane(), "OK");

		// animation 0 is frame 0 for 2 ticks, then frame 1 with a timer of 200, a negative byte
		EffectLayer layer = (EffectLayer) layers().get(0);
		assertEquals(3, layer.getTimeFrames().size());
		EGAnimationFrame second = (EGAnimationFrame) layer.getTimeFrame(3).getShapes().get(0);
		assertEquals(0, second.getFrameIndex());
		assertFalse(auto.isDisplayable());

		// the added frames are one edit; a cancelled window adds no step
		menu("Auto Add GAnimation Frames");
		// A cancelled window must add no undo step, so the undo below still lands before the added
		// frames.
		button(findWindow(AutoGAFrame.class), "Cancel");
		// the window's close button closes the window alone, not the editor
		menu("Auto Add GAnimation Frames");
		Window closing = findWindow(AutoGAFrame.class);
		edt(() -> closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING)));
		assertFalse(closing.isDisplayable());
		// All the added frames come out in one undo, leaving only the rectangle in column 0; redo
		// brings all of them back.
		menu("Undo");
		layer = (EffectLayer) layers().get(0);
		assertEquals(1, layer.getTimeFrames().size());
		assertTrue(layer.getTimeFrame(0).getShapes().get(0) instanceof ERect);
		menu("Redo");
		assertEquals(3, ((EffectLayer) layers().get(0)).getTimeFrames().size());
	}
}
