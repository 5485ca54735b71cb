/*
 * Shows a time-frame shape's position, frame and layer indices, zoom, rotation, anchor and
 * visibility in a two-column Property/Value table, and writes edits back. The constructor builds
 * the table, then prepareTable sets up the inherited customEditor with one cell type per row and
 * attaches it. fillUi and update both walk rows 0 to 9 in label order, so every property's row
 * index must agree across the labels, prepareTable, fillUi and update.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.ETimeFrameShape;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ETimeFrameSpecific extends ShapeSpecifcPanel {

    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /** Creates new form ETimeFrameSpecific */
    public ETimeFrameSpecific() {
        initComponents();
        // Needs jTable1 from initComponents, since it applies the editor to that table.
        prepareTable();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new BorderLayout());

        // Ten rows, indices 0 to 9; their order is the contract that fillUi, update and
        // prepareTable follow.
        jTable1.setModel(new DefaultTableModel(new Object[][]{{"Id", null}, {"X", null}, {"Y", null}, {"Time Frame Index", null}, {"Layer Index", null}, {"Zoom", null}, {"Theta", null}, {"AnchorX", null}, {"AnchorY", null}, {"Visable", null}}, new String[]{"Property", "Value"}) {

            // Looked up by column alone: Property labels are read-only and every Value cell is
            // editable.
            boolean[] canEdit = new boolean[]{false, true};

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTable1.setFocusable(false);
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    @Override
    public void fillUi(EShape shape) {
        // Callers must pass an ETimeFrameShape, or the cast throws ClassCastException.
        ETimeFrameShape timeFrameControl = (ETimeFrameShape) shape;
        // counter++ gives each setValue the next row, so the call order must match the row labels.
        int counter = 0;
        customEditor.setValue(timeFrameControl.getId(), counter++, 1);
        customEditor.setValue(timeFrameControl.getX(), counter++, 1);
        customEditor.setValue(timeFrameControl.getY(), counter++, 1);
        customEditor.setValue(timeFrameControl.getTimeFrameIndex(), counter++, 1);
        customEditor.setValue(timeFrameControl.getLayerIndex(), counter++, 1);
        customEditor.setValue(timeFrameControl.getZoom(), counter++, 1);
        customEditor.setValue(timeFrameControl.getTheta(), counter++, 1);
        customEditor.setValue(timeFrameControl.getAnchorX(), counter++, 1);
        customEditor.setValue(timeFrameControl.getAnchorY(), counter++, 1);
        customEditor.setValue(timeFrameControl.isVisible(), counter++, 1);

        // Redraws the table after all ten values are written.
        jTable1.revalidate();
        jTable1.repaint();
    }

    @Override
    public void update(EShape shape) {
        // Reads rows back in fillUi's order; a cell holding another type throws ClassCastException
        // partway through, after the earlier setters have already run.
        ETimeFrameShape timeFrameControl = (ETimeFrameShape) shape;
        int counter = 0;
        timeFrameControl.setId((Integer) customEditor.getValue(counter++));
        timeFrameControl.setX((Integer) customEditor.getValue(counter++));
        timeFrameControl.setY((Integer) customEditor.getValue(counter++));
        timeFrameControl.setTimeFrameIndex((Integer) customEditor.getValue(counter++));
        timeFrameControl.setLayerIndex((Integer) customEditor.getValue(counter++));
        timeFrameControl.setZoom((Integer) customEditor.getValue(counter++));
        timeFrameControl.setTheta((Integer) customEditor.getValue(counter++));
        timeFrameControl.setAnchorX((Integer) customEditor.getValue(counter++));
        timeFrameControl.setAnchorY((Integer) customEditor.getValue(counter++));
        timeFrameControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    @Override
    public String varifyValues() {
        // Adds no checks beyond the base class.
        return super.varifyValues();
    }

    private void prepareTable() {
        int counter = 0;
        // Replaces the inherited customEditor with a fresh one, so only the types registered below
        // apply.
        customEditor = new CustomTableEditor();

        // Rows 0 to 8, Id through AnchorY, share one type code with default "0".
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        // Row 9, the visible flag, defaults to true.
        customEditor.addCellType(1, counter++, 1, true);

        // Attaches the editors to the Value column of jTable1.
        customEditor.apply(jTable1, 1);
    }
}
