/*
 * Base for per-shape property panels: subclasses fill a table from an EShape, write edits back,
 * and share the editor's value check.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectcreator.custom.CustomTableEditor;
import com.garlevel.effectengine.EShape;

import javax.swing.JPanel;

public abstract class ShapeSpecifcPanel extends JPanel {
    CustomTableEditor customEditor;

    public abstract void fillUi( EShape shape );

    public abstract void update( EShape shape );

    public String varifyValues(){
        return customEditor.varifyValues();
    }
}
