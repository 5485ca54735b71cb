/*
 * Shows a line shape's properties in a two-column Swing table and copies edits back. After the
 * table is built, prepareTable registers one editor per row. fillUi loads Id, X, Y, X2, Y2, Border
 * Color, Thickness and Visable into the Value column, and update reads them back in that same
 * order. varifyValues adds no check of its own.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.ELine;
import com.garlevel.effectengine.EShape;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LineSpecific extends ShapeSpecifcPanel {

    public LineSpecific() {
        initComponents();
        prepareTable();
    }
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new java.awt.BorderLayout());

        jTable1.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {"Id", null},
                    {"X", null},
                    {"Y", null},
                    {"X2", null},
                    {"Y2", null},
                    {"Border Color", null},
                    {"Thickness", null},
                    {"Visable", null},},
                new String[]{
                    "Property", "Value"}) {

            boolean[] canEdit = new boolean[]{
                false, true
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.setFocusable(false);
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, java.awt.BorderLayout.CENTER);
    }

    @Override
    public void fillUi(EShape shape) {
        ELine lineControl = (ELine) shape;

        int counter = 0;
        customEditor.setValue(lineControl.getId(), counter++, 1);
        customEditor.setValue(lineControl.getX(), counter++, 1);
        customEditor.setValue(lineControl.getY(), counter++, 1);
        // Rows 3 and 4 hold the line's second end point, X2 and Y2.
        customEditor.setValue(lineControl.getX2(), counter++, 1);
        customEditor.setValue(lineControl.getY2(), counter++, 1);

        // The border color is shown as a hex string from Util.getHexString, while update reads
        // this row back with an Integer cast.
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);

        customEditor.setValue(lineControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(lineControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();

    }

    @Override
    public void update(EShape shape) {
        ELine lineControl = (ELine) shape;

        int counter = 0;
        // Each cast assumes the editor for that row returns the matching type. Unboxing a null
        // cell into a primitive setter argument throws a NullPointerException.
        lineControl.setId((Integer) customEditor.getValue(counter++));
        lineControl.setX((Integer) customEditor.getValue(counter++));
        lineControl.setY((Integer) customEditor.getValue(counter++));
        lineControl.setX2((Integer) customEditor.getValue(counter++));
        lineControl.setY2((Integer) customEditor.getValue(counter++));

        lineControl.setBorderColor((Integer) customEditor.getValue(counter++));

        lineControl.setBorderThickness((Integer) customEditor.getValue(counter++));

        lineControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    @Override
    public String varifyValues() {
        return super.varifyValues();
    }

    private void prepareTable() {

        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        // All four coordinates start at 0, the border color at -1 and the thickness at 1.
        customEditor.addCellType(2, counter++, 1, "0");

        customEditor.addCellType(4, counter++, 1, "-1");

        customEditor.addCellType(7, counter++, 1, "1");

        customEditor.addCellType(1, counter++, 1, true);

        customEditor.apply(jTable1, 1);
    }
}
