package com.garlevel.gtantra;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Text functions of a bitmap GFont: module i of its GTantra is the glyph of
 * map_char_arry.charAt(i). Anchors: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM
 * (LEFT and TOP are the default).
 */
public class GFactory {

    private static final int HCENTER = 1;

    private static final int VCENTER = 2;

    private static final int RIGHT = 8;

    private static final int BOTTOM = 32;

    /**
     * Module index of the char's glyph, or -1 when the font has none.
     */
    private static int getGlyph(GFont font, char ch) {
        int index = font.map_char_arry.indexOf(ch);
        return index < font.gTantra._width.length ? index : -1;
    }

    private static int getLineHeight(GFont font) {
        return font._iCharCommanHeight + GFont.EXTRA_SPACE_HEIGHT;
    }

    /**
     * An unknown char is as wide as a space.
     */
    public static int getCharWidth(GFont font, char ch) {
        int glyph = getGlyph(font, ch);
        return (glyph == -1 ? font._iSpaceCharWidth : font.gTantra._width[glyph]) + GFont.EXTRA_SPACE_WIDTH;
    }

    /**
     * An unknown char has the common height.
     */
    public static int getCharHeight(GFont font, char ch) {
        int glyph = getGlyph(font, ch);
        return glyph == -1 ? font._iCharCommanHeight : font.gTantra._height[glyph];
    }

    public static int getMaxCharHeight(GFont font, String str) {
        int max = 0;
        for (int i = 0; i < str.length(); i++) {
            max = Math.max(max, getCharHeight(font, str.charAt(i)));
        }
        return max;
    }

    /**
     * Lines (split on '\n') times the common height plus GFont.EXTRA_SPACE_HEIGHT.
     */
    public static int getStaticStringHeight(GFont font, String str) {
        return str.split("\n", -1).length * getLineHeight(font);
    }

    /**
     * Draws the text line by line; the anchor places the text block against x,y and each line is
     * aligned on its own. A font without a GTantra (built from an AWT font) draws with the
     * Graphics' font, which GFont.drawString sets.
     */
    public static void drawString(GFont font, Graphics g, String str, int x, int y, int anchor) {
        if ((anchor & VCENTER) != 0) {
            y -= getStaticStringHeight(font, str) / 2;
        } else if ((anchor & BOTTOM) != 0) {
            y -= getStaticStringHeight(font, str);
        }
        boolean awt = font.gTantra == null;
        for (String line : str.split("\n", -1)) {
            int lineX = x;
            int width = awt ? g.getFontMetrics().stringWidth(line) : font.getStringWidth(line);
            if ((anchor & HCENTER) != 0) {
                lineX -= width / 2;
            } else if ((anchor & RIGHT) != 0) {
                lineX -= width;
            }
            if (awt) {
                g.drawString(line, lineX, y + g.getFontMetrics().getAscent());
            } else {
                for (int i = 0; i < line.length(); i++) {
                    char ch = line.charAt(i);
                    int glyph = getGlyph(font, ch);
                    if (glyph != -1) {
                        font.gTantra.DrawModule(g, glyph, lineX, y, 0);
                    }
                    lineX += getCharWidth(font, ch);
                }
            }
            y += getLineHeight(font);
        }
    }

    /**
     * Word-wraps the text to width (a word wider than width keeps a line of its own), keeping at
     * most the lines that fit height and GFont.MAX_LINES_ALLOWED.
     */
    public static String[] getBoxString(GFont font, String data, int width, int height) {
        ArrayList<String> lines = new ArrayList<String>();
        for (String paragraph : data.split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ")) {
                if (line == null) {
                    line = word;
                } else if (font.getStringWidth(line + " " + word) <= width) {
                    line += " " + word;
                } else {
                    lines.add(line);
                    line = word;
                }
            }
            lines.add(line);
        }
        int maxLines = Math.min(height / getLineHeight(font), GFont.MAX_LINES_ALLOWED);
        return lines.subList(0, Math.min(maxLines, lines.size())).toArray(new String[0]);
    }

    public static int getNumberOfLines(GFont font, String data, int width, int height) {
        return getBoxString(font, data, width, height).length;
    }

    /**
     * Draws the lines inside the box x,y,width,height; the anchor places them in the box.
     */
    public static void drawPage(GFont font, Graphics g, String[] data, int x, int y, int width,
            int height, int anchor) {
        if ((anchor & HCENTER) != 0) {
            x += width / 2;
        } else if ((anchor & RIGHT) != 0) {
            x += width;
        }
        if ((anchor & VCENTER) != 0) {
            y += height / 2;
        } else if ((anchor & BOTTOM) != 0) {
            y += height;
        }
        drawString(font, g, String.join("\n", data), x, y, anchor);
    }

    /**
     * Wraps the text into the box, draws it and returns the number of lines drawn.
     */
    public static int drawPage(GFont font, Graphics g, String data, int x, int y, int width,
            int height, int anchor) {
        String[] lines = getBoxString(font, data, width, height);
        drawPage(font, g, lines, x, y, width, height, anchor);
        return lines.length;
    }

}
