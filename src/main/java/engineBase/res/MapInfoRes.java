/*
 * Reads a map in order: the block header, then each layer by its kind byte. Non-block layers read
 * their whole data at once, while block layers keep each block's raw bytes in blocks. paintArea
 * works out the block window from the view, has each block layer read the blocks it newly reaches
 * and prune its cache through refreshCache, then draws every layer. The window of the last draw is
 * state that the next draw compares with. The block statics are shared by all maps, so the last
 * map loaded sets them.
 */
package engineBase.res;

import engineBase.graphics.Graphics;
import engineBase.util.ThreadUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * A map: its block layout and its layers (payload in Res). Loading one sets the block statics
 * that the map layers read. Each layer is a kind byte, then what the layer's readers take:
 * <ul>
 * <li>0 TileLayer: its load() layout, the whole tile grid;</li>
 * <li>1 CachedResLayer: its loadGrid() layout, a flat list of placed images and sprites;</li>
 * <li>2 CachedResLayer by blocks: one cacheRegion() block per map block;</li>
 * <li>3 SpriteLayer: loadCellSize(), then one cacheRegion() block per map block;</li>
 * <li>4 RandomTileLayer: its readLayout() layout, the whole index grid;</li>
 * <li>5 RandomTileLayer by blocks: readTileSet(), then one readCacheEntry() block per map
 * block.</li>
 * </ul>
 * Blocks come row by row. A block layer reads a block into its cache when the block window first
 * reaches it.
 */
public class MapInfoRes extends Res {
	public static final byte LAYER_TILES = 0;
	public static final byte LAYER_OBJECTS = 1;
	public static final byte LAYER_OBJECT_BLOCKS = 2;
	public static final byte LAYER_CELL_BLOCKS = 3;
	public static final byte LAYER_RANDOM_TILES = 4;
	public static final byte LAYER_RANDOM_BLOCKS = 5;
	/** Blocks a layer keeps cached outside its window. */
	public static int maxCachedBlocks;
	/** Block size in map pixels. */
	public static int blockWidth;
	public static int blockHeight;
	/** Map size in blocks. */
	int blockRows;
	int blockCols;
	/** The layers, bottom first. */
	public Res[] layers;
	/** Per block layer, each block's data as its layer reads it, row by row; null for others. */
	private byte[][][] blocks;
	/** Per block layer, the keys of the blocks in its cache. */
	Vector[] cached;
	/** The block window: top-left block, negative before the first draw, and size. */
	int windowRow = -1;
	int windowCol = -1;
	int windowRows;
	int windowCols;

	protected void load(DataInputStream in) throws IOException {
		blockWidth = in.readShort();
		blockHeight = in.readShort();
		maxCachedBlocks = in.readShort();
		blockRows = in.readShort();
		blockCols = in.readShort();
		// Zero would make the divisions in paintArea fail, so the map is rejected at load.
		if (blockWidth <= 0 || blockHeight <= 0) {
			throw new IOException("bad block size in map " + id);
		}
		// An unsigned byte, so up to 255 layers; blocks stays null for non-block layers.
		layers = new Res[in.readUnsignedByte()];
		blocks = new byte[layers.length][][];
		cached = new Vector[layers.length];
		for (int i = 0; i < layers.length; i++) {
			byte kind = in.readByte();
			switch (kind) {
			case LAYER_TILES:
				TileLayer tiles = new TileLayer();
				tiles.load(in);
				layers[i] = tiles;
				break;
			case LAYER_OBJECTS:
			case LAYER_OBJECT_BLOCKS:
				CachedResLayer objects = new CachedResLayer();
				if (kind == LAYER_OBJECTS) {
					objects.loadGrid(in);
				} else {
					objects.setCacheEnabled(true);
					readBlocks(in, i, false);
				}
				layers[i] = objects;
				break;
			case LAYER_CELL_BLOCKS:
				SpriteLayer cells = new SpriteLayer();
				cells.loadCellSize(in);
				readBlocks(in, i, true);
				layers[i] = cells;
				break;
			case LAYER_RANDOM_TILES:
			case LAYER_RANDOM_BLOCKS:
				RandomTileLayer random = new RandomTileLayer();
				if (kind == LAYER_RANDOM_TILES) {
					random.readLayout(in);
				} else {
					random.readTileSet(in);
					readBlocks(in, i, true);
				}
				layers[i] = random;
				break;
			default:
				throw new IOException("unknown layer kind " + kind + " in map " + id);
			}
		}
	}

