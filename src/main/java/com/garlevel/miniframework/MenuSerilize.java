package com.garlevel.miniframework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the project's binary serializers. A subclass registers itself with setInstance; the
 * static serialize then writes through that instance, and deserialize reads through the one passed.
 */
public abstract class MenuSerilize {

	private static MenuSerilize instance;

	/**
	 * The registered serializer, or null before one registers.
	 */
	public static MenuSerilize getInstance() {
		return instance;
	}

	protected static void setInstance(MenuSerilize serilize) {
		instance = serilize;
	}

	public static void serialize(Object o, OutputStream os) throws IOException {
		instance.write(o, os);
	}

	public static Object deserialize(InputStream is, MenuSerilize serilize) throws IOException {
		return serilize.read(is);
	}

	protected abstract void write(Object o, OutputStream os) throws IOException;

	protected abstract Object read(InputStream is) throws IOException;
}
