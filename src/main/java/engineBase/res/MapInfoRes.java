package engineBase.res;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A map's block layout and layer list (payload in Res). Loading one sets the block statics that
 * the map layers read.
 */
public class MapInfoRes extends Res {
	/** Blocks a layer keeps cached outside its window. */
	public static int maxCachedBlocks;
	/** Block size in map pixels. */
	public static int blockWidth;
	public static int blockHeight;
	/** Resource ids of the layers, bottom first. */
	public short[] layerIds;

	protected void load(DataInputStream in) throws IOException {
		blockWidth = in.readShort();
		blockHeight = in.readShort();
		maxCachedBlocks = in.readShort();
		layerIds = new short[in.readUnsignedByte()];
		for (int i = 0; i < layerIds.length; i++) {
			layerIds[i] = in.readShort();
		}
	}
}
