/*
 * Runs as a JUnit test only to get Robolectric's environment. It can start the login and game
 * server stubs, then launches the activity, reads the script line by line and turns each step into
 * touch, key or dialog input followed by frame advances, printing each step's result. Frames
 * advance only when a step runs them, on the main looper's clock, and each advance draws the view
 * into one screen bitmap, which the shot step saves. The static helpers launch, touch, frames,
 * key, tap, replyFile and findEdit serve the other tests, which drive the same program without a
 * script.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.URL;
import java.time.Duration;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import scriptAPI.StubHttpServer;
import valneRen.dispatch.StubGameServer;
import valneRen.game.InputState;

/**
 * The start: launches MainMIDlet in its host, Robolectric, runs the real frame loop on the looper
 * clock and plays the script file given as -Dscript, one step a line:
 * wait MS, tap X Y, drag X1 Y1 X2 Y2, key BACK|FIRE|UP|DOWN|LEFT|RIGHT, text VALUE, shot FILE.png,
 * restart (the program ends and starts again on the same device storage).
 * Coordinates are screen pixels, as in the shots. Given a reply file as -Dreplies, it first starts
 * the stand-in login server (stubs/scriptAPI/StubHttpServer) on loopback at the port of the
 * config's channel.passport; given a reply file as -Dgame, it starts the stand-in game server
 * (stubs/valneRen/dispatch/StubGameServer) on loopback at port 8081 (-DgamePort) too. It does
 * the host's part only: dispatching input and drawing the view whenever a frame has passed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Start.SCREEN)
public class Start {

	/** A 1280x720 landscape phone at 320 dpi. */
	public static final String SCREEN = "w640dp-h360dp-land-xhdpi";
	/**
	 * One frame is 40 ms, so 25 frames make one second; every step advances the clock in slices of
	 * this length.
	 */
	private static final int FRAME_MS = 40;
	/** The port the stand-in game server listens on unless -DgamePort names another. */
	public static final int GAME_PORT = 8081;

	/**
	 * The current activity and its view, replaced on every restart step.
	 */
	private MainMIDlet activity;
	private View view;
	/**
	 * The screen bitmap and a canvas on it, made once and drawn into after every frame.
	 */
	private Bitmap screen;
	private Canvas screenCanvas;
	/** True while the stand-in servers run. */
	private boolean servers;

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		String replies = System.getProperty("replies");
		if (replies != null) {
			Properties config = new Properties();
			config.load(RuntimeEnvironment.getApplication().getAssets().open("script/defautConfig.properties"));
			// The login stub listens on the port part of the channel.passport URL from the assets
			// config; a URL that names no port gives -1 here.
			int port = new URL(config.getProperty("channel.passport")).getPort();
			StubHttpServer.start(port, replies);
			servers = true;
			System.out.println("login server stand-in on port " + port + ", replies from " + replies);
		}
		String game = System.getProperty("game");
		if (game != null) {
			// Integer.getInteger reads the gamePort property and falls back to 8081 when it is
			// unset or not a number.
			int port = Integer.getInteger("gamePort", GAME_PORT);
			StubGameServer.start(port, game);
			servers = true;
			System.out.println("game server stand-in on port " + port + ", replies from " + game);
		}
		open();
		// The bitmap matches the view's size and density, so shots are in screen pixels, the same
		// coordinates the script uses.
		screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		screen.setDensity(view.getResources().getDisplayMetrics().densityDpi);
		screenCanvas = new Canvas(screen);
		System.out.println("started " + activity.getClass().getName() + ", view " + view.getClass().getSimpleName()
				+ " " + view.getWidth() + "x" + view.getHeight());
		BufferedReader in = new BufferedReader(new FileReader(script));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped; the first word picks the step,
			// and the whole line goes along for its arguments.
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line + ": " + step(line.split("\\s+", 2)[0], line));
		}
		in.close();
		if (replies != null) {
			StubHttpServer.stop();
		}
		if (game != null) {
			StubGameServer.stop();
		}
	}

	/** Launches MainMIDlet and takes its game view. */
	private void open() {
		activity = launch().get();
		view = activity.mainCanvas.getView();
		// Focus goes to the game view so it is the one that receives keys.
		view.requestFocus();
	}

	private String step(String cmd, String line) throws Exception {
		// Splitting on runs of whitespace puts the step name in a[0] and its arguments after it; a
		// missing argument throws and ends the run.
		String[] a = line.split("\\s+");
		switch (cmd) {
		case "wait":
			run(Long.parseLong(a[1]));
			return "clock " + SystemClock.uptimeMillis();
		case "tap":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			// Two frames between down and up let the game see the press on one frame before the
			// release arrives.
			run(FRAME_MS * 2);
			touch(MotionEvent.ACTION_UP, a[1], a[2]);
			run(FRAME_MS * 2);
			return "tapped";
		case "drag":
			touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
			run(FRAME_MS);
			for (int i = 1; i <= 5; i++) {
				// The drag is cut into five equal moves, one frame apart: from x 100 to x 200 they
				// go 120, 140, 160, 180 and 200.
				float x = Float.parseFloat(a[1]) + (Float.parseFloat(a[3]) - Float.parseFloat(a[1])) * i / 5;
				float y = Float.parseFloat(a[2]) + (Float.parseFloat(a[4]) - Float.parseFloat(a[2])) * i / 5;
				touch(MotionEvent.ACTION_MOVE, "" + x, "" + y);
				run(FRAME_MS);
			}
			touch(MotionEvent.ACTION_UP, a[3], a[4]);
			run(FRAME_MS * 2);
			return "dragged";
		case "key":
			// FIRE maps to KEYCODE_DPAD_CENTER, BACK to KEYCODE_BACK and any other name to
			// KEYCODE_DPAD_ followed by the name, read by reflection, so an unknown name throws
			// NoSuchFieldException.
			int code = KeyEvent.class.getField(a[1].equals("FIRE") ? "KEYCODE_DPAD_CENTER"
					: a[1].equals("BACK") ? "KEYCODE_BACK" : "KEYCODE_DPAD_" + a[1]).getInt(null);
			// Script keys go through the activity with a frame between down and up, while the
			// static key helper hands them to the view back to back.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			run(FRAME_MS * 2);
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			run(FRAME_MS * 2);
			return "key " + code;
		case "text":
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The value goes into the first EditText of the latest alert dialog, but only while
			// that dialog is showing.
			EditText edit = dialog == null || !dialog.isShowing() ? null
					: findEdit(dialog.getWindow().getDecorView());
			if (edit == null) {
				return "no input dialog open";
			}
			// substring(4) drops the word text while keeping spaces inside the value.
			edit.setText(line.substring(4).trim());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run(FRAME_MS * 2);
			return "entered";
		case "restart":
			// the program ends (its onDestroy ends the process, which this host cannot) and starts
			// again on the same device storage: what a new process holds fresh and the start reads
			// back is reset here, the settings in memory (the settings page's 17 slots) and the
			// view's drawing, which the first frame binds once a process
			for (int i = 0; i < 17; i++) {
				InputState.reset(i);
			}
			// Clearing the private static canvasGraphics by reflection ties restart to that
			// field's name.
			java.lang.reflect.Field graphics = CanvasNM.class.getDeclaredField("canvasGraphics");
			graphics.setAccessible(true);
			graphics.set(null, null);
			// A new activity is launched and its view takes over input and drawing; the old one is
			// left as it is.
			open();
			return "restarted";
		case "shot":
			// The view is drawn once more, so the file shows the current state rather than only
			// the last frame a step drew.
			draw();
			// Parent folders are made first, so a path into a new folder works.
			new File(a[1]).getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(a[1]);
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return "saved " + a[1] + " " + screen.getWidth() + "x" + screen.getHeight();
		default:
			return "unknown step";
		}
	}

	/**
	 * Starts MainMIDlet as the host does, after giving the device the Android id that every phone
	 * has and Robolectric leaves unset, and a length for each music file the media player opens
	 * (a device reads it from the file; Robolectric's player needs to be told).
	 */
	public static ActivityController<MainMIDlet> launch() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5f1c2a9e8b7d6043");
		// a music file lasts ten minutes, as a track does: Robolectric's player, looping a short
		// one, posts its next loop without delay and the looper never idles
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// a new process has no request in flight; the tests of one JVM share the program's statics
		java.util.Arrays.fill(valneRen.dispatch.ChannelInfo.busy, false);
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainMIDlet.class).setup();
	}

	/**
	 * Advances the looper clock frame by frame, drawing the view after each frame as the host does.
	 * While the stand-in servers run, each frame also takes its time on the real clock, so that
	 * their replies come in during the frames as they do on a device.
	 */
	private void run(long ms) throws InterruptedException {
		// The last slice may be shorter: 100 ms runs 40, 40 and 20, with a draw after each.
		for (long left = ms; left > 0; left -= FRAME_MS) {
			if (servers) {
				Thread.sleep(Math.min(FRAME_MS, left));
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, left)));
			draw();
		}
	}

	private void draw() {
		view.draw(screenCanvas);
	}

	private void touch(int action, String x, String y) {
		// Script coordinates arrive as text and are parsed as floats, so fractional pixels are
		// allowed.
		touch(view, action, Float.parseFloat(x), Float.parseFloat(y));
	}

	/** Hands the view one touch event at screen pixel x, y, as the host does. */
	public static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the current clock with meta state 0, and the event is
		// recycled once it has been dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Runs n frames of 40 ms on the looper clock, drawing view into screen after each, and lets 10 ms
	 * of real time pass with each, so that the stand-in servers' replies come in during the frames.
	 */
	public static void frames(View view, Canvas screen, int n) throws InterruptedException {
		// Unlike run, this always sleeps 10 ms of real time per frame, whether or not any server
		// runs.
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			view.draw(screen);
			Thread.sleep(10);
		}
	}

	/** Writes text to a reply file for a stand-in server, in UTF-8, and answers its path. */
	public static String replyFile(String text) throws java.io.IOException {
		// Each call makes a new temporary file, which is not deleted here.
		File f = File.createTempFile("replies", ".txt");
		java.io.Writer out = new java.io.OutputStreamWriter(new FileOutputStream(f), "UTF-8");
		out.write(text);
		out.close();
		return f.getPath();
	}

	/** Presses and releases the key code, then runs two frames. */
	public static void key(View view, Canvas screen, int code) throws InterruptedException {
		// Down and up go straight to the view, back to back with no frame between them.
		view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(view, screen, 2);
	}

	/** Touches and releases at screen pixel x, y, two frames each. */
	public static void tap(View view, Canvas screen, float x, float y) throws InterruptedException {
		// Two frames on each side of the release give the game a frame that sees the press.
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		frames(view, screen, 2);
		touch(view, MotionEvent.ACTION_UP, x, y);
		frames(view, screen, 2);
	}

	/**
	 * A depth-first search that returns the first EditText in child order, or null when the tree
	 * has none.
	 */
	public static EditText findEdit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEdit(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}
}
