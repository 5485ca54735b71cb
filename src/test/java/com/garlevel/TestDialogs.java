package com.garlevel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Test helper: closes every dialog as soon as it shows, so no test waits on a modal dialog, and
 * keeps the text of each JOptionPane message it closed. A file chooser picks chooseFile and an
 * input dialog answers answer, when set.
 */
public final class TestDialogs {

	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static volatile File chooseFile;

	/** When set, the next input dialog answers this text. */
	public static volatile String answer;

	private static Timer timer;

	private TestDialogs() {
	}

	public static synchronized void install() {
		if (timer != null) {
			return;
		}
		timer = new Timer(20, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser chooser = find(w, JFileChooser.class);
					if (chooser != null && chooseFile != null) {
						chooser.setSelectedFile(chooseFile);
						chooseFile = null;
						chooser.approveSelection();
						continue;
					}
					JOptionPane pane = find(w, JOptionPane.class);
					if (pane != null && pane.getWantsInput() && answer != null) {
						pane.setInputValue(answer);
						answer = null;
					}
					messages.add(pane == null ? null : String.valueOf(pane.getMessage()));
					w.dispose();
				}
			}
		});
		timer.start();
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void flush() {
		try {
			SwingUtilities.invokeAndWait(() -> {
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The last message closed, or null. */
	public static String lastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
