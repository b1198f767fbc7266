package engineBase.graphics.opengl.base;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import engineBase.graphics.Graphics;

/**
 * Stand-in for the GL surface view under CanvasGL: the GL renderer is not rebuilt. It is a plain
 * View; each time the view is drawn it runs one frame, drawFrame(), on a Graphics over the
 * canvas it is drawn on.
 */
public class BaseGLSurfaceView extends View {

	private Canvas canvas;
	private Graphics graphics;

	public BaseGLSurfaceView(Context context) {
		super(context);
	}

	/** One frame; CanvasGL overrides it. */
	public void drawFrame() {
	}

	public Graphics getGraphics() {
		return graphics;
	}

	protected void onDraw(Canvas c) {
		if (c != canvas) {
			canvas = c;
			graphics = Graphics.create(c);
		}
		drawFrame();
	}
}
