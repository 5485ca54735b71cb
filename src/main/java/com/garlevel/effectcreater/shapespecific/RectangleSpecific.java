/*
 * Shows a rectangle's id, position, size, fill type, colors, thickness and visibility in a
 * two-column property table, and writes edits back to the shape. The constructor builds the table,
 * then a CustomTableEditor with one cell type per row, bound to the Value column. fillUi and
 * update walk rows 0 to 9 with a running index, so the labels, prepareTable's calls and both
 * methods must list fields in the same order. Here Border Color (row 6) comes before Bg Color (row
 * 7), the reverse of the point-based panels.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.ERect;
import com.garlevel.effectengine.EShape;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class RectangleSpecific extends ShapeSpecifcPanel {

    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /**
     * Table creation must precede prepareTable, which passes jTable1 to the editor's apply.
     */
    public RectangleSpecific() {
        initComponents();
        prepareTable();
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new BorderLayout());

        jTable1.setModel(new DefaultTableModel(new Object[][]{
                    {"Id", null},
                    {"X", null},
                    {"Y", null},
                    {"Width", null},
                    {"Height", null},
                    {"Fill Type", null},
                    {"Border Color", null},
                    {"Bg Color", null},
                    {"Thickness", null},
                    {"Visable", null}
                }, new String[]{
                    "Property", "Value"
                }) {

            // Looked up by column index: Property labels are read-only and only Value cells accept
            // edits.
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

        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * A non-ERect shape fails at the cast with ClassCastException. Both colors are written as
     * strings from Util.getHexString, border color into row 6 and background into row 7.
     */
    public void fillUi(EShape shape) {
        ERect rectControl = (ERect) shape;
        int counter = 0;
        customEditor.setValue(rectControl.getId(), counter++, 1);
        customEditor.setValue(rectControl.getX(), counter++, 1);
        customEditor.setValue(rectControl.getY(), counter++, 1);
        customEditor.setValue(rectControl.getWidth(), counter++, 1);
        customEditor.setValue(rectControl.getHeight(), counter++, 1);
        customEditor.setValue(rectControl.getFillType(), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBgColor()), counter++, 1);
        customEditor.setValue(rectControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(rectControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();
    }

    /**
     * With no try block, a failed cast on any row propagates to the caller. Setters already run by
     * then have changed the shape. For example, a failure at row 3 (Width) leaves Id, X and Y
     * updated and the rest unchanged.
     */
    public void update(EShape shape) {
        ERect rectControl = (ERect) shape;
        int counter = 0;
        rectControl.setId((Integer) customEditor.getValue(counter++));
        rectControl.setX((Integer) customEditor.getValue(counter++));
        rectControl.setY((Integer) customEditor.getValue(counter++));
        rectControl.setWidth((Integer) customEditor.getValue(counter++));
        rectControl.setHeight((Integer) customEditor.getValue(counter++));
        rectControl.setFillType((Integer) customEditor.getValue(counter++));
        rectControl.setBorderColor((Integer) customEditor.getValue(counter++));
        rectControl.setBgColor((Integer) customEditor.getValue(counter++));
        rectControl.setBorderThickness((Integer) customEditor.getValue(counter++));
        rectControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    /**
     * Has no rectangle-specific check; it defers to the editor's check through the base class.
     */
    @Override
    public String varifyValues() {
        return super.varifyValues();
    }

    private void prepareTable() {

        // Rows 0 to 4 (Id, X, Y, Width, Height) share one cell type, each given "0". Both color
        // rows share another type, each given "-1". Thickness gets "1", and Visable gets the
        // boolean true.
        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(0, counter++, 1, "STROKE_TYPE", "FILL_TYPE");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(7, counter++, 1, "1");
        customEditor.addCellType(1, counter++, 1, true);
        customEditor.apply(jTable1, 1);

    }
}
