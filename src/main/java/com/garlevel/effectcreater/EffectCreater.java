/*
 * Every command arrives as an action command string: palette buttons carry "Insert " plus a shape
 * name, and menu items and check items carry their own text. MenuListener dispatches on that
 * string, hands the edit to the EffectCenter singleton and then records it with
 * someControlUpdated, so that undo has a snapshot. Selection changes come back through
 * selectShape, which refreshes the selection tool, the property panel and the shape navigator. The
 * selected layer and column are always read from the timeline panel, so "current time frame" means
 * that panel's cell. A global key dispatcher turns arrow keys into shape moves.
 */
package com.garlevel.effectcreater;

import com.garlevel.effectcreater.layout.LeftControlsLayout;
import com.garlevel.effectcreater.layout.ListLayout;
import com.garlevel.effectcreater.shapespecific.ArcSpecific;
import com.garlevel.effectcreater.shapespecific.AutoGAFrame;
import com.garlevel.effectcreater.shapespecific.ETimeFrameSpecific;
import com.garlevel.effectcreater.shapespecific.FontSpecific;
import com.garlevel.effectcreater.shapespecific.GAnimationFrameSpecific;
import com.garlevel.effectcreater.shapespecific.GFrameSpecific;
import com.garlevel.effectcreater.shapespecific.GModuleSpecific;
import com.garlevel.effectcreater.shapespecific.ImageSpecific;
import com.garlevel.effectcreater.shapespecific.LineSpecific;
import com.garlevel.effectcreater.shapespecific.NoSpecifcProperty;
import com.garlevel.effectcreater.shapespecific.PolySpecific;
import com.garlevel.effectcreater.shapespecific.RectangleSpecific;
import com.garlevel.effectcreater.shapespecific.ShapeSpecifcPanel;
import com.garlevel.effectcreater.shapespecific.TraingleSpecific;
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
import com.garlevel.effectengine.ETimeFrameShape;
import com.garlevel.effectengine.ETraingle;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.EffectsSerilize;
import com.garlevel.effectengine.TimeFrame;
import com.garlevel.ui.model.FontModel;
import com.garlevel.ui.model.FontsModelHolder;
import com.garlevel.ui.model.GTantraModel;
import com.garlevel.ui.model.GTantraModelHolder;
import com.garlevel.ui.model.ImageModel;
import com.garlevel.ui.model.ImageModelHolder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The main window and the program's start. It joins the canvas, the timeline, the shape palette,
 * the effect and shape navigators, the property panel and the menus. Reached through
 * getInstance().
 */
public class EffectCreater extends JFrame {

	/**
	 * Set by getInstance before init runs, so calls to getInstance made while init builds the
	 * panels return this object instead of constructing a second window.
	 */
	private static EffectCreater instance;

	private EditorPanel editorPanel;
	private TimeLinePanel timeLinePanel;

	/**
	 * Both navigators are emptied and refilled with toggle buttons by refreshNavigator and
	 * refreshEffectNavigator.
	 */
	private JPanel effectNavigator = new JPanel(new ListLayout());
	private JPanel shapeNavigator = new JPanel(new ListLayout());
	/**
	 * Holds exactly one ShapeSpecifcPanel at a time, the one named by currentPanel.
	 */
	private JPanel propertyPanel = new JPanel(new BorderLayout());

	/**
	 * One property panel per shape type, made once; shapes without one get noSpecifcProperty.
	 */
	private HashMap<Class<?>, ShapeSpecifcPanel> specificPanels = new HashMap<Class<?>, ShapeSpecifcPanel>();
	private ShapeSpecifcPanel noSpecifcProperty = new NoSpecifcProperty();
	/**
	 * Null until init calls updateTableForShape(null); after that it is always the panel on
	 * screen, and applyProperties reads and validates it.
	 */
	private ShapeSpecifcPanel currentPanel;

	/**
	 * Made on the first Rotate command and reused afterwards, so later commands show the same
	 * window again.
	 */
	private RotateTimeFrame rotateTimeFrame;

	/**
	 * True only while a file chooser is open, which makes shiftKey ignore every key.
	 */
	private boolean stopKeyEvents = false;
	/**
	 * Set by any drag on the editor and cleared on every release, so each release sees only the
	 * drag that came just before it.
	 */
	private boolean dragged = false;

