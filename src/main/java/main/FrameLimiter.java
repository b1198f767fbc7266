/*
 * Runs the canvas's frame loop on Android's main looper. A delayed message with what 0 fires
 * handleMessage, which runs CanvasNM.update and then invalidate to ask for a redraw. schedule
 * keeps at most one such message queued.
 */
package main;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives CanvasNM's frame loop on the main looper: when the scheduled delay ends it runs the
 * canvas update, which schedules the next frame, and asks for a redraw.
 */
class FrameLimiter extends Handler {

	private final CanvasNM canvas;

	FrameLimiter(CanvasNM canvas) {
		// Bound to the main looper, so update and invalidate run on the UI thread whichever thread
		// calls schedule.
		super(Looper.getMainLooper());
		this.canvas = canvas;
	}

	public void handleMessage(Message msg) {
		canvas.update();
		canvas.invalidate();
	}

	/** Replaces any pending frame with one ms milliseconds from now. */
	public void schedule(long ms) {
		// Dropping the pending frame first means a second schedule call moves the frame instead of
		// adding one.
		removeMessages(0);
		sendMessageDelayed(obtainMessage(0), ms);
	}
}
