/*
 * Holds a tile layer drawn in one of two modes. In fixed mode readLayout reads the cell size, a
 * tile resource list and a rows-by-cols grid of indexes into it, and drawLayer draws the cells
 * under the source rectangle. In block mode tileIndex stays null: readCacheEntry fills a store of
 * blocks, refreshCache moves blocks between that store and the window cachedBlocks as the origin
 * shifts, and drawLayer draws the visible tiles of each window block.
 */
package engineBase.res;

import engineBase.graphics.Graphics;
import engineBase.util.ThreadUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Tile layer drawn either from a fixed tile index grid or from cached tile blocks.
 */
public class RandomTileLayer extends Res {

    private int cellWidth;
    private int cellHeight;
    private int rows;
    private int cols;

    private short[] tileIds;
    private Res[] tiles;

    /**
     * Row-major grid of indexes into tiles; null selects block drawing.
     */
    private byte[][] tileIndex;
    /**
     * Window of blocks, [y][x], each a grid of tileIds indexes where negative entries are empty.
     */
    private byte[][][][] cachedBlocks;
    /**
     * Per block, the low 16 bits times cellWidth give its x origin and the high 16 bits times
     * cellHeight its y origin in layer pixels.
     */
    private int[][] cachedOffsets;
    /*
     cached viewport information
      */
    public short originX = -1;
    /**
     * Like originX, -1 until refreshCache stores its ny here (originX gets nx).
     */
    public short originY = -1;

    /**
     * Parallel store of blocks outside the window: one index across all three Vectors is one
     * entry, oldest first.
     */
    private Vector cacheKeys = new Vector();
    private Vector cacheValues = new Vector();
    private Vector cacheBlocks = new Vector();

    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    @Override
    public void draw(Graphics g, int rx, int ry, int anchor) {

    }

    public int getCols() {
        return cols;
    }

    public byte[][][][] getBlocks() {
        return cachedBlocks;
    }

    protected void load(DataInputStream dis) {

    }

    @Override
    public void release() {

    }

    @Override
    public void drawRegion(Graphics g, int rx, int ry, int x_src, int y_src, int width, int height) {

    }

    public int getRows() {
        return rows;
    }

    /**
     * Stream order: cell width and height, row and column counts as shorts, a one-byte tile count,
     * that many tile ids, then rows times cols index bytes.
     */
    protected void readLayout(DataInputStream in) throws IOException {
        cellWidth = in.readShort();
        cellHeight = in.readShort();
        rows = in.readShort();
        cols = in.readShort();

        byte tiles_len = in.readByte();
        tileIds = new short[tiles_len];
        tiles = new Res[tiles_len];
        for (int i = 0; i < tiles.length; i++) {
            tileIds[i] = in.readShort();
            tiles[i] = ResManager.getRes(tileIds[i], true);
        }

        tileIndex = new byte[rows][cols];
        for (int j = 0; j < rows; j++) {
            for (int k = 0; k < cols; k++) {
                tileIndex[j][k] = in.readByte();
            }
        }
    }

    protected void readTileSet(DataInputStream in) throws IOException {
        cellWidth = in.readShort();
        cellHeight = in.readShort();

        byte tiles_len = in.readByte();
        if (tileIds == null) {// if this is the first layer

            tileIds = new short[tiles_len];
            tiles = new Res[tiles_len];

            for (int i = 0; i < tiles.length; i++) {
                tileIds[i] = in.readShort();
                tiles[i] = ResManager.getRes(tileIds[i], true);
            }

        } else {// if the tileset was loaded before
            // The ids are still read so the stream stays positioned at the data that follows.
            for (int i = 0; i < tiles_len; i++) {
                in.readShort();
            }
        }
    }

