/*
 * Holds one layer of placed map objects and draws it either from its own record list or from a
 * cache of map blocks. loadGrid reads a flat list of placed sprite or image records, and paint and
 * the uncached branch of drawLayer walk that list, resolving resources and creating animators on
 * first use. With caching on, cacheRegion stores each block's decoded item list under a packed
 * row/column key, refreshCache rebuilds cacheGrid around a new top-left block by moving blocks
 * between the grid and the key/value vectors, and drawCached renders the grid. cacheKeys and
 * cacheValues stay index-aligned, so every insert or removal touches both.
 */
package engineBase.res;

import engineBase.anim.SpriteAnimator;
import engineBase.util.ThreadUtil;
import engineBase.graphics.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

public class CachedResLayer extends Res {
	
	/**
	 * Packed block keys in insertion order; index 0 is the oldest entry and is the first evicted
	 * once the count passes MapInfoRes.maxCachedBlocks.
	 */
	private Vector cacheKeys=new Vector();
	private Vector cacheValues=new Vector();
	Res[] resources;
	/**
	 * One row per placed object: resource id, action or frame index, x, y, and a draw parameter
	 * passed on to render or drawFrame.
	 */
	short[][] cells;
	byte[] flags;
	SpriteAnimator[] sprites;
	boolean cacheEnabled;
	/**
	 * Visible blocks indexed [row][column] relative to originX (top row) and originY (left
	 * column); each block is an item array of {resource id, x, y, packed frame and mode}.
	 */
	protected short[][][][] cacheGrid;
	public short originX=-1,originY=-1;
	/**
	 * Moves the window of loaded blocks so its top-left becomes (topRow, topCol), keeping a rows
	 * by cols grid. Blocks still inside the old window, whose top-left was (oriRow, oriCol), are
	 * reused in place; the others are taken out of the key cache, so cacheRegion must already have
	 * stored them. A negative oriRow or oriCol means there was no previous window and skips reuse.
	 * Example: old window at (4,4), new at (5,4), 3x3: new rows 0 and 1 come from old rows 1 and
	 * 2, and new row 2 (block row 7) comes from the cache.
	 */
	protected Vector refreshCache(int topRow, int topCol, int oriRow, int oriCol,int rows, int cols) {
		if (cacheGrid == null) {
			cacheGrid = new short[rows][cols][][];
		}
		
		short[][][][] newGrid = new short[rows][cols][][];
		byte[][] flag = new byte[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int targetRow = topRow + r;
				int targetCol = topCol + c;

				if(oriRow>=0&&oriCol>=0&&targetRow >= oriRow
						&& targetRow < oriRow + rows && targetCol >= oriCol
						&& targetCol < oriCol + cols) {
					newGrid[r][c] = cacheGrid[targetRow - oriRow][targetCol - oriCol];
					// Marks the old-grid slot as carried over so the second pass does not push it
					// back into the cache.
					flag[targetRow - oriRow][targetCol - oriCol] = 1;
				} else {
					// key packs the row into the high 16 bits and the column into the low 16 bits
					Integer key = new Integer(
							((targetRow << 16) & 0xffff0000)
									+ (targetCol & 0x0000ffff));
					if (cacheKeys.contains(key)) {
						int idx = cacheKeys.indexOf(key);
						newGrid[r][c] = (short[][]) cacheValues
								.elementAt(idx);
						cacheKeys.removeElementAt(idx);
						cacheValues.removeElementAt(idx);
					} else {
						// A block found in neither the old grid nor the cache is left null in the
						// new grid after this message.
						System.out.println("地表层刷新数据错误！");
					}
				}
			}
		}
		
