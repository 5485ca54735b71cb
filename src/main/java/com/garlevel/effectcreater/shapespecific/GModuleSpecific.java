/*
 * Shows a module shape's properties in a two-column Swing table and writes edits back to it. After
 * the table is built, prepareTable registers one editor per row in customEditor. fillUi loads the
 * shape into the Value column, and varifyValues rejects a missing GTantra or an out-of-range
 * module id. update copies the rows into the shape. All four follow the same row order: Id, X, Y,
 * GT Id, Module Id, FlipX, FlipY, Visable.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EGModule;
import com.garlevel.effectengine.EShape;
import com.garlevel.gtantra.GTantra;
import com.garlevel.ui.model.GTantraModelHolder;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GModuleSpecific extends ShapeSpecifcPanel {

    public GModuleSpecific() {
        initComponents();
        // This runs second because customEditor.apply binds to jTable1, which initComponents
        // creates.
        prepareTable();
    }
    private JScrollPane jScrollPane1;
    private JTable jTable1;

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();

        setLayout(new BorderLayout());

        jTable1.setModel(new DefaultTableModel(
                new Object[][]{
                    {"Id", null},
                    {"X", null},
                    {"Y", null},
                    {"GT Id", null},
                    {"Module Id", null},
                    {"FlipX", null},
                    {"FlipY", null},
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
        EGModule imageControl = (EGModule) shape;

        int counter = 0;
        customEditor.setValue(imageControl.getId(), counter++, 1);
        customEditor.setValue(imageControl.getX(), counter++, 1);
        customEditor.setValue(imageControl.getY(), counter++, 1);

        customEditor.setValue(GTantraModelHolder.getGTantraHolder().findId(imageControl.getGtantra()), counter++, 1);
        customEditor.setValue(imageControl.getModuleId(), counter++, 1);
        customEditor.setValue(imageControl.getFlipX() == 1, counter++, 1);
        // FlipY counts as set only when it equals 2, and FlipX only when it equals 1. Update
        // stores 2 and 1 respectively when the boxes are ticked, and 0 otherwise.
        customEditor.setValue(imageControl.getFlipY() == 2, counter++, 1);
        customEditor.setValue(imageControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();

    }

    @Override
    public void update(EShape shape) {
        EGModule imageControl = (EGModule) shape;

        int counter = 0;
        imageControl.setId((Integer) customEditor.getValue(counter++));
        imageControl.setX((Integer) customEditor.getValue(counter++));
        imageControl.setY((Integer) customEditor.getValue(counter++));

        // The GT Id row feeds two setters: first the raw id, then, on the next line and from the
        // same row, the GTantra that getGTantra returns for it. Only that second read moves
        // counter on to Module Id.
        imageControl.setgTrantraId((Integer) customEditor.getValue(counter));
        imageControl.setGtantra(GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(counter++)));

        imageControl.setModuleId((Integer) customEditor.getValue(counter++));
        boolean value = (Boolean) customEditor.getValue(counter++);
        if (value) {
            imageControl.setFlipX(1);

        } else {
            imageControl.setFlipX(0);

        }

        value = (Boolean) customEditor.getValue(counter++);
        if (value) {
            imageControl.setFlipY(2);

        } else {
            imageControl.setFlipY(0);

        }

        imageControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    @Override
    public String varifyValues() {
        // Index 3 is the GT Id row and index 4 the Module Id row; a null GTantra stops the check
        // before its arrays are touched.
        GTantra tantra = GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(3));
        if (tantra == null) {
            return "Gtantra Id";
        }

        int modId = (Integer) customEditor.getValue(4);
        // Module Id is bounded by _width.length. With 6 entries, ids 0 to 5 pass; 6, the -1
        // default and other negative ids fail.
        if (modId >= tantra._width.length || modId < 0) {
            return "Module Id";
        }
        return super.varifyValues();
    }

    private void prepareTable() {

        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");

        // GT Id and Module Id start at -1, which the bounds checks in varifyValues reject.
        customEditor.addCellType(2, counter++, 1, "-1");

        customEditor.addCellType(2, counter++, 1, "-1");

        customEditor.addCellType(1, counter++, 1, false);
        customEditor.addCellType(1, counter++, 1, false);

        customEditor.addCellType(1, counter++, 1, true);

        // Attaches the registered row editors to column 1 of jTable1.
        customEditor.apply(jTable1, 1);
    }
}
