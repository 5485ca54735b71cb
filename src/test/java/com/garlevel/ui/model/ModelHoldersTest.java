package com.garlevel.ui.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garlevel.effectcreater.SystemController;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GFontTest;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GTantraTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ModelHoldersTest {

	@TempDir
	Path dir;

	private String oldDirectory;

	@BeforeEach
	void setUp() throws Exception {
		oldDirectory = SystemController.getInstance().getSystemResDirectory();
		SystemController.getInstance().setSystemResDirectory(dir.toString());
		Files.write(dir.resolve("font.gt"), GFontTest.fontBytes());
		Files.write(dir.resolve("sprite.gt"), GTantraTest.gtantra(new int[][] { { 0, 0, 1, 1 } }, new int[0][][],
				new int[0][][], GTantraTest.image(1, 1, GTantraTest.R)));
		ImageIO.write(GTantraTest.image(2, 1, GTantraTest.R, GTantraTest.G), "png", dir.resolve("pic.png").toFile());
	}

	@AfterEach
	void tearDown() {
		SystemController.getInstance().setSystemResDirectory(oldDirectory);
		ImageModelHolder.getImageHolder().getList().clear();
		FontsModelHolder.getFontHolder().getList().clear();
		GTantraModelHolder.getGTantraHolder().getList().clear();
	}

	@Test
	void fontsByIdAndFindId() throws Exception {
		FontsModelHolder holder = FontsModelHolder.getFontHolder();
		FontModel valid = new FontModel(7);
		valid.setResource("font.gt");
		valid.setChar_sequence(" ab");
		valid.load();
		FontModel invalid = new FontModel(8);
		invalid.setResource("missing.gt");
		assertThrows(Exception.class, invalid::load);
		holder.getList().add(valid);
		holder.getList().add(invalid);

		GFont font = holder.getFont(7);
		assertNotNull(font);
		assertEquals(4, font.getCharWidth('a'));
		assertNull(holder.getFont(8));
		assertNull(holder.getFont(99));
		assertEquals(7, holder.findId(font));
		assertEquals(-1, holder.findId(null));
		assertEquals(-1, holder.findId(SystemController.getInstance().loadFont("font.gt", " ab")));
	}

	@Test
	void imagesLoadOnFirstUse() {
		ImageModelHolder holder = ImageModelHolder.getImageHolder();
		// registered as Util.open does, without load()
		ImageModel valid = new ImageModel(3);
		valid.setResource("pic.png");
		ImageModel invalid = new ImageModel(4);
		invalid.setResource("missing.png");
		holder.getList().add(valid);
		holder.getList().add(invalid);

		BufferedImage image = holder.getImage(3);
		assertNotNull(image);
		assertEquals(GTantraTest.G, image.getRGB(1, 0));
		assertTrue(valid.isValid());
		assertSame(image, holder.getImage(3));
		assertNull(holder.getImage(4));
		assertFalse(invalid.isValid());
		assertNull(holder.getImage(99));
		assertEquals(3, holder.findId(image));
		assertEquals(-1, holder.findId(null));
		assertEquals(-1, holder.findId(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)));

		// an absolute name ignores the system directory
		ImageModel absolute = new ImageModel(5);
		absolute.setResource(new File(dir.toFile(), "pic.png").getAbsolutePath());
		SystemController.getInstance().setSystemResDirectory(dir.resolve("elsewhere").toString());
		assertNotNull(absolute.getImage());
	}

	@Test
	void gTantrasByIdAndFindId() throws Exception {
		GTantraModelHolder holder = GTantraModelHolder.getGTantraHolder();
		GTantraModel valid = new GTantraModel(1);
		valid.setResource("sprite.gt");
		valid.load();
		GTantraModel invalid = new GTantraModel(2);
		invalid.setResource("missing.gt");
		assertThrows(Exception.class, invalid::load);
		holder.getList().add(valid);
		holder.getList().add(invalid);

		GTantra tantra = holder.getGTantra(1);
		assertEquals(1, tantra._width.length);
		assertNull(holder.getGTantra(2));
		assertNull(holder.getGTantra(99));
		assertEquals(1, holder.findId(tantra));
		assertEquals(-1, holder.findId(new GTantra()));
	}

}
