/*
 * Wraps either a bitmap font loaded into a GTantra or an AWT Font behind one text API for
 * measuring, wrapping and drawing. Bitmap fonts are built from image bytes plus a character map,
 * which takes the space width from frame 0 and the common character height from the GTantra. Most
 * measuring and layout work goes to GFactory, which receives this object. The draw methods first
 * push the current color, either as an AWT color on the Graphics or as the GTantra palette, and
 * then delegate.
 */
package com.garlevel.gtantra;

import com.garlevel.effectcreater.util.Util;

import java.awt.Font;
import java.awt.Graphics;

public class GFont {

    private Font font;

    /**
     * Characters supported by the bitmap font, presumably in frame order, as read by GFactory.
     */
    public String map_char_arry = "";

    public int _iSpaceCharWidth = 0;

    public int _iCharCommanHeight = 0;
    
    GTantra gTantra;

    /**
     * Frame index whose width becomes the default space width in the bitmap constructor.
     */
    public static final int FONT_FRAME_ID = 0;

    public static int EXTRA_SPACE_WIDTH = 0;

    public static int EXTRA_SPACE_HEIGHT = 3;

    public static final boolean _bDebugFont = false;

    static int MAX_LINES_ALLOWED = 140;

    public GFont(byte[] fontAsImage , String char_arry,boolean caching) {
		gTantra = new GTantra ();
		gTantra.Load (fontAsImage,caching);
		map_char_arry = char_arry;
		// The space width is read only here, so later frame edits do not change it; use
		// setSpaceCharactorWidth instead.
		_iSpaceCharWidth = gTantra._width[FONT_FRAME_ID];
		_iCharCommanHeight = gTantra._iCharCommanHeight;
	}
	
	
	/**
	 * The color is kept and only applied when drawString or drawPage next runs.
	 */
	public void setColor(int color){
		this.color = color;
	}
    int extraFontHeight;

    int color;

    /**
     * With an AWT font, gTantra stays null and _iCharCommanHeight stays 0 until setFontHeight is
     * called.
     */
    public GFont(Font myFont) {
        font = myFont;
    }

    /**
     * AWT fonts and null or blank strings return the common height. Other strings are measured by
     * GFactory, so " a " goes to GFactory while "  " does not.
     */
    public int getStringHeight(String str) {
        if (font != null)
            return getFontHeight();
        else {
            if (str == null || str.trim().length() == 0) {
                return getFontHeight();
            } else {
                return GFactory.getStaticStringHeight(this, str);
            }
        }
    }

    /**
     * Both branches return the stored common height. It is never taken from the AWT font size.
     */
    public int getFontHeight() {
        if (font != null)
            return _iCharCommanHeight;
        else
            return _iCharCommanHeight;
    }
    
    public void setFontHeight(int iHeight){
    	_iCharCommanHeight = iHeight;
    }

    /**
     * Unlike getFontHeight, an AWT font reports its point size here.
     */
    public int getCharHeight(char ch) {
        if (font != null)
            return font.getSize();
        else{
        	return GFactory.getCharHeight(this, ch);
        }
            
    }

    public int getCharWidth(char ch) {
        return GFactory.getCharWidth(this, ch);
    }

    /**
     * Sums the per-character widths with no kerning or extra spacing, so an empty string gives 0.
     */
    public int getStringWidth(String str) {
        int width = 0;
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
            width += getCharWidth(c);
        }
        return width;
    }

    public void drawString(Graphics g, String str, int x, int y, int anchor) {
        if (font != null) {
            g.setColor(Util.getColor(color));
            g.setFont(font);
        } else {
        	// The bitmap path colors glyphs by selecting a palette in the GTantra rather than
        	// through Graphics.
        	gTantra.setCurrentPallete (color);
        }
        GFactory.drawString(this, g, str, x, y, anchor);
    }

    public int getNumberOfLines(String data, int width, int height) {
        return GFactory.getNumberOfLines(this, data, width, height);
    }

    public String[] getBoxString(String data, int width, int height) {
        return GFactory.getBoxString(this, data, width, height);
    }

    public void drawPage(Graphics g, String[] data, int x, int y, int width,
            int height, int anchor) {
        if (font != null) {
            g.setColor(Util.getColor(color));
        } else {
        	gTantra.setCurrentPallete (color);
        }
        GFactory.drawPage(this, g, data, x, y, width, height, anchor);
    }

    /**
     * Returns whatever int GFactory.drawPage yields after it lays out and draws the raw text.
     */
    public int drawPage(Graphics g, String data, int x, int y, int width,
            int height, int anchor) {

        if (font != null) {
            g.setColor(Util.getColor(color));
        } else {
        	gTantra.setCurrentPallete (color);
        }
        return GFactory.drawPage(this, g, data, x, y, width, height, anchor);
    }

    /**
     * Stored only. Nothing shown here reads it.
     */
    public void setExtraFontHeight(int extraHeight) {
        extraFontHeight = extraHeight;
    }

    public int getSpaceCharactorWidth() {
        return _iSpaceCharWidth;
    }

    public void setSpaceCharactorWidth(int iSpaceCharWidth) {
        _iSpaceCharWidth = iSpaceCharWidth;
    }

	public int getMaxCharHeight(String str) {
		return GFactory.getMaxCharHeight(this, str);
	}

}
