package scriptAPI.device;

import engineBase.graphics.Graphics;
import engineBase.io.audio.SoundManager;
import engineBase.res.PngRes;
import engineBase.res.Res;
import engineBase.res.ResManager;
import engineBase.res.SpriteRes;

/**
 * Image, frame and shape drawing for the game scripts, on the Graphics that the game view binds.
 * Images are engine resources by id, loaded through ResManager; a frame is one of an image's frame
 * rects (or of a sprite's frames). Transforms are the mirror codes of Graphics.drawRegion: 2
 * mirrors left to right, 1 top to bottom. Music and sound go to the engine's SoundManager.
 */
public class CanvasDraw {

	private static Graphics graphics;

	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * The image resource, waiting for it to load; null when id is not an image.
	 */
	private static PngRes image(int id, boolean wait) {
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
}
