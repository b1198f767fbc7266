/*
 * Gives the game scripts one static drawing and media surface: every draw goes to the Graphics
 * last passed to setGraphics, and images and sprites are found by resource id through ResManager.
 * Named sprites live in a table. Each asks for its sprite resource when made and builds its
 * SpriteAnimator once the resource arrives, replaying the position and action recorded in the
 * meantime. Scripts step a sprite with drawSprite and draw it with drawAnimation each frame, and
 * getActionState counts those steps to tell when a limited action is done. Data requests, buffer
 * marks and sound calls are thin hand-offs to ResManager, LocalStorage and SoundManager.
 */
package scriptAPI.device;

import android.content.Context;

import engineBase.anim.SpriteAnimator;
import engineBase.graphics.Graphics;
import engineBase.io.audio.SoundManager;
import engineBase.res.PngRes;
import engineBase.res.Res;
import engineBase.res.ResManager;
import engineBase.res.SpriteRes;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Image, frame and shape drawing for the game scripts, on the Graphics that the game view binds.
 * Images are engine resources by id, loaded through ResManager; a frame is one of an image's frame
 * rects (or of a sprite's frames). Transforms are the mirror codes of Graphics.drawRegion: 2
 * mirrors left to right, 1 top to bottom. Music and sound go to the engine's SoundManager.
 */
public class CanvasDraw {

	/**
	 * Null until the view binds one; every draw here checks it and does nothing while it is null.
	 */
	private static Graphics graphics;

	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * The image resource, waiting for it to load; null when id is not an image.
	 */
	private static PngRes image(int id, boolean wait) {
		// instanceof is false for null too, so both a missing resource and a resource of another
		// type give null.
		Res res = ResManager.getRes(id, wait);
		return res instanceof PngRes ? (PngRes) res : null;
	}

	/**
	 * Draws the whole image with its top-left corner at (x, y), mirrored by transform. A missing
	 * image draws nothing.
	 */
	public static void drawImage(int id, int x, int y, int transform) {
		PngRes png = image(id, true);
		if (png != null && graphics != null) {
			png.drawFrame(graphics, x, y, transform, -1, 0, false);
		}
	}

	/**
	 * Draws the region (sx, sy, w, h) of the image with its top-left corner at (x, y), mirrored by
	 * transform. Without wait an image that is not loaded yet is asked for and drawn on a later
	 * frame.
	 */
	public static void drawImageRegion(int id, int x, int y, int sx, int sy, int w, int h, int transform, boolean wait) {
		PngRes png = image(id, wait);
		if (png != null && graphics != null) {
			// Only the two mirror bits of transform are kept, so a larger value such as 6 draws as
			// 2.
			Res.drawRegion(graphics, png.getImage(true), sx, sy, w, h, transform & 3, x, y, 0);
		}
	}

	/**
	 * Width of a frame of the image or sprite, the whole image for a frame it does not have; 0 for
	 * a missing resource.
	 */
	public static int getImageWidth(int id, int frame) {
		return Res.getWidth(ResManager.getRes(id, true), frame);
	}

	/**
	 * Height of a frame of the image or sprite, as getImageWidth.
	 */
	public static int getImageHeight(int id, int frame) {
		Res res = ResManager.getRes(id, true);
		if (res instanceof PngRes) {
			// Index 3 of the frame rect is its height, in the x, y, w, h order of PngRes frames.
			return ((PngRes) res).getFrameRect(frame)[3];
		}
		if (res instanceof SpriteRes) {
			return ((SpriteRes) res).getFrameHeight(frame);
		}
		return 0;
	}

	/**
	 * Frees the decoded pixels of the image; it is decoded again when next drawn.
	 */
	public static void releaseImage(int id) {
		ResManager.clearImg(id);
	}

	/** Sprites by name (Sprite). */
	private static final Hashtable sprites = new Hashtable();

	/**
	 * A sprite resource played at a position. The resource is asked for when the sprite is made
	 * and taken once it has loaded; until then the sprite keeps its position and action and
	 * draws nothing.
	 */
	private static class Sprite {
		final int id;
		int x;
		int y;
		/**
		 * -1 in action and loops means no action has been set yet.
		 */
		int action = -1;
		int loops = -1;
		/** Steps moved through the action since it started. */
		int steps;
		/**
		 * Null until the resource loads; animator is made at the same moment, so the two are null
		 * or set together.
		 */
		SpriteRes res;
		SpriteAnimator animator;

		Sprite(int id, int x, int y) {
			this.id = id;
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * The named sprite, with its resource when it has loaded (waiting for it with wait); null for
	 * a name no sprite has.
	 */
	private static Sprite sprite(String key, boolean wait) {
		Sprite s = (Sprite) sprites.get(key);
		// The resource is asked for only while res is null; once it has loaded, later calls go
		// straight to the table.
		if (s != null && s.res == null) {
			s.res = ResManager.getSpriteInfo(s.id, wait);
			if (s.res != null) {
				// The animator starts at the position stored meanwhile, and the action and loops
				// set before loading are replayed, so calls made early are not lost.
				s.animator = new SpriteAnimator(s.res, s.x, s.y);
				s.animator.playAction(s.action, s.loops);
			}
		}
		return s;
	}

	/**
	 * Makes the sprite key from sprite resource id with its offset point at (x, y), showing no
	 * action yet; a sprite of that name is replaced.
	 */
	public static void createSprite(String key, int id, int x, int y) {
		// The new entry replaces any sprite of the same key.
		sprites.put(key, new Sprite(id, x, y));
		// Asking without waiting starts the load now, so the resource may be ready by the first
		// draw.
		sprite(key, false);
	}

	/** Waits for the sprite's resource to load. */
	public static void loadAnimation(String key) {
		sprite(key, true);
	}

	/**
	 * Plays action loops times (-1 for ever; 0 plays it once, as 1) from its first step. The
	 * action that is already playing goes on where it is, as SpriteAnimator.playAction.
	 */
	public static void setAction(String key, int action, int loops) {
		Sprite s = sprite(key, false);
		// Asking for the action that is already set returns at once, so it does not restart and a
		// new loops value is ignored.
		if (s == null || action == s.action) {
			return;
		}
		s.action = action;
		s.loops = loops;
		// Steps start again from zero so that getActionState counts the new action's plays.
		s.steps = 0;
		if (s.animator != null) {
			s.animator.playAction(action, loops);
		}
	}

	/**
	 * Shows step frame of action (a step past the action's end counts round from its start); the
	 * plays left stay as they were. The flag is taken and not used.
	 */
	public static void setActionFrame(String key, int action, int frame, boolean flag) {
		Sprite s = sprite(key, false);
		// The frame count is needed for the modulo, so nothing happens until the resource has
		// loaded; the animator exists then too.
		if (s == null || s.res == null) {
			return;
		}
		s.action = action;
		// An action with 4 steps asked for step 6 shows step 6 % 4 = 2, and steps becomes 2 for
		// getActionState.
		s.steps = frame % s.res.getFrameCount(action);
		s.animator.setActionFrame(action, (short) s.steps);
	}

	/** The action the sprite plays; -1 for none or no such sprite. */
	public static int getAction(String key) {
		Sprite s = sprite(key, false);
		return s == null ? -1 : s.action;
	}

	/**
	 * 1 once the action has played as many times as setAction asked and stands on its last step,
	 * 0 while it plays, plays for ever or has not loaded.
	 */
	public static int getActionState(String key) {
		Sprite s = sprite(key, false);
		// loops -1 plays for ever, so it never reports done; neither does a sprite with no action
		// set.
		if (s == null || s.res == null || s.action < 0 || s.loops < 0) {
			return 0;
		}
		// The last step of the last play has index plays times frames minus 1. With loops 2 and 5
		// frames that is 9, so steps 9 and above give 1; loops 0 counts as one play, so it ends at
		// 4.
		return s.steps >= Math.max(s.loops, 1) * s.res.getFrameCount(s.action) - 1 ? 1 : 0;
	}

	/** One step on in the sprite's action (SpriteAnimator.nextFrame); drawAnimation shows it. */
	public static void drawSprite(String key) {
		Sprite s = sprite(key, false);
		// Steps count only once the animator exists and an action is set, so calls made before
		// loading do not move the action on.
		if (s != null && s.animator != null && s.action >= 0) {
			s.animator.nextFrame();
			// steps keeps growing past the end, so getActionState stays 1 until the action
			// changes.
			s.steps++;
		}
	}

	/** Draws the step the sprite's action stands on, mirrored by mode as drawImage's transform. */
	public static void drawAnimation(String key, int mode) {
		Sprite s = sprite(key, false);
		if (s != null && s.animator != null && graphics != null) {
			s.animator.render(graphics, mode);
		}
	}

	public static void setPosition(String key, int x, int y) {
		Sprite s = sprite(key, false);
		if (s != null) {
			s.x = x;
			s.y = y;
			if (s.animator != null) {
				// The position is kept on the sprite as well, so an animator made after loading
				// starts at the latest position.
				s.animator.setPosition(x, y);
			}
		}
	}

	/** X of the sprite's offset point; 0 for no such sprite. */
	public static int getX(String key) {
		// getX and getY read the table directly and do not ask for the resource.
		Sprite s = (Sprite) sprites.get(key);
		return s == null ? 0 : s.x;
	}

	public static int getY(String key) {
		Sprite s = (Sprite) sprites.get(key);
		return s == null ? 0 : s.y;
	}

	/** Height of the sprite's first frame; 0 while its resource has not loaded. */
	public static int getAnimationHeight(String key) {
		Sprite s = sprite(key, false);
		// Always frame 0, whatever action is playing.
		return s == null || s.res == null ? 0 : s.res.getFrameHeight(0);
	}

	/**
	 * Drops the sprite; with freeRes its resource is dropped from ResManager too, to load again
	 * when next asked for.
	 */
	public static void releaseAnimation(String key, boolean freeRes) {
		// remove hands back the dropped sprite, which gives the resource id to free.
		Sprite s = (Sprite) sprites.remove(key);
		if (s != null && freeRes) {
			ResManager.clearRes(s.id);
		}
	}

	/** Drops every sprite. */
	public static void reset() {
		// Only the table is cleared; the sprite resources stay in ResManager.
		sprites.clear();
	}

	/**
	 * Stops the music playing and starts track (a file under assets/music/), played loops times
	 * as SoundManager counts them.
	 */
	public static void playMusic(String track, int loops) {
		SoundManager.getInstance().playMusic(track, loops);
	}

	public static void stopMusic() {
		SoundManager.getInstance().stopMusic();
	}

	public static void pauseMusic() {
		SoundManager.getInstance().pauseMusic();
	}

	public static void resumeMedia() {
		SoundManager.getInstance().resumeMusic();
	}

	/**
	 * 0 while music plays, -1 otherwise.
	 */
	public static int getMusicState() {
		return SoundManager.getInstance().getMusicStatus();
	}

	/** Music volume, 0 to 100. */
	public static int getMusicVolume() {
		return SoundManager.getInstance().getMusicVolume();
	}

	public static void setMusicVolume(int volume) {
		SoundManager.getInstance().setMusicVolume(volume);
	}

	/** Sound effect volume, 0 to 100. */
	public static int getSoundVolume() {
		return SoundManager.getInstance().getEffectVolume();
	}

	public static void setSoundVolume(int volume) {
		SoundManager.getInstance().setEffectVolume(volume);
	}

	/** Plays the sound (a file under assets/music/) once. */
	public static void playSound(String sound) {
		SoundManager.getInstance().playSound(sound, 0);
	}

	public static void stopSound(String sound) {
		SoundManager.getInstance().stopSound(sound);
	}

	/** The address and route that setup gave, for load. */
	private static String address;
	private static String route;

	/**
	 * The address and route that load asks with; size is the largest reply expected and is not
	 * enforced, as CacheBuffer's capacity.
	 */
	public static void setup(String address, String route, int size) {
		// size is not stored, so setup keeps only the address and route.
		CanvasDraw.address = address;
		CanvasDraw.route = route;
	}

	/** Asks for name from the address and route that setup gave, as loadRemote. */
	public static void load(String name) {
		// load never waits, so its first call for a name asks for the data and returns nothing.
		loadRemote(address, route, name, false);
	}

	/**
	 * The data that key names, fetched from address and route through ResManager.getData. Without
	 * wait the first call asks for it and returns null, and a later call with the same key
	 * returns it once it has arrived.
	 */
	public static byte[] loadRemote(String address, String route, String key, boolean wait) {
		return ResManager.getData(address, route, key, wait);
	}

	/** The file from the address url, as loadRemote with the file as its key. */
	public static byte[] readResource(Context context, String url, String file, boolean wait) {
		// context is not used; file serves as both the route and the key.
		return loadRemote(url, file, file, wait);
	}

	/** True while ResManager's loader is in state (ResManager.STATUS_IDLESSE 0: it is idle). */
	public static boolean isAvailable(int state) {
		// Only the first entry of ResManager.status is compared.
		return ResManager.status[0] == state;
	}

	/**
	 * Reads the stored pack into the LocalStorage buffer of that name, in the background; size is
	 * the largest pack expected and is not enforced.
	 */
	public static void cacheResource(Context context, String pack, int size) {
		// context and size are not used; the pack name is both the stored source and the name of
		// the buffer.
		LocalStorage.saveToBuffer(pack, pack, null, null);
	}

	/** LocalStorage buffers marked by keepResource: Boolean.TRUE to keep, FALSE to free. */
	private static final Hashtable cacheMarks = new Hashtable();
	/**
	 * False until setCacheEnabled(true), so applyCache frees nothing by default.
	 */
	private static boolean cacheEnabled;

	/** Forgets what keepResource marked. */
	public static void resetCache() {
		cacheMarks.clear();
	}

	/** While the cache is off, applyCache frees nothing. */
	public static void setCacheEnabled(boolean enabled) {
		cacheEnabled = enabled;
	}

	/** Marks the LocalStorage buffer key to keep, or to free at the next applyCache. */
	public static void keepResource(String key, boolean keep) {
		cacheMarks.put(key, Boolean.valueOf(keep));
	}

	/** Frees the LocalStorage buffers that keepResource marked not to keep. */
	public static void applyCache() {
		if (!cacheEnabled) {
			return;
		}
		// Marks stay after freeing, so a buffer marked to free is released again on each
		// applyCache until resetCache or a new keepResource mark.
		for (Enumeration e = cacheMarks.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (!((Boolean) cacheMarks.get(key)).booleanValue()) {
				LocalStorage.releaseBuffer(key);
			}
		}
	}
}
