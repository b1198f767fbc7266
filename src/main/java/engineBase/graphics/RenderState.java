/*
 * One static status that starts at 1 and has no setter here.
 */
package engineBase.graphics;

/**
 * State of the GL render loop: 0 tells CanvasGL.drawFrame to stop for good.
 */
public class RenderState {

	private static int status = 1;

	public static int getStatus() {
		return status;
	}
}
