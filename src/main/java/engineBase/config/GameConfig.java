/*
 * Static fields shared by the whole program, written directly with no setters. Res.inField reads
 * canvasWidth and canvasHeight, so they must be set before views are tested.
 */
package engineBase.config;

import engineBase.graphics.Font;

/**
 * Display sizes that the game views work out in initDisplay, and the default font.
 */
public class GameConfig {

	/** Real screen size in pixels, long side first. */
	public static int realWidth;
	public static int realHeight;
	/** Size of the canvas the game draws on. */
	public static int canvasWidth;
	public static int canvasHeight;
	public static Font defaultFont;
}
