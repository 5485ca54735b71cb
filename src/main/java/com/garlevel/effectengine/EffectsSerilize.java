/*
 * Converts an effect tree to and from bytes through the write and read hooks that MenuSerilize
 * calls. write picks the branch from the object's runtime type. Containers write their tag and
 * then their children through writeList, which calls write again for each child, so a whole group
 * comes out depth-first. read takes one tag and rebuilds containers the same way, recursing once
 * per counted child, and passes every other tag to readShape. writeShape and readShape must keep
 * the same field order, and readShape resolves resources through the ResourceManager singleton.
 */
package com.garlevel.effectengine;

import com.garlevel.miniframework.MenuSerilize;
import com.garlevel.miniframework.ResourceManager;

import static com.garlevel.miniframework.Util.readInt;
import static com.garlevel.miniframework.Util.readString;
import static com.garlevel.miniframework.Util.writeInt;
import static com.garlevel.miniframework.Util.writeString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The binary form of effect groups, effects, layers, time frames and shapes. Every object starts
 * with a 1-byte class tag; int fields take 4 bytes (negative values intact), counts 2, booleans
 * 1, texts are miniframework.Util strings. Images, fonts and GTantras are written as their ids
 * and found again through ResourceManager on reading (null when it has no such id).
 */
public class EffectsSerilize extends MenuSerilize {

	/**
	 * These numbers are stored in the data and mapped back to classes in read and readShape, so
	 * changing one makes earlier files load as the wrong class.
	 */
	private static final int GROUP = 0, EFFECT = 1, LAYER = 2, TIME_FRAME = 3, RECT = 4, ARC = 5,
			LINE = 6, POLYGON = 7, TRAINGLE = 8, IMAGE = 9, G_MODULE = 10, G_FRAME = 11,
			G_ANIMATION_FRAME = 12, G_FONT = 13, TIME_FRAME_SHAPE = 14;

	private static EffectsSerilize instance;

	/**
	 * Creates the serializer on first call and registers it as MenuSerilize's instance.
	 */
	public static EffectsSerilize getInstance() {
		// Until this runs, MenuSerilize.serialize has no instance to write through.
		if (instance == null) {
			instance = new EffectsSerilize();
			setInstance(instance);
		}
		return instance;
	}

	@Override
	protected void write(Object o, OutputStream os) throws IOException {
		if (o instanceof EffectGroup) {
			writeTag(os, GROUP);
			writeList(((EffectGroup) o).getEffects(), os);
		} else if (o instanceof Effect) {
			Effect effect = (Effect) o;
			writeTag(os, EFFECT);
			writeList(effect.getEffectLayers(), os);
			// Timers are stored as a 2-byte count followed by pairs of key string and 4-byte
			// value. Hashtable enumeration order is not fixed, so equal tables can produce
			// different bytes, but reading puts each pair back by key, so the order does not
			// matter.
			Hashtable<String, Integer> timers = effect.getTimerHashtable();
			writeInt(os, timers.size(), 2);
			for (Enumeration<String> keys = timers.keys(); keys.hasMoreElements();) {
				String key = keys.nextElement();
				writeString(os, key);
				writeInt(os, timers.get(key), 4);
			}
		} else if (o instanceof EffectLayer) {
			EffectLayer layer = (EffectLayer) o;
			writeTag(os, LAYER);
			// Visibility comes before the frame list, which is the order in which LAYER is read.
			writeBoolean(os, layer.isVisibility());
			writeList(layer.getTimeFrames(), os);
		} else if (o instanceof TimeFrame) {
			TimeFrame frame = (TimeFrame) o;
			writeTag(os, TIME_FRAME);
			// The id takes 4 bytes, so a negative or large id survives the round trip.
			writeInt(os, frame.getTimeFrameId(), 4);
			writeList(frame.getShapes(), os);
		} else if (o instanceof EShape) {
			writeShape((EShape) o, os);
		} else {
			throw new IOException("Can't serialize " + o);
		}
	}

