/*
 * FLAVOR is the only flavor this class offers, and the three Transferable methods agree on it.
 * Asking getTransferData for any other flavor throws UnsupportedFlavorException. For FLAVOR it
 * returns the stored holder object itself.
 */
package com.garlevel.effectcreator.custom;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Puts an EffectDataHolder on a clipboard under the flavor EffectCenter reads it with.
 */
public class SerialTransferable implements Transferable {

	/**
	 * The class parameter in the MIME type makes EffectDataHolder the flavor's representation
	 * class, and equals compares flavors on it.
	 */
	public static final DataFlavor FLAVOR = new DataFlavor(
			"application/x-java-serialized-object;class=com.garlevel.effectcreator.custom.EffectDataHolder",
			"EffectDataHolder");

	private EffectDataHolder holder;

	public SerialTransferable(EffectDataHolder holder) {
		this.holder = holder;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return FLAVOR.equals(flavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		return holder;
	}
}
