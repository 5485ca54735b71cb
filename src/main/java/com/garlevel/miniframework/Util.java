package com.garlevel.miniframework;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian numbers and length-prefixed UTF-8 strings on plain streams.
 */
public class Util {

	/**
	 * Writes the low bytes of value, high byte first. 4 bytes keep any int; 1 or 2 bytes keep
	 * only values that fit unsigned.
	 */
	public static void writeInt(OutputStream os, int value, int bytes) throws IOException {
		for (int i = bytes - 1; i >= 0; i--) {
			os.write(value >> (i * 8));
		}
	}

	/**
	 * Reads what writeInt wrote with the same width; 1 and 2 bytes come back unsigned.
	 */
	public static int readInt(InputStream is, int bytes) throws IOException {
		int value = 0;
		for (int i = 0; i < bytes; i++) {
			int b = is.read();
			if (b < 0)
				throw new EOFException();
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * A 4-byte byte count, then the UTF-8 bytes. null is written as the empty string.
	 */
	public static void writeString(OutputStream os, String s) throws IOException {
		byte[] data = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		writeInt(os, data.length, 4);
		os.write(data);
	}

	public static String readString(InputStream is) throws IOException {
		byte[] data = new byte[readInt(is, 4)];
		int offset = 0;
		while (offset < data.length) {
			int read = is.read(data, offset, data.length - offset);
			if (read < 0)
				throw new EOFException();
			offset += read;
		}
		return new String(data, StandardCharsets.UTF_8);
	}
}