		int updatedCount=0;
		// Old blocks that dropped out of the window go to the end of the cache, replacing any
		// earlier entry with the same key so a key never appears twice.
		if(oriRow>=0&&oriCol>=0) { 
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					if(flag[r][c]!=0)
						continue;
					int targetRow = oriRow + r;
					int targetCol = oriCol + c;
					Integer key = new Integer(
							((targetRow << 16) & 0xffff0000)
									+ (targetCol & 0x0000ffff));
					int idx = cacheKeys.indexOf(key);
					if (idx >= 0) {
						cacheKeys.removeElementAt(idx);
						cacheValues.removeElementAt(idx);
					}
					cacheKeys.addElement(key);
					cacheValues.addElement(cacheGrid[r][c]);
					updatedCount++;
				}
			}
		}
		int MAX_CACHED= MapInfoRes.maxCachedBlocks;
		// Trims from the front, so the blocks cached longest ago go first; entries added by
		// cacheRegion since the last refresh count toward the limit too.
		while (cacheKeys.size() > MAX_CACHED) {
			cacheKeys.removeElementAt(0);
			cacheValues.removeElementAt(0);
		}
		this.cacheGrid=null;
		this.cacheGrid=newGrid;
		originX=(short) topRow;
		originY=(short) topCol;
		// Returns the live key vector, so callers see which blocks are currently cached.
		return this.cacheKeys;
	}
	
	/**
	 * Reads one block's item list (a short count, then per item three shorts and a byte) and
	 * appends it under the key for (row, col); no trimming happens here.
	 */
	protected Vector cacheRegion(DataInputStream in, int row, int col)
			throws IOException {
		short[][] buffer=new short[in.readShort()][4];
		for(int i=0;i<buffer.length;i++){
			buffer[i][0]=in.readShort();
			buffer[i][1]=in.readShort();
			buffer[i][2]=in.readShort();
			buffer[i][3]=in.readByte();
		}
		// Example: row 3, column 5 gives 0x00030005; masking keeps a negative column out of the
		// row bits, so column -1 becomes 0xffff.
		Integer key = new Integer(((row << 16) & 0xffff0000)
				+ (col & 0x0000ffff));
		cacheKeys.addElement(key);
		cacheValues.addElement(buffer);
		return cacheKeys;
	}
	
	
	
	
	
	@Override
	public void paint(Graphics graphics, int x, int y, int centralY) {
		for (int i = 0; i < cells.length; i++) {
			if (resources[i] == null) {
				resources[i] = ResManager.getRes(cells[i][0], false);
				if(resources[i]==null){
					continue;
				}
			}
			if (resources[i] instanceof SpriteRes) {
				SpriteRes s = (SpriteRes) resources[i];
				if (sprites[i] == null) {
					sprites[i] = new SpriteAnimator(s, cells[i][2], cells[i][3]);
				}
				if (inField(x, y, cells[i][2] - s.getOffsetX(cells[i][1]), cells[i][3]
						- s.getOffsetY(cells[i][1]), s.getFrameWidth(cells[i][1]), s.getFrameHeight(cells[i][1]))) {
					sprites[i].playAction(cells[i][1], -1);
					sprites[i].nextFrame();
					sprites[i].render(graphics, cells[i][4]);
				}
			} else if (resources[i] instanceof PngRes) {
				PngRes p = (PngRes) resources[i];
				if (inField(x, y, cells[i][2], cells[i][3],
						p.getFrameRect(cells[i][1])[2], p.getFrameRect(cells[i][1])[3])) {
					((PngRes) resources[i]).drawFrame(graphics, cells[i][2]
							- x, cells[i][3] - y, flags[i],
							cells[i][1],cells[i][4], true);
				}
			}
		}
	}

	@Override
	public void paintArea(Graphics graphics, int originX, int originY, int x, int y,
			int rotate, int flip) {
	}

	/**
	 * Skips two leading shorts, then reads a count and, per record: short id, byte flag, byte
	 * action, short x, short y, byte draw parameter. Sprites start on a random frame so identical
	 * objects do not animate in step; the action's frame count must be above zero or the modulo
	 * throws.
	 */
	protected void loadGrid(DataInputStream r) throws IOException {
		r.readShort();
		r.readShort();
		cells = new short[r.readShort()][5];
		resources = new Res[cells.length];
		flags = new byte[cells.length];
		sprites = new SpriteAnimator[cells.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i][0] = r.readShort();
			flags[i] = r.readByte();
			resources[i] = Res.getRes(cells[i][0]);
			cells[i][1] = r.readByte();
			cells[i][2] = r.readShort();
			cells[i][3] = r.readShort();
			cells[i][4] = r.readByte();
			if (resources[i] instanceof SpriteRes) {
				Random rand = new Random();
				int frames = ((SpriteRes) resources[i]).getFrameCount(cells[i][1]);
				sprites[i] = new SpriteAnimator((SpriteRes) resources[i],
						cells[i][2], cells[i][3]);
				// The unsigned shift clears the sign bit, so the remainder falls in 0 to frames-1.
				sprites[i].setActionFrame(cells[i][1], (short) (((rand.nextInt() >>> 1) % frames)));
			}
		}
	}

	protected void setCacheEnabled(boolean enable) {
		this.cacheEnabled = enable;
	}
	
	/**
	 * Draws into the screen rectangle at (x, y) the part of the layer seen from map position
	 * (originX, originY); only classifyRect results 2 and 4 are drawn. Unlike paint, this path
	 * does not call nextFrame.
	 */
	protected void drawLayer(Graphics graphics, int x, int y,int originX, int originY,int screenWidth, int screenHeight) {
		if (!this.cacheEnabled) {
			graphics.setClip(x, y, screenWidth, screenHeight);
			for (int i = 0; i < cells.length; i++) {
				if (resources[i] == null) {
					resources[i] = ResManager.getRes(cells[i][0], false);
					if(resources[i]==null){
						continue;
					}
				}
				if (resources[i] instanceof SpriteRes) {
					SpriteRes res = (SpriteRes) resources[i];
					if (sprites[i] == null) {
						sprites[i] = new SpriteAnimator(res, cells[i][2], cells[i][3]);
					}
					int cs=ThreadUtil.classifyRect(cells[i][2] - res.getOffsetX(cells[i][1])
							,cells[i][3] - res.getOffsetY(cells[i][1])
							,res.getFrameWidth(cells[i][1])
							,res.getFrameHeight(cells[i][1]),originX, originY,screenWidth, screenHeight);
					if (cs == 2
							||cs == 4) {
						sprites[i].setPosition(cells[i][2] + x - originX,cells[i][3] + y - originY);
						sprites[i].playAction(cells[i][1], -1);
						sprites[i].render(graphics, cells[i][4]);
					}
				} else if (resources[i] instanceof PngRes) {
					PngRes res = (PngRes) resources[i];
					
					int cs=ThreadUtil.classifyRect(cells[i][2] ,cells[i][3],res.getFrameRect(cells[i][1])[2],res.getFrameRect(cells[i][1])[3],originX, originY,screenWidth, screenHeight);
					if (cs == 2
							||cs == 4) {
						((PngRes) resources[i]).drawFrame(
								graphics, cells[i][2] + x - originX,
								cells[i][3] + y - originY,
								flags[i], cells[i][1],cells[i][4], true);
					}
				}
			}

			// Widens the clip again so later drawing is not cut to this layer's rectangle.
			graphics.setClip(0, 0, 32767, 32767);
		} else {
			drawCached(graphics, x, y, originX, originY, screenWidth,
					screenHeight);
		}
	}

	@Override
	public void release() {
		for (int i = 0; i < resources.length; i++) {
			if (resources[i] != null) {
				resources[i].release();
				ResManager.clearRes(resources[i].id);
			}
		}
	}
	
	protected void drawCached(Graphics g, int x, int y, int originX, int originY,
			int screenWidth, int screenHeight) {
		// Before the first refreshCache there is no grid, so nothing is drawn.
		if (this.cacheGrid == null) {
			return;
		}
		g.setClip(x, y, screenWidth, screenHeight);
		for (int i = 0; i < this.cacheGrid.length; i++) {
			for (int j = 0; j < this.cacheGrid[i].length; j++) {
				short[][] cell = this.cacheGrid[i][j];
				for (int n = 0; n < cell.length; n++) {
					short[] item = cell[n];
					short id = item[0];
					short dx = item[1];
					short dy = item[2];
					// Example: a packed value of 43 gives frame 5 (bits 3 to 7) and mode 3 (bits 0
					// to 2).
					int fn = (item[3] >>> 3) & 0x1f;
					int fm = (item[3] & 0x07);
					Res res = ResManager.getRes(id, true);
					if (res == null) {
						continue;
					}
					if (res instanceof SpriteRes) {
						SpriteRes s = (SpriteRes) res;
						short cy = s.getOffsetY(fn);
						short cx = s.getOffsetX(fn);
						int cs = ThreadUtil.classifyRect(dx - cx, dy - cy, s.getFrameWidth(fn), s
								.getFrameHeight(fn), originX, originY, screenWidth,
								screenHeight);
						if (cs == 2
								|| cs == 4) {
							boolean border = true;
							// An item whose left edge lies before its block's left edge, column
							// (originY + j) times blockWidth, is drawn only when the block is in
							// the first grid column; the same rule applies to rows with originX
							// and blockHeight.
							if (j > 0 && (dx - cx) < (this.originY + j)
									* MapInfoRes.blockWidth) {
								border = false;
							}
							if (i > 0 && (dy - cy) < (this.originX + i)
									* MapInfoRes.blockHeight) {
								border = false;
							}
							if (border) {
								s.paint(g, dx + x - originX, dy + y - originY, fm);
							}
						}
					} else if (res instanceof PngRes) {
						PngRes img = (PngRes) res;
						int cs = ThreadUtil.classifyRect(dx, dy, img.getWidth(), img.getHeight(),
								originX, originY, screenWidth, screenHeight);
						if (cs == 2
								|| cs == 4) {
							boolean border = true;
							// Same block-edge rule as for sprites, measured from the image's
							// top-left instead of the frame offset.
							if (j > 0 && dx < (this.originY + j)
									* MapInfoRes.blockWidth) {
								border = false;
							}
							if (i > 0 && dy < (this.originX + i)
									* MapInfoRes.blockHeight) {
								border = false;
							}
							if (border) {
								img.paint(g, dx + x - originX,
										dy + y - originY, fm);
							}
						}
					}
				}
			}
		}
		g.setClip(0, 0, 32767, 32767);
	}
}
