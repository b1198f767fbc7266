/*
 * Runs drawFrame every 16 ms (1000 / 60, rounded down) while attached, into a bitmap of
 * GameConfig's canvas size that onDraw scales to the view.
 */
package engineBase.graphics.opengl.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import engineBase.config.GameConfig;
import engineBase.graphics.Graphics;

/**
 * Stand-in for the GL surface view under CanvasGL: the GL renderer is not rebuilt. As a GL view
 * that renders continuously does, it runs its frames by itself while it is in a window: one
 * drawFrame() each display refresh, on the main looper, drawn on a Graphics over an image of the
 * canvas size (GameConfig.canvasWidth x canvasHeight). The view shows the last frame scaled to its
 * own size, as the renderer maps the canvas onto the surface, so a touch, which CanvasGL scales
 * from the view to the canvas, lands on what is drawn there.
 */
public class BaseGLSurfaceView extends View {

	/** A display refresh at 60 Hz. */
	private static final long FRAME_MS = 1000 / 60;

	private Bitmap image;
	private Graphics graphics;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Runnable frame = new Runnable() {
		public void run() {
			runFrame();
		}
	};

	public BaseGLSurfaceView(Context context) {
		super(context);
	}

	/** One frame; CanvasGL overrides it. */
	public void drawFrame() {
	}

	public Graphics getGraphics() {
		return graphics;
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		removeCallbacks(frame);
		post(frame);
	}

	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	private void runFrame() {
		postDelayed(frame, FRAME_MS);
		if (image == null || image.getWidth() != GameConfig.canvasWidth || image.getHeight() != GameConfig.canvasHeight) {
			image = Bitmap.createBitmap(GameConfig.canvasWidth, GameConfig.canvasHeight, Bitmap.Config.ARGB_8888);
			graphics = Graphics.create(new Canvas(image));
		}
		drawFrame();
		invalidate();
	}

	protected void onDraw(Canvas c) {
		if (image != null) {
			c.drawBitmap(image, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
	}
}
