/*
 * Shows a triangle's properties in a two-column property table and writes edits back to the shape.
 * The constructor creates the table, then configures a CustomTableEditor with one cell type per
 * row and binds it to the Value column. fillUi fills the rows from the shape, varifyValues checks
 * both point lists before the editor's own check, and update copies rows back. Each of these steps
 * uses the same running row index, so reordering labels in initComponents without matching
 * prepareTable, fillUi and update would misplace values.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.ETraingle;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TraingleSpecific extends ShapeSpecifcPanel {

    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /**
     * prepareTable needs the jTable1 that initComponents creates, so the call order matters.
     */
    public TraingleSpecific() {
        initComponents();
        prepareTable();
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new BorderLayout());

        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {"Id", null},
                    {"XPoints", null},
                    {"YPoints", null},
                    {"Fill Type", null},
                    {"Bg Color", null},
                    {"Border Color", null},
                    {"Thickness", null},
                    {"Visable", null}
                },
                new String[]{
                    "Property", "Value"
                }) {

            // Column 0 holds fixed labels and is read-only; column 1 holds the editable values.
            boolean[] canEdit = new boolean[]{
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.setFocusable(false);
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, BorderLayout.CENTER);


    }

    /**
     * The cast is unguarded, so a shape of another type throws here. counter yields rows 0 to 7 in
     * label order: Id, XPoints, YPoints, Fill Type, Bg Color, Border Color, Thickness, Visable.
     */
    public void fillUi(EShape shape) {
        ETraingle polyControl = (ETraingle) shape;
        int counter = 0;
        customEditor.setValue(polyControl.getId(), counter++, 1);
        customEditor.setValue(Util.arrayToString(polyControl.getXPoints()), counter++, 1);
        customEditor.setValue(Util.arrayToString(polyControl.getYPoints()), counter++, 1);
        customEditor.setValue(polyControl.getFillType(), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBgColor()), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);
        customEditor.setValue(polyControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(polyControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();
    }

    public void update(EShape shape) {
        // Any failing cast or parse stops the sequence midway. Earlier setters stay applied, and
        // the exception is printed rather than passed on.
        try {
            ETraingle polyControl = (ETraingle) shape;
            int counter = 0;
            polyControl.setId((Integer) customEditor.getValue(counter++));
            polyControl.setXPoints(Util.getSingleDimentionArray((String) customEditor.getValue(counter++)));
            polyControl.setYPoints(Util.getSingleDimentionArray((String) customEditor.getValue(counter++)));
            polyControl.setFillType((Integer) customEditor.getValue(counter++));
            polyControl.setBgColor((Integer) customEditor.getValue(counter++));
            polyControl.setBorderColor((Integer) customEditor.getValue(counter++));
            polyControl.setBorderThickness((Integer) customEditor.getValue(counter++));
            polyControl.setVisible((Boolean) customEditor.getValue(counter++));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Returns the name of the first point list that fails to parse.
    @Override
    public String varifyValues() {
        // Fixed indices 1 and 2 match the XPoints and YPoints rows that prepareTable's counter
        // assigns. Parsing is only a throw test; the result is unused.
        try {
            Util.getSingleDimentionArray((String) customEditor.getValue(1));
        } catch (Exception e) {
            return "XPoints";
        }

        try {
            Util.getSingleDimentionArray((String) customEditor.getValue(2));
        } catch (Exception e) {
            return "YPoints";
        }
        return super.varifyValues();
    }

    private void prepareTable() {

        // Cell types are registered in row order on column 1. The two point rows get "{0,0,0}",
        // and the two color rows get "-1". apply then binds the editor to jTable1.
        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(3, counter++, 1, "{0,0,0}");
        customEditor.addCellType(3, counter++, 1, "{0,0,0}");
        customEditor.addCellType(0, counter++, 1, "STROKE_TYPE", "FILL_TYPE");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(7, counter++, 1, "1");
        customEditor.addCellType(1, counter++, 1, true);
        customEditor.apply(jTable1, 1);

    }
}
