package engineBase.res;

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

	protected void load(DataInputStream in) throws IOException {
		pngId = in.readShort();
		frames = new short[in.readUnsignedByte()][6];
		for (int i = 0; i < frames.length; i++) {
			for (int k = 0; k < 6; k++) {
				frames[i][k] = in.readShort();
			}
		}
		actions = new byte[in.readUnsignedByte()][];
		for (int i = 0; i < actions.length; i++) {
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
}
