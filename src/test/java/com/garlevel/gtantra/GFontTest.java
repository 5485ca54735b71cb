package com.garlevel.gtantra;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.junit.jupiter.api.Test;

public class GFontTest {

    /**
     * Bitmap font for " ab": a 3 wide blank space, a red 'a' 4 wide and a green 'b' 5 wide, all
     * 6 high.
     */
    public static byte[] fontBytes() throws IOException {
        int[] pixels = new int[12 * 6];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 12;
            pixels[i] = x < 3 ? 0 : x < 7 ? GTantraTest.R : GTantraTest.G;
        }
        return GTantraTest.gtantra(new int[][] { { 0, 0, 3, 6 }, { 3, 0, 4, 6 }, { 7, 0, 5, 6 } },
                new int[0][][], new int[0][][], GTantraTest.image(12, 6, pixels));
    }

    @Test
    void measuresWrapsAndDraws() throws IOException {
        GFont font = new GFont(fontBytes(), " ab", true);
        assertEquals(3, font.getSpaceCharactorWidth());
        assertEquals(16, font.getStringWidth("ab a"));
        // unknown char: space width, common height
        assertEquals(3, font.getCharWidth('z'));
        assertEquals(6, font.getCharHeight('z'));
        assertEquals(18, font.getStringHeight("a\nb"));

        // "ab ab" is 21 wide; a line is 6 + 3 high
        assertArrayEquals(new String[] { "ab ab", "ab" }, font.getBoxString("ab ab ab", 21, 18));
        assertArrayEquals(new String[] { "ab ab" }, font.getBoxString("ab ab ab", 21, 17));
        assertEquals(3, font.getNumberOfLines("ab ab ab", 20, 100));

        BufferedImage out = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics g = out.getGraphics();
        assertEquals(2, font.drawPage(g, "ab ab ab", 0, 0, 21, 18, 4 | 16));
        assertEquals(GTantraTest.R, out.getRGB(0, 0));
        assertEquals(GTantraTest.G, out.getRGB(4, 5));
        assertEquals(0, out.getRGB(10, 0));
        assertEquals(GTantraTest.R, out.getRGB(12, 0));
        assertEquals(GTantraTest.G, out.getRGB(8, 9));
        assertEquals(0, out.getRGB(12, 9));

        // right-bottom anchor: "ab" (9 x 9) ends at 39,39
        font.drawString(g, "ab", 39, 39, 8 | 32);
        assertEquals(GTantraTest.R, out.getRGB(30, 30));
        assertEquals(GTantraTest.G, out.getRGB(38, 35));
        assertEquals(0, out.getRGB(38, 36));
    }

    @Test
    void anAwtFontDrawsAString() {
        GFont font = new GFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
        font.setColor(0xFF0000);
        BufferedImage out = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        font.drawString(out.getGraphics(), "WW", 0, 0, 4 | 16);
        assertTrue(java.util.Arrays.stream(out.getRGB(0, 0, 40, 30, null, 0, 40)).anyMatch(c -> c == GTantraTest.R));
    }

}