    protected void drawLayer(Graphics g, int dx, int dy, int srcX, int srcY, int width, int height) {
        g.setClip(dx, dy, width, height);
        if (tileIndex != null) {
            int left = srcX / cellWidth;
            int up = srcY / cellHeight;
            int right = left + ThreadUtil.cellsCovering(width, cellWidth);
            int down = up + ThreadUtil.cellsCovering(height, cellHeight);

            if (left < 0)
                left = 0;
            if (up < 0)
                up = 0;
            // Clamped to the grid so indexes past the layer edge are never read.
            if (right >= tileIndex[0].length)
                right = tileIndex[0].length - 1;
            if (down >= tileIndex.length)
                down = tileIndex.length - 1;

            for (int i = up; i <= down; i++) {
                for (int j = left; j <= right; j++) {
                    // Cells sit relative to the first visible one, shifted back by the part
                    // scrolled off: with cellWidth 16 and srcX 40 the first column starts at dx-8
                    // and is clipped to dx with width 8.
                    int newx = (j - left) * cellWidth + dx - (srcX % cellWidth);
                    int newy = (i - up) * cellHeight + dy - (srcY % cellHeight);
                    int newx2 = newx > dx ? newx : dx;
                    int newy2 = newy > dy ? newy : dy;
                    int width2 = newx + cellWidth < dx + width ? cellWidth - (newx2 - newx)
                            : dx + width - newx2;
                    int height2 = newy + cellHeight < dy + height ? cellHeight - (newy2 - newy)
                            : dy + height - newy2;

                    g.setClip(newx2, newy2, width2, height2);
                    // Each resource is treated as a sheet of cells; w counts its columns rounded
                    // up, so a 48-pixel-wide sheet with 16-pixel cells gives 3 and a 50-pixel one
                    // gives 4.
                    int tileWidth = getWidth(tiles[tileIndex[i][j]], 0);
                    int w = tileWidth / cellWidth
                            + (tileWidth % cellWidth == 0 ? 0 : 1);

                    // The index also picks a cell in that sheet: with w 3, index 4 gives column 1
                    // and row 1, so the sheet is drawn 16 pixels left and one cell height up.
                    int c = tileIndex[i][j] % w * cellWidth;
                    int r = tileIndex[i][j] / w * cellHeight;
                    draw(g, tiles[tileIndex[i][j]], newx - c, newy - r, 0);
                }
            }
        } else {
            for (int y = 0; y < cachedBlocks.length; y++) {
                for (int x = 0; x < cachedBlocks[y].length; x++) {
                    byte[][] block = cachedBlocks[y][x];
                    int ox = (cachedOffsets[y][x] & 0xffff) * cellWidth;
                    int oy = ((cachedOffsets[y][x] >>> 16) & 0xffff) * cellHeight;

                    for (int by = 0; by < block.length; by++) {
                        for (int bx = 0; bx < block[by].length; bx++) {
                            if (block[by][bx] < 0) {
                                continue;
                            }
                            int tx = cellWidth * bx + ox;
                            int ty = cellHeight * by + oy;

                            int state = ThreadUtil.overlapState(tx, ty, cellWidth, cellHeight, srcX, srcY, width, height);
                            boolean inView = (state == 2 || state == 4);
                            if (!inView) {
                                continue;
                            }

                            short _id = tileIds[block[by][bx]];
                            if (_id < 0) {
                                continue;
                            }
                            // tiles reaching into the next block are left to that block
                            boolean border = true;

                            // The boundary is the right edge of the window column in layer pixels:
                            // with originY 3, x 0 and blockWidth 256, a tile ending past 1024 is
                            // skipped; the last column and row keep their overhang.
                            if (x < cachedBlocks[y].length - 1
                                    && (cellWidth + tx) > ((originY + x + 1) * MapInfoRes.blockWidth)) {
                                border = false;
                            }
                            if (y < cachedBlocks.length - 1
                                    && (cellHeight + ty) > ((originX + y + 1) * MapInfoRes.blockHeight)) {
                                border = false;
                            }

                            if (border) {
                                draw(g, _id, tx + dx - srcX, ty + dy - srcY, 0);
                            }
                        }
                    }
                }
            }
        }
        // Widens the clip again so later drawing is not held to the last tile's rectangle.
        g.setClip(0, 0, 32767, 32767);
    }

