/*
 * Shows an animation-frame shape's properties in a two-column Swing table and copies edits back to
 * the shape. The constructor builds the table, and prepareTable then registers one editor per row
 * in customEditor. fillUi fills the Value column from the shape, varifyValues checks the GTantra,
 * animation and frame ids, and update writes the rows back. The table model, prepareTable and the
 * counter walks in fillUi and update all share one row order, so a new row must be added at the
 * same position in all four.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EGAnimationFrame;
import com.garlevel.effectengine.EShape;
import com.garlevel.gtantra.GTantra;
import com.garlevel.ui.model.GTantraModelHolder;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class GAnimationFrameSpecific extends ShapeSpecifcPanel {

    public GAnimationFrameSpecific() {
        initComponents();
        // prepareTable hands jTable1 to customEditor.apply, so the table must already exist when
        // it runs.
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
                    {"Animation Id", null},
                    {"Frame Id", null},
                    {"FlipX", null},
                    {"FlipY", null},
                    {"Visable", null},},
                new String[]{
                    "Property", "Value"}) {

            // Only the Value column, index 1, is editable; the Property names in column 0 stay
            // fixed.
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
        EGAnimationFrame imageControl = (EGAnimationFrame) shape;

        int counter = 0;
        customEditor.setValue(imageControl.getId(), counter++, 1);
        customEditor.setValue(imageControl.getX(), counter++, 1);
        customEditor.setValue(imageControl.getY(), counter++, 1);

        // The table holds the GTantra's id, not the object, so findId turns the shape's GTantra
        // back into the number that update and varifyValues resolve again.
        customEditor.setValue(GTantraModelHolder.getGTantraHolder().findId(imageControl.getGtantra()), counter++, 1);
        customEditor.setValue(imageControl.getAnimationIndex(), counter++, 1);
        customEditor.setValue(imageControl.getFrameIndex(), counter++, 1);
        // The flip flags become checkboxes. FlipX is ticked only when it is 1, and FlipY only when
        // it is 2, so a FlipY of 1 shows unticked.
        customEditor.setValue(imageControl.getFlipX() == 1, counter++, 1);
        customEditor.setValue(imageControl.getFlipY() == 2, counter++, 1);
        customEditor.setValue(imageControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();

    }

    @Override
    public void update(EShape shape) {
        EGAnimationFrame imageControl = (EGAnimationFrame) shape;

        int counter = 0;
        imageControl.setId((Integer) customEditor.getValue(counter++));
        imageControl.setX((Integer) customEditor.getValue(counter++));
        imageControl.setY((Integer) customEditor.getValue(counter++));

        // GT Id is read twice. This call leaves counter on row 3, and the next line reads the same
        // row again to resolve the GTantra and then advances. For a GT Id of 7, the shape gets id
        // 7 and getGTantra(7).
        imageControl.setgTrantraId((Integer) customEditor.getValue(counter));
        imageControl.setGtantra(GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(counter++)));

        imageControl.setAnimationIndex((Integer) customEditor.getValue(counter++));
        imageControl.setFrameIndex((Integer) customEditor.getValue(counter++));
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
        // Rows are read by fixed index here: 3 is GT Id, 4 is Animation Id and 5 is Frame Id. Each
        // failed check returns the name of the bad field, and the GTantra is checked first because
        // both later bounds come from it.
        GTantra tantra = GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(3));
        if (tantra == null) {
            return "Gtantra Id";
        }
        int animId = (Integer) customEditor.getValue(4);
        // This runs before _iAnimFrames[animId] is indexed, so an out-of-range id returns a
        // message. With 4 animations, ids 0 to 3 pass; 4, the -1 default and other negative ids
        // fail.
        if (animId >= tantra._iAnimFrames.length || animId < 0) {
            return "Anim Id";
        }
        int frameIndex = (Integer) customEditor.getValue(5);
        // The frame bound is the chosen animation's frame-array length, so it is only reached
        // after animId passes. If animation 2 holds 5 frames, indexes 0 to 4 pass.
        if (frameIndex >= tantra._iAnimFrames[animId].length || frameIndex < 0) {
            return "Frame Index";
        }
        return super.varifyValues();
    }

    private void prepareTable() {

        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");

        customEditor.addCellType(2, counter++, 1, "-1");

        customEditor.addCellType(2, counter++, 1, "-1");
        customEditor.addCellType(2, counter++, 1, "-1");

        customEditor.addCellType(1, counter++, 1, false);
        customEditor.addCellType(1, counter++, 1, false);

        customEditor.addCellType(1, counter++, 1, true);

        customEditor.apply(jTable1, 1);
    }
}
