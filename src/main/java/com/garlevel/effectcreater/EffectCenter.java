/*
 * Holds the editor's central state in one lazily created instance: the effect group being edited,
 * the selected effect and shape, copy buffers, display flags and a shape-id counter. Edits end in
 * someControlUpdated, which marks the project unsaved and deep-copies the whole group into a
 * bounded undo list. doUndo and doRedo swap those copies back in, then restore the timeline,
 * effect and shape selection in a fixed order, because each earlier setter resets the later
 * selections. Effects, groups and shapes travel through the system clipboard as serialized bytes
 * tagged with a type code (0, 1 or 2), which pasteEffectFromClipBoard reads back. The rest is
 * in-place geometry on shape coordinates (rotating, mirroring, shifting and percentage scaling),
 * chosen by the concrete shape type, with whole-effect variants that walk every layer's time
 * frames and then refresh the editor.
 */
package com.garlevel.effectcreater;

import com.garlevel.effectcreator.custom.EffectDataHolder;
import com.garlevel.effectcreator.custom.SerialTransferable;
import com.garlevel.effectengine.EArc;
import com.garlevel.effectengine.EGAnimationFrame;
import com.garlevel.effectengine.EGFont;
import com.garlevel.effectengine.EGFrame;
import com.garlevel.effectengine.EGModule;
import com.garlevel.effectengine.EImage;
import com.garlevel.effectengine.ELine;
import com.garlevel.effectengine.EPolygon;
import com.garlevel.effectengine.ERect;
import com.garlevel.effectengine.EShape;
import com.garlevel.effectengine.ETimeFrameShape;
import com.garlevel.effectengine.ETraingle;
import com.garlevel.effectengine.Effect;
import com.garlevel.effectengine.EffectGroup;
import com.garlevel.effectengine.EffectLayer;
import com.garlevel.effectengine.EffectsSerilize;
import com.garlevel.effectengine.TimeFrame;
import com.garlevel.effectengine.Util;
import com.garlevel.miniframework.MenuSerilize;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Many operations here call EffectCreater.getInstance() and its timeline and editor panels
 * directly, so they need the main window to be set up before they run.
 */
public class EffectCenter {
 /**
  * Static counter behind generateShapeId(), holding the next id to hand out. Snapshots store and
  * restore it, so after an undo or redo ids continue from the restored state.
  */
 public static int generateShapeId=0;
 
 /**
  * The single instance, created by the first getCenter() call; the constructor is private.
  */
 private static EffectCenter center;
 /**
  * The group under edit. It starts empty, and setEditingEffectGroup replaces it as a whole,
  * including when undo or redo restores a snapshot.
  */
 private EffectGroup editingEffectGroup= new EffectGroup();
 /**
  * Index into editingEffectGroup of the effect shown in the editor; getEditingEffect reads it on
  * every call, with no range check here.
  */
 public int selectedEffectIndex;
 /**
  * Shape highlighted in the editor, or null when nothing is selected. Snapshots store its id
  * rather than the object.
  */
 private  EShape selectedShape;
 
 /**
  * Painting flags; this class only stores and returns them.
  */
 private  boolean paintPreviousTimeFrame=false;
 private  boolean paintNextTimeFrame=false;
 
 private  boolean paintAllTimeFrames=false;
 private  boolean onionEffect=false;
 private  boolean isSelectModeActivated = false;
 private  boolean isPlayingEffect = false;
 
 /**
  * Local shape copy buffer. copyShape fills it with a clone, and each paste or insert replaces it
  * with a new clone, so every use inserts a different object.
  */
 private  EShape copiesShape ;
 /**
  * Cloned time frame waiting to be placed. insertCopiedTimeFrame and appandTimeFrame consume it
  * and reset it to null, so one copy can be placed only once.
  */
 private  TimeFrame copiedTimeFrame;
 
 public boolean editOnlyCurrentTimeFrame = false;
 
 
 /**
  * Undo snapshots with the newest at index 0; each entry is the state from before one snapshot
  * step, and the oldest entries sit at the end where trimming removes them.
  */
 private ArrayList<ProjectBackup> backup = new ArrayList<ProjectBackup>();
 
 /**
  * Redo snapshots with the newest at index 0; doUndo fills it through fillRedo and doRedo drains
  * it from the front.
  */
 private ArrayList<ProjectBackup> redoList = new ArrayList<ProjectBackup>();
 
 /**
  * Size cap for both lists. Trimming tests "greater than" and runs before each push, so a list can
  * hold one entry more than this value (26).
  */
 public static final int MAX_BACKUP_COUNTER = 25;
 

 /**
  * Returns the shared instance, creating it on first use.
  */
 public static EffectCenter getCenter() {
	if(center==null)
		center= new EffectCenter();
	
	return center;
}
 
 /**
  * Serializes the effect currently being edited into a byte array and puts it on the system
  * clipboard, wrapped with type code 0, which isDataAvailable and pasteEffectFromClipBoard test
  * for. Any failure is only printed.
  */
 public void copyEffectToClipBoard() {
	 		try {
			 	// LOADING_VERSION is set to 2 before every serialize and deserialize in this
			 	// class, on both the copy and the paste paths.
			 	Util.LOADING_VERSION=2;
			 	Effect e = getEditingEffect();
			 	ByteArrayOutputStream bos= new ByteArrayOutputStream();
			 	EffectsSerilize.getInstance();
			 	EffectsSerilize.serialize(e, bos);
			 	bos.flush();
			 	byte[] data = bos.toByteArray();
			 	System.out.println("data length copied: "+data.length);
				
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				
				EffectDataHolder holder = new EffectDataHolder(data,0);
				SerialTransferable  serial = new SerialTransferable(holder);
				// No clipboard owner is passed, so nothing here is told when another application
				// replaces the contents.
				clipboard.setContents(serial, null);
	 		} catch (Exception e) {
				e.printStackTrace();
			}
			
 }
 
 
 
