/*
 * One static int shared by the program. setMode takes any value, and only 0 picks the software
 * view.
 */
package engineBase.graphics;

/**
 * Which game view draws the frames: mode 0 is the software CanvasNM, any other mode the GL
 * CanvasGL. It must be final before AppHolder.createCanvas runs.
 */
public class RenderConfig {

	private static int mode = 0;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int renderMode) {
		mode = renderMode;
	}
}
