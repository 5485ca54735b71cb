package com.garlevel.gtantra;

/*
 * GTantra file format (java.io.DataInputStream, big-endian):
 *   u16 module count, each: u16 x, u16 y, u16 w, u16 h (rectangle in the palette image)
 *   u16 frame count, each: u8 n, then n x (u16 module id, s16 dx, s16 dy, u8 flip)
 *       flip: 1 = X, 2 = Y, 3 = both
 *   u16 animation count, each: u8 n, then n x (u16 frame id, u8 timer)
 *   u8 palette count (at least 1), each: s32 length, then that many bytes of a PNG
 */

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Sprite sheet: modules cut from a palette image, frames built of modules, animations of frames.
 */
public class GTantra {

    private static final int FLIP_X = 1;

    private static final int FLIP_Y = 2;

    /** Module sizes. */
    public int[] _width;

    public int[] _height;

    /** Module rectangles' top-left corners in the palette image. */
    private int[] _x;

    private int[] _y;

    /** Per frame: module ids, their offsets from the frame origin and their flips. */
    public int[][] _iFrameModules;

    private int[][] _iFrameModX;

    private int[][] _iFrameModY;

    private int[][] _iFrameModFlip;

    /** Per animation: frame ids and how many ticks each lasts (u8 kept in a byte). */
    public int[][] _iAnimFrames;

    public byte[][] frameTimer;

    /** Height of the tallest module. */
    public int _iCharCommanHeight;

    private BufferedImage[] palettes;

    /** Modules cut out of each palette when loaded with caching, else null. */
    private BufferedImage[][] moduleCache;

    private int currentPallete;

    /**
     * Reads the format above; bad data throws an unchecked exception.
     */
    public void Load(byte[] data, boolean caching) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int count = in.readUnsignedShort();
            _x = new int[count];
            _y = new int[count];
            _width = new int[count];
            _height = new int[count];
            _iCharCommanHeight = 0;
            for (int i = 0; i < count; i++) {
                _x[i] = in.readUnsignedShort();
                _y[i] = in.readUnsignedShort();
                _width[i] = in.readUnsignedShort();
                _height[i] = in.readUnsignedShort();
                _iCharCommanHeight = Math.max(_iCharCommanHeight, _height[i]);
            }

            count = in.readUnsignedShort();
            _iFrameModules = new int[count][];
            _iFrameModX = new int[count][];
            _iFrameModY = new int[count][];
            _iFrameModFlip = new int[count][];
            for (int i = 0; i < count; i++) {
                int n = in.readUnsignedByte();
                _iFrameModules[i] = new int[n];
                _iFrameModX[i] = new int[n];
                _iFrameModY[i] = new int[n];
                _iFrameModFlip[i] = new int[n];
                for (int j = 0; j < n; j++) {
                    _iFrameModules[i][j] = in.readUnsignedShort();
                    _iFrameModX[i][j] = in.readShort();
                    _iFrameModY[i][j] = in.readShort();
                    _iFrameModFlip[i][j] = in.readUnsignedByte();
                }
            }

            count = in.readUnsignedShort();
            _iAnimFrames = new int[count][];
            frameTimer = new byte[count][];
            for (int i = 0; i < count; i++) {
                int n = in.readUnsignedByte();
                _iAnimFrames[i] = new int[n];
                frameTimer[i] = new byte[n];
                for (int j = 0; j < n; j++) {
                    _iAnimFrames[i][j] = in.readUnsignedShort();
                    frameTimer[i][j] = in.readByte();
                }
            }

            count = in.readUnsignedByte();
            palettes = new BufferedImage[count];
            moduleCache = caching ? new BufferedImage[count][_width.length] : null;
            for (int p = 0; p < count; p++) {
                byte[] png = new byte[in.readInt()];
                in.readFully(png);
                palettes[p] = ImageIO.read(new ByteArrayInputStream(png));
                if (palettes[p] == null) {
                    throw new IllegalArgumentException("Palette " + p + " is not an image");
                }
                for (int m = 0; caching && m < _width.length; m++) {
                    if (_width[m] > 0 && _height[m] > 0) {
                        moduleCache[p][m] = palettes[p].getSubimage(_x[m], _y[m], _width[m], _height[m]);
                    }
                }
            }
            currentPallete = 0;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getTotalAnimations() {
        return _iAnimFrames.length;
    }

    /**
     * An index outside the loaded palettes keeps the current one.
     */
    public void setCurrentPallete(int pallete) {
        if (pallete >= 0 && pallete < palettes.length) {
            currentPallete = pallete;
        }
    }

    /**
     * Draws the module with its top-left at x,y; flip bit 1 mirrors in X, bit 2 in Y.
     */
    public void DrawModule(Graphics g, int module, int x, int y, int flip) {
        int w = _width[module];
        int h = _height[module];
        if (w == 0 || h == 0) {
            return;
        }
        Image image = palettes[currentPallete];
        int sx = _x[module];
        int sy = _y[module];
        if (moduleCache != null) {
            image = moduleCache[currentPallete][module];
            sx = 0;
            sy = 0;
        }
        // Swapped destination corners make drawImage mirror the source.
        int x1 = x, x2 = x + w, y1 = y, y2 = y + h;
        if ((flip & FLIP_X) != 0) {
            x1 = x + w;
            x2 = x;
        }
        if ((flip & FLIP_Y) != 0) {
            y1 = y + h;
            y2 = y;
        }
        g.drawImage(image, x1, y1, x2, y2, sx, sy, sx + w, sy + h, null);
    }

    /**
     * Draws the frame with its origin at x,y. A flip mirrors the frame inside its bounding box,
     * so the box stays where it is.
     */
    public void DrawFrame(Graphics g, int frame, int x, int y, int flip) {
        int[] box = getFrameBounds(frame);
        int[] modules = _iFrameModules[frame];
        for (int i = 0; i < modules.length; i++) {
            int m = modules[i];
            int dx = _iFrameModX[frame][i];
            int dy = _iFrameModY[frame][i];
            if ((flip & FLIP_X) != 0) {
                dx = 2 * box[0] + box[2] - dx - _width[m];
            }
            if ((flip & FLIP_Y) != 0) {
                dy = 2 * box[1] + box[3] - dy - _height[m];
            }
            DrawModule(g, m, x + dx, y + dy, _iFrameModFlip[frame][i] ^ flip);
        }
    }

    public int getFrameMinX(int frame) {
        return getFrameBounds(frame)[0];
    }

    public int getFrameMinY(int frame) {
        return getFrameBounds(frame)[1];
    }

    public int getFrameWidth(int frame) {
        return getFrameBounds(frame)[2];
    }

    public int getFrameHeight(int frame) {
        return getFrameBounds(frame)[3];
    }

    /**
     * {minX, minY, width, height} of the frame's modules relative to its origin; all 0 when
     * the frame is empty.
     */
    private int[] getFrameBounds(int frame) {
        int[] modules = _iFrameModules[frame];
        if (modules.length == 0) {
            return new int[4];
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < modules.length; i++) {
            int dx = _iFrameModX[frame][i];
            int dy = _iFrameModY[frame][i];
            minX = Math.min(minX, dx);
            minY = Math.min(minY, dy);
            maxX = Math.max(maxX, dx + _width[modules[i]]);
            maxY = Math.max(maxY, dy + _height[modules[i]]);
        }
        return new int[] { minX, minY, maxX - minX, maxY - minY };
    }

}
