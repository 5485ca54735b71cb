/*
 * Checks that SystemController.loadGTantra reads a relative name from the system resource
 * directory and throws for a missing or malformed file, and that a GTantraModel pointing at a
 * missing file throws on load, ends invalid and holds no GTantra.
 */
package com.garlevel.effectcreater;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GTantraTest;
import com.garlevel.ui.model.GTantraModel;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SystemControllerTest {

	@TempDir
	Path dir;

	@Test
	void loadGTantraResolvesAgainstSystemDirectoryAndThrowsWhenUnreadable() throws Exception {
		SystemController controller = SystemController.getInstance();
		String oldDirectory = controller.getSystemResDirectory();
		// The controller is a shared instance, so the old directory is put back in finally even
		// when an assertion fails.
		try {
			controller.setSystemResDirectory(dir.toString());
			Files.write(dir.resolve("sprite.gt"), GTantraTest.gtantra(new int[][] { { 0, 0, 1, 1 } },
					new int[0][][], new int[][][] { { { 0, 4 } } }, GTantraTest.image(1, 1, GTantraTest.R)));
			// Read as GTantra data, these bytes give a module count of one with none of that
			// module's eight bytes present.
			Files.write(dir.resolve("junk.gt"), new byte[] { 0, 1, 2 });

			GTantra tantra = controller.loadGTantra("sprite.gt");
			assertArrayEquals(new byte[] { 4 }, tantra.frameTimer[0]);

			assertThrows(Exception.class, () -> controller.loadGTantra("missing.gt"));
			assertThrows(Exception.class, () -> controller.loadGTantra("junk.gt"));
			GTantraModel model = new GTantraModel(0);
			model.setResource("missing.gt");
			assertThrows(Exception.class, model::load);
			assertFalse(model.isValid());
			assertNull(model.getgTantra());
		} finally {
			controller.setSystemResDirectory(oldDirectory);
		}
	}

}