    /**
     * nx,ny is the new origin in blocks, lx,ly the old one and hx by hy the window size. Cell
     * [y][x] gets block (nx+y, ny+x), reused from the old window when inside it, else taken from
     * the store; old cells left unused go to the store's newest end. E.g. a 3 by 3 window moving
     * from 5,5 to 6,5 reuses old rows 1 and 2, takes row 2 from the store and stores old row 0.
     */
    protected Vector refreshCache(int nx, int ny, int lx, int ly, int hx, int hy) {
        if (cachedBlocks == null) {
            cachedBlocks = new byte[hx][hy][][];
            cachedOffsets = new int[hx][hy];
        }
        byte[][][][] renewCachedBlocks = new byte[hx][hy][][];
        int[][] renewCachedOffsets = new int[hx][hy];

        // 存放处理过的cache
        byte[][] cachedBlocks_Checker = new byte[hx][hy];
        for (int y = 0; y < hx; y++) {
            for (int x = 0; x < hy; x++) {
                int sx = nx + y;
                int sy = ny + x;
                // With a negative old origin every cell comes from the store, and nothing is
                // stored back below.
                if (lx < 0 || ly < 0 || sx < lx || sx >= (lx + hx) || sy < ly || sy >= (ly + hy)) {
                    // Packs sx into the high and sy into the low 16 bits, so block 2,3 gives
                    // 0x00020003.
                    Integer key = new Integer(((sx << 16) & 0xffff0000) + (sy & 0xffff));
                    if (cacheKeys.contains(key)) {
                        int indx = cacheKeys.indexOf(key);
                        renewCachedBlocks[y][x] = (byte[][]) cacheBlocks.elementAt(indx);
                        renewCachedOffsets[y][x] = ((Integer) cacheValues.elementAt(indx)).intValue();
                        cacheKeys.removeElementAt(indx);
                        cacheValues.removeElementAt(indx);
                        cacheBlocks.removeElementAt(indx);
                    } else {
                        System.out.println("随机层刷新缓冲区错误！");
                    }

                } else {
                    renewCachedBlocks[y][x] = cachedBlocks[sx - lx][sy - ly];
                    renewCachedOffsets[y][x] = cachedOffsets[sx - lx][sy - ly];
                    cachedBlocks_Checker[sx - lx][sy - ly] = 1;
                }
            }
        }

        // 将所有未处理过的cachedBlocks填装到caches中！
        int c = 0;
        if (lx >= 0 && ly >= 0) {
            for (int y = 0; y < hx; y++) {
                for (int x = 0; x < hy; x++) {
                    if (cachedBlocks_Checker[y][x] == 0) {
                        Integer key = new Integer(((lx + y << 16) & 0xffff0000) + ((ly + x) & 0xffff));
                        // An older entry under the same key is removed first, so each key appears
                        // once and this block becomes the newest.
                        int idx = cacheKeys.indexOf(key);
                        if (idx >= 0) {
                            cacheKeys.removeElementAt(idx);
                            cacheValues.removeElementAt(idx);
                            cacheBlocks.removeElementAt(idx);
                        }
                        cacheKeys.addElement(key);
                        cacheValues.addElement(new Integer(cachedOffsets[y][x]));
                        cacheBlocks.addElement(cachedBlocks[y][x]);
                        c++;
                    }
                }
            }
        }

        int maxCacheSize = MapInfoRes.maxCachedBlocks;
        // Trims the oldest entries, at the front, down to MapInfoRes.maxCachedBlocks.
        while (cacheKeys.size() > maxCacheSize) {
            cacheKeys.removeElementAt(0);
            cacheValues.removeElementAt(0);
            cacheBlocks.removeElementAt(0);
        }

        cachedBlocks = null;
        cachedOffsets = null;

        cachedBlocks = renewCachedBlocks;
        cachedOffsets = renewCachedOffsets;

        this.originX = (short) nx;
        this.originY = (short) ny;

        return cacheKeys;
    }

    /**
     * Reads ox as a short and rx as a byte, oy and ry the same, then rx rows of ry index bytes,
     * appending the block under key mx,my; its value packs ox high and oy low, so ox 2 and oy 5
     * give 0x00020005.
     */
    protected Vector readCacheEntry(DataInputStream in, int mx, int my) throws IOException {
        short ox = in.readShort();
        byte rx = in.readByte();
        short oy = in.readShort();
        byte ry = in.readByte();

        byte[][] block = new byte[rx][ry];
        for (int y = 0; y < rx; y++) {
            for (int x = 0; x < ry; x++) {
                block[y][x] = in.readByte();
            }
        }

        cacheKeys.addElement(new Integer(((mx << 16) & 0xffff0000) + (my & 0xffff)));
        cacheValues.addElement(new Integer(((ox << 16) & 0xffff0000) + (oy & 0xffff)));
        cacheBlocks.addElement(block);
        return cacheKeys;
    }

    public void setBlocks(byte[][][][] blocks) {
        this.cachedBlocks = blocks;
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }


    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }


    public void setCols(int cols) {
        this.cols = cols;
    }


    public void setRows(int rows) {
        this.rows = rows;
    }

}
