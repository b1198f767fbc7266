/*
 * Parses a sprite record into frame rectangles and action step lists. It draws one frame from the
 * image resource named by pngId, finding that image on the first draw and keeping it for later
 * draws. Frame indexes come from the actions, so callers map an action step to a frame with
 * getActionFrame before drawing.
 */
package engineBase.res;

import engineBase.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sprite resource: frames cut from one image resource, each with an offset point, and actions
 * that list frame indexes (payload in Res).
 */
public class SpriteRes extends Res {
	short pngId;
	/** Per frame: x, y, w, h in the image, then offsetX, offsetY. */
	short[][] frames;
	byte[][] actions;
	private PngRes png;

	protected void load(DataInputStream in) throws IOException {
		pngId = in.readShort();
		// The frame count is one unsigned byte, so a sprite has 0 to 255 frames, each read as six
		// shorts in the order the frames comment gives.
		frames = new short[in.readUnsignedByte()][6];
		for (int i = 0; i < frames.length; i++) {
			for (int k = 0; k < 6; k++) {
				frames[i][k] = in.readShort();
			}
		}
		actions = new byte[in.readUnsignedByte()][];
		for (int i = 0; i < actions.length; i++) {
			// Each action's length is an unsigned byte too, and its bytes are frame indexes read
			// raw.
			actions[i] = new byte[in.readUnsignedByte()];
			in.readFully(actions[i]);
		}
	}

	public short getOffsetX(int frame) {
		return frames[frame][4];
	}

	public short getOffsetY(int frame) {
		return frames[frame][5];
	}

	public int getFrameWidth(int frame) {
		return frames[frame][2];
	}

	public int getFrameHeight(int frame) {
		return frames[frame][3];
	}

	/**
	 * Number of frames in the action.
	 */
	public int getFrameCount(int action) {
		return actions[action].length;
	}

	/**
	 * The frame index shown at step index of the action.
	 */
	public int getActionFrame(int action, int index) {
		// Masking turns the signed byte back into 0 to 255, so a stored byte of -56 gives frame
		// 200.
		return actions[action][index] & 255;
	}

	/**
	 * Draws the frame with its offset point at (x, y); mode mirrors it as in PngRes.drawFrame.
	 * The image resource is loaded, waiting, on the first draw.
	 */
	public void drawFrame(Graphics g, int x, int y, int frame, int mode) {
		// The image is cached only once it is found; while Res.getPng gives null, nothing is drawn
		// and the next draw asks again.
		if (png == null) {
			png = Res.getPng(pngId);
			if (png == null) {
				return;
			}
		}
		short[] f = frames[frame];
		// Only the two mirror bits of mode are passed on, and subtracting the offset puts the
		// offset point at (x, y): offset (8, 20) drawn at (100, 100) places the frame's top-left
		// at (92, 80).
		drawRegion(g, png.getImage(true), f[0], f[1], f[2], f[3], mode & 3, x - f[4], y - f[5], 0);
	}

	/**
	 * Draws the first frame with its offset point at (x, y), mirrored by mode.
	 */
	public void paint(Graphics g, int x, int y, int mode) {
		drawFrame(g, x, y, 0, mode);
	}
}
