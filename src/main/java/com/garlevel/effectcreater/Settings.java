package com.garlevel.effectcreater;

/**
 * Canvas grid settings: the step in canvas units and the colour (an int for Util.getColor).
 */
public class Settings {

	public static final int GRID_WIDTH = 10;
	public static final int GRID_HEIGHT = 10;
	public static final int GRID_COLOR = 0xE0E0E0;
}