	private void writeShape(EShape shape, OutputStream os) throws IOException {
		// Only the tag is chosen here. Any shape type not listed throws before anything else is
		// written, so the last else in the second chain is reached only by an ETimeFrameShape.
		if (shape instanceof ERect) {
			writeTag(os, RECT);
		} else if (shape instanceof EArc) {
			writeTag(os, ARC);
		} else if (shape instanceof ELine) {
			writeTag(os, LINE);
		} else if (shape instanceof EPolygon) {
			writeTag(os, POLYGON);
		} else if (shape instanceof ETraingle) {
			writeTag(os, TRAINGLE);
		} else if (shape instanceof EImage) {
			writeTag(os, IMAGE);
		} else if (shape instanceof EGModule) {
			writeTag(os, G_MODULE);
		} else if (shape instanceof EGFrame) {
			writeTag(os, G_FRAME);
		} else if (shape instanceof EGAnimationFrame) {
			writeTag(os, G_ANIMATION_FRAME);
		} else if (shape instanceof EGFont) {
			writeTag(os, G_FONT);
		} else if (shape instanceof ETimeFrameShape) {
			writeTag(os, TIME_FRAME_SHAPE);
		} else {
			throw new IOException("Can't serialize " + shape);
		}
		// The common header is id, position, colours, thickness, fill type and visibility.
		// readShape reads the id before its switch because every shape constructor takes it.
		writeInt(os, shape.getId(), 4);
		writeInt(os, shape.getX(), 4);
		writeInt(os, shape.getY(), 4);
		writeInt(os, shape.getBgColor(), 4);
		writeInt(os, shape.getBorderColor(), 4);
		writeInt(os, shape.getBorderThickness(), 4);
		writeInt(os, shape.getFillType(), 4);
		writeBoolean(os, shape.isVisible());

		if (shape instanceof ERect) {
			ERect rect = (ERect) shape;
			writeInt(os, rect.getWidth(), 4);
			writeInt(os, rect.getHeight(), 4);
		} else if (shape instanceof EArc) {
			EArc arc = (EArc) shape;
			writeInt(os, arc.getWidth(), 4);
			writeInt(os, arc.getHeight(), 4);
			writeInt(os, arc.getStartAngle(), 4);
			writeInt(os, arc.getEndAngle(), 4);
		} else if (shape instanceof ELine) {
			ELine line = (ELine) shape;
			writeInt(os, line.getX2(), 4);
			writeInt(os, line.getY2(), 4);
		} else if (shape instanceof EPointShape) {
			// The x and y arrays each carry their own 2-byte length, so they are rebuilt exactly
			// as they were stored.
			writeInts(((EPointShape) shape).getXPoints(), os);
			writeInts(((EPointShape) shape).getYPoints(), os);
		} else if (shape instanceof EImage) {
			writeInt(os, ((EImage) shape).getImageId(), 4);
		} else if (shape instanceof EGShape) {
			EGShape sprite = (EGShape) shape;
			writeInt(os, sprite.getgTrantraId(), 4);
			writeInt(os, sprite.getFlipX(), 4);
			writeInt(os, sprite.getFlipY(), 4);
			if (shape instanceof EGModule) {
				writeInt(os, ((EGModule) shape).getModuleId(), 4);
			} else if (shape instanceof EGFrame) {
				writeInt(os, ((EGFrame) shape).getFrameId(), 4);
			} else {
				writeInt(os, ((EGAnimationFrame) shape).getAnimationIndex(), 4);
				writeInt(os, ((EGAnimationFrame) shape).getFrameIndex(), 4);
			}
		} else if (shape instanceof EGFont) {
			EGFont font = (EGFont) shape;
			writeInt(os, font.getFontId(), 4);
			writeInt(os, font.getPallet(), 4);
			// A null text is written as an empty string, so it reads back as "" and not null.
			writeString(os, font.getText());
			writeInt(os, font.getAdditionPadding(), 4);
		} else {
			ETimeFrameShape ref = (ETimeFrameShape) shape;
			writeInt(os, ref.getTimeFrameIndex(), 4);
			writeInt(os, ref.getLayerIndex(), 4);
			writeInt(os, ref.getZoom(), 4);
			writeInt(os, ref.getTheta(), 4);
			writeInt(os, ref.getAnchorX(), 4);
			writeInt(os, ref.getAnchorY(), 4);
		}
	}

