/*
 * Tests that the rectangle panel's table shows shape values as text, checks edited cells and
 * writes them back, and that a SerialTransferable on a clipboard hands back its holder.
 */
package com.garlevel.effectcreator.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.garlevel.effectcreater.shapespecific.RectangleSpecific;
import com.garlevel.effectengine.ERect;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CustomTableEditorTest {

	/** RectangleSpecific rows: Id, X, Y, Width, Height, Fill Type, Border Color, Bg Color, ... */
	@Test
	void rectanglePanelFillsEditsAndRefusesBadCells() {
		RectangleSpecific panel = new RectangleSpecific();
		JTable table = findTable(panel);
		ERect rect = new ERect(4);
		rect.setX(5);
		rect.setFillType(1);
		rect.setBorderColor(0xff0000);
		rect.setBgColor(-1);
		rect.setVisible(true);
		// fillUi shows the fill type by name and the border color as six hex digits, 0xff0000 as
		// ff0000.
		panel.fillUi(rect);
		assertEquals("FILL_TYPE", table.getValueAt(5, 1));
		assertEquals("ff0000", table.getValueAt(6, 1));

		// a changed cell, and a cell still being edited, both reach the shape
		table.setValueAt("42", 1, 1);
		table.setValueAt("STROKE_TYPE", 5, 1);
		table.setValueAt(false, 9, 1);
		// The Y cell stays open in its editor with padded text; varifyValues and update must still
		// take that uncommitted value, trimmed to 77.
		table.editCellAt(2, 1);
		((JTextField) table.getEditorComponent()).setText(" 77 ");
		assertNull(panel.varifyValues());
		panel.update(rect);
		assertEquals(42, rect.getX());
		assertEquals(77, rect.getY());
		// STROKE_TYPE maps to fill type 0, and the untouched colors survive the update.
		assertEquals(0, rect.getFillType());
		assertEquals(0xff0000, rect.getBorderColor());
		assertEquals(-1, rect.getBgColor());
		assertFalse(rect.isVisible());

		table.editCellAt(3, 1);
		((JTextField) table.getEditorComponent()).setText("wide");
		// A bad cell is reported by its row name, here Width while its editor holds text that is
		// not a number.
		assertEquals("Width", panel.varifyValues());
		table.setValueAt("10", 3, 1);
		table.setValueAt("red", 7, 1);
		assertEquals("Bg Color", panel.varifyValues());
		// Eight hex digits are accepted; 0xffffffff as an int is -1.
		table.setValueAt("ffffffff", 7, 1);
		assertNull(panel.varifyValues());
		panel.update(rect);
		assertEquals(-1, rect.getBgColor());
	}

	@Test
	void transferableRoundTripsThroughAClipboard() throws Exception {
		Clipboard clipboard = new Clipboard("test");
		EffectDataHolder holder = new EffectDataHolder(new byte[] { 1, 2 }, 2);
		clipboard.setContents(new SerialTransferable(holder), null);
		DataFlavor flavor = new DataFlavor(
				"application/x-java-serialized-object;class=com.garlevel.effectcreator.custom.EffectDataHolder");
		// The clipboard returns the very same holder object and offers no plain text.
		assertSame(holder, clipboard.getData(flavor));
		assertFalse(clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor));
	}

	/**
	 * Depth-first, returning the first JTable found, or null.
	 */
	private static JTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable) {
				return (JTable) child;
			}
			if (child instanceof Container) {
				JTable t = findTable((Container) child);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
