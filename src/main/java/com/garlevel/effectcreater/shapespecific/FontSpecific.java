/*
 * Edits a font-text shape through a two-column Property/Value table: position, font, pallet, text,
 * padding, fill and border settings, and visibility. The constructor builds the table, then
 * prepareTable registers one cell type per row on the inherited customEditor. fillUi shows the
 * font as its id from FontsModelHolder, and update turns that id back into a font object. Row
 * order is shared by the labels, prepareTable, fillUi and update, so a property added or moved in
 * one place must be changed in all four.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreater.util.Util;
import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EGFont;
import com.garlevel.effectengine.EShape;
import com.garlevel.ui.model.FontsModelHolder;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class FontSpecific extends ShapeSpecifcPanel {

    private JScrollPane jScrollPane1;
    private JTable jTable1;

    /** Creates new form FontSpecific */
    public FontSpecific() {
        initComponents();
        // Must follow initComponents, because the editor is applied to jTable1.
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

        // Twelve rows, indices 0 to 11; row 3 holds the font id and row 5 the text.
        jTable1.setModel(new DefaultTableModel(new Object[][]{{"Id", null}, {"X", null}, {"Y", null}, {"font Id", null}, {"Pallet", null}, {"Text", null}, {"Padding", null}, {"Fill Type", null}, {"Bg Color", null}, {"Border Color", null}, {"Thickness", null}, {"Visable", null}}, new String[]{"Property", "Value"}) {

            // Column-only lookup: the Property column is read-only and every Value cell is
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
        // Only an EGFont may be passed; other shapes fail the cast.
        EGFont fontControl = (EGFont) shape;
        int counter = 0;
        customEditor.setValue(fontControl.getId(), counter++, 1);
        customEditor.setValue(fontControl.getX(), counter++, 1);
        customEditor.setValue(fontControl.getY(), counter++, 1);
        // The table shows the id that FontsModelHolder finds for the shape's font object, not the
        // font itself.
        customEditor.setValue(FontsModelHolder.getFontHolder().findId(fontControl.getFont()), counter++, 1);
        customEditor.setValue(fontControl.getPallet(), counter++, 1);
        customEditor.setValue(fontControl.getText(), counter++, 1);
        customEditor.setValue(fontControl.getAdditionPadding(), counter++, 1);
        customEditor.setValue(fontControl.getFillType(), counter++, 1);
        // Colors are shown as hex strings through Util.getHexString.
        customEditor.setValue(Util.getHexString(shape.getBgColor()), counter++, 1);
        customEditor.setValue(Util.getHexString(shape.getBorderColor()), counter++, 1);
        customEditor.setValue(fontControl.getBorderThickness(), counter++, 1);
        customEditor.setValue(fontControl.isVisible(), counter++, 1);

        // Redraws the table after all twelve rows are set.
        jTable1.revalidate();
        jTable1.repaint();
    }

    @Override
    public void update(EShape shape) {
        EGFont fontControl = (EGFont) shape;
        int counter = 0;
        fontControl.setId((Integer) customEditor.getValue(counter++));
        fontControl.setX((Integer) customEditor.getValue(counter++));
        fontControl.setY((Integer) customEditor.getValue(counter++));
        // the font id row feeds both the id and the font itself
        fontControl.setFontId((Integer) customEditor.getValue(counter));
        fontControl.setFont(FontsModelHolder.getFontHolder().getFont((Integer) customEditor.getValue(counter++)));
        fontControl.setPallet((Integer) customEditor.getValue(counter++));
        // Text is the one row read back as a String; every other row is cast to Integer or
        // Boolean.
        fontControl.setText((String) customEditor.getValue(counter++));
        fontControl.setAdditionPadding((Integer) customEditor.getValue(counter++));
        fontControl.setFillType((Integer) customEditor.getValue(counter++));
        fontControl.setBgColor((Integer) customEditor.getValue(counter++));
        fontControl.setBorderColor((Integer) customEditor.getValue(counter++));
        fontControl.setBorderThickness((Integer) customEditor.getValue(counter++));
        fontControl.setVisible((Boolean) customEditor.getValue(counter++));
    }

    @Override
    public String varifyValues() {
        // No font-specific checks; the base result is returned as is.
        return super.varifyValues();
    }

    private void prepareTable() {
        int counter = 0;
        // A new editor replaces the inherited customEditor each time this runs.
        customEditor = new CustomTableEditor();

        // Rows 0 to 4, Id through Pallet, share one type code with default "0".
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        customEditor.addCellType(2, counter++, 1, "0");
        // Row 5, Text, has its own type code and default "", then row 6, Padding, returns to the
        // numeric setup.
        customEditor.addCellType(3, counter++, 1, "");
        customEditor.addCellType(2, counter++, 1, "0");

        // Row 7, Fill Type, offers the two choices listed.
        customEditor.addCellType(0, counter++, 1, "STROKE_TYPE", "FILL_TYPE");

        // Rows 8 and 9 are the colors with default "-1", row 10 the thickness with default "1",
        // and row 11 the visible flag with default true.
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(4, counter++, 1, "-1");
        customEditor.addCellType(7, counter++, 1, "1");
        customEditor.addCellType(1, counter++, 1, true);

        // Attaches the editors to column 1 of jTable1.
        customEditor.apply(jTable1, 1);
    }
}