	@Override
	protected Object read(InputStream is) throws IOException {
		// The tag is read unsigned, in the range 0 to 255. A stream that ends here gives an
		// EOFException.
		int tag = readInt(is, 1);
		switch (tag) {
		case GROUP: {
			EffectGroup group = new EffectGroup();
			// Each child is read by a recursive call and cast to the expected type, so a child
			// with a tag of another kind fails with a ClassCastException.
			for (int i = readInt(is, 2); i > 0; i--)
				group.getEffects().add((Effect) read(is));
			return group;
		}
		case EFFECT: {
			Effect effect = new Effect();
			for (int i = readInt(is, 2); i > 0; i--)
				effect.getEffectLayers().add((EffectLayer) read(is));
			for (int i = readInt(is, 2); i > 0; i--) {
				String key = readString(is);
				// If a key appears twice in the data, the later value replaces the earlier one.
				effect.getTimerHashtable().put(key, readInt(is, 4));
			}
			return effect;
		}
		case LAYER: {
			EffectLayer layer = new EffectLayer();
			layer.setVisibility(readBoolean(is));
			for (int i = readInt(is, 2); i > 0; i--)
				layer.getTimeFrames().add((TimeFrame) read(is));
			return layer;
		}
		case TIME_FRAME: {
			TimeFrame frame = new TimeFrame();
			frame.setTimeFrameId(readInt(is, 4));
			for (int i = readInt(is, 2); i > 0; i--)
				frame.getShapes().add((EShape) read(is));
			return frame;
		}
		}
		// Any tag that is not a container is treated as a shape.
		return readShape(tag, is);
	}

