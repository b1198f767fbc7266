/*
 * getRes(DataInputStream) reads the id and type, makes the subclass for that type and lets its
 * load() read the payload. The static helpers fetch resources through ResManager and pass drawing
 * on to the resource or to Graphics. Subclasses override only the drawing and release methods they
 * need, so calling any other one is a no-op.
 */
package engineBase.res;

import engineBase.config.GameConfig;
import engineBase.graphics.Graphics;
import engineBase.graphics.PngImage;
import engineBase.util.ThreadUtil;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Base of all resources. A resource (an assets/data/&lt;id&gt;.dat file, say) is, big-endian:
 * unsigned short id, byte type, then the payload of its type, read by the subclass's load():
 * <ul>
 * <li>0 PngRes: int n, n bytes of PNG, short f, f x (short x, y, w, h) frame rects;</li>
 * <li>1 SpriteRes: short PNG resource id, byte f, f x (short x, y, w, h, offsetX, offsetY)
 * frames, byte a, a x (byte k, k x byte frame index) actions;</li>
 * <li>2 MapInfoRes: short blockWidth, blockHeight, maxCachedBlocks, short block rows, block
 * columns, byte l, then l layers, bottom first: byte kind, then the data that the layer's own
 * readers take (see MapInfoRes).</li>
 * </ul>
 * Data that does not fit the format (a negative count, an image that does not decode) is an
 * IOException like a short stream.
 * The drawing members do nothing here; the resource kinds override the ones they need.
 */
public abstract class Res {
	public static final byte TYPE_PNG = 0;
	public static final byte TYPE_SPRITE = 1;
	public static final byte TYPE_MAP_INFO = 2;
	public int id;
	/** True when the resource came from the device (assets or the store), not the network. */
	public boolean local;

	/**
	 * Reads one resource in the format above.
	 */
	public static Res getRes(DataInputStream in) throws IOException {
		// Unsigned, so ids run from 0 to 65535.
		int id = in.readUnsignedShort();
		byte type = in.readByte();
		Res res;
		switch (type) {
		case TYPE_PNG:
			res = new PngRes();
			break;
		case TYPE_SPRITE:
			res = new SpriteRes();
			break;
		case TYPE_MAP_INFO:
			res = new MapInfoRes();
			break;
		default:
			throw new IOException("unknown resource type " + type + " of " + id);
		}
		res.id = id;
		try {
			// load runs after id is set, so it can name the resource in its errors.
			res.load(in);
		} catch (RuntimeException e) {
			// Runtime failures from bad counts, such as a negative array size or an index past an
			// array's end, come out as IOException, so callers handle one kind of failure.
			throw new IOException("bad data in resource " + id, e);
		}
		return res;
	}

	/**
	 * Reads the payload of the resource's type.
	 */
	protected void load(DataInputStream in) throws IOException {
	}

	/**
	 * The resource, waiting for it to load.
	 */
	public static Res getRes(int id) {
		return ResManager.getRes(id, true);
	}

	public static PngRes getPng(int id) {
		return ResManager.getPng(id);
	}

	public static void draw(Graphics g, int resId, int x, int y, int anchor) {
		// A null resource is skipped by the overload below, so nothing is drawn.
		draw(g, getRes(resId), x, y, anchor);
	}

	public static void draw(Graphics g, Res res, int x, int y, int anchor) {
		if (res != null) {
			res.draw(g, x, y, anchor);
		}
	}

	/**
	 * Width of a frame of an image or sprite (an image's whole width for frame -1 or an image
	 * without frames); 0 for other resources.
	 */
	public static int getWidth(Res res, int frame) {
		// Image frames out of range fall back to the whole image, so any such frame gives the full
		// width.
		if (res instanceof PngRes) {
			return ((PngRes) res).getFrameRect(frame)[2];
		}
		if (res instanceof SpriteRes) {
			return ((SpriteRes) res).getFrameWidth(frame);
		}
		return 0;
	}

	public static void drawRegion(Graphics g, PngImage img, int sx, int sy, int w, int h, int transform,
			int x, int y, int anchor) {
		g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
	}

	/**
	 * True when the rect (x, y, w, h) in map pixels shows in the canvas-sized view whose top-left
	 * is at map pixel (viewX, viewY).
	 */
	public static boolean inField(int viewX, int viewY, int x, int y, int w, int h) {
		int state = ThreadUtil.classifyRect(x, y, w, h, viewX, viewY, GameConfig.canvasWidth,
				GameConfig.canvasHeight);
		// Only the classifyRect results 2 and 4 count as showing; the view size is the canvas size
		// from GameConfig.
		return state == 2 || state == 4;
	}

	public void paint(Graphics g, int x, int y, int mode) {
	}

	public void paintArea(Graphics g, int x, int y, int originX, int originY, int width, int height) {
	}

	public void draw(Graphics g, int x, int y, int anchor) {
	}

	public void drawRegion(Graphics g, int x, int y, int sx, int sy, int width, int height) {
	}

	/**
	 * Frees what the resource holds beyond its data.
	 */
	public void release() {
	}
}
