/*
 * Shows a frame shape's properties in a two-column Swing table and copies edits back. The
 * constructor builds the table and then has prepareTable register one editor per row. fillUi fills
 * the Value column, varifyValues checks the GTantra id and the frame id, and update writes the
 * rows back. The eight rows, from Id through Visable, keep one order shared by the model,
 * prepareTable and the counters in fillUi and update.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EGFrame;
import com.garlevel.effectengine.EShape;
import com.garlevel.gtantra.GTantra;
import com.garlevel.ui.model.GTantraModelHolder;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GFrameSpecific extends ShapeSpecifcPanel {

    public GFrameSpecific() {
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
                    {"GT Id", null},
                    {"Frame Id", null},
                    {"FlipX", null},
                    {"FlipY", null},
                    {"Visable", null},},
                new String[]{
                    "Property", "Value"}) {

            // Only column 1, the values, can be edited; the property labels are read-only.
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
        EGFrame imageControl = (EGFrame) shape;

        int counter = 0;
        customEditor.setValue(imageControl.getId(), counter++, 1);
        customEditor.setValue(imageControl.getX(), counter++, 1);
        customEditor.setValue(imageControl.getY(), counter++, 1);

        // The GT Id row holds a number, which findId derives from the shape's GTantra object so
        // that update can look it up again.
        customEditor.setValue(GTantraModelHolder.getGTantraHolder().findId(imageControl.getGtantra()), counter++, 1);
        customEditor.setValue(imageControl.getFrameId(), counter++, 1);
        // A stored FlipX of 1 ticks the box and anything else leaves it clear. FlipY ticks only on
        // 2, matching the codes update writes back.
        customEditor.setValue(imageControl.getFlipX() == 1, counter++, 1);
        customEditor.setValue(imageControl.getFlipY() == 2, counter++, 1);
        customEditor.setValue(imageControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();

    }

    @Override
    public void update(EShape shape) {
        EGFrame imageControl = (EGFrame) shape;

        int counter = 0;
        imageControl.setId((Integer) customEditor.getValue(counter++));
        imageControl.setX((Integer) customEditor.getValue(counter++));
        imageControl.setY((Integer) customEditor.getValue(counter++));

        // counter is not advanced here, so the next line reads the same GT Id row to fetch the
        // GTantra. A GT Id of 3 sets the id to 3 and the GTantra to getGTantra(3).
        imageControl.setgTrantraId((Integer) customEditor.getValue(counter));
        imageControl.setGtantra(GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(counter++)));

        imageControl.setFrameId((Integer) customEditor.getValue(counter++));
        boolean value = (Boolean) customEditor.getValue(counter++);
        if (value) {
            imageControl.setFlipX(1);

        } else {
            imageControl.setFlipX(0);

        }

        // Unboxing to boolean throws a NullPointerException if the cell holds null.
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
        // Indexes 3 and 4 are fixed to the GT Id and Frame Id rows. The GTantra is resolved first
        // because the frame bound is read from it.
        GTantra tantra = GTantraModelHolder.getGTantraHolder().getGTantra((Integer) customEditor.getValue(3));
        if (tantra == null) {
            return "Gtantra Id";
        }

        int frameId = (Integer) customEditor.getValue(4);
        // Frame Id indexes _iFrameModules. With a length of 10, ids 0 to 9 pass; 10, the -1
        // default and other negative ids fail.
        if (frameId >= tantra._iFrameModules.length || frameId < 0) {
            return "Frame Id";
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

        customEditor.addCellType(1, counter++, 1, false);
        customEditor.addCellType(1, counter++, 1, false);

        // FlipX and FlipY start unticked, and Visable starts ticked.
        customEditor.addCellType(1, counter++, 1, true);

        customEditor.apply(jTable1, 1);
    }
}
