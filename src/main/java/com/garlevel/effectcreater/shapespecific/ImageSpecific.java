/*
 * Shows an image shape's properties in a two-column Swing table and writes edits back. After the
 * table is built, prepareTable registers one editor per row. fillUi fills the Value column, and
 * update reads the rows in the same order: Id, X, Y, Image Id, Fill Type, Border Color, Bg Color,
 * Border Thickness, Visable. varifyValues adds no check of its own.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EImage;
import com.garlevel.effectengine.EShape;
import com.garlevel.ui.model.ImageModelHolder;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ImageSpecific extends ShapeSpecifcPanel {

    public ImageSpecific() {
        initComponents();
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
                    {"Image Id", null},
                    {"Fill Type", null},
                    {"Border Color", null},
                    {"Bg Color", null},
                    {"Border Thickness", null},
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
        EImage imageControl = (EImage) shape;

        int counter = 0;
        customEditor.setValue(imageControl.getId(), counter++, 1);
        customEditor.setValue(imageControl.getX(), counter++, 1);
        customEditor.setValue(imageControl.getY(), counter++, 1);
        // ImageModelHolder.findId turns the shape's image object into the id the table shows;
        // update resolves it back with getImage.
        customEditor.setValue(ImageModelHolder.getImageHolder().findId(imageControl.getImage()), counter++, 1);
        customEditor.setValue(imageControl.getFillType(), counter++, 1);
        // Colors are shown as hex strings from Util.getHexString, while update reads these same
        // two rows back with an Integer cast.
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBgColor()), counter++, 1);
        customEditor.setValue(imageControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(imageControl.isVisible(), counter++, 1);
        jTable1.revalidate();
        jTable1.repaint();

    }

    @Override
    public void update(EShape shape) {
        EImage imageControl = (EImage) shape;

        int counter = 0;
        imageControl.setId((Integer) customEditor.getValue(counter++));
        imageControl.setX((Integer) customEditor.getValue(counter++));
        imageControl.setY((Integer) customEditor.getValue(counter++));

        // counter stays on the Image Id row so that the next line reads it again to fetch the
        // image, and only then advances to Fill Type.
        imageControl.setImageId((Integer) customEditor.getValue(counter));
        imageControl.setImage(ImageModelHolder.getImageHolder().getImage((Integer) customEditor.getValue(counter++)));

        // The Fill Type row offers the two names STROKE_TYPE and FILL_TYPE, and is read back here
        // with an Integer cast.
        imageControl.setFillType((Integer) customEditor.getValue(counter++));

        imageControl.setBorderColor((Integer) customEditor.getValue(counter++));
        imageControl.setBgColor((Integer) customEditor.getValue(counter++));

        imageControl.setBorderThickness((Integer) customEditor.getValue(counter++));

        imageControl.setVisible((Boolean) customEditor.getValue(counter++));
    }
    
    @Override
    public String varifyValues() {        
        // No image-specific bounds are checked; the image id is not validated before update
        // resolves it.
        return super.varifyValues();
    }

    private void prepareTable() {

        int counter = 0;
        customEditor = new CustomTableEditor();
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");

        customEditor.addCellType(2, counter++, 1, "0");

        // This row's editor is given the two choices, STROKE_TYPE and FILL_TYPE, in place of a
        // single default.
        customEditor.addCellType(0, counter++, 1, "STROKE_TYPE", "FILL_TYPE");

        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(7, counter++, 1, "1");
       
        customEditor.addCellType(1, counter++, 1, true);

        customEditor.apply(jTable1, 1);
    }
}
