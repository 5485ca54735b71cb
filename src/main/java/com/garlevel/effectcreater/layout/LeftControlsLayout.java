/*
 * Lays out components in two columns at their preferred sizes, with a 10 px gap around and between
 * cells. Even-indexed components start a row and odd-indexed ones end it. The size it reports does
 * not measure the components: it is a fixed estimate based on the component count.
 */
package com.garlevel.effectcreater.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class LeftControlsLayout implements LayoutManager {
	
	/**
	 * Gap used before the first row and column and after every cell.
	 */
	private static final int PADDING = 10;

    @Override
    public void addLayoutComponent(String name, Component comp) {}

    @Override
    public void removeLayoutComponent(Component comp) {}

    /**
     * Preferred and minimum sizes are both the same fixed estimate.
     */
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
        
      // Holds the AWT tree lock so the component list and sizes cannot change during the pass.
      synchronized (parent.getTreeLock ()) {
         Insets insets = parent.getInsets ();
         parent.getPreferredSize ();
         int size = parent.getComponentCount();
         int _y = insets.top + PADDING;
         int _x = insets.left + PADDING;
         for (int i=0;i<size;i++) {
            // Even index: return to the left column, keeping y from the previous row.
            if(i % 2 == 0) {
                _x = insets.left + PADDING;
            }
            int prefHeight = parent.getComponent(i).getPreferredSize().height;
            int prefWidth = parent.getComponent(i).getPreferredSize().width;
            parent.getComponent(i).setBounds (_x, _y, prefWidth ,prefHeight);
            // An odd index ends the row, and y moves down by the taller of the row's two
            // components plus padding.
            if(i % 2 != 0) {
                _y += (Math.max(prefHeight, parent.getComponent(i - 1).getPreferredSize().height) + PADDING);
            }
            // The next cell starts after this one's width plus padding; with zero insets and a
            // first component 50 px wide, the second is placed at x 70.
            _x += (PADDING + prefWidth);
         }
         
      }
   }

    public Dimension calcDimentions(Container parent) {
        
      synchronized (parent.getTreeLock ()) {
         Insets insets = parent.getInsets ();
         
         int size = parent.getComponentCount();
         
         // Assumes fixed 40 px rows. 6 components give 3 rows, so the height is 3*40 + 4*10 = 160.
         // 5 components give 3 rows, the last one holding a single component.
         size = size/2;
         if(parent.getComponentCount() % 2 != 0 ) {
             size++;
         }
         
         int compHeights = (size * 40) + ((size + 1) * PADDING);
         // Width is fixed at 110 whatever the components are, and insets are added only to the
         // height.
         int compWidth = 110;
         
         
         return (new Dimension (compWidth, compHeights + (insets.top + insets.bottom)));
      }
   }
}