 /**
  * Same as copyEffectToClipBoard but for the whole group, tagged with type code 1; pasting it
  * appends clones of all its effects.
  */
 public void copyEffectGroupToClipBoard() {
		try {
			Util.LOADING_VERSION=2;
			EffectGroup e = getEditingEffectGroup();
			ByteArrayOutputStream bos= new ByteArrayOutputStream();
			EffectsSerilize.getInstance();
		 	EffectsSerilize.serialize(e, bos);
		 	bos.flush();
		 	byte[] data = bos.toByteArray();
		 	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		 	EffectDataHolder holder = new EffectDataHolder(data,1);
		 	SerialTransferable  serial = new SerialTransferable(holder);
		 	clipboard.setContents(serial, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
 }
	 
 /**
  * Puts the given shape on the clipboard with type code 2. The shape passed in is serialized
  * directly, not a clone of it.
  */
 public void copyShapeToClipBoard(EShape shape) {
	 	 
		try {
			Util.LOADING_VERSION=2;
			ByteArrayOutputStream bos= new ByteArrayOutputStream();
		 	EffectsSerilize.getInstance();
		 	EffectsSerilize.serialize(shape, bos);
		 	bos.flush();
		 	byte[] data = bos.toByteArray();
		 	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		 	EffectDataHolder holder = new EffectDataHolder(data,2);
		 	SerialTransferable  serial = new SerialTransferable(holder);
		 	clipboard.setContents(serial, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	 }
 
 /**
  * Reports whether the clipboard holds an EffectDataHolder whose type code equals type (0 effect,
  * 1 group, 2 shape). It returns false when the flavor is missing, and also when any exception is
  * thrown while building the flavor or reading the data.
  */
 public boolean isDataAvailable(int type) {
	 Clipboard clipboard = Toolkit.getDefaultToolkit()
		.getSystemClipboard();
	 
	
	 
	try {
		
        // The MIME type names the holder class, so only Java-serialized EffectDataHolder objects
        // match this flavor.
        DataFlavor flavor = new DataFlavor("application/x-java-serialized-object;class=com.garlevel.effectcreator.custom.EffectDataHolder");
        
        if(!clipboard
				.isDataFlavorAvailable(flavor)) return false;
        
        EffectDataHolder holder = (EffectDataHolder)clipboard.getData(flavor);
        
     
        if(holder.getType() != type ) return false; else return true;
        
       
        
	} catch (Exception e) {
		return false;
	}
 }
 
 /**
  * Reads an EffectDataHolder from the clipboard and acts on its type code: 0 appends one effect, 1
  * appends every effect of a pasted group, 2 inserts a shape through the editor, and any other
  * code shows a message. It returns silently when the flavor is absent; errors while reading or
  * deserializing are shown in a dialog.
  */
 public void pasteEffectFromClipBoard() {
		try {
			Util.LOADING_VERSION=2;
			Clipboard clipboard = Toolkit.getDefaultToolkit()
			.getSystemClipboard();
			
			
			try {
				
	            DataFlavor flavor = new DataFlavor("application/x-java-serialized-object;class=com.garlevel.effectcreator.custom.EffectDataHolder");
	            
	            if(!clipboard
						.isDataFlavorAvailable(flavor)) return;
	            
	            EffectDataHolder holder = (EffectDataHolder)clipboard.getData(flavor);
	            
	         
				if (holder.getType() == 0) {

					System.out.println("data got from clipboard: "+ holder.getData().length);
					ByteArrayInputStream bis = new ByteArrayInputStream(holder
							.getData());
					// Deserialized objects pass through createEffectClone before they join the
					// group, and the clone is what gets added.
					Effect e = (Effect) EffectsSerilize.deserialize(bis,
							EffectsSerilize.getInstance());
					e = com.garlevel.effectcreater.util.Util.createEffectClone(e);
					EffectGroup gp = EffectCenter.getCenter()
							.getEditingEffectGroup();
					// The new effect goes to the end of the group and becomes selected, which also
					// reloads the timeline for it and clears the shape selection.
					gp.getEffects().add(e);

					int index = gp.getEffects().size() - 1;
					EffectCenter.getCenter().setSelectedEffectIndex(index);

				} else if (holder.getType() == 1) {

					ByteArrayInputStream bis = new ByteArrayInputStream(holder
							.getData());
					EffectGroup e = (EffectGroup) EffectsSerilize.deserialize(
							bis, EffectsSerilize.getInstance());

					EffectGroup gp = EffectCenter.getCenter()
							.getEditingEffectGroup();

					// Effects are cloned and appended one by one in their original order; the
					// pasted group object itself is not kept.
					Vector v = e.getEffects();
					for (int i = 0; i < v.size(); i++) {

						Effect object = (Effect) v.elementAt(i);
						object = com.garlevel.effectcreater.util.Util.createEffectClone(object);
						gp.getEffects().add(object);
					}

					// Selects the last appended effect. If the pasted group is empty, this selects
					// the group's existing last effect, and if both groups are empty the index
					// becomes -1.
					int index = gp.getEffects().size() - 1;
					EffectCenter.getCenter().setSelectedEffectIndex(index);
					

				} else if (holder.getType() == 2) {

					ByteArrayInputStream bis = new ByteArrayInputStream(holder
							.getData());
					EShape e = (EShape) EffectsSerilize.deserialize(
							bis, EffectsSerilize.getInstance());

					e = com.garlevel.effectcreater.util.Util.createShapeClone(e);
					
					// A pasted shape goes through the editor's insertNewShape instead of being
					// added to a time frame here.
					EffectCreater.getInstance().insertNewShape(e);
					
				} else {

					JOptionPane.showMessageDialog(EffectCreater
							.getInstance(), "No Effect copied.");
				}
				
			} catch (Exception e) {
				
				JOptionPane.showMessageDialog(EffectCreater
						.getInstance(), e.toString());
			} 
		} catch (Exception e1) {
			e1.printStackTrace();
		}
 }


/**
 * someControlUpdated resets this to false on every edit; only setDataSaved sets it to true.
 */
private boolean isDataSaved= false;
 
 /**
  * Passing true restores the plain window title; passing false leaves the title as it is.
  */
 public void setDataSaved(boolean isDataSaved) {
	 this.isDataSaved = isDataSaved;
	 if(isDataSaved){
		 EffectCreater.getInstance().setTitle("Effect Creater");
	 }
	
}
 
 public boolean isDataSaved() {
	return isDataSaved;
}
 /**
  * Called after each edit: marks the project unsaved and takes an undo snapshot, unless undo or
  * redo is in the middle of restoring state.
  */
 public void someControlUpdated(){
	  isDataSaved=false;
	  
	 if(!disableBackup) 
	  takeBackup();
  }
 
 /**
  * Takes a snapshot of the current state and pushes it onto the front of redoList right away,
  * unlike takeBackup, which holds each snapshot back. The oldest entry is dropped first when the
  * list is over the cap. Any exception is swallowed and leaves redoList without the new entry.
  */
 public void fillRedo(){
	 if(redoList.size()>MAX_BACKUP_COUNTER){
		 redoList.remove(redoList.size()-1);
	 }
	
		try {
			com.garlevel.effectcreater.util.Util.initResourceManager();
			ProjectBackup b = new ProjectBackup();
			// Serializing the live group and reading it back yields a detached deep copy, so later
			// edits to the live group do not reach the snapshot.
			ByteArrayOutputStream bos= new ByteArrayOutputStream();
			MenuSerilize.serialize(EffectCenter.getCenter().getEditingEffectGroup(), bos);
			
		 	byte data[] = bos.toByteArray();
		 	ByteArrayInputStream bis = new ByteArrayInputStream(data);
			
			b.setEditing((EffectGroup)MenuSerilize.deserialize(bis,MenuSerilize.getInstance()));
			b.setIdGenerator(generateShapeId);
			// Only the shape id is stored, with -1 meaning no selection; on restore the id is
			// looked up again in the restored group.
			if(EffectCenter.getCenter().getSelectedShape()!=null){
				b.setSelectedControlId(EffectCenter.getCenter().getSelectedShape().getId());
			}else{
				b.setSelectedControlId(-1);
			}
			
			b.setSelectedEffectIndex(EffectCenter.getCenter().getSelectedEffectIndex());
			b.setSelectedLayerIndex(EffectCreater.getInstance().getTimeLinePanel().getSelectedLayerIndex());
			b.setSelectedTimeFrameIndex(EffectCreater.getInstance().getTimeLinePanel().getSelectedTimeScale());
			redoList.add(0,b);
			
		} catch (Exception e) {
		}
 }
 
 /**
  * Set to true while undo or redo restores the selection, so that any someControlUpdated call
  * during the restore takes no snapshot.
  */
 private boolean disableBackup=false;
 /**
  * Pops the newest redo snapshot and makes its group the live one. Order matters:
  * setEditingEffectGroup resets layer, frame, effect and shape; then the layer and frame are
  * restored; then setSelectedEffectIndex, which clears the shape; and the shape last. Once backups
  * are enabled again, someControlUpdated pushes the pre-redo state onto the undo list and marks
  * the project unsaved.
  */
 public void doRedo(){
	 if(redoList.size()>0){
		 ProjectBackup b = redoList.get(0);
		 redoList.remove(0);  
		 EffectCenter.getCenter().setEditingEffectGroup(b.getEditing());
		 generateShapeId= b.getIdGenerator();
		 disableBackup=true;
		
			EffectCreater.getInstance().getTimeLinePanel().setSelectedLayerIndex(b.getSelectedLayerIndex());
			EffectCreater.getInstance().getTimeLinePanel().setSelectedTimeFrame(b.getSelectedTimeFrameIndex());
			EffectCenter.getCenter().setSelectedEffectIndex(b.getSelectedEffectIndex());
			// The shape is found by its stored id in the restored group, because that group holds
			// different objects from the ones selected before.
			EffectCenter.getCenter().setSelectedShape(Util.findShape(b.getEditing(), b.getSelectedControlId()));
		 disableBackup=false;
		 EffectCenter.getCenter().someControlUpdated();
	 }
 }
 /**
  * The latest snapshot taken by takeBackup. It moves onto the undo list only when the next
  * snapshot is taken, so the front of backup holds the state from before the latest snapshot.
  */
 ProjectBackup lastUndoContainer;
 /**
  * Restores the newest undo snapshot. The current state is first saved for redo; then the
  * snapshot's group becomes live and the layer, frame, effect and shape selections are restored in
  * the same order as in doRedo. The redo list is trimmed once the restore is done.
  */
 public void doUndo(){
	 if(backup.size()>0){
		 fillRedo();
		 ProjectBackup b = backup.get(0);
		 backup.remove(0);  
		 EffectCenter.getCenter().setEditingEffectGroup(b.getEditing());
		 generateShapeId= b.getIdGenerator();
		 b.getSelectedControlId();
		 disableBackup=true;
		 
		    EffectCreater.getInstance().getTimeLinePanel().setSelectedLayerIndex(b.getSelectedLayerIndex());
			EffectCreater.getInstance().getTimeLinePanel().setSelectedTimeFrame(b.getSelectedTimeFrameIndex());
			EffectCenter.getCenter().setSelectedEffectIndex(b.getSelectedEffectIndex());
			EffectCenter.getCenter().setSelectedShape(Util.findShape(b.getEditing(), b.getSelectedControlId()));
			// a copy of the restored state is the current snapshot, pushed to the undo list by the
			// next edit (b's group is now the live one)
			lastUndoContainer = null;
			takeBackup();
			
		 // Trims the oldest redo entry again after fillRedo's push.
		 if(redoList.size() >MAX_BACKUP_COUNTER){
			 redoList.remove(redoList.size()-1);  
		 }
		 disableBackup=false;
	 }
 }
 
 /**
  * Deep-copies the live group and the current selections into a ProjectBackup, then pushes the
  * previously held snapshot onto the front of backup and holds the new one. Example: state A is
  * snapshotted, then edits give B and C, leaving backup = [B, A] and C held. An undo then saves C
  * for redo and restores B, and B becomes the held snapshot.
  */
 private void takeBackup(){
	 if(backup.size()>MAX_BACKUP_COUNTER){
		 backup.remove(backup.size()-1);
	 }
	
		try {
			com.garlevel.effectcreater.util.Util.initResourceManager();
			ProjectBackup b = new ProjectBackup();
			ByteArrayOutputStream bos= new ByteArrayOutputStream();
			MenuSerilize.serialize(EffectCenter.getCenter().getEditingEffectGroup(), bos);
			
		 	byte data[] = bos.toByteArray();
		 	ByteArrayInputStream bis = new ByteArrayInputStream(data);
			b.setEditing((EffectGroup)EffectsSerilize.deserialize(bis,EffectsSerilize.getInstance()));
			b.setIdGenerator(generateShapeId);
			if(EffectCenter.getCenter().getSelectedShape()!=null){
				b.setSelectedControlId(EffectCenter.getCenter().getSelectedShape().getId());
			}else{
				b.setSelectedControlId(-1);
			}
			b.setSelectedEffectIndex(EffectCenter.getCenter().getSelectedEffectIndex());
			b.setSelectedLayerIndex(EffectCreater.getInstance().getTimeLinePanel().getSelectedLayerIndex());
			b.setSelectedTimeFrameIndex(EffectCreater.getInstance().getTimeLinePanel().getSelectedTimeScale());
			// the previous snapshot becomes undoable; the current one is held back
			if(lastUndoContainer!=null){
			 backup.add(0,lastUndoContainer);
			}
			lastUndoContainer =b ;
		} catch (Exception e) {
		}
 }
 
 public boolean isEditOnlyCurrentTimeFrame() {
	return editOnlyCurrentTimeFrame;
}

public void setEditOnlyCurrentTimeFrame(boolean editOnlyCurrentTimeFrame) {
	this.editOnlyCurrentTimeFrame = editOnlyCurrentTimeFrame;
}

/**
 * Replaces the live group, reloads the timeline, selects layer 0 and time frame 0, clears the
 * shape and selects effect 0. Callers that need a different selection, such as undo and redo, must
 * set it after this call.
 */
public void setEditingEffectGroup(EffectGroup editingEffectGroup) {
	this.editingEffectGroup = editingEffectGroup;
	
	EffectCreater.getInstance().getTimeLinePanel().reloadLayerInformations();
	
	EffectCreater.getInstance().getTimeLinePanel().setSelectedLayerIndex(0);
	EffectCreater.getInstance().getTimeLinePanel().setSelectedTimeFrame(0);
	
	EffectCenter.getCenter().setSelectedShape(null);
	setSelectedEffectIndex(0);
}

 /**
  * Opens a gap at timeFrame on one layer of the edited effect by adding 1 to every frame id at or
  * after it. Example: ids 0, 2, 3 with timeFrame 2 become 0, 3, 4. With no layers it shows a
  * message; layerIndex must be a valid index, since Vector.elementAt throws otherwise.
  */
 public void shiftTimeFrame(int timeFrame, int layerIndex) {
	 Effect effect=getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		
		if(vector.size()==0){
			JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No selected layer. Please insert new layer");
			return;
		}
		EffectLayer layer = (EffectLayer)vector.elementAt(layerIndex);
		
		Vector frames = layer.getTimeFrames();
		for (int i = 0; i < frames.size(); i++) {
			TimeFrame object = (TimeFrame) frames.elementAt(i);
		
			if(object.getTimeFrameId()>=timeFrame)
			object.setTimeFrameId(object.getTimeFrameId()+1);
		}
 }
 
 public EffectGroup getEditingEffectGroup() {
	return editingEffectGroup;
}

/**
 * Returns whether a copied time frame is waiting, and shows a message when none is.
 */
public boolean checkCopiedFrame(int timeFrame, int layerIndex) {
	 if(copiedTimeFrame==null){
		JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No time frame copied.");
		return false;
	}
	return true;
 }
 
 /**
  * Places the copied frame on the given layer as a new frame with id timeFrame, at the vector
  * position returned by EffectCreater.getInserstableFrame. The buffered object itself is inserted;
  * clearing the buffer afterwards means a second insert shows the no-copy message instead of
  * reusing the same object.
  */
 public void insertCopiedTimeFrame(int timeFrame, int layerIndex) {
	if(copiedTimeFrame==null){
		JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No time frame copied.");
		return;
	}
	copiedTimeFrame.setTimeFrameId(timeFrame);
	
		Effect effect=getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		EffectLayer layer = (EffectLayer)vector.elementAt(layerIndex);
		
		Vector frames = layer.getTimeFrames();
		
			
			int index = EffectCreater.getInstance().getInserstableFrame(timeFrame, layerIndex);
			frames.add(index, copiedTimeFrame);
			copiedTimeFrame=null;
		
}

 /**
  * Like insertCopiedTimeFrame, except that when the layer already has a frame with id timeFrame,
  * the copied shapes are appended to that frame instead of adding a second frame with the same id.
  */
 public void appandTimeFrame(int timeFrame, int layerIndex) {
		if(copiedTimeFrame==null){
			JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No time frame copied.");
			return;
		}
		copiedTimeFrame.setTimeFrameId(timeFrame);
		
			Effect effect=getCenter().getEditingEffect();
			Vector vector = effect.getEffectLayers();
			EffectLayer layer = (EffectLayer)vector.elementAt(layerIndex);
			
			TimeFrame tf = layer.getTimeFrame(timeFrame);
			
			if(tf==null){
				Vector frames = layer.getTimeFrames();
				
					
					int index = EffectCreater.getInstance().getInserstableFrame(timeFrame, layerIndex);
					frames.add(index, copiedTimeFrame);
			}else{
				Vector shapes = copiedTimeFrame.getShapes();
				tf.getShapes().addAll(shapes);
			}
				
				
				copiedTimeFrame=null;
			
}
 
 
 /**
  * Removes the frames with id timeFrame from one layer and closes the gap by subtracting 1 from
  * larger ids. Example: ids 0, 1, 2, 3 with timeFrame 1 become 0, 1, 2.
  */
 public void deleteTimeFrame(int timeFrame, int layerIndex) {
	 Effect effect=getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		
		if(vector.size()==0){
			JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No selected layer. Please insert new layer");
			return;
		}
		EffectLayer layer = (EffectLayer)vector.elementAt(layerIndex);
		
		Vector frames = layer.getTimeFrames();
		for (int i = 0; i < frames.size(); i++) {
			TimeFrame object = (TimeFrame) frames.elementAt(i);
			if(object.getTimeFrameId()==timeFrame){
				frames.remove(object);
				// Steps back so that the element moved into slot i by the removal is still
				// checked.
				i--;
			}else if(object.getTimeFrameId()>timeFrame)
			object.setTimeFrameId(object.getTimeFrameId()-1);
		}
 }
 
 /**
  * Buffers a clone of the frame, so later edits to the original do not change what is inserted.
  */
 public void copyTimeFrame(int timeFrame, int layerIndex) {
	 Effect effect=getCenter().getEditingEffect();
		Vector vector = effect.getEffectLayers();
		
		if(vector.size()==0){
			JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No selected layer. Please insert new layer");
			return;
		}
		EffectLayer layer = (EffectLayer)vector.elementAt(layerIndex);
		TimeFrame frame = layer.getTimeFrame(timeFrame);
		if(frame==null){
			JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No time frame available to copy.");
			return;
		}
		copiedTimeFrame = com.garlevel.effectcreater.util.Util.createTimeFrameClone(frame);
		
 }
 
 
 public boolean isPlayingEffect() {
	return isPlayingEffect;
}
 /**
  * Keeps a clone for pasteShape and insertShape, and also puts the selected shape on the system
  * clipboard, where pasteShape looks first.
  */
 public void copyShape() {
	 copiesShape = com.garlevel.effectcreater.util.Util.createShapeClone(getSelectedShape());
	 copyShapeToClipBoard(getSelectedShape());
 }
 
 /**
  * Rotates pt by theta degrees around center, rounds each coordinate with Math.rint (halves go to
  * the even integer) and writes the result back into pt, which is also returned. With y pointing
  * down, a positive angle turns +x toward +y: (10, 0) around (0, 0) by 90 gives (0, 10).
  */
 public synchronized Point rotatePoint(Point pt, Point center, double theta) {
	    Point2D result = new Point2D.Double();
	    Point2D point = new Point2D.Double(pt.x, pt.y);
	    AffineTransform rotation = new AffineTransform();
	    double angleInRadians = ( theta * Math.PI) / 180D;
	    rotation.rotate(angleInRadians, center.getX(), center.getY());
	    rotation.transform(point, result);
	    pt.x=(int)Math.rint(result.getX());
	    pt.y=(int)Math.rint(result.getY());
	   return pt;
	    
	  
}
 /**
  * Euclidean distance between (x1, y1) and (x2, y2).
  */
 double distance(double x1, double y1, double x2, double y2) {
	    return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
 
 /**
  * Integer mean of the values, truncated toward zero. For the default polygon's x values 59, -11
  * and -26, the sum is 22 and the result is 7. An empty array throws ArithmeticException from the
  * division by zero.
  */
 public int getCenter(int[] values) {
	 int sum =0;
	 for (int i = 0; i < values.length; i++) {
		sum+=values[i];
	}
	 return sum/values.length;
 }
 
 /**
  * Rotates every shape in every layer of the effect, visiting time frame ids 0 through
  * Util.getMaxTimeFrame(effect) and skipping ids a layer lacks. Afterwards it refreshes the
  * selection tool, the property table and the editor, and records an undo snapshot.
  */
 public void rotateEffect(int theta , boolean aroundOwnCenter, Effect effect, int cenX, int cenY) {
	
	Vector effectLayers = effect.getEffectLayers();
	int maxTimeFrames = Util.getMaxTimeFrame(effect);
	for (int j = 0; j <= maxTimeFrames; j++) {
		for (int i = 0; i < effectLayers.size(); i++) {
			EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
			TimeFrame tf = object.getTimeFrame(j);
			if(tf==null) continue;
			Vector shapes = tf.getShapes();
			for (int l = 0; l < shapes.size(); l++) {
				 EShape shapeobject = (EShape) shapes.elementAt(l);
				 rotate(shapeobject, theta, aroundOwnCenter, cenX, cenY);
			}
		}
	}
	EffectCreater.getInstance().getEditorPanel().resetSelectionTool(getSelectedShape());
	EffectCreater.getInstance().updateTableForShape(getSelectedShape());
	EffectCreater.getInstance().getEditorPanel().repaint();
	someControlUpdated();
}
 
 
 /**
  * Mirrors every shape of the effect across x = 0 (when flipX is true) or y = 0 (when false),
  * using the same frame walk and refresh steps as rotateEffect.
  */
 public void FlipEffect(Effect effect,boolean flipX) {
		
	Vector effectLayers = effect.getEffectLayers();
	int maxTimeFrames = Util.getMaxTimeFrame(effect);
	for (int j = 0; j <= maxTimeFrames; j++) {
		for (int i = 0; i < effectLayers.size(); i++) {
			EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
			TimeFrame tf = object.getTimeFrame(j);
			if(tf==null) continue;
			Vector shapes = tf.getShapes();
			for (int l = 0; l < shapes.size(); l++) {
				 EShape shapeobject = (EShape) shapes.elementAt(l);
				 if(flipX){
					 flipXCompleteShape(shapeobject);
				 }else{
					 flipYCompleteShape(shapeobject);
				 }
				
			}
		}
	}
	EffectCreater.getInstance().getEditorPanel().resetSelectionTool(getSelectedShape());
	EffectCreater.getInstance().updateTableForShape(getSelectedShape());
	EffectCreater.getInstance().getEditorPanel().repaint();
	someControlUpdated();
}
 
 /**
  * Rotates each shape of one time frame; unlike rotateEffect it neither repaints nor records an
  * undo snapshot.
  */
 public void rotateAllShapes(int theta , boolean aroundOwnCenter, TimeFrame frame, int cenX, int cenY) {
	 Vector v = frame.getShapes();
	 for (int j = 0; j < v.size(); j++) {
		 EShape selShape =(EShape) v.elementAt(j);
		 rotate(selShape, theta, aroundOwnCenter, cenX, cenY);
	 }
	
}
 
 /**
  * Rotates one shape in place by theta degrees. Polygons, triangles and lines have every vertex
  * rotated, and with aroundOwnCenter the pivot is the integer mean of the vertices. Box shapes
  * only have their centre rotated about (cenX, cenY), keeping their size; with aroundOwnCenter no
  * branch moves them, and the same goes for any other shape type.
  */
 public void rotate(EShape shape,int theta , boolean aroundOwnCenter,int cenX, int cenY) {
	
	 
	    if (shape==null) {
	      return;
	    }
	    

	    // This pivot is used unless aroundOwnCenter replaces it with the vertex mean.
	    Point center = new Point(cenX, cenY);

	    if (shape instanceof EPolygon) {
	      EPolygon poly = (EPolygon) shape;

	      int[] x = poly.getXPoints();
	      int[] y = poly.getYPoints();
	      
	      int centerX =0;
	      int centerY =0;
	       
	       if(aroundOwnCenter){
	    	   
	    	   center.x=centerX = getCenter(x);
		       center.y=centerY = getCenter(y);
	    	   
	       }
	         

	      for (int i = 0; i < x.length; i++) {
	        Point p = new Point(x[i], y[i]);
	        p = rotatePoint(p, center, theta);
	        x[i] = p.x;
	        y[i] = p.y;
	      }
	      // centerX and centerY become the old mean minus the new mean, and the shift below moves
	      // the vertices by that amount, so rounding in rotatePoint cannot move the shape's mean.
	      // Without aroundOwnCenter both stay 0 and the shift does nothing.
	      if(aroundOwnCenter){
		       centerX-=getCenter(x);
		       centerY-=getCenter(y);
		   }
	       
	       shift(centerX,centerY , poly);
	    
	    } else if (shape instanceof ETraingle) {
	        ETraingle poly = (ETraingle) shape;
	        
	        int[] x = poly.getXPoints();
		      int[] y = poly.getYPoints();
		      
		      int centerX =0;
		      int centerY =0;
		       
		       if(aroundOwnCenter){
		    	   
		    	   center.x=centerX = getCenter(x);
			       center.y=centerY = getCenter(y);
		    	   
		       }
		         

		      for (int i = 0; i < x.length; i++) {
		        Point p = new Point(x[i], y[i]);
		        p = rotatePoint(p, center, theta);
		        x[i] = p.x;
		        y[i] = p.y;
		      }
		      if(aroundOwnCenter){
			       centerX-=getCenter(x);
			       centerY-=getCenter(y);
			   }
		       
		       shift(centerX,centerY ,poly);
	      
	      
	      } else if (shape instanceof ELine) {
	        ELine line = (ELine) shape;
	        
	        int[] x = new int[2];
	        int[] y = new int[2];
	        x[0]=line.getX();
	        x[1]=line.getX2();  
	        
	        y[0]=line.getY();
	        y[1]=line.getY2();
	        
	        int centerX =0;
	        int centerY =0;
	         
	         if(aroundOwnCenter){
	      	   
	        	 center.x=centerX = getCenter(x);
		         center.y=centerY = getCenter(y);
	      	   
	         }
	           

	        for (int i = 0; i < x.length; i++) {
	          Point p = new Point(x[i], y[i]);
	          p = rotatePoint(p, center, theta);
	          x[i] = p.x;
	          y[i] = p.y;
	        }
	        // Example: the line (0,0)-(10,0) rotated by 90 around its own centre (5,0) becomes
	        // (5,-5)-(5,5); the mean is still (5,0), so the shift is 0.
	        if(aroundOwnCenter){
	 	       centerX-=getCenter(x);
	 	       centerY-=getCenter(y);
	 	   }
	       
	       
	       line.setX(x[0]);
	       line.setY(y[0]);
	        
	       line.setX2(x[1]);
	       line.setY2(y[1]);
	       
	       shift(centerX,centerY ,line);
	       
	      } else if (shape instanceof EArc && !aroundOwnCenter) {
	        EArc arc = (EArc) shape;
	        // Centre of the box; >>1 halves the width and height, rounding down.
	        int x = arc.getX()+(arc.getWidth()>>1);
	        int y = arc.getY()+(arc.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(arc.getWidth()>>1));
	       shape.setY(p.y-(arc.getHeight()>>1));
	       
	       
	      } else if (shape instanceof ERect && !aroundOwnCenter) {
	        // Example: x 0, y 0, width 20, height 10 rotated by 90 around (0,0). The centre (10,5)
	        // moves to (-5,10), so the new top-left is (-15,5) and the size stays the same.
	        ERect rect = (ERect) shape;
	        int x = rect.getX()+(rect.getWidth()>>1);
	        int y = rect.getY()+(rect.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(rect.getWidth()>>1));
	       shape.setY(p.y-(rect.getHeight()>>1));
	       
	       
	      } else if (shape instanceof EGAnimationFrame && !aroundOwnCenter) {
	    	  EGAnimationFrame animationFrame = (EGAnimationFrame) shape;
	        int x = animationFrame.getX()+(animationFrame.getWidth()>>1);
	        int y = animationFrame.getY()+(animationFrame.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(animationFrame.getWidth()>>1));
	       shape.setY(p.y-(animationFrame.getHeight()>>1));
	       
	       
	      
	      }else if (shape instanceof EGFont && !aroundOwnCenter) {
	    	  EGFont font = (EGFont) shape;
	        int x = font.getX()+(font.getWidth()>>1);
	        int y = font.getY()+(font.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(font.getWidth()>>1));
	       shape.setY(p.y-(font.getHeight()>>1));
	       
	       
	      }else if (shape instanceof EGFrame && !aroundOwnCenter) {
	    	  EGFrame frame = (EGFrame) shape;
	        int x = frame.getX()+(frame.getWidth()>>1);
	        int y = frame.getY()+(frame.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(frame.getWidth()>>1));
	       shape.setY(p.y-(frame.getHeight()>>1));
	       
	       
	      }else if (shape instanceof EGModule && !aroundOwnCenter) {
	    	  EGModule module = (EGModule) shape;
	        int x = module.getX()+(module.getWidth()>>1);
	        int y = module.getY()+(module.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(module.getWidth()>>1));
	       shape.setY(p.y-(module.getHeight()>>1));
	       
	       
	      }else if (shape instanceof EImage && !aroundOwnCenter) {
	    	  EImage image = (EImage) shape;
	        int x = image.getX()+(image.getWidth()>>1);
	        int y = image.getY()+(image.getHeight()>>1);
	        
	        
	        Point p = new Point(x, y);
	        p = rotatePoint(p, center, theta);
	       
	       
	       shape.setX(p.x-(image.getWidth()>>1));
	       shape.setY(p.y-(image.getHeight()>>1));
	       
	       
	      } else {
	    	  // Any other shape has its x, y point rotated about the pivot; with aroundOwnCenter
	    	  // it is left as it is.
	    	  if(!aroundOwnCenter){
	    		  Point p = new Point(shape.getX(), shape.getY());
			      p = rotatePoint(p, center, theta);
			      shape.setX(p.x);
			      shape.setY(p.y);
	    	  }
	         
	      }
	  }
 
 
  
 
 /**
  * Mirrors a shape across the line x = 0 by negating its stored x values: the x field for box
  * shapes, and every vertex for polygons, triangles and lines. EGAnimationFrame, EGFrame and
  * EGModule also toggle flipX between 0 and 1 (1 minus the value). ETimeFrameShape turns theta
  * into 360 - theta, so 30 becomes 330.
  */
 public void flipXCompleteShape(EShape shape) {
	 
	    if (shape==null) {
	      return;
	    }
	    
	    if (shape instanceof EArc) {
		      EArc arc = (EArc) shape;
		      arc.setX(-arc.getX());
		     }
	    if (shape instanceof ERect || shape instanceof EImage) {
		      shape.setX(-shape.getX());
		     }
		     
	    if (shape instanceof EPolygon) {
	      EPolygon poly = (EPolygon) shape;
	      int[] x = poly.getXPoints();

	      
	      for (int i = 0; i < x.length; i++) {
	        
	        x[i] = -x[i];
	         
	      }
	    
	    } 
	    if (shape instanceof ETraingle) {
		      ETraingle poly = (ETraingle) shape;
		      int[] x = poly.getXPoints();

		      
		      for (int i = 0; i < x.length; i++) {
		        
		        x[i] = -x[i];
		         
		      }
		    
		    } 
	    if (shape instanceof ELine) {
	        ELine line = (ELine) shape;
	        int[] x = new int[2];
	        x[0]=line.getX();
	        x[1]=line.getX2();  
	        for (int i = 0; i < x.length; i++) {
			    x[i] = -x[i];
			}
	        line.setX(x[0]);
	        line.setX2(x[1]);
	        
	      }
	    if (shape instanceof EGAnimationFrame) {
	    	EGAnimationFrame animationFrame = (EGAnimationFrame) shape;
	    	animationFrame.setFlipX(1-animationFrame.getFlipX());  
	    	animationFrame.setX(-animationFrame.getX());
	    	
	      }
	    if (shape instanceof EGFrame ) {
	    	EGFrame frame = (EGFrame) shape;
	    	frame.setFlipX(1-frame.getFlipX());  
	    	frame.setX(-frame.getX());
	    	
	      }
	      if (shape instanceof EGModule) {
	    	EGModule module = (EGModule) shape;
	    	module.setFlipX(1-module.getFlipX());  
	    	module.setX(-module.getX());
	    	
	      }
	      
	      if (shape instanceof EGFont) {
		    	EGFont font = (EGFont) shape;
		    	font.setX(-font.getX());
		      }
	      if (shape instanceof ETimeFrameShape) {
		    	ETimeFrameShape timeFrameShape = (ETimeFrameShape) shape;
		    	timeFrameShape.setX(-timeFrameShape.getX());
		    	timeFrameShape.setTheta(360-timeFrameShape.getTheta());
		      }
	      
	      // Refreshes the property table and selection handles for this shape, which a
	      // whole-effect flip does once per shape.
	      EffectCreater.getInstance().updateTableForShape(shape);
	      EffectCreater.getInstance().getEditorPanel().resetSelectionTool(shape);
	  }
 
 
 
/**
 * The vertical counterpart of flipXCompleteShape, negating y values. The flipY field is toggled
 * between 0 and 2 (2 minus the value), and ETimeFrameShape keeps its theta.
 */
public void flipYCompleteShape(EShape shape) {
	 
	    if (shape==null) {
	      return;
	    }
	    
	    if (shape instanceof EArc) {
		      EArc arc = (EArc) shape;
		      arc.setY(-arc.getY());
		     }
	    if (shape instanceof ERect || shape instanceof EImage) {
		      shape.setY(-shape.getY());
		     }
		     
	    if (shape instanceof EPolygon) {
	      EPolygon poly = (EPolygon) shape;
	      int[] y = poly.getYPoints();
	      for (int i = 0; i < y.length; i++) {
	        
	        y[i] = -y[i];
	         
	      }
	    
	    } 
	    if (shape instanceof ETraingle) {
		      ETraingle poly = (ETraingle) shape;
		      int[] y = poly.getYPoints();
		      for (int i = 0; i < y.length; i++) {
		        
		        y[i] = -y[i];
		         
		      }
		    
		    } 
	    if (shape instanceof ELine) {
	        ELine line = (ELine) shape;
	        int[] y = new int[2];
	        y[0]=line.getY();
	        y[1]=line.getY2();  
	        for (int i = 0; i < y.length; i++) {
			    y[i] = -y[i];
			}
	        line.setY(y[0]);
	        line.setY2(y[1]);
	        
	      }
	    if (shape instanceof EGAnimationFrame) {
	    	EGAnimationFrame animationFrame = (EGAnimationFrame) shape;
	    	animationFrame.setFlipY(2-animationFrame.getFlipY());  
	    	animationFrame.setY(-animationFrame.getY());
	    	
	      }
	    if (shape instanceof EGFrame ) {
	    	EGFrame frame = (EGFrame) shape;
	    	frame.setFlipY(2-frame.getFlipY());  
	    	frame.setY(-frame.getY());
	    	
	      }
	      if (shape instanceof EGModule) {
	    	EGModule module = (EGModule) shape;
	    	module.setFlipY(2-module.getFlipY());  
	    	module.setY(-module.getY());
	    	
	      }
	      if (shape instanceof EGFont) {
		    	EGFont font = (EGFont) shape;
		    	font.setY(-font.getY());
		      }
	      if (shape instanceof ETimeFrameShape) {
		    	ETimeFrameShape timeFrameShape = (ETimeFrameShape) shape;
		    	timeFrameShape.setY(-timeFrameShape.getY());
		    	
		      }
	      
	      EffectCreater.getInstance().updateTableForShape(shape);
	      EffectCreater.getInstance().getEditorPanel().resetSelectionTool(shape);
	  }
 
 
 
/**
 * Mirrors a polygon, triangle or line across the vertical line through the middle of its own x
 * range, so it stays in place; other shape types only get the table and selection refresh. Net
 * effect: x becomes 2*(mid - additional) - x. Example: 2, 6 give mid 4 and become 6, 2. -10, -4
 * are shifted by 11 to 1, 7, giving mid 4, and end as -4, -10. An odd sum truncates mid, so 1, 4
 * become 3, 0.
 */
public void flipX(EShape shape) {
	 
	    if (shape==null) {
	      return;
	    }
	    

	    if (shape instanceof EPolygon) {
	      EPolygon poly = (EPolygon) shape;

	      int[] x = poly.getXPoints();
	      
	     //get min, max and midpoint of all x, moving the points into the positive range first if needed
	      int max=0;
	      int min=Integer.MAX_VALUE;
	      int mid=-1;
	      int additional =0;
	      // Runs at most twice: after adding additional, every value is at least 1, so the next
	      // mid is not negative.
	      while (mid<0) {
		      for (int i = 0; i < x.length; i++) {
		    	  
		    	  if(x[i]>max)
		    		  max =x[i];
		    	  
		    	  if(x[i]<min)
		    		  min =x[i];
			      
			  }
		      mid = ((min + max)  / 2);
		      if(mid<0){
		    	  additional= Math.abs(min)+1;
		    	  max=0;
		    	  min=Integer.MAX_VALUE;
		    	  mid=-1;
		    	  for (int i = 0; i < x.length; i++) {
			    	  x[i]+=additional;
				  }
		      }
		}
	      
	      //shift all points so that mid is at 0
	      for (int i = 0; i < x.length; i++) {
		        
		        x[i] = x[i]-mid;
		         
		      }
	      
	      //invert x
	      for (int i = 0; i < x.length; i++) {
		        
		        x[i] = -x[i]+mid-additional;
		         
		      }

	    } 
	    if (shape instanceof ETraingle) {
		      ETraingle poly = (ETraingle) shape;

		      int[] x = poly.getXPoints();
		      
		     //get min, max and midpoint of all x, moving the points into the positive range first if needed
		      int max=0;
		      int min=Integer.MAX_VALUE;
		      int mid=-1;
		      int additional =0;
		      while (mid<0) {
			      for (int i = 0; i < x.length; i++) {
			    	  
			    	  if(x[i]>max)
			    		  max =x[i];
			    	  
			    	  if(x[i]<min)
			    		  min =x[i];
				      
				  }
			      mid = ((min + max)  / 2);
			      if(mid<0){
			    	  additional= Math.abs(min)+1;
			    	  max=0;
			    	  min=Integer.MAX_VALUE;
			    	  mid=-1;
			    	  for (int i = 0; i < x.length; i++) {
				    	  x[i]+=additional;
					  }
			      }
			}
		      
		      //shift all points so that mid is at 0
		      for (int i = 0; i < x.length; i++) {
			        
			        x[i] = x[i]-mid;
			         
			      }
		      
		      //invert x
		      for (int i = 0; i < x.length; i++) {
			        
			        x[i] = -x[i]+mid-additional;
			         
			      }

		    } 
	    
	    
	    
	    if (shape instanceof ELine) {
	    	 ELine line = (ELine) shape;

		      int[] x = new int [] {line.getX(),line.getX2()};
		      
		     //get min, max and midpoint of all x, moving the points into the positive range first if needed
		      int max=0;
		      int min=Integer.MAX_VALUE;
		      int mid=-1;
		      int additional =0;
		      while (mid<0) {
			      for (int i = 0; i < x.length; i++) {
			    	  
			    	  if(x[i]>max)
			    		  max =x[i];
			    	  
			    	  if(x[i]<min)
			    		  min =x[i];
				      
				  }
			      mid = ((min + max)  / 2);
			      if(mid<0){
			    	  additional= Math.abs(min)+1;
			    	  max=0;
			    	  min=Integer.MAX_VALUE;
			    	  mid=-1;
			    	  for (int i = 0; i < x.length; i++) {
				    	  x[i]+=additional;
					  }
			      }
			}
		      
		      //shift all points so that mid is at 0
		      for (int i = 0; i < x.length; i++) {
			        
			        x[i] = x[i]-mid;
			         
			      }
		      
		      //invert x
		      for (int i = 0; i < x.length; i++) {
			        
			        x[i] = -x[i]+mid-additional;
			         
			      }
		      
		      
		       // Writes back the mirrored ends; the line's y values are not touched.
		       line.setX(x[0]);
		       line.setX2(x[1]);
	      
		      }
	    
	      EffectCreater.getInstance().updateTableForShape(shape);
	      EffectCreater.getInstance().getEditorPanel().resetSelectionTool(shape);
	  }
 /**
  * Same procedure as flipX applied to the y values, mirroring a polygon, triangle or line across
  * the horizontal line through the middle of its own y range.
  */
 public void flipY(EShape shape) {
	 
	    if (shape==null) {
	      return;
	    }
	    

	    if (shape instanceof EPolygon) {
	      EPolygon poly = (EPolygon) shape;

	      int[] y = poly.getYPoints();
	      
	     //get min, max and midpoint of all y, moving the points into the positive range first if needed
	      int max=0;
	      int min=Integer.MAX_VALUE;
	      int mid=-1;
	      int additional =0;
	      while (mid<0) {
		      for (int i = 0; i < y.length; i++) {
		    	  
		    	  if(y[i]>max)
		    		  max =y[i];
		    	  
		    	  if(y[i]<min)
		    		  min =y[i];
			      
			  }
		      mid = ((min + max)  / 2);
		      if(mid<0){
		    	  additional= Math.abs(min)+1;
		    	  max=0;
		    	  min=Integer.MAX_VALUE;
		    	  mid=-1;
		    	  for (int i = 0; i < y.length; i++) {
			    	  y[i]+=additional;
				  }
		      }
		}
	      
	      //shift all points so that mid is at 0
	      for (int i = 0; i < y.length; i++) {
		        
		        y[i] = y[i]-mid;
		         
		      }
	      
	      //invert y
	      for (int i = 0; i < y.length; i++) {
		        
		        y[i] = -y[i]+mid-additional;
		         
		      }

	    } 
	    if (shape instanceof ETraingle) {
		      ETraingle poly = (ETraingle) shape;

		      int[] y = poly.getYPoints();
		      
		     //get min, max and midpoint of all y, moving the points into the positive range first if needed
		      int max=0;
		      int min=Integer.MAX_VALUE;
		      int mid=-1;
		      int additional =0;
		      while (mid<0) {
			      for (int i = 0; i < y.length; i++) {
			    	  
			    	  if(y[i]>max)
			    		  max =y[i];
			    	  
			    	  if(y[i]<min)
			    		  min =y[i];
				      
				  }
			      mid = ((min + max)  / 2);
			      if(mid<0){
			    	  additional= Math.abs(min)+1;
			    	  max=0;
			    	  min=Integer.MAX_VALUE;
			    	  mid=-1;
			    	  for (int i = 0; i < y.length; i++) {
				    	  y[i]+=additional;
					  }
			      }
			}
		      
		      //shift all points so that mid is at 0
		      for (int i = 0; i < y.length; i++) {
			        
			        y[i] = y[i]-mid;
			         
			      }
		      
		      //invert y
		      for (int i = 0; i < y.length; i++) {
			        
			        y[i] = -y[i]+mid-additional;
			         
			      }

		    } 
	    
	    
	    
	    if (shape instanceof ELine) {
	    	 ELine line = (ELine) shape;

		      int[] y = new int [] {line.getY(),line.getY2()};
		      
		     //get min, max and midpoint of all y, moving the points into the positive range first if needed
		      int max=0;
		      int min=Integer.MAX_VALUE;
		      int mid=-1;
		      int additional =0;
		      while (mid<0) {
			      for (int i = 0; i < y.length; i++) {
			    	  
			    	  if(y[i]>max)
			    		  max =y[i];
			    	  
			    	  if(y[i]<min)
			    		  min =y[i];
				      
				  }
			      mid = ((min + max)  / 2);
			      if(mid<0){
			    	  additional= Math.abs(min)+1;
			    	  max=0;
			    	  min=Integer.MAX_VALUE;
			    	  mid=-1;
			    	  for (int i = 0; i < y.length; i++) {
				    	  y[i]+=additional;
					  }
			      }
			}
		      
		      //shift all points so that mid is at 0
		      for (int i = 0; i < y.length; i++) {
			        
			        y[i] = y[i]-mid;
			         
			      }
		      
		      //invert y
		      for (int i = 0; i < y.length; i++) {
			        
			        y[i] = -y[i]+mid-additional;
			         
			      }
		      
		      
		       line.setY(y[0]);
		       line.setY2(y[1]);
	      
		      }
	    
	      EffectCreater.getInstance().updateTableForShape(shape);
	      EffectCreater.getInstance().getEditorPanel().resetSelectionTool(shape);
	  }

/**
 * Pastes a shape, taking one from the system clipboard (type code 2) in preference to the local
 * buffer. The buffered object itself is inserted and then replaced by a new clone, so repeated
 * pastes insert distinct objects.
 */
public void pasteShape(){
	if(isDataAvailable(2)){
		pasteEffectFromClipBoard();
		System.out.println("fromclip");
		return;
	}
	if(copiesShape==null){
		JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No copies shape");
		return;
	}
	EffectCreater.getInstance().insertNewShape(copiesShape);
	copiesShape = com.garlevel.effectcreater.util.Util.createShapeClone(copiesShape);
	
	
}

/**
 * Inserts the buffered shape just before the selected shape in the vector that holds it, then
 * re-clones the buffer as pasteShape does. The selected shape must be in the returned vector,
 * since indexOf gives -1 otherwise and Vector.add then throws.
 */
public void insertShape(){
	if(copiesShape==null){
		JOptionPane.showMessageDialog(EffectCreater.getInstance(), "No copies shape");
		return;
	}
	Vector par = com.garlevel.effectcreater.util.Util.getParentShapeVector(getCenter().getSelectedShape());
	int index = par.indexOf(getCenter().getSelectedShape());
	par.add(index, copiesShape);
	
	copiesShape = com.garlevel.effectcreater.util.Util.createShapeClone(copiesShape);
	EffectCreater.getInstance().refreshNavigator();
	EffectCreater.getInstance().paintAll();
}
/**
 * Starting playback clears the shape selection and resets the editor's effect; stopping it
 * repaints everything.
 */
public void setPlayingEffect(boolean isPlayingEffect) {
	
	this.isPlayingEffect = isPlayingEffect;
	if(isPlayingEffect){
		EffectCenter.getCenter().setSelectedShape(null);
		EffectCreater.getInstance().getEditorPanel().resetEffect();
	}
	
	if(!isPlayingEffect)
	EffectCreater.getInstance().paintAll();
		
	
}

 /**
  * Returns the counter's current value, then increments it, so the first id is 0; all instances
  * and all new shapes share this one static counter.
  */
 public int generateShapeId(){
	 return generateShapeId++;
 }
 public boolean isSelectModeActivated() {
	return isSelectModeActivated;
}
 public void setOnionEffect(boolean onionEffect) {
	this.onionEffect = onionEffect;
}
 public boolean isOnionEffect() {
	return onionEffect;
}
 
 public boolean isPaintAllTimeFrames() {
	return paintAllTimeFrames;
}
 public boolean isPaintNextTimeFrame() {
	return paintNextTimeFrame;
}
 
 public boolean isPaintPreviousTimeFrame() {
	return paintPreviousTimeFrame;
}
 public void setPaintAllTimeFrames(boolean paintAllTimeFrames) {
	this.paintAllTimeFrames = paintAllTimeFrames;
}
 public void setPaintNextTimeFrame(boolean paintNextTimeFrame) {
	this.paintNextTimeFrame = paintNextTimeFrame;
}
 public void setPaintPreviousTimeFrame(boolean paintPreviousTimeFrame) {
	this.paintPreviousTimeFrame = paintPreviousTimeFrame;
}
 /**
  * Stores the shape and, when getLayerIndex finds its layer (anything other than -1), moves the
  * timeline to that layer before notifying the window and repainting. Passing null clears the
  * selection without changing the timeline.
  */
 public void setSelectedShape(EShape selectedShape) {
	this.selectedShape = selectedShape;
		
		if(selectedShape!=null){
			int layerIndex =com.garlevel.effectcreater.util.Util.getLayerIndex(selectedShape);
			if(layerIndex!=-1)
				EffectCreater.getInstance().getTimeLinePanel().setSelectedLayerIndex(layerIndex);
				
		}
		
	// a change of layer clears the selection, so the shape is stored again
	this.selectedShape = selectedShape;
	
	EffectCreater.getInstance().selectShape(selectedShape);
	EffectCreater.getInstance().paintAll();

}
 
 /**
  * Number of effects in the group under edit.
  */
 public int getTotalEffects() {
	return editingEffectGroup.getSize();
}

/**
 * Looked up from selectedEffectIndex on every call, so it follows index changes and replacements
 * of the group.
 */
public Effect getEditingEffect(){
	return editingEffectGroup.getEffect(selectedEffectIndex);
}
public int getSelectedEffectIndex() {
	return selectedEffectIndex;
}
/**
 * Changing the effect reloads the timeline layers for that index, refreshes the effect navigator
 * and clears the shape selection before repainting.
 */
public void setSelectedEffectIndex(int selectedEffectIndex) {
	this.selectedEffectIndex = selectedEffectIndex;
	
	EffectCreater.getInstance().getTimeLinePanel().reloadLayerInformations(selectedEffectIndex);
	EffectCreater.getInstance().refreshEffectNavigator();
	EffectCenter.getCenter().setSelectedShape(null);
	EffectCreater.getInstance().paintAll();
}

/**
 * Private, so getCenter is the only way to obtain the instance.
 */
private EffectCenter(){}

 public EShape getSelectedShape() {
	return selectedShape;
}
 
 /**
  * Each default factory takes a new id from generateShapeId, so every call advances the shared
  * counter.
  */
 public ERect getDefaultRect(){
	 ERect rect= new ERect(generateShapeId());
	 return rect;
	 
 }
 
 public EArc getDefaultArc(){
	 EArc arc= new EArc(generateShapeId());
	 return arc;
	 
 }
 
 public ELine getDefaultLine(){
	 ELine line= new ELine(generateShapeId());
	 return line;
	 
 }
 
 /**
  * Starts with the same three fixed vertices as getDefaultTraingle. Both arrays have three
  * entries, which the vertex loops here rely on because they run to x.length and also index y.
  */
 public EPolygon getDefaultPoly(){
	 EPolygon polygon= new EPolygon(generateShapeId());
	 
	 polygon.setXPoints(new int[]{59 ,-11 ,-26});
	 polygon.setYPoints(new int[]{-1 ,17 ,-27});
	 return polygon;
	 
 }
 
 public ETraingle getDefaultTraingle(){
	 ETraingle triangle= new ETraingle(generateShapeId());
	 
	 triangle.setXPoints(new int[]{59 ,-11 ,-26});
	 triangle.setYPoints(new int[]{-1 ,17 ,-27});
	 return triangle;
	 
 }
 
 
 
 /**
  * Sets the image id to -1 before returning; the module, frame and animation-frame defaults do the
  * same for their ids.
  */
 public EImage getDefaultImage(){
	 EImage image= new EImage(generateShapeId());
	 image.setImageId(-1);
	 
	 return image;
	 
 }
 
 public EGModule getDefaultGModule(){
	 EGModule module= new EGModule(generateShapeId());
	 module.setModuleId(-1);
	 module.setgTrantraId(-1);
	 return module;
	 
 }
 
 public EGFrame getDefaultGFrame(){
	 EGFrame frame= new EGFrame(generateShapeId());
	 frame.setFrameId(-1);
	 frame.setgTrantraId(-1);
	 return frame;
	 
 }
 
 public EGAnimationFrame getDefaultGAnimationFrame(){
	 EGAnimationFrame animationFrame= new EGAnimationFrame(generateShapeId());
	 animationFrame.setFrameIndex(-1);
	 animationFrame.setgTrantraId(-1);
	 animationFrame.setAnimationIndex(-1);
	 return animationFrame;
	 
 }
 
 public EGFont getDefaultGFont(){
	 EGFont font= new EGFont(generateShapeId());
	 
	 
	 return font;
	 
 }
 
 public ETimeFrameShape getDefaultTimeFrameShape(){
	 ETimeFrameShape timeFrameShape= new ETimeFrameShape(generateShapeId());
	 
	 
	 return timeFrameShape;
	 
 }
 
 
 /**
  * Moves a shape by (xP, yP): both ends of a line, every polygon or triangle vertex, or the x and
  * y of any other shape. Widths and heights are not touched.
  */
 public void shift(int xP, int yP , EShape selShape){
	 	
	 if (selShape instanceof ELine) {
	        ELine line = (ELine) selShape;
	        line.setX(line.getX()+xP);
	        line.setY(line.getY()+yP);
	        line.setX2(line.getX2()+xP);
	        line.setY2(line.getY2()+yP);
	       
	      } else if (selShape instanceof EPolygon) {
	        EPolygon poly = (EPolygon) selShape;
	        int[] x = poly.getXPoints();
	        int[] y = poly.getYPoints();
	        for (int i = 0; i < x.length; i++) {
	        	x[i] = x[i]+xP;
	            y[i] = y[i]+yP;
		}
	      }else if (selShape instanceof ETraingle) {
		        ETraingle trai = (ETraingle) selShape;
		        int[] x = trai.getXPoints();
		        int[] y = trai.getYPoints();
		        for (int i = 0; i < x.length; i++) {
		        	x[i] = x[i]+xP;
		            y[i] = y[i]+yP;
			}
		      }else if (selShape instanceof ERect) {
	        ERect rect = (ERect) selShape;
	        rect.setX(rect.getX()+xP);
	        rect.setY(rect.getY()+yP);
	       
	      }else if (selShape instanceof EArc) {
	        EArc arc = (EArc) selShape;
	        arc.setX(arc.getX()+xP);
	        arc.setY(arc.getY()+yP);
	       
	      }

	      else {
	        selShape.setX(selShape.getX()+xP);
	        selShape.setY(selShape.getY()+yP);
	      }
	
}
 
 /**
  * Moves every shape of the selected time frame, and does nothing when no frame is selected.
  */
 public void shiftCurrentTimeFrame(int xP, int yP){
	 TimeFrame frame = EffectCreater.getInstance().getSelectedTimeFrameObject();
	 if(frame!=null){
		 shift(xP, yP, frame);
	 }
	
 }
 
 
 /**
  * Applies the same per-type move as shift(int, int, EShape) to each shape in the frame.
  */
 public void shift(int xP, int yP , TimeFrame frame){
	 Vector v = frame.getShapes();
	 for (int j = 0; j < v.size(); j++) {
		 EShape selShape =(EShape) v.elementAt(j);
	 if (selShape instanceof ELine) {
	        ELine line = (ELine) selShape;
	        line.setX(line.getX()+xP);
	        line.setY(line.getY()+yP);
	        line.setX2(line.getX2()+xP);
	        line.setY2(line.getY2()+yP);
	       
	      } else if (selShape instanceof EPolygon) {
	        EPolygon poly = (EPolygon) selShape;
	        int[] x = poly.getXPoints();
	        int[] y = poly.getYPoints();
	        for (int i = 0; i < x.length; i++) {
	        	x[i] = x[i]+xP;
	            y[i] = y[i]+yP;
		}
	      }else if (selShape instanceof ETraingle) {
		        ETraingle trai = (ETraingle) selShape;
		        int[] x = trai.getXPoints();
		        int[] y = trai.getYPoints();
		        for (int i = 0; i < x.length; i++) {
		        	x[i] = x[i]+xP;
		            y[i] = y[i]+yP;
			}
		      }else if (selShape instanceof ERect) {
	        ERect rect = (ERect) selShape;
	        rect.setX(rect.getX()+xP);
	        rect.setY(rect.getY()+yP);
	       
	      }else if (selShape instanceof EArc) {
	        EArc arc = (EArc) selShape;
	        arc.setX(arc.getX()+xP);
	        arc.setY(arc.getY()+yP);
	       
	      }

	      else {
	        selShape.setX(selShape.getX()+xP);
	        selShape.setY(selShape.getY()+yP);
	      }
	 }
}

 
 
 /**
  * Scales every shape of every effect in the group by f percent, walking time frame ids 0 through
  * each effect's maximum from Util.getMaxTimeFrame(group, k). It then refreshes the editor and
  * records an undo snapshot.
  */
 public void rescale(float f){
	 EffectGroup group=editingEffectGroup;
	 for (int k = 0; k < group.getSize(); k++) {
		 Effect effect = group.getEffect(k);
		 Vector effectLayers = effect.getEffectLayers();
		 int maxTimeFrames = Util.getMaxTimeFrame(group, k);
			for (int j = 0; j <= maxTimeFrames; j++) {
				for (int i = 0; i < effectLayers.size(); i++) {
					EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
					TimeFrame tf = object.getTimeFrame(j);
					if(tf==null) continue;
					Vector shapes = tf.getShapes();
					for (int l = 0; l < shapes.size(); l++) {
						EShape shapeobject = (EShape) shapes.elementAt(l);
						portShape(f, shapeobject);
					}
				}
			}
		}
	 
	 EffectCreater.getInstance().getEditorPanel().resetSelectionTool(getSelectedShape());
	 EffectCreater.getInstance().updateTableForShape(getSelectedShape());
	 EffectCreater.getInstance().getEditorPanel().repaint();
	 someControlUpdated();
 }
 
 /**
  * The same percentage scaling as rescale, limited to one effect.
  */
 public void rescaleEffect(float f, Effect effect){
	 Vector effectLayers = effect.getEffectLayers();
	 int maxTimeFrames = Util.getMaxTimeFrame(effect);
		for (int j = 0; j <= maxTimeFrames; j++) {
			for (int i = 0; i < effectLayers.size(); i++) {
				EffectLayer object = (EffectLayer) effectLayers.elementAt(i);
				TimeFrame tf = object.getTimeFrame(j);
				if(tf==null) continue;
				Vector shapes = tf.getShapes();
				for (int l = 0; l < shapes.size(); l++) {
					EShape shapeobject = (EShape) shapes.elementAt(l);
					portShape(f, shapeobject);
				}
			}
		}
	 
	 EffectCreater.getInstance().getEditorPanel().resetSelectionTool(getSelectedShape());
	 EffectCreater.getInstance().updateTableForShape(getSelectedShape());
	 EffectCreater.getInstance().getEditorPanel().repaint();
	 someControlUpdated();
 }
 
 /**
  * Scales the shapes of one frame; no repaint or undo snapshot follows.
  */
 public void portTimeFrame(float per, TimeFrame frame){
	 Vector v = frame.getShapes();
	 for (int i = 0; i < v.size(); i++) {
		 EShape object = (EShape) v.elementAt(i);
		 portShape(per, object);
	}
	 
 }
 
 
 /**
  * Scales about the origin, so positions move along with sizes. Lines, polygons and triangles
  * scale every point; rects and arcs also scale their width and height; other shapes scale only x
  * and y, keeping their size. A null shape is ignored.
  */
 public void portShape(float per ,  EShape selShape){
	 	
	 if(selShape!=null){
	 if (selShape instanceof ELine) {
	        ELine line = (ELine) selShape;
	        line.setX(getScaleValue(line.getX(), per));
	        line.setY(getScaleValue(line.getY(), per));
	        line.setX2(getScaleValue(line.getX2(), per));
	        line.setY2(getScaleValue(line.getY2(), per));
	       
	      } else if (selShape instanceof EPolygon) {
	        EPolygon poly = (EPolygon) selShape;
	        int[] x = poly.getXPoints();
	        int[] y = poly.getYPoints();
	        for (int i = 0; i < x.length; i++) {
	        	x[i] = getScaleValue(x[i], per);
	            y[i] = getScaleValue(y[i], per);
		}
	      }else if (selShape instanceof ETraingle) {
		        ETraingle trai = (ETraingle) selShape;
		        int[] x = trai.getXPoints();
		        int[] y = trai.getYPoints();
		        for (int i = 0; i < x.length; i++) {
		        	x[i] = getScaleValue(x[i], per);
		            y[i] = getScaleValue(y[i], per);
			}
		      }else if (selShape instanceof ERect) {
	        ERect rect = (ERect) selShape;
	        rect.setX(getScaleValue(rect.getX(), per));
	        rect.setY(getScaleValue(rect.getY(), per));
	        rect.setWidth(getScaleValue(rect.getWidth(), per));
	        rect.setHeight(getScaleValue(rect.getHeight(), per));
	       
	      }else if (selShape instanceof EArc) {
	        EArc arc = (EArc) selShape;
	        arc.setX(getScaleValue(arc.getX(), per));
	        arc.setY(getScaleValue(arc.getY(), per));
	        arc.setWidth(getScaleValue(arc.getWidth(), per));
	        arc.setHeight(getScaleValue(arc.getHeight(), per));
	      }else {
	        selShape.setX(getScaleValue(selShape.getX(), per));
	        selShape.setY(getScaleValue(selShape.getY(), per));
	      }
	 }
}


 // scale is a percentage change applied to value
 public static int getScaleValue(float value, float scale) {
	// Example: 50 with scale 20 gives 60. 7 with scale 10 gives 7.7, which rounds up to 8. -7 with
	// scale 10 gives -7.7, which ceil rounds toward positive infinity to -7. A scale of -100 gives
	// 0.
	value = value+(value*scale/100);
	 return (int)Math.ceil(value);
}
 
 
 

}