	/**
	 * Shared by the palette buttons, the Apply button, every menu item and every check item.
	 */
	MenuListener menuListener = new MenuListener();

	private EffectCreater() {
		super("Effect Creater");
	}

	/**
	 * Lazy creation; main calls it on the event thread, and the listeners and panels call it there
	 * too.
	 */
	public static EffectCreater getInstance() {
		if (instance == null) {
			instance = new EffectCreater();
			instance.init();
		}
		return instance;
	}

	public static void main(String[] args) {
		// Swing components must be built and shown on the event dispatch thread, so the first
		// getInstance call happens there.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				getInstance().setVisible(true);
			}
		});
	}

	/**
	 * Runs once the instance is set, because the panels reach back to it while they are built.
	 */
	private void init() {
		// Makes sure the serializer singleton exists before any panel is built.
		EffectsSerilize.getInstance();
		editorPanel = new EditorPanel();
		timeLinePanel = new TimeLinePanel();
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Lookups use shape.getClass(), so the key must be the exact runtime class; a subclass of
		// one of these types gets the empty panel.
		specificPanels.put(ERect.class, new RectangleSpecific());
		specificPanels.put(EArc.class, new ArcSpecific());
		specificPanels.put(ELine.class, new LineSpecific());
		specificPanels.put(EPolygon.class, new PolySpecific());
		specificPanels.put(ETraingle.class, new TraingleSpecific());
		specificPanels.put(EImage.class, new ImageSpecific());
		specificPanels.put(EGModule.class, new GModuleSpecific());
		specificPanels.put(EGFrame.class, new GFrameSpecific());
		specificPanels.put(EGAnimationFrame.class, new GAnimationFrameSpecific());
		specificPanels.put(EGFont.class, new FontSpecific());
		specificPanels.put(ETimeFrameShape.class, new ETimeFrameSpecific());

		JPanel palette = new JPanel(new LeftControlsLayout());
		// The two arrays are parallel by index. Each tip also becomes the action command "Insert "
		// plus tip, and insertNewShape(String) matches that tip, so a new shape needs an entry in
		// both arrays and a branch there. For example, "Tri" gets the command "Insert Triangle",
		// and the kind "Triangle" calls getDefaultTraingle.
		String[] shapes = { "Rect", "Arc", "Line", "Poly", "Tri", "Img", "Mod", "Frm", "Anim", "Font", "TF" };
		String[] tips = { "Rectangle", "Arc", "Line", "Polygon", "Triangle", "Image", "GTantra Module",
				"GTantra Frame", "GTantra Animation Frame", "Font Text", "Time Frame" };
		for (int i = 0; i < shapes.length; i++) {
			JButton button = new JButton(shapes[i]);
			button.setToolTipText(tips[i]);
			button.setActionCommand("Insert " + tips[i]);
			button.setMargin(new java.awt.Insets(0, 0, 0, 0));
			button.setPreferredSize(new Dimension(45, 40));
			// Clicking a palette button leaves the keyboard focus where it was.
			button.setFocusable(false);
			button.addActionListener(menuListener);
			palette.add(button);
		}

		// The button's text "Apply" is its action command and reaches applyProperties through
		// effectAction, so it needs an effect.
		JButton apply = new JButton("Apply");
		apply.setFocusable(false);
		apply.addActionListener(menuListener);
		JPanel properties = new JPanel(new BorderLayout());
		properties.add(propertyPanel, BorderLayout.CENTER);
		properties.add(apply, BorderLayout.SOUTH);

		JPanel right = new JPanel(new GridLayout(3, 1));
		right.add(titled("Effects", new JScrollPane(effectNavigator)));
		right.add(titled("Shapes", new JScrollPane(shapeNavigator)));
		right.add(titled("Properties", properties));
		right.setPreferredSize(new Dimension(260, 600));

		// The resize weight gives three quarters of any extra height to the editor and the rest to
		// the timeline.
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPanel, new JScrollPane(timeLinePanel));
		split.setResizeWeight(0.75);

		getContentPane().add(palette, BorderLayout.WEST);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(right, BorderLayout.EAST);
		setJMenuBar(createMenus());

		// a drag with a selection tool is one edit, recorded when the mouse is released
		editorPanel.addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				dragged = true;
			}
		});
		editorPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// A drag in scroll mode only moves the view, and a drag with nothing selected
				// changes no shape, so neither records a snapshot.
				if (dragged && !editorPanel.scrolling && EffectCenter.getCenter().getSelectedShape() != null) {
					EffectCenter.getCenter().someControlUpdated();
				}
				dragged = false;
			}

			/**
			 * A middle click adds or removes a polygon vertex in the selection tool, which hears it
			 * after this listener: the edit is recorded once the tool has run.
			 */
			@Override
			public void mouseClicked(MouseEvent e) {
				EShape shape = EffectCenter.getCenter().getSelectedShape();
				if (e.getButton() == MouseEvent.BUTTON2 && shape instanceof EPolygon) {
					// The vertex count before the tool runs, compared later to tell whether the
					// click changed the polygon.
					int vertices = ((EPolygon) shape).getXPoints().length;
					EventQueue.invokeLater(() -> {
						// A middle click that neither adds nor removes a vertex leaves the count
						// equal and records nothing.
						if (((EPolygon) shape).getXPoints().length != vertices) {
							EffectCenter.getCenter().someControlUpdated();
						}
					});
				}
			}
		});
		// The dispatcher sees each key event before the focused component does. A true result from
		// shiftKey consumes the event, and a false one lets it go on normally.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> shiftKey(e));

		// Installs the empty property panel and sets currentPanel before any shape exists.
		updateTableForShape(null);
		refreshEffectNavigator();
		setSize(1200, 800);
		Util.makeJFrameCenterOfScreen(this);
		// the first snapshot, so that the first edit can be undone
		EffectCenter.getCenter().someControlUpdated();
	}

	private JPanel titled(String title, java.awt.Component c) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(c, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Item texts double as action commands, because JMenuItem reports its text when no command is
	 * set, so renaming an item here also needs the matching string in MenuListener changed.
	 */
	private JMenuBar createMenus() {
		JMenuBar bar = new JMenuBar();
		bar.add(menu("File", "Open", "Save", "Export"));
		bar.add(menu("Edit", "Undo", "Redo", "Copy Shape", "Paste Shape", "Insert Copied Shape", "Copy Effect",
				"Copy Effect Group", "Paste Effect"));
		bar.add(menu("Effect", "Insert New Effect", "Play", "Stop", "FPS", "Flip Effect X", "Flip Effect Y",
				"Rescale All Effects", "Rescale Effect", "Rescale Time Frame"));
		bar.add(menu("Shape", "Mirror X", "Mirror Y"));
		JMenu view = menu("View", "Zoom In", "Zoom Out");
		String[] toggles = { "Onion Skin", "Show Previous Time Frame", "Show Next Time Frame", "Show All Time Frames",
				"Edit Only Current Frame", "Polygon Vertex Indexes", "Scroll Mode", "Grid" };
		for (String toggle : toggles) {
			// Only Grid starts checked; the other toggles start off.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(toggle, toggle.equals("Grid"));
			item.addActionListener(menuListener);
			view.add(item);
		}
		bar.add(view);
		bar.add(menu("Tools", "Rotate", "Auto Add GAnimation Frames"));
		bar.add(menu("Resources", "Set System Directory", "Add Image", "Add Font", "Add GTantra"));

		// Each accelerator is Ctrl plus the key and is found by the item's text, so the text must
		// match an item added above.
		accelerator(bar, "Undo", KeyEvent.VK_Z);
		accelerator(bar, "Redo", KeyEvent.VK_Y);
		accelerator(bar, "Copy Shape", KeyEvent.VK_C);
		accelerator(bar, "Paste Shape", KeyEvent.VK_V);
		accelerator(bar, "Save", KeyEvent.VK_S);
		accelerator(bar, "Open", KeyEvent.VK_O);
		return bar;
	}

	private JMenu menu(String name, String... items) {
		JMenu menu = new JMenu(name);
		for (String text : items) {
			JMenuItem item = new JMenuItem(text);
			item.addActionListener(menuListener);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Scans the items of every top-level menu, and each item whose text matches gets the shortcut;
	 * an unknown text sets nothing.
	 */
	private void accelerator(JMenuBar bar, String text, int key) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				if (text.equals(menu.getItem(j).getText())) {
					menu.getItem(j).setAccelerator(KeyStroke.getKeyStroke(key, KeyEvent.CTRL_DOWN_MASK));
				}
			}
		}
	}

	/**
	 * Arrow keys shift the selected shape, or with Shift the whole current time frame, by one unit.
	 * Keys are left alone while a file dialog is open and while a text field has the focus.
	 */
	private boolean shiftKey(KeyEvent e) {
		// Only key presses inside this window count, which leaves arrow keys alone in other
		// windows and dialogs and while an effect is playing. Returning false leaves the event
		// untouched.
		if (stopKeyEvents || e.getID() != KeyEvent.KEY_PRESSED || SwingUtilities.getRoot(e.getComponent()) != this
				|| e.getComponent() instanceof JTextComponent || EffectCenter.getCenter().isPlayingEffect()) {
			return false;
		}
		// Exactly one of dx and dy becomes nonzero; any key other than the four arrows returns
		// false at once.
		int dx = 0, dy = 0;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			dx = -1;
			break;
		case KeyEvent.VK_RIGHT:
			dx = 1;
			break;
		case KeyEvent.VK_UP:
			dy = -1;
			break;
		case KeyEvent.VK_DOWN:
			dy = 1;
			break;
		default:
			return false;
		}
		EShape shape = EffectCenter.getCenter().getSelectedShape();
		// With Shift the whole current time frame moves even when no shape is selected.
		if (e.isShiftDown()) {
			EffectCenter.getCenter().shiftCurrentTimeFrame(dx, dy);
		} else if (shape != null) {
			EffectCenter.getCenter().shift(dx, dy, shape);
		} else {
			// Without Shift and without a selection, nothing moves and the key is not consumed.
			return false;
		}
		editorPanel.resetSelectionTool(shape);
		updateTableForShape(shape);
		paintAll();
		// Every press is its own undo step, so holding the right arrow for five key repeats gives
		// five steps of one unit each.
		EffectCenter.getCenter().someControlUpdated();
		return true;
	}

	class MenuListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();
			EffectCenter center = EffectCenter.getCenter();
			// Only meaningful for check menu items; for every other source it is false.
			boolean selected = e.getSource() instanceof JCheckBoxMenuItem
					&& ((JCheckBoxMenuItem) e.getSource()).isSelected();

			// these work without an effect
			if (command.equals("Open")) {
				Util.open();
			} else if (command.equals("Insert New Effect")) {
				// The new effect is appended to the editing group and selected by its index, which
				// is the new total minus one.
				center.getEditingEffectGroup().getEffects().add(new Effect());
				center.setSelectedEffectIndex(center.getTotalEffects() - 1);
				center.someControlUpdated();
			} else if (command.equals("Undo")) {
				center.doUndo();
			} else if (command.equals("Redo")) {
				center.doRedo();
			} else if (command.equals("Paste Effect")) {
				// a pasted shape is recorded by insertNewShape, pasted effects are recorded here
				int effects = center.getTotalEffects();
				center.pasteEffectFromClipBoard();
				// Records a snapshot only when the effect count changed, so a paste that adds
				// nothing leaves the undo history as it was.
				if (center.getTotalEffects() != effects) {
					center.someControlUpdated();
				}
			} else if (command.equals("Onion Skin")) {
				center.setOnionEffect(selected);
			} else if (command.equals("Show Previous Time Frame")) {
				center.setPaintPreviousTimeFrame(selected);
			} else if (command.equals("Show Next Time Frame")) {
				center.setPaintNextTimeFrame(selected);
			} else if (command.equals("Show All Time Frames")) {
				center.setPaintAllTimeFrames(selected);
			} else if (command.equals("Edit Only Current Frame")) {
				center.setEditOnlyCurrentTimeFrame(selected);
			} else if (command.equals("Polygon Vertex Indexes")) {
				Util.drawPolyIndexes = selected;
			} else if (command.equals("Scroll Mode")) {
				editorPanel.setScrolling(selected);
			} else if (command.equals("Grid")) {
				editorPanel.showGrid = selected;
			} else if (command.equals("Zoom In")) {
				// Zoom moves in steps of 25 percentage points, so 100 becomes 125 here and 75 on
				// Zoom Out.
				editorPanel.setZoom(EditorPanel.getZoom() + 25);
			} else if (command.equals("Zoom Out")) {
				editorPanel.setZoom(EditorPanel.getZoom() - 25);
			} else if (command.equals("FPS")) {
				Integer fps = askNumber("Frames per second", editorPanel.fps);
				// A cancelled dialog, bad text or a value below 1 keeps the current rate.
				if (fps != null && fps > 0) {
					editorPanel.setFps(fps);
				}
			} else if (command.equals("Set System Directory")) {
				File dir = chooseFile(JFileChooser.DIRECTORIES_ONLY);
				if (dir != null) {
					SystemController.getInstance().setSystemResDirectory(dir.getAbsolutePath());
				}
			} else if (command.startsWith("Add ")) {
				addResource(command);
			} else if (center.getTotalEffects() == 0) {
				JOptionPane.showMessageDialog(EffectCreater.this, "Please insert new Effect for any operation.");
			} else {
				effectAction(command);
			}
			// Repaints after every command, including cancelled and rejected ones.
			paintAll();
		}

		private void effectAction(String command) {
			EffectCenter center = EffectCenter.getCenter();
			EShape shape = center.getSelectedShape();
			// "Insert Copied Shape" also starts with "Insert " and is excluded here. "Insert New
			// Effect" never gets this far because the first dispatch handles it, so only the
			// palette commands remain.
			if (command.startsWith("Insert ") && !command.equals("Insert Copied Shape")) {
				insertNewShape(command.substring("Insert ".length()));
			} else if (command.equals("Apply")) {
				applyProperties();
			} else if (command.equals("Save")) {
				Util.save();
			} else if (command.equals("Export")) {
				Util.export();
			} else if (command.equals("Play")) {
				// each start runs one more repaint thread, and each repaint plays a tick
				if (!center.isPlayingEffect()) {
					center.setPlayingEffect(true);
				}
			} else if (command.equals("Stop")) {
				center.setPlayingEffect(false);
			} else if (command.equals("Copy Effect")) {
				center.copyEffectToClipBoard();
			} else if (command.equals("Copy Effect Group")) {
				center.copyEffectGroupToClipBoard();
			} else if (command.equals("Paste Shape")) {
				center.pasteShape();
			} else if (command.equals("Flip Effect X")) {
				center.FlipEffect(center.getEditingEffect(), true);
			} else if (command.equals("Flip Effect Y")) {
				center.FlipEffect(center.getEditingEffect(), false);
			} else if (command.equals("Rotate")) {
				// Lazily created once and then shown again on each Rotate.
				if (rotateTimeFrame == null) {
					rotateTimeFrame = new RotateTimeFrame();
				}
				rotateTimeFrame.setVisible(true);
			} else if (command.equals("Auto Add GAnimation Frames")) {
				AutoGAFrame frame = new AutoGAFrame();
				// the frames it adds are one edit, recorded when it closes having made shapes
				final int ids = EffectCenter.generateShapeId;
				frame.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosed(WindowEvent e) {
						// Compares the static shape id counter with its value when the window
						// opened; windowClosed fires only once the window is disposed.
						if (EffectCenter.generateShapeId != ids) {
							EffectCenter.getCenter().someControlUpdated();
						}
					}
				});
				frame.setVisible(true);
			} else if (command.startsWith("Rescale")) {
				// The dialog starts at 0. The command then picks the scope: all effects, the
				// editing effect, or, in the last branch, the selected time frame.
				Integer percent = askNumber("Rescale by percent (50 grows by half, -50 shrinks by half)", 0);
				if (percent == null) {
					return;
				}
				if (command.equals("Rescale All Effects")) {
					center.rescale(percent);
				} else if (command.equals("Rescale Effect")) {
					center.rescaleEffect(percent, center.getEditingEffect());
				} else if (getSelectedTimeFrameObject() != null) {
					center.portTimeFrame(percent, getSelectedTimeFrameObject());
					editorPanel.resetSelectionTool(shape);
					updateTableForShape(shape);
					center.someControlUpdated();
				}
			} else if (shape == null) {
				JOptionPane.showMessageDialog(EffectCreater.this, "Please select a shape.");
			} else if (command.equals("Copy Shape")) {
				center.copyShape();
			} else if (command.equals("Insert Copied Shape")) {
				center.insertShape();
				center.someControlUpdated();
			} else if (command.equals("Mirror X")) {
				center.flipX(shape);
				center.someControlUpdated();
			} else if (command.equals("Mirror Y")) {
				center.flipY(shape);
				center.someControlUpdated();
			}
		}
	}

	/**
	 * The kind is the tip text that follows "Insert " in a palette command, and each kind gets the
	 * center's default shape for that type.
	 */
	private void insertNewShape(String kind) {
		EffectCenter center = EffectCenter.getCenter();
		EShape shape = null;
		if (kind.equals("Rectangle")) {
			shape = center.getDefaultRect();
		} else if (kind.equals("Arc")) {
			shape = center.getDefaultArc();
		} else if (kind.equals("Line")) {
			shape = center.getDefaultLine();
		} else if (kind.equals("Polygon")) {
			shape = center.getDefaultPoly();
		} else if (kind.equals("Triangle")) {
			shape = center.getDefaultTraingle();
		} else if (kind.equals("Image")) {
			shape = center.getDefaultImage();
		} else if (kind.equals("GTantra Module")) {
			shape = center.getDefaultGModule();
		} else if (kind.equals("GTantra Frame")) {
			shape = center.getDefaultGFrame();
		} else if (kind.equals("GTantra Animation Frame")) {
			shape = center.getDefaultGAnimationFrame();
		} else if (kind.equals("Font Text")) {
			shape = center.getDefaultGFont();
		} else if (kind.equals("Time Frame")) {
			shape = center.getDefaultTimeFrameShape();
		}
		insertNewShape(shape);
	}

	/**
	 * Puts the shape into the selected layer at the selected time frame, creating that time frame
	 * when the layer has none, and selects it.
	 */
	public void insertNewShape(EShape shape) {
		int layerIndex = timeLinePanel.getSelectedLayerIndex();
		// Checked first, because the layer lookup below needs an editing effect.
		if (EffectCenter.getCenter().getTotalEffects() == 0) {
			JOptionPane.showMessageDialog(this, "Please insert new Effect for any operation.");
			return;
		}
		Vector layers = EffectCenter.getCenter().getEditingEffect().getEffectLayers();
		if (layerIndex < 0 || layerIndex >= layers.size()) {
			JOptionPane.showMessageDialog(this, "No selected layer. Please insert new layer");
			return;
		}
		TimeFrame frame = getSelectedTimeFrameObject();
		// The selected cell has no frame yet, so one is made with the column as its id and placed
		// where it keeps the layer's frames in id order.
		if (frame == null) {
			frame = new TimeFrame();
			frame.setTimeFrameId(getSelectedTimeFrame());
			EffectLayer layer = (EffectLayer) layers.elementAt(layerIndex);
			layer.getTimeFrames().add(getInserstableFrame(getSelectedTimeFrame(), layerIndex), frame);
		}
		// The new shape goes to the end of the frame's shape list and becomes the selection.
		frame.getShapes().add(shape);
		EffectCenter.getCenter().setSelectedShape(shape);
		refreshNavigator();
		EffectCenter.getCenter().someControlUpdated();
	}

	/**
	 * The index in the layer's frames at which a frame with this id keeps them in id order.
	 */
	public int getInserstableFrame(int timeFrameId, int layerIndex) {
		// A linear scan that returns the first index whose id is at least timeFrameId. With ids 0,
		// 2 and 5 and an id of 3 the result is 2, before the 5. An id above all others gives the
		// size, which appends; an equal id gives the index of the existing frame.
		EffectLayer layer = EffectCenter.getCenter().getEditingEffect().getEffectLayers()
				.elementAt(layerIndex);
		Vector frames = layer.getTimeFrames();
		int index = 0;
		while (index < frames.size() && ((TimeFrame) frames.elementAt(index)).getTimeFrameId() < timeFrameId) {
			index++;
		}
		return index;
	}

	public int getSelectedTimeFrame() {
		return timeLinePanel.getSelectedTimeScale();
	}

	/**
	 * The selected layer's frame at the selected column, or null when there is none.
	 */
	public TimeFrame getSelectedTimeFrameObject() {
		// Returns null when there is no effect or the layer index is out of range, and otherwise
		// whatever the layer holds at that column, which may also be null.
		int layerIndex = timeLinePanel.getSelectedLayerIndex();
		if (EffectCenter.getCenter().getTotalEffects() == 0 || layerIndex < 0
				|| layerIndex >= EffectCenter.getCenter().getEditingEffect().getEffectLayers().size()) {
			return null;
		}
		EffectLayer layer = EffectCenter.getCenter().getEditingEffect().getEffectLayers()
				.elementAt(layerIndex);
		return layer.getTimeFrame(getSelectedTimeFrame());
	}

	private void applyProperties() {
		EShape shape = EffectCenter.getCenter().getSelectedShape();
		if (shape == null) {
			return;
		}
		String wrong;
		try {
			// Returns null when every value is valid, and otherwise text naming the bad value,
			// which is shown and leaves the shape unchanged.
			wrong = currentPanel.varifyValues();
		} catch (NumberFormatException e) {
			// a GTantra panel reads its id rows before the table's own check; the message names the row
			wrong = e.getMessage();
		}
		if (wrong != null) {
			JOptionPane.showMessageDialog(this, "Invalid value: " + wrong);
			return;
		}
		// Values are written to the shape only after validation. The selection tool and the
		// navigator are then rebuilt from the changed shape before the snapshot is taken.
		currentPanel.update(shape);
		editorPanel.resetSelectionTool(shape);
		refreshNavigator();
		EffectCenter.getCenter().someControlUpdated();
	}

	/**
	 * Adds an image, font or GTantra file as a resource: a model from its holder, its resource the
	 * file's name relative to the system directory, loaded, registered and its id shown.
	 */
	private void addResource(String command) {
		File file = chooseFile(JFileChooser.FILES_ONLY);
		if (file == null) {
			return;
		}
		// The resource is stored relative to the system directory, so /res/img/a.png under /res
		// becomes img/a.png, and a file outside it gets ".." segments.
		String resource = Paths.get(SystemController.getInstance().getSystemResDirectory())
				.relativize(file.toPath().toAbsolutePath()).toString();
		int id;
		try {
			if (command.equals("Add Image")) {
				ImageModel model = ImageModelHolder.createDefaultImageModel();
				model.setResource(resource);
				// Loading comes before registering, so a file that fails to load is reported by
				// the catch below and never enters the holder's list.
				model.load();
				ImageModelHolder.getImageHolder().getList().add(model);
				id = model.getId();
			} else if (command.equals("Add Font")) {
				// Cancelling this dialog returns null and stops the add before any model is made.
				String chars = JOptionPane.showInputDialog(this, "Character sequence of the font");
				if (chars == null) {
					return;
				}
				FontModel model = FontsModelHolder.createDefaultFontModel();
				model.setResource(resource);
				model.setChar_sequence(chars);
				model.load();
				FontsModelHolder.getFontHolder().getList().add(model);
				id = model.getId();
			} else {
				GTantraModel model = GTantraModelHolder.createDefaultGTantraModel();
				model.setResource(resource);
				model.load();
				GTantraModelHolder.getGTantraHolder().getList().add(model);
				id = model.getId();
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Error while loading " + resource + ": " + ex);
			return;
		}
		// Runs only after a successful add, once the new model is in its holder.
		Util.initResourceManager();
		JOptionPane.showMessageDialog(this, resource + " added with id " + id);
	}

	private File chooseFile(int mode) {
		JFileChooser jfc = new JFileChooser(SystemController.getInstance().getSystemResDirectory());
		jfc.setFileSelectionMode(mode);
		// showOpenDialog blocks until the dialog closes, so key handling is off exactly while it
		// is open.
		setStopKeyEvents(true);
		int status = jfc.showOpenDialog(this);
		setStopKeyEvents(false);
		// Null on cancel or on an error result; callers treat null as "do nothing".
		return status == JFileChooser.APPROVE_OPTION ? jfc.getSelectedFile() : null;
	}

	/**
	 * Returns the trimmed whole number, or null when the dialog is cancelled or the text does not
	 * parse; a parse failure also shows a message.
	 */
	private Integer askNumber(String message, int value) {
		String text = JOptionPane.showInputDialog(this, message, value);
		try {
			return text == null ? null : Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Please enter a whole number.");
			return null;
		}
	}

	public EditorPanel getEditorPanel() {
		return editorPanel;
	}

	public TimeLinePanel getTimeLinePanel() {
		return timeLinePanel;
	}

	/**
	 * Shows the property panel of the shape's type filled from it, or the empty panel for none.
	 */
	public void updateTableForShape(EShape shape) {
		// The panel is filled from the shape before it is shown; with no shape, or a type without
		// a panel, the empty panel is used and not filled.
		ShapeSpecifcPanel panel = shape == null ? null : specificPanels.get(shape.getClass());
		if (panel == null) {
			panel = noSpecifcProperty;
		} else {
			panel.fillUi(shape);
		}
		// Components are swapped only when the panel type changes; selecting another shape of the
		// same type just refills the panel that is already showing.
		if (panel != currentPanel) {
			propertyPanel.removeAll();
			propertyPanel.add(panel, BorderLayout.CENTER);
			currentPanel = panel;
			propertyPanel.revalidate();
			propertyPanel.repaint();
		}
	}

	/**
	 * Called by EffectCenter whenever the selected shape changes.
	 */
	public void selectShape(EShape shape) {
		// Keeps the tool, the property panel and the shape list in step with the new selection.
		editorPanel.resetSelectionTool(shape);
		updateTableForShape(shape);
		refreshNavigator();
	}

	public void paintAll() {
		getContentPane().repaint();
	}

	/**
	 * One entry per shape of the selected time frame; clicking one selects the shape.
	 */
	public void refreshNavigator() {
		// Rebuilt from scratch on each call; an entry starts pressed only when its shape is the
		// selected one, compared by identity.
		shapeNavigator.removeAll();
		TimeFrame frame = getSelectedTimeFrameObject();
		if (frame != null) {
			Vector shapes = frame.getShapes();
			for (int i = 0; i < shapes.size(); i++) {
				final EShape shape = (EShape) shapes.elementAt(i);
				JToggleButton entry = new JToggleButton(shape.getClass().getSimpleName() + " " + shape.getId(),
						shape == EffectCenter.getCenter().getSelectedShape());
				entry.setFocusable(false);
				// Selecting goes through EffectCenter, which calls selectShape back, and that
				// rebuilds this list with the new entry pressed.
				entry.addActionListener(e -> EffectCenter.getCenter().setSelectedShape(shape));
				shapeNavigator.add(entry);
			}
		}
		shapeNavigator.revalidate();
		shapeNavigator.repaint();
	}

	/**
	 * One entry per effect of the group; clicking one makes it the editing effect.
	 */
	public void refreshEffectNavigator() {
		effectNavigator.removeAll();
		for (int i = 0; i < EffectCenter.getCenter().getTotalEffects(); i++) {
			final int index = i;
			// Entries are labelled by index from 0, and only the selected effect starts pressed.
			JToggleButton entry = new JToggleButton("Effect " + i, i == EffectCenter.getCenter().getSelectedEffectIndex());
			entry.setFocusable(false);
			entry.addActionListener(e -> EffectCenter.getCenter().setSelectedEffectIndex(index));
			effectNavigator.add(entry);
		}
		effectNavigator.revalidate();
		effectNavigator.repaint();
	}

	public void setStopKeyEvents(boolean stopKeyEvents) {
		this.stopKeyEvents = stopKeyEvents;
	}

	/**
	 * False until Rotate has created the window, and false again once it is hidden.
	 */
	public boolean isRotateAllShapeVisible() {
		return rotateTimeFrame != null && rotateTimeFrame.isVisible();
	}

	/**
	 * The rotate anchor is shown exactly while the rotate window is visible.
	 */
	public boolean isShowRotateanchor() {
		return isRotateAllShapeVisible();
	}
}
