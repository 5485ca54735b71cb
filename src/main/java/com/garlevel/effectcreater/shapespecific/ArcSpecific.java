/*
 * Shows an arc's properties as a two-column Property/Value table and copies edits back onto the
 * arc. The constructor builds the table, then prepareTable registers one cell editor per row of
 * the Value column on the inherited customEditor and attaches it. fillUi writes the arc's values
 * into those rows, and update reads them back in the same order, casting each to the type its
 * setter takes. Row index is the only link between the row labels, the cell types, fillUi and
 * update, so adding or moving a property means changing all four together.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EArc;
import com.garlevel.effectengine.EShape;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ArcSpecific extends ShapeSpecifcPanel {

    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /** Creates new form ArcSpecific */
    public ArcSpecific() {
        initComponents();
        // prepareTable applies the editor to jTable1, so it must run after initComponents has
        // created the table.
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

        // Twelve rows, indices 0 to 11, whose order fixes the row each property uses in fillUi,
        // update and prepareTable; values stay null until fillUi runs.
        jTable1.setModel(new DefaultTableModel(new Object[][]{{"Id", null}, {"X", null}, {"Y", null}, {"Width", null}, {"Height", null}, {"Start Angle", null}, {"End Angle", null}, {"Fill Type", null}, {"Bg Color", null}, {"Border Color", null}, {"Thickness", null}, {"Visable", null}}, new String[]{"Property", "Value"}) {

            // Indexed by column only, so the whole Property column is read-only and every Value
            // cell is editable, whatever the row.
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
        // Callers must pass an EArc; any other shape fails this cast with a ClassCastException.
        EArc arcControl = (EArc) shape;
        // Post-increment hands rows 0, 1, 2 ... to the setValue calls in turn, so each call's
        // position must match its row label.
        int counter = 0;
        customEditor.setValue(arcControl.getId(), counter++, 1);
        customEditor.setValue(arcControl.getX(), counter++, 1);
        customEditor.setValue(arcControl.getY(), counter++, 1);
        customEditor.setValue(arcControl.getWidth(), counter++, 1);
        customEditor.setValue(arcControl.getHeight(), counter++, 1);
        customEditor.setValue(arcControl.getStartAngle(), counter++, 1);
        customEditor.setValue(arcControl.getEndAngle(), counter++, 1);
        customEditor.setValue(arcControl.getFillType(), counter++, 1);
        // Both color rows are shown as hex strings from Util.getHexString, while every other row
        // gets the getter's raw value.
        customEditor.setValue(Util.getHexString(shape.getBgColor()), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);
        customEditor.setValue(arcControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(arcControl.isVisible(), counter++, 1);

        // Redraws the table once all twelve rows have been written.
        jTable1.revalidate();
        jTable1.repaint();
    }

    @Override
    public void update(EShape shape) {
        EArc arcControl = (EArc) shape;
        int counter = 0;
        // Rows are read back in the same order fillUi wrote them; a cell whose value is not of the
        // cast type throws ClassCastException and leaves the arc partly updated.
        arcControl.setId((Integer) customEditor.getValue(counter++));
        arcControl.setX((Integer) customEditor.getValue(counter++));
        arcControl.setY((Integer) customEditor.getValue(counter++));
        arcControl.setWidth((Integer) customEditor.getValue(counter++));
        arcControl.setHeight((Integer) customEditor.getValue(counter++));
        arcControl.setStartAngle((Integer) customEditor.getValue(counter++));
        arcControl.setEndAngle((Integer) customEditor.getValue(counter++));
        arcControl.setFillType((Integer) customEditor.getValue(counter++));
        arcControl.setBgColor((Integer) customEditor.getValue(counter++));
        arcControl.setBorderColor((Integer) customEditor.getValue(counter++));
        arcControl.setBorderThickness((Integer) customEditor.getValue(counter++));
        arcControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    @Override
    public String varifyValues() {
        // The arc adds no checks of its own and returns whatever the base check returns.
        return super.varifyValues();
    }

    private void prepareTable() {
        int counter = 0;
        // A new editor replaces the inherited customEditor, so cell types always come from this
        // setup.
        customEditor = new CustomTableEditor();

        // Rows 0 to 6, Id through End Angle, all get the same type code with default "0"; the
        // second argument is the row and the third the Value column.
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");

        // Row 7, Fill Type, offers the two choices listed.
        customEditor.addCellType(0, counter++, 1, "STROKE_TYPE", "FILL_TYPE");

        // Rows 8 and 9 are the colors with default "-1", row 10 the thickness with default "1",
        // and row 11 the visible flag with default true.
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(7, counter++, 1, "1");
        customEditor.addCellType(1, counter++, 1, true);

        // Attaches the registered editors to column 1 of jTable1.
        customEditor.apply(jTable1, 1);
    }
}
