/*
 * Placeholder panel for shapes that have no type-specific properties: it shows a fixed label, and
 * fillUi and update do nothing.
 */
package com.garlevel.effectcreater.shapespecific;

import com.garlevel.effectengine.EShape;

import javax.swing.JLabel;

public class NoSpecifcProperty extends ShapeSpecifcPanel {

    public NoSpecifcProperty() {
        initComponents();
    }
    private JLabel jLabel1;

    private void initComponents() {

        jLabel1 = new JLabel();

        setLayout(new java.awt.BorderLayout());

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setText("No Specific Property");
        // A JLabel paints its white background only when it is opaque.
        jLabel1.setOpaque(true);
        add(jLabel1, java.awt.BorderLayout.CENTER);
    }

    @Override
    public void fillUi(EShape control) {
    }

    @Override
    public void update(EShape control) {
    }
}
