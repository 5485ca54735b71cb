/*
 * Stacks components top to bottom in index order with no gaps. Each component gets its preferred
 * height and the container's full inner width. The reported size is the sum of the preferred
 * heights plus the top and bottom insets.
 */
package com.garlevel.effectcreater.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class ListLayout implements LayoutManager {

    @Override
    public void addLayoutComponent(String name, Component comp) {}

    @Override
    public void removeLayoutComponent(Component comp) {}

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return calcDimentions(parent);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return calcDimentions(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        
      synchronized (parent.getTreeLock ()) {
         Insets insets = parent.getInsets ();
         // When no preferred size has been set on the container, AWT asks this layout, so the
         // width here comes from calcDimentions.
         Dimension d = parent.getPreferredSize ();
         int size = parent.getComponentCount();
         int _y = insets.top;
         
         for (int i=0;i<size;i++) {
            int prefHeight = parent.getComponent(i).getPreferredSize().height;
            // Each child spans the width inside the left and right insets; children 20 and 30 high
            // land at y top and top+20.
            parent.getComponent(i).setBounds (insets.left, _y, d.width - (insets.left + insets.right) ,prefHeight);
            _y += prefHeight;
         }
         
      }
   }

    public Dimension calcDimentions(Container parent) {
        
      synchronized (parent.getTreeLock ()) {
         Insets insets = parent.getInsets ();
         // Width is the container's current width plus its side insets; with width 200 and insets
         // of 2, it is 204, so layoutContainer gives each child 204 - 4 = 200.
         Dimension d = parent.getSize ();
         int w = d.width + insets.left + insets.right;
         
         int size = parent.getComponentCount();
         
         
         int _y = 0;
         for (int i=0;i<size;i++) {
            int prefHeight = parent.getComponent(i).getPreferredSize().height;
            _y += prefHeight;
         }
         // Children 20 and 30 high, with top and bottom insets of 5, give a height of 60.
         return (new Dimension (w, _y + (insets.top + insets.bottom)));
      }
   }

}
