/*
 * Callback through which a selection tool reports that its selection changed.
 */
package com.garlevel.effectcreater.adaptor;

import com.garlevel.effectcreater.selectiontools.SelectionTool;

public interface SelectionToolListener {
	
	public void selectionSizeChanged(SelectionTool selectionTool);

}