	/**
	 * Keeps the bytes of each block of layer i: a short item count and 7 bytes an item, or (grid)
	 * a short, a row count byte, a short, a column count byte and a byte a cell.
	 */
	private void readBlocks(DataInputStream in, int i, boolean grid) throws IOException {
		// One entry per map block, indexed row * blockCols + column, the same index moveWindow
		// uses.
		blocks[i] = new byte[blockRows * blockCols][];
		for (int b = 0; b < blocks[i].length; b++) {
			// The head is kept at the front of each block, so the layer reads the block from its
			// start, counts included.
			byte[] head = new byte[grid ? 6 : 2];
			in.readFully(head);
			// Non-grid: the big-endian item count times 7, so 3 items give 21 bytes and a 23-byte
			// block. Grid: the row count byte times the column count byte, so 4 by 5 gives 20
			// bytes and a 26-byte block.
			int n = grid ? head[2] * head[5] : (head[0] << 8 | head[1] & 255) * 7;
			blocks[i][b] = Arrays.copyOf(head, head.length + n);
			in.readFully(blocks[i][b], head.length, n);
		}
	}

	/**
	 * Draws the layers, bottom first, for the width x height view whose top-left is map pixel
	 * (originX, originY), at screen (x, y). The block window covers the view plus one block each
	 * way it may be scrolled, and stays inside the map.
	 */
	public void paintArea(Graphics g, int x, int y, int originX, int originY, int width, int height) {
		int rows = Math.min(ThreadUtil.ceilDiv(height, blockHeight) + 1, blockRows);
		int cols = Math.min(ThreadUtil.ceilDiv(width, blockWidth) + 1, blockCols);
		// Clamped so the window stays inside the map. originY 500 with blockHeight 64 gives block
		// 7, but with 10 rows and a window of 6 rows it is held at 4, covering rows 4 to 9.
		int row = Math.max(0, Math.min(originY / blockHeight, blockRows - rows));
		int col = Math.max(0, Math.min(originX / blockWidth, blockCols - cols));
		if (rows != windowRows || cols != windowCols) {
			// a window of another size shares no slots with the old one
			windowRow = -1;
			windowCol = -1;
		}
		for (int i = 0; i < layers.length; i++) {
			// Only block layers move, and only when the top-left block has changed. The window
			// fields still hold the old window here, so every layer compares with the same
			// previous one.
			if (blocks[i] != null && (row != windowRow || col != windowCol)) {
				moveWindow(i, row, col, rows, cols);
			}
			Res l = layers[i];
			// Any layer that is not one of the first three kinds is taken to be a RandomTileLayer.
			if (l instanceof TileLayer) {
				((TileLayer) l).paintRegion(g, x, y, originX, originY, width, height);
			} else if (l instanceof CachedResLayer) {
				((CachedResLayer) l).drawLayer(g, x, y, originX, originY, width, height);
			} else if (l instanceof SpriteLayer) {
				((SpriteLayer) l).drawCells(g, x, y, originX, originY, width, height);
			} else {
				((RandomTileLayer) l).drawLayer(g, x, y, originX, originY, width, height);
			}
		}
		windowRow = row;
		windowCol = col;
		windowRows = rows;
		windowCols = cols;
	}

	/**
	 * Reads into layer i's cache the blocks of the new window that are neither in the old window
	 * nor cached, then moves the layer's window.
	 */
	private void moveWindow(int i, int row, int col, int rows, int cols) {
		Res l = layers[i];
		try {
			for (int r = row; r < row + rows; r++) {
				for (int c = col; c < col + cols; c++) {
					// The old window is tested with the new size, which paintArea makes equal by
					// resetting the window when sizes differ. windowRow -1 marks no window, so
					// every block counts as new.
					boolean kept = windowRow >= 0 && r >= windowRow && r < windowRow + rows && c >= windowCol
							&& c < windowCol + cols;
					// Row goes in the high 16 bits and column in the low 16: row 2, column 3 gives
					// 0x00020003, which is 131075.
					Integer key = new Integer(((r << 16) & 0xffff0000) + (c & 0x0000ffff));
					// cached[i] is whatever the layer's last call returned, so contains tests the
					// layer's current list of cached keys.
					if (!kept && (cached[i] == null || !cached[i].contains(key))) {
						DataInputStream in = new DataInputStream(new ByteArrayInputStream(blocks[i][r * blockCols + c]));
						if (l instanceof CachedResLayer) {
							cached[i] = ((CachedResLayer) l).cacheRegion(in, r, c);
						} else if (l instanceof SpriteLayer) {
							cached[i] = ((SpriteLayer) l).cacheRegion(in, r, c);
						} else {
							cached[i] = ((RandomTileLayer) l).readCacheEntry(in, r, c);
						}
					}
				}
			}
		} catch (IOException e) {
			// the block bytes were read whole at load, so this does not happen
			throw new IllegalStateException(e);
		}
		if (l instanceof CachedResLayer) {
			// The layer gets both the new and the old top-left; on the first draw the old one is
			// -1.
			cached[i] = ((CachedResLayer) l).refreshCache(row, col, windowRow, windowCol, rows, cols);
		} else if (l instanceof SpriteLayer) {
			cached[i] = ((SpriteLayer) l).refreshCache(row, col, windowRow, windowCol, rows, cols);
		} else {
			cached[i] = ((RandomTileLayer) l).refreshCache(row, col, windowRow, windowCol, rows, cols);
		}
	}
}
