/*
 * Draws a layer of small cells stored per map block, where each cell value picks an image from a
 * shared frame table. cacheRegion decodes a block's cell bytes and its packed base position into
 * three index-aligned vectors (keys, base flags, cell arrays). refreshCache rebuilds cellData and
 * cellFlags around a new top-left block, reusing overlapping blocks and swapping the rest with the
 * cache, and drawCells then paints the grid. Cell size comes from loadCellSize or the setters and
 * must be set before drawing.
 */
package engineBase.res;

import engineBase.util.ThreadUtil;
import engineBase.graphics.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class SpriteLayer extends Res {
	
	private short cellWidth;
	private short cellHeight;
	private Vector cacheKeys=new Vector();
	private Vector cacheValues=new Vector();
	public short originRow=-1,originCol=-1;
	private static short defaultFrameSize;
	private short cellSpan;
	private Vector cacheFlags=new Vector();
	public static void setDefaultFrameSize(short size){
		defaultFrameSize=size;
	}
	/**
	 * Maps cell value v (1 and up) to resource id frameIds[v-1]; it is static, so every layer
	 * shares it and setFrameIds replaces it for all. The default table covers values 1 to 6.
	 */
	private static short[] frameIds = new short[] { 16, 15, 13,
			14, 17,18};

	private short maxCached;

	/**
	 * Blocks indexed [row][column] relative to originRow and originCol; each block holds a byte
	 * grid of cell values, where 0 or a negative value means empty.
	 */
	private byte[][][][] cellData;

	/**
	 * Per block, the base row (high 16 bits) and base column (low 16 bits) in cell units.
	 */
	private int[][] cellFlags;

	public static void setFrameIds(short[] ids) {
		frameIds=ids;
	}
	
	public static short[] getFrameIds(){
		return frameIds;
	}
	
	public int getCellWidth() {
		return this.cellWidth;
	}
	
	/**
	 * Same window shift as CachedResLayer.refreshCache, with cellFlags carried alongside; all
	 * three cache vectors are added to and removed from together so their indices stay matched.
	 */
	protected Vector refreshCache(int topRow, int topCol, int oriRow, int oriCol,int rows, int cols) {
		if (this.cellData == null) {
			this.cellData = new byte[rows][cols][][];
			cellFlags=new int[rows][cols];
		}
		byte[][][][] newCellData = new byte[rows][cols][][];
		int[][] newFlags=new int[rows][cols];
		byte[][] flag = new byte[rows][cols];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				int targetRow = topRow + r;
				int targetCol = topCol + c;

				if(oriRow>=0&&oriCol>=0&&targetRow >= oriRow
						&& targetRow < oriRow + rows && targetCol >= oriCol
						&& targetCol < oriCol + cols) {
					newCellData[r][c] = this.cellData[targetRow - oriRow][targetCol - oriCol];
					newFlags[r][c]=cellFlags[targetRow - oriRow][targetCol - oriCol];
					flag[targetRow - oriRow][targetCol - oriCol] = 1;
				} else {
					// key packs the row into the high 16 bits and the column into the low 16 bits
					Integer key = new Integer(((targetRow << 16) & 0xffff0000)
							+ (targetCol & 0x0000ffff));
					if (cacheKeys.contains(key)) {
						int idx = cacheKeys.indexOf(key);
						newCellData[r][c] = (byte[][]) cacheValues
								.elementAt(idx);
						newFlags[r][c] =((Integer) cacheFlags.elementAt(idx)).intValue();;
						cacheKeys.removeElementAt(idx);
						cacheFlags.removeElementAt(idx);
						cacheValues.removeElementAt(idx);
					} else {
						System.out.println("wap层次刷新缓冲数据错误！");
					}
				}
			}
		}
		int updatedCount=0;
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
						cacheFlags.removeElementAt(idx);
						cacheValues.removeElementAt(idx);
					}
					cacheKeys.addElement(key);
					// Keeps the block's base position with its cells so a later reuse draws them
					// in the same place.
					cacheFlags.addElement(new Integer((int) cellFlags[r][c]));
					cacheValues.addElement(this.cellData[r][c]);
					updatedCount++;
				}
			}
		}
		// Trims the oldest entries first, under the same limit as CachedResLayer.
		int MAX_CACHED= MapInfoRes.maxCachedBlocks;
		while (cacheKeys.size() > MAX_CACHED) {
			cacheKeys.removeElementAt(0);
			cacheFlags.removeElementAt(0);
			cacheValues.removeElementAt(0);
		}
		this.cellData=null;
		cellFlags=null;
		this.cellData=newCellData;
		cellFlags=newFlags;
		originRow=(short) topRow;
		originCol=(short) topCol;
		return this.cacheKeys;
	}
	
	/**
	 * Reads base row cr, row count, base column crow and column count, then rows by cols cell
	 * bytes; cr and crow are packed into the flag entry.
	 */
	protected Vector cacheRegion(DataInputStream r, int row, int col)
			throws IOException {
		short cr=r.readShort();
		byte rows=r.readByte();
		short crow=r.readShort();
		byte cols=r.readByte();
		byte[][] buffer = new byte[rows][cols];
		for (int row1  = 0; row1 < buffer.length; row1++) {
			for (int col1= 0; col1  < buffer[row1].length; col1++) {
				buffer[row1][col1] = r.readByte();
			}
		}
		cacheFlags.addElement(new Integer(((cr << 16) & 0xffff0000) + (crow & 0x0000ffff)));
		cacheValues.addElement(buffer);
		Integer key = new Integer(((row << 16) & 0xffff0000)
				+ (col & 0x0000ffff));
		cacheKeys.addElement(key);
		return cacheKeys;
	}
	
	public void setCellWidth(int w) {
		this.cellWidth = (short) w;
	}
	
	@Override
	public void paint(Graphics g, int x, int y, int d) {
	}

	@Override
	public void paintArea(Graphics g, int originX, int originY, int x, int y,
			int rotate, int flip) {
	}

	protected void load(DataInputStream r){
	}

	public void setCellData(byte[][][][] cells) {
		this.cellData = cells;
	}

	public int getCellHeight() {
		return this.cellHeight;
	}

	public void setCellHeight(int h) {
		this.cellHeight = (short) h;
	}

	/**
	 * Cell (n, k) of a block sits at base column times cellWidth plus k times cellWidth across,
	 * and at base row times half cellHeight plus n times half cellHeight down, so rows overlap by
	 * half a cell; visibility is tested on a box 2*cellWidth wide and cellHeight high. Example:
	 * cellWidth 32, cellHeight 16, base column 3, base row 2 and cell (3, 2) give dx 160 and dy
	 * 40.
	 */
	protected void drawCells(Graphics g, int x, int y, int originX, int originY,
			int screenWidth, int screenHeight) {
		g.setClip(x, y, screenWidth, screenHeight);
		for (int i = 0; i < this.cellData.length; i++) {
			for (int j = 0; j < this.cellData[i].length; j++) {
				byte[][] m = this.cellData[i][j];
				// low 16 bits give the column base, high 16 bits the row base
				int baseX=(this.cellFlags[i][j]&0xffff)*cellWidth;
				int baseY=(this.cellFlags[i][j]>>>16&0xffff)*(cellHeight/2);
				for (int n = 0; n < m.length; n++) {
					for (int k = 0; k < m[n].length; k++) {
						int byteVlue=m[n][k];
						if(byteVlue-1>=0){
							int dx=this.cellWidth*k+baseX;
							int dy=this.cellHeight/2*n+baseY;
							int cs=ThreadUtil.classifyRect(dx,dy
									,this.cellWidth*2,this.cellHeight,originX, originY,screenWidth, screenHeight);
							if (cs == 2
									||cs == 4) {
								short frame=frameIds[byteVlue-1];
								// Only ids that resolve to a PngRes are drawn; a negative table
								// entry turns that value off.
								if(frame>=0&&(Res.getRes(frame) instanceof PngRes)){
									boolean border=true;
									// A cell whose horizontal midpoint passes its block's right
									// edge, (originCol + j + 1) times blockWidth, is skipped
									// unless the block is in the last grid column; the same holds
									// downward using half the cell height and blockHeight.
									if(j<this.cellData[i].length-1){
										if(dx+this.cellWidth/2>(this.originCol+j+1)*MapInfoRes.blockWidth){
											border=false;
										}
									}
									if(i<this.cellData.length-1){
										if(dy+this.cellHeight/2>(this.originRow+i+1)*MapInfoRes.blockHeight){
											border=false;
										}
									}
									if(border){
										Res.draw(g, frame
												,
												dx
												+ x - originX,
												dy
												+ y - originY,
												0);
									}
								}
							}
						}
					}
				}
			}
		}
		g.setClip(0, 0, 32767, 32767);
	}
	
	protected void loadCellSize(DataInputStream r) throws IOException {
		this.cellWidth = r.readShort();
		this.cellHeight = r.readShort();
	}
	
	@Override
	public void release() {
	}

	public void setMaxCached(int val) {
		this.maxCached=(short) val;
	}
	
	public int getMaxCached() {
		return this.maxCached;
	}

	public void setCellSpan(int val) {
		this.cellSpan=(short) val;
	}

	public int getCellSpan() {
		return this.cellSpan;
	}
	
	public byte[][][][] getCellData(){
		return this.cellData;
	}
}
