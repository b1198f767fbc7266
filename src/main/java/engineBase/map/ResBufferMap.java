/*
 * load only keeps the array reference; loaded stays false until a caller sets it.
 */
package engineBase.map;

/**
 * A buffer map that ResManager's loader thread loads from bytes and then marks loaded. This base
 * keeps the raw bytes.
 */
public class ResBufferMap {
	public boolean loaded = false;
	public byte[] data;

	public void load(byte[] bytes) {
		data = bytes;
	}
}
