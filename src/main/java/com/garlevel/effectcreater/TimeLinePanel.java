/*
 * Draws and edits the timeline of the effect being edited. The left column has one row per layer,
 * and a grid of time-frame columns runs to the right. A Vector of LayerInformation is kept
 * parallel to the effect's layer vector, index for index, so every add, clone, delete and move
 * here changes both lists together. Mouse clicks select a layer row and a time column, toggle the
 * per-row lock and visible boxes, and open one of three popup menus. The shared popup listener
 * maps each menu label to a layer method here or to a time-frame operation on EffectCenter.
 */
package com.garlevel.effectcreater;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.TimeFrame;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class TimeLinePanel extends JPanel implements MouseListener {

	/**
	 * Width in pixels of the left layer-details column; the time grid starts at this x.
	 */
	public static final int LAYER_DETAILS_INFORMATION = 200;

	/**
	 * Width in pixels of one time-frame column; column i spans x = 200 + 50*i to 250 + 50*i.
	 */
	public static final int TIMELINE_DIFRENCE_SPACE = 50;

	/**
	 * Height of the header strip and of each layer row, so row i starts at y = 30 * (i + 1).
	 */
	public static final int LAYER_HEIGHT = 30;

	public static int MAX_TIME_FRAME = 1;

	public static final Color UPPERSCALE_BG_COLOR = new Color(0xE1E1E1);

	/**
	 * Holds one entry per layer of the editing effect, at the same index; painting reads
	 * elementAt(i) for every layer, so this list must never be shorter than the layer vector.
	 */
	private Vector<LayerInformation> layerInformation = new Vector<LayerInformation>();

	/**
	 * Side of the lock and visible toggle boxes, which are drawn at x 167 and x 117 in every row.
	 */
	private static final int SELECTION_BOX_SIZE = 16;

	/**
	 * Labels for the menu shown on the blank part of the left column; the popup listener matches
	 * item text against these exact strings, ignoring case.
	 */
	public String[] layerDetailsOptions = { "Add New Layer", "Delete All Layers" };

	/**
	 * Labels for the menu shown when a layer row is right-clicked; renaming one means changing the
	 * matching branch in the listener too.
	 */
	public String[] layerSelectOptions = { "Add New Layer", "Add Clone Layer", "Move Up", "Move Down", "Delete Layer",
			"Toggle Visibility" };

	/**
	 * Labels for the menu shown when a time column is right-clicked.
	 */
	public String[] timeDetailsOptions = { "Cut time frame", "Copy time frame", "Insert time empty frame",
			"Insert copied time frame", "Delete time frame", "Overwrite copied time frame", "Append copied timeframe",
			"Edit Timer" };

	JPopupMenu layerDetailsOptionsPopup = new JPopupMenu();

	JPopupMenu layerSelectOptionsPopup = new JPopupMenu();

	JPopupMenu timeDetailOptionsPopup = new JPopupMenu();

	/**
	 * Index into the layer vector; -1 until a layer is chosen, and menu actions index the layer
	 * vector with it directly.
	 */
	private int selectedLayerIndex = -1;

	/**
	 * Number of time columns that resizePanel makes room for.
	 */
	public static final int MAX_TIME_FRAMES_ALLOWED = 100;

	public static final Color SELECTION_COLOR = new Color(0x3A80F3);

	public static final Color TIMESCALE_SELECTION_COLOR = new Color(0x1A50B8);

	public static final Color USED_TIME_SCALE_COLOR = new Color(0x88FFFF);

	/**
	 * Zero-based column index of the selected time frame, passed to every EffectCenter time-frame
	 * operation.
	 */
	private int selectedTimeScale = 0;

	/**
	 * One listener serves all three menus and tells items apart by their text; resizePanel does
	 * nothing yet if no effect exists.
	 */
	public TimeLinePanel() {
		TimeLinePanelPopupListener popupListener = new TimeLinePanelPopupListener();
		Util.createPopup(layerDetailsOptionsPopup, layerDetailsOptions, null, popupListener);
		Util.createPopup(layerSelectOptionsPopup, layerSelectOptions, null, popupListener);
		Util.createPopup(timeDetailOptionsPopup, timeDetailsOptions, null, popupListener);
		addMouseListener(this);
		resizePanel();

	}

	public Vector<LayerInformation> getLayerInformation() {
		return layerInformation;
	}

	public int getSelectedTimeScale() {
		return selectedTimeScale;
	}

	/**
	 * Dispatches a clicked popup item by its label to layer editing on this panel or to time-frame
	 * editing on EffectCenter at the selected column and layer.
	 */
	class TimeLinePanelPopupListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Every action needs an editing effect, so with none the user gets a message and
			// nothing else runs.
			if (EffectCenter.getCenter().getTotalEffects() == 0) {
				JOptionPane.showMessageDialog(EffectCreater.getInstance(), "Please insert new Effect for any operation.");
				return;
			}
			String selectedText = ((JMenuItem) e.getSource()).getText();
			if (selectedText.equalsIgnoreCase("Add New Layer")) {
				addNewLayer();
			} else if (selectedText.equalsIgnoreCase("Delete All Layers")) {
				removeAllLayers();
			} else if (selectedText.equalsIgnoreCase("Add Clone Layer")) {
				cloneLayer();
			} else if (selectedText.equalsIgnoreCase("Toggle Visibility")) {
				// This flips the EffectLayer's own visibility, which the row label shows as
				// Visible or Invisible; it is separate from the LayerInformation visible box.
				EffectLayer layer = EffectCenter.getCenter().getEditingEffect().getEffectLayers()
						.elementAt(getSelectedLayerIndex());
				layer.setVisibility(!layer.isVisibility());
				repaint();
			} else if (selectedText.equalsIgnoreCase("Move Up")) {
				moveUp();
			} else if (selectedText.equalsIgnoreCase("Move Down")) {
				moveDown();
			} else if (selectedText.equalsIgnoreCase("Delete Layer")) {
				deleteLayer();
			} else if (selectedText.equalsIgnoreCase("Cut time frame")) {
				// Cut copies first so the frame is captured before deleteTimeFrame removes it,
				// then calls shiftTimeFrame at the same column.
				EffectCenter.getCenter().copyTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
				EffectCenter.getCenter().deleteTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
				EffectCenter.getCenter().shiftTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
				EffectCenter.getCenter().setSelectedShape(null);
				EffectCreater.getInstance().refreshNavigator();
			} else if (selectedText.equalsIgnoreCase("Copy time frame")) {
				EffectCenter.getCenter().copyTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
			} else if (selectedText.equalsIgnoreCase("Insert time empty frame")) {
				EffectCenter.getCenter().shiftTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
				EffectCenter.getCenter().setSelectedShape(null);
				EffectCreater.getInstance().refreshNavigator();
			} else if (selectedText.equalsIgnoreCase("Insert copied time frame")) {
				// All three paste actions run only when checkCopiedFrame returns true for this
				// column and layer.
				if (EffectCenter.getCenter().checkCopiedFrame(getSelectedTimeScale(), getSelectedLayerIndex())) {
					EffectCenter.getCenter().shiftTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().insertCopiedTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().setSelectedShape(null);
					EffectCreater.getInstance().refreshNavigator();
				}
			} else if (selectedText.equalsIgnoreCase("Delete time frame")) {
				EffectCenter.getCenter().deleteTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
				EffectCenter.getCenter().setSelectedShape(null);
				EffectCreater.getInstance().refreshNavigator();
			} else if (selectedText.equalsIgnoreCase("Overwrite copied time frame")) {
				if (EffectCenter.getCenter().checkCopiedFrame(getSelectedTimeScale(), getSelectedLayerIndex())) {
					// Overwrite calls delete, then shift, then insert at the same column, so the
					// copied frame is inserted where the old one stood.
					EffectCenter.getCenter().deleteTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().shiftTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().insertCopiedTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().setSelectedShape(null);
					EffectCreater.getInstance().refreshNavigator();
				}
			} else if (selectedText.equalsIgnoreCase("Append copied timeframe")) {
				if (EffectCenter.getCenter().checkCopiedFrame(getSelectedTimeScale(), getSelectedLayerIndex())) {
					EffectCenter.getCenter().appandTimeFrame(getSelectedTimeScale(), getSelectedLayerIndex());
					EffectCenter.getCenter().setSelectedShape(null);
					EffectCreater.getInstance().refreshNavigator();
				}
			} else if (selectedText.equalsIgnoreCase("Edit Timer")) {
				EditTimer editTimer = new EditTimer();
				editTimer.setVisible(true);
			}
			// Runs after every branch, even when no label matched, but not after the early return
			// for no effect.
			EffectCenter.getCenter().someControlUpdated();

		}

	}

	/**
	 * Appends an empty layer and a matching info entry, then selects the new last row; with two
	 * layers the new one gets index 2.
	 */
	public void addNewLayer() {
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		vector.add(new EffectLayer());
		layerInformation.add(new LayerInformation());
		setSelectedLayerIndex(vector.size() - 1);
		resizePanel();
	}

	/**
	 * Resets the edited effect to index 0, then rebuilds default info entries, one per layer;
	 * earlier names, locks and visible flags are discarded.
	 */
	public void reloadLayerInformations() {
		layerInformation.removeAllElements();
		if (EffectCenter.getCenter().getTotalEffects() > 0) {
			EffectCenter.getCenter().selectedEffectIndex = 0;
			Effect effect = EffectCenter.getCenter().getEditingEffect();
			Vector vector = effect.getEffectLayers();
			for (int i = 0; i < vector.size(); i++) {
				layerInformation.add(new LayerInformation());
			}
		}
	}

	/**
	 * Rebuilds info entries for the effect at index in the editing group without changing
	 * selectedEffectIndex; if index is not below the effect count, the list is left empty.
	 */
	public void reloadLayerInformations(int index) {
		layerInformation.removeAllElements();
		if (EffectCenter.getCenter().getTotalEffects() > index) {
			Effect effect = EffectCenter.getCenter().getEditingEffectGroup().getEffect(index);
			Vector vector = effect.getEffectLayers();
			for (int i = 0; i < vector.size(); i++) {
				layerInformation.add(new LayerInformation());
			}
		}
	}

	/**
	 * Appends a copy of the selected layer made by Util.createEffectLayerClone and selects it; a
	 * valid selection is required because the index is used directly.
	 */
	public void cloneLayer() {
		layerInformation.add(new LayerInformation());
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		EffectLayer layer = effect.getEffectLayers().elementAt(getSelectedLayerIndex());
		vector.addElement(Util.createEffectLayerClone(layer));
		setSelectedLayerIndex(vector.size() - 1);
		resizePanel();
		EffectCreater.getInstance().paintAll();

	}

	/**
	 * Removes the selected layer and its info entry; if the last row was removed, selection moves
	 * to the new last row, e.g. 3 layers with row 2 selected leave 2 layers and row 1 selected,
	 * and deleting the only layer leaves -1.
	 */
	public void deleteLayer() {
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		vector.removeElementAt(selectedLayerIndex);
		layerInformation.removeElementAt(selectedLayerIndex);
		if (selectedLayerIndex > vector.size() - 1) {
			setSelectedLayerIndex(vector.size() - 1);
		}
		EffectCenter.getCenter().setSelectedShape(null);
		resizePanel();
	}

	public void moveUp() {
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		// The info list is moved only after the layer move succeeds, so a refused move at the top
		// or bottom leaves both lists still aligned; the selection moves with the layer.
		if (Util.moveUp(vector, selectedLayerIndex)) {
			// The post-decrement passes the old index to the info move and then moves the
			// selection up with the layer; it assigns the field directly, so the selected shape is
			// not cleared here.
			Util.moveUp(layerInformation, selectedLayerIndex--);
			resizePanel();
		} else {
			JOptionPane.showMessageDialog(this, "Operation not allowed.");
		}
	}

	public void moveDown() {

		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		if (Util.moveDown(vector, selectedLayerIndex)) {
			// Same as moveUp in the other direction: the old index is passed and the selection
			// then follows the layer down.
			Util.moveDown(layerInformation, selectedLayerIndex++);
			resizePanel();
		} else {
			JOptionPane.showMessageDialog(this, "Operation not allowed.");
		}
	}

	/**
	 * Empties both parallel lists together so painting and hit tests stay aligned.
	 */
	public void removeAllLayers() {
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		vector.removeAllElements();
		layerInformation.removeAllElements();
		EffectCenter.getCenter().setSelectedShape(null);
		resizePanel();
	}

	/**
	 * Sizes the panel for all 100 columns plus half a column, i.e. 200 + 100*50 + 25 = 5225 wide,
	 * and one header plus one row per layer, e.g. 3 layers give 120 high.
	 */
	private void resizePanel() {
		if (EffectCenter.getCenter().getTotalEffects() == 0) {
			return;
		}
		int w = LAYER_DETAILS_INFORMATION + MAX_TIME_FRAMES_ALLOWED * TIMELINE_DIFRENCE_SPACE
				+ (TIMELINE_DIFRENCE_SPACE >> 1);
		int h = LAYER_HEIGHT + EffectCenter.getCenter().getEditingEffect().getEffectLayers().size() * (LAYER_HEIGHT);
		setPreferredSize(new Dimension(w, h));
		updateUI();
		validate();
		invalidate();
		EffectCreater.getInstance().paintAll();

	}

	/**
	 * Returns the largest timeFrameId over every frame of every layer, or 0 when there are no
	 * frames; painting uses it to decide which columns count as used.
	 */
	public int getMaxTimeFrame() {
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		int maxTimeFrame = 0;
		for (int i = 0; i < vector.size(); i++) {
			EffectLayer effectLayer = (EffectLayer) vector.elementAt(i);
			Vector timeFrames = effectLayer.getTimeFrames();
			for (int j = 0; j < timeFrames.size(); j++) {
				TimeFrame timeFrame = (TimeFrame) timeFrames.elementAt(j);
				if (timeFrame.getTimeFrameId() > maxTimeFrame) {
					maxTimeFrame = timeFrame.getTimeFrameId();
				}
			}
		}
		return maxTimeFrame;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(new Color(0xE5E5E5));
		g.fillRect(0, 0, LAYER_DETAILS_INFORMATION, getHeight());
		paintUpperScale(g);
	}

	/**
	 * Draws the header and layer rows, tints the used columns, then draws timer values, grid
	 * lines, the selected cell and a dot per frame, with later steps painting over earlier ones.
	 */
	private void paintUpperScale(Graphics g) {
		g.setColor(UPPERSCALE_BG_COLOR);
		g.fillRect(0, 0, getWidth(), LAYER_HEIGHT);
		g.setColor(Color.BLACK);
		// L is centred at x 175 over the lock box (167 to 183), and E at x 125 over the visible
		// box (117 to 133).
		Util.drawTextCenter(g, "L", LAYER_DETAILS_INFORMATION - 25, LAYER_HEIGHT / 2);
		Util.drawTextCenter(g, "E", LAYER_DETAILS_INFORMATION - 75, LAYER_HEIGHT / 2);
		// Without an effect only the header labels are drawn.
		if (EffectCenter.getCenter().getTotalEffects() == 0) {
			return;
		}
		int rowY = LAYER_HEIGHT;
		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		g.setColor(Color.WHITE);
		g.fillRect(LAYER_DETAILS_INFORMATION, rowY, getWidth(), vector.size() * LAYER_HEIGHT);
		g.setColor(Color.BLACK);
		g.drawRect(LAYER_DETAILS_INFORMATION, rowY, getWidth(), vector.size() * LAYER_HEIGHT);

		for (int i = 0; i < vector.size(); i++) {

			// The selected row is filled blue and the others light gray.
			if (i == selectedLayerIndex) {
				g.setColor(SELECTION_COLOR);
			} else {
				g.setColor(new Color(0xD1D1D1));
			}
			g.fillRect(0, rowY, LAYER_DETAILS_INFORMATION, LAYER_HEIGHT);
			g.setColor(Color.GRAY);
			g.drawRect(0, rowY, LAYER_DETAILS_INFORMATION, LAYER_HEIGHT);
			g.setColor(Color.BLACK);
			LayerInformation info = layerInformation.elementAt(i);

			String textVisibility = " (Visible)";
			if (!((EffectLayer) vector.elementAt(i)).isVisibility()) {
				textVisibility = " (Invisible)";
			}
			// The label combines the info name with the EffectLayer's visibility, not with the
			// info visible box.
			Util.drawTextVirticalCenter(g, info.getName() + textVisibility, 10, rowY + LAYER_HEIGHT / 2);

			LayerInformation layerInfo = layerInformation.elementAt(i);
			if (layerInfo.isLocked()) {
				g.setColor(Color.GREEN);
			} else {
				g.setColor(Color.WHITE);
			}
			// Lock box at y rowY + 15 - 8, i.e. 7 px below the row top; green when locked.
			// mouseClicked uses the same rectangle for hit testing.
			g.fillRect(170 - 3, rowY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1), SELECTION_BOX_SIZE,
					SELECTION_BOX_SIZE);

			if (layerInfo.isVisible()) {
				g.setColor(Color.GREEN);
			} else {
				g.setColor(Color.WHITE);
			}
			g.fillRect(120 - 3, rowY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1), SELECTION_BOX_SIZE,
					SELECTION_BOX_SIZE);

			// Box outlines use the 3 px stroke, and the previous stroke is restored afterwards so
			// later lines keep their width.
			Graphics2D g2 = (Graphics2D) g;
			Stroke s = g2.getStroke();
			g2.setStroke(rectStroke);
			g2.setColor(Color.BLACK);
			g2.drawRect(170 - 3, rowY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1), SELECTION_BOX_SIZE,
					SELECTION_BOX_SIZE);

			g2.drawRect(120 - 3, rowY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1), SELECTION_BOX_SIZE,
					SELECTION_BOX_SIZE);
			
			g2.setStroke(s);
			rowY += LAYER_HEIGHT;
		}

		// Columns 0 up to the highest used frame id, inclusive, are tinted; e.g. with a max id of
		// 3, columns 0 to 3 are cyan and the rest white.
		int maxTimeScaleUsed = getMaxTimeFrame();
		g.setColor(Color.BLACK);
		for (int i = 0; i < (getWidth() / TIMELINE_DIFRENCE_SPACE); i++) {
			if (i > maxTimeScaleUsed) {
				g.setColor(Color.WHITE);
			} else {
				g.setColor(USED_TIME_SCALE_COLOR);
			}
			g.fillRect(LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * i, LAYER_HEIGHT, TIMELINE_DIFRENCE_SPACE,
					vector.size() * LAYER_HEIGHT);
		}

		for (int i = 0; i < (getWidth() / TIMELINE_DIFRENCE_SPACE); i++) {
			int timerValue = 1;
			// The per-column timer comes from the effect's hashtable keyed by the column index as
			// a string and defaults to 1; it is drawn at the column centre, and the 1-based column
			// number is drawn on the column's right edge line.
			if (effect.getTimerHashtable().get(i + "") != null) {
				timerValue = effect.getTimerHashtable().get(i + "").intValue();
			}
			g.setColor(Color.RED);
			Util.drawTextCenter(g, timerValue + "", LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * (i + 1)
					- (TIMELINE_DIFRENCE_SPACE >> 1), LAYER_HEIGHT / 2);

			g.setColor(Color.BLACK);
			Util.drawTextCenter(g, (i + 1) + "", LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * (i + 1),
					LAYER_HEIGHT / 2);
			g.drawLine(LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * (i + 1), LAYER_HEIGHT - 5,
					LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * (i + 1),
					LAYER_HEIGHT + vector.size() * LAYER_HEIGHT);
		}

		rowY = LAYER_HEIGHT;
		for (int i = 0; i < vector.size(); i++) {
			g.drawLine(LAYER_DETAILS_INFORMATION, rowY, getWidth(), rowY);
			rowY += LAYER_HEIGHT;
		}
		// The selected column and layer cell is filled red, e.g. column 2 and layer 1 give a cell
		// at x 300, y 60.
		if (vector.size() > 0) {
			int x = LAYER_DETAILS_INFORMATION + selectedTimeScale * TIMELINE_DIFRENCE_SPACE;
			int y = LAYER_HEIGHT + selectedLayerIndex * LAYER_HEIGHT;
			g.setColor(Color.RED);
			g.fillRect(x, y, TIMELINE_DIFRENCE_SPACE, LAYER_HEIGHT);
		}

		g.setColor(Color.BLACK);
		final int ARC_SIZE = 8;
		// Dots are drawn only up to the highest used column.
		for (int i = 0; i < getWidth() / TIMELINE_DIFRENCE_SPACE; i++) {
			if (i > maxTimeScaleUsed) {
				break;
			}
			rowY = LAYER_HEIGHT;
			for (int j = 0; j < vector.size(); j++) {
				EffectLayer layer = (EffectLayer) vector.elementAt(j);
				// The frame is looked up by column index; a missing frame draws the same hollow
				// dot as an empty one.
				TimeFrame frame = layer.getTimeFrame(i);
				// The x offset of 25 is half a column, so each dot sits at its column centre.
				int centerX = LAYER_DETAILS_INFORMATION + 25 + TIMELINE_DIFRENCE_SPACE * i;
				int centerY = rowY + LAYER_HEIGHT / 2;
				// filled dot marks a frame that has shapes, hollow dot an empty one
				if (frame == null || frame.getShapes().size() == 0) {
					g.drawArc(centerX - (ARC_SIZE >> 1), centerY - (ARC_SIZE >> 1), ARC_SIZE, ARC_SIZE, 0, 360);
				} else {
					g.fillArc(centerX - (ARC_SIZE >> 1), centerY - (ARC_SIZE >> 1), ARC_SIZE, ARC_SIZE, 0, 360);
				}
				rowY += LAYER_HEIGHT;
			}
		}

	}

	/**
	 * 3 px stroke for the toggle-box outlines.
	 */
	private static final BasicStroke rectStroke = new BasicStroke(3f);

	@Override
	public void mouseClicked(MouseEvent e) {

		if (EffectCenter.getCenter().isPlayingEffect()) {
			return;
		}
		if (EffectCenter.getCenter().getTotalEffects() == 0) {
			return;
		}

		int mouseX = e.getX();
		int mouseY = e.getY();

		Effect effect = EffectCenter.getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();

		if (e.getButton() == MouseEvent.BUTTON3 || e.getButton() == MouseEvent.BUTTON1) {
			int layerY = LAYER_HEIGHT;
			for (int i = 0; i < vector.size(); i++) {
				if (Util.isInRect(0, layerY, LAYER_DETAILS_INFORMATION, LAYER_HEIGHT, mouseX, mouseY)) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						layerSelectOptionsPopup.show(this, mouseX, mouseY);
					}
					setSelectedLayerIndex(i);
					EffectCreater.getInstance().paintAll();
					if (e.getButton() == MouseEvent.BUTTON3) {
						return;
					}
					if (selectedLayerIndex != i && e.getButton() == MouseEvent.BUTTON1) {
						return;
					}

				}
				layerY += LAYER_HEIGHT;
			}
			// Reached on a right-click only when no row matched, so the header or the blank area
			// below the rows in the left column opens the layer-details menu.
			if (e.getButton() == MouseEvent.BUTTON3
					&& Util.isInRect(0, 0, LAYER_DETAILS_INFORMATION, getHeight(), mouseX, mouseY)) {
				layerDetailsOptionsPopup.show(this, mouseX, mouseY);
			}
		}

		if (e.getButton() == MouseEvent.BUTTON1) {
			// A left-click inside the rows of the left column toggles a box if one was hit; any
			// other left-click is tested against the time columns.
			if (Util.isInRect(0, LAYER_HEIGHT, LAYER_DETAILS_INFORMATION, vector.size() * LAYER_HEIGHT, mouseX, mouseY)) {
				int layerY = LAYER_HEIGHT;
				for (int i = 0; i < vector.size(); i++) {

					LayerInformation information = layerInformation.elementAt(i);
					if (Util.isInRect(170 - 3, layerY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1), SELECTION_BOX_SIZE,
							SELECTION_BOX_SIZE, mouseX, mouseY)) {
						information.setLocked(!information.isLocked());
						// Locking a layer clears the selected shape.
						EffectCenter.getCenter().setSelectedShape(null);
						EffectCreater.getInstance().paintAll();
						break;
					} else if (Util.isInRect(120 - 3, layerY + LAYER_HEIGHT / 2 - (SELECTION_BOX_SIZE >> 1),
							SELECTION_BOX_SIZE, SELECTION_BOX_SIZE, mouseX, mouseY)) {
						information.setVisible(!information.isVisible());
						EffectCreater.getInstance().paintAll();
						break;
					}
					layerY += LAYER_HEIGHT;
				}
			} else {
				// A column hit selects that column, then the row under the cursor; e.g. a click at
				// x 320, y 75 picks column (320-200)/50 = 2 and row 1 (y 60 to 90). Header clicks
				// match no column because the test starts at y 30.
				for (int i = 0; i < (getWidth() / TIMELINE_DIFRENCE_SPACE); i++) {
					if (Util.isInRect(LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * i, LAYER_HEIGHT,
							TIMELINE_DIFRENCE_SPACE, vector.size() * LAYER_HEIGHT, mouseX, mouseY)) {
						setSelectedTimeFrame(i);
						int layerY = LAYER_HEIGHT;
						for (int j = 0; j < vector.size(); j++) {
							if (Util.isInRect(0, layerY, getWidth(), LAYER_HEIGHT, mouseX, mouseY)) {
								setSelectedLayerIndex(j);
								break;
							}
							layerY += LAYER_HEIGHT;
						}
						EffectCreater.getInstance().paintAll();
						break;
					}
				}
			}
		}
		// A right-click over the time grid selects the column and opens the time menu, leaving the
		// layer selection unchanged.
		if (e.getButton() == MouseEvent.BUTTON3) {
			if (!Util.isInRect(0, LAYER_HEIGHT, LAYER_DETAILS_INFORMATION, vector.size() * LAYER_HEIGHT, mouseX, mouseY)) {
				for (int i = 0; i < (getWidth() / TIMELINE_DIFRENCE_SPACE); i++) {
					if (Util.isInRect(LAYER_DETAILS_INFORMATION + TIMELINE_DIFRENCE_SPACE * i, LAYER_HEIGHT,
							TIMELINE_DIFRENCE_SPACE, vector.size() * LAYER_HEIGHT, mouseX, mouseY)) {
						setSelectedTimeFrame(i);
						EffectCreater.getInstance().paintAll();
						timeDetailOptionsPopup.show(this, mouseX, mouseY);
						break;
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

	/**
	 * Clears the selected shape only when the column really changes, but always refreshes the
	 * navigator.
	 */
	public void setSelectedTimeFrame(int selectedTimeScale) {
		if (this.selectedTimeScale != selectedTimeScale) {
			EffectCenter.getCenter().setSelectedShape(null);
		}
		this.selectedTimeScale = selectedTimeScale;
		EffectCreater.getInstance().refreshNavigator();
	}

	/**
	 * Clears the selected shape only when the row really changes, but always refreshes the
	 * navigator.
	 */
	public void setSelectedLayerIndex(int selectedLayerIndex) {
		if (this.selectedLayerIndex != selectedLayerIndex) {
			EffectCenter.getCenter().setSelectedShape(null);
		}
		this.selectedLayerIndex = selectedLayerIndex;
		EffectCreater.getInstance().refreshNavigator();
	}

	public int getSelectedLayerIndex() {
		return selectedLayerIndex;
	}
}
