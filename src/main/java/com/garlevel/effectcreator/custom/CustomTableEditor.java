package com.garlevel.effectcreator.custom;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.TreeMap;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Per-row cell types for one column of a property table. Types: 0 choice among the given strings
 * (value: Integer index), 1 check box (Boolean), 2 and 7 integer (Integer), 3 text (String),
 * 4 colour as hex text, "-1" allowed (Integer). The model holds the choice string, the Boolean,
 * or the text of the other types.
 */
public class CustomTableEditor {

	private TreeMap<Integer, Integer> types = new TreeMap<Integer, Integer>();
	private TreeMap<Integer, Object[]> defaults = new TreeMap<Integer, Object[]>();
	private JTable table;
	private int column;

	public void addCellType(int type, int row, int col, Object... defaults) {
		types.put(row, type);
		this.defaults.put(row, defaults);
	}

	/**
	 * Installs the per-row editor and renderer on the column and puts the defaults in its cells.
	 */
	public void apply(JTable table, int col) {
		this.table = table;
		this.column = col;
		TableColumn tableColumn = table.getColumnModel().getColumn(col);
		tableColumn.setCellEditor(new RowEditor());
		tableColumn.setCellRenderer(new RowRenderer());
		for (Integer row : types.keySet()) {
			table.getModel().setValueAt(defaults.get(row)[0], row, col);
		}
	}

	public void setValue(Object value, int row, int col) {
		// a refill drops an edit still open on the old values
		if (table.isEditing()) {
			table.getCellEditor().cancelCellEditing();
		}
		int type = types.get(row);
		if (type == 0 && value instanceof Integer) {
			value = defaults.get(row)[(Integer) value];
		} else if (type != 1) {
			value = String.valueOf(value);
		}
		table.getModel().setValueAt(value, row, col);
	}

	/**
	 * The typed value of the row; a text that does not parse throws NumberFormatException with the
	 * row's column-0 name as its message.
	 */
	public Object getValue(int row) {
		// a cell still being edited counts with its typed text
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		Object value = table.getModel().getValueAt(row, column);
		try {
			switch (types.get(row)) {
			case 0:
				return Arrays.asList(defaults.get(row)).indexOf(value);
			case 1:
				return (Boolean) value;
			case 2:
			case 7:
				return Integer.parseInt(String.valueOf(value).trim());
			case 4:
				return (int) Long.parseLong(String.valueOf(value).trim(), 16);
			default:
				return String.valueOf(value);
			}
		} catch (NumberFormatException e) {
			throw new NumberFormatException(String.valueOf(table.getModel().getValueAt(row, 0)));
		}
	}

	/**
	 * Null when every cell parses, else the column-0 name of the first row that doesn't.
	 */
	public String varifyValues() {
		for (Integer row : types.keySet()) {
			try {
				getValue(row);
			} catch (NumberFormatException e) {
				return e.getMessage();
			}
		}
		return null;
	}

	/** Combo box for type 0, check box for type 1, text field otherwise. */
	class RowEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

		private JComboBox<Object> comboBox = new JComboBox<Object>();
		private JCheckBox checkBox = new JCheckBox();
		private JTextField textField = new JTextField();
		private Component current;

		RowEditor() {
			comboBox.addActionListener(this);
			checkBox.addActionListener(this);
			textField.addActionListener(this);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int col) {
			int type = types.get(row);
			if (type == 0) {
				comboBox.setModel(new DefaultComboBoxModel<Object>(defaults.get(row)));
				comboBox.setSelectedItem(value);
				current = comboBox;
			} else if (type == 1) {
				checkBox.setSelected(Boolean.TRUE.equals(value));
				current = checkBox;
			} else {
				textField.setText(value == null ? "" : value.toString());
				current = textField;
			}
			return current;
		}

		@Override
		public Object getCellEditorValue() {
			if (current == comboBox) {
				return comboBox.getSelectedItem();
			}
			if (current == checkBox) {
				return checkBox.isSelected();
			}
			return textField.getText();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			stopCellEditing();
		}
	}

	/** Check box for type 1 rows, the cell text otherwise. */
	class RowRenderer extends DefaultTableCellRenderer {

		private JCheckBox checkBox = new JCheckBox();

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int col) {
			if (types.get(row) == 1) {
				checkBox.setSelected(Boolean.TRUE.equals(value));
				checkBox.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
				return checkBox;
			}
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		}
	}
}