	private EShape readShape(int tag, InputStream is) throws IOException {
		// The id is read before the tag is checked, so an unknown tag consumes 4 more bytes before
		// the IOException.
		int id = readInt(is, 4);
		EShape shape;
		switch (tag) {
		case RECT:
			shape = new ERect(id);
			break;
		case ARC:
			shape = new EArc(id);
			break;
		case LINE:
			shape = new ELine(id);
			break;
		case POLYGON:
			shape = new EPolygon(id);
			break;
		case TRAINGLE:
			shape = new ETraingle(id);
			break;
		case IMAGE:
			shape = new EImage(id);
			break;
		case G_MODULE:
			shape = new EGModule(id);
			break;
		case G_FRAME:
			shape = new EGFrame(id);
			break;
		case G_ANIMATION_FRAME:
			shape = new EGAnimationFrame(id);
			break;
		case G_FONT:
			shape = new EGFont(id);
			break;
		case TIME_FRAME_SHAPE:
			shape = new ETimeFrameShape(id);
			break;
		default:
			throw new IOException("Unknown class tag " + tag);
		}
		shape.setX(readInt(is, 4));
		shape.setY(readInt(is, 4));
		shape.setBgColor(readInt(is, 4));
		shape.setBorderColor(readInt(is, 4));
		shape.setBorderThickness(readInt(is, 4));
		shape.setFillType(readInt(is, 4));
		shape.setVisible(readBoolean(is));

		// Resources must be registered before reading. An id with no entry leaves the image,
		// GTantra or font null but keeps the id, so writing the shape again still stores it.
		ResourceManager resources = ResourceManager.getInstance();
		if (shape instanceof ERect) {
			ERect rect = (ERect) shape;
			rect.setWidth(readInt(is, 4));
			rect.setHeight(readInt(is, 4));
		} else if (shape instanceof EArc) {
			EArc arc = (EArc) shape;
			arc.setWidth(readInt(is, 4));
			arc.setHeight(readInt(is, 4));
			arc.setStartAngle(readInt(is, 4));
			arc.setEndAngle(readInt(is, 4));
		} else if (shape instanceof ELine) {
			ELine line = (ELine) shape;
			line.setX2(readInt(is, 4));
			line.setY2(readInt(is, 4));
		} else if (shape instanceof EPointShape) {
			((EPointShape) shape).setXPoints(readInts(is));
			((EPointShape) shape).setYPoints(readInts(is));
		} else if (shape instanceof EImage) {
			EImage image = (EImage) shape;
			image.setImageId(readInt(is, 4));
			image.setImage(resources.getImageResource(image.getImageId()));
		} else if (shape instanceof EGShape) {
			EGShape sprite = (EGShape) shape;
			sprite.setgTrantraId(readInt(is, 4));
			sprite.setGtantra(resources.getGTantraResource(sprite.getgTrantraId()));
			sprite.setFlipX(readInt(is, 4));
			sprite.setFlipY(readInt(is, 4));
			if (shape instanceof EGModule) {
				((EGModule) shape).setModuleId(readInt(is, 4));
			} else if (shape instanceof EGFrame) {
				((EGFrame) shape).setFrameId(readInt(is, 4));
			} else {
				((EGAnimationFrame) shape).setAnimationIndex(readInt(is, 4));
				((EGAnimationFrame) shape).setFrameIndex(readInt(is, 4));
			}
		} else if (shape instanceof EGFont) {
			EGFont font = (EGFont) shape;
			font.setFontId(readInt(is, 4));
			font.setFont(resources.getFontResource(font.getFontId()));
			font.setPallet(readInt(is, 4));
			font.setText(readString(is));
			font.setAdditionPadding(readInt(is, 4));
		} else {
			ETimeFrameShape ref = (ETimeFrameShape) shape;
			ref.setTimeFrameIndex(readInt(is, 4));
			ref.setLayerIndex(readInt(is, 4));
			ref.setZoom(readInt(is, 4));
			ref.setTheta(readInt(is, 4));
			ref.setAnchorX(readInt(is, 4));
			ref.setAnchorY(readInt(is, 4));
		}
		return shape;
	}

	private void writeList(Vector<?> list, OutputStream os) throws IOException {
		// Counts take 2 bytes, so a list round-trips only while it holds at most 65535 items.
		writeInt(os, list.size(), 2);
		for (int i = 0; i < list.size(); i++) {
			write(list.elementAt(i), os);
		}
	}

	/**
	 * For example, {3, -1} becomes 00 02, then 00 00 00 03, then FF FF FF FF. Reading the last
	 * four bytes shifts them back into 0xFFFFFFFF, which is -1.
	 */
	private void writeInts(int[] values, OutputStream os) throws IOException {
		writeInt(os, values.length, 2);
		for (int i = 0; i < values.length; i++) {
			writeInt(os, values[i], 4);
		}
	}

	private int[] readInts(InputStream is) throws IOException {
		// The length is read unsigned, so the array holds between 0 and 65535 values.
		int[] values = new int[readInt(is, 2)];
		for (int i = 0; i < values.length; i++) {
			values[i] = readInt(is, 4);
		}
		return values;
	}

	private static void writeTag(OutputStream os, int tag) throws IOException {
		// Every tag from 0 to 14 fits in one unsigned byte.
		writeInt(os, tag, 1);
	}

	private static void writeBoolean(OutputStream os, boolean value) throws IOException {
		writeInt(os, value ? 1 : 0, 1);
	}

	private static boolean readBoolean(InputStream is) throws IOException {
		// Only a byte of 1 reads as true; any other value reads as false.
		return readInt(is, 1) == 1;
	}
}
