/*
 * Draws a tile map whose tiles are cut from one sheet image. load reads the sheet id, grid size,
 * tile size and tile indices; paint draws whole tiles that fall in the view, and paintRegion draws
 * only the tiles covering a screen rectangle, clipping each to it. A tile index t picks sheet
 * column t % pCol and row t / pCol, where pCol is the sheet width in tiles rounded up.
 */
package engineBase.res;

import engineBase.util.ThreadUtil;
import engineBase.graphics.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TileLayer extends Res {
	PngRes png;
	byte[][] tiles;
	short pngId;
	byte frame;
	public final static byte MODE_TILED=0;
	public final static byte MODE_SINGLE=1;
	byte mode=MODE_TILED;
	int tileWidth=16;
	int tileHeight=16;
	public int getTileWidth(){
		return tileWidth;
	}
	public int getTileHeight(){
		return tileHeight;
	}
	@Override
	public void paint(Graphics g, int x, int y, int centerY) {
		if (png != null) {
			// Example: a sheet 100 wide with 16-pixel tiles has 6 full columns plus a partial one,
			// so pCol is 7 and tile 20 is sheet column 6, row 2.
			int pCol=png.getWidth()/tileWidth+(png.getWidth()%tileWidth==0?0:1);
			for (int i = 0; i < this.tiles.length; i++) {
				for (int j = 0; j < this.tiles[i].length; j++) {
					if(inField(x,y,j*tileWidth,i*tileHeight,tileWidth,tileHeight)){
						g.setClip(tileWidth * j - x, tileHeight
								* i - y, tileWidth, tileHeight);
						// Tile bytes are signed, so they are masked to read indices above 127.
						int tx=(tiles[i][j]&0xFF)%pCol;
						int ty=(tiles[i][j]&0xFF)/pCol;
						// The whole sheet is drawn shifted so the chosen tile lands in the
						// tile-sized clip set above.
						png.drawFrame(g,
								tileWidth * j- tileWidth * tx - x,
								tileHeight * i- tileHeight * ty - y,
								frame, -1, 0, true);
					}
				}
			}
		}
	}

	@Override
	public void paintArea(Graphics g, int x, int y, int d, int originX,
			int originY, int screenWidth) {
	}

	public void drawTiles(Graphics g,int x, int y,int tw,Vector tiles){
		
	}
	/**
	 * Stream order: sheet id, frame, rows, cols, tile width, tile height, mode, then rows by cols
	 * tile bytes; a negative id leaves png null, and in MODE_SINGLE no tile grid is read.
	 */
	protected void load(DataInputStream r) throws IOException {
		pngId = r.readShort();
		frame = r.readByte();
		if(pngId>=0){
			png=Res.getPng(pngId);
		}else{
			png=null;
		}
		int rows =r.readShort() ;
		int cols =r.readShort() ;
		tileWidth=r.readShort();
		tileHeight=r.readShort();
		mode=r.readByte();
		if(mode!=MODE_SINGLE){
			tiles = new byte[rows][cols];
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) {
					tiles[i][j] = (byte) r.read();
				}
			}
		}
	}
	/**
	 * Start column and row come from the map origin; the loops include colEnd and rowEnd, which
	 * covers the partial tile at each edge when the origin is not tile-aligned, and the range is
	 * clamped to the grid.
	 */
	protected void paintRegion(Graphics g, int x, int y, int originX,int originY, int width, int height) {
		if(png==null){
			png=ResManager.getPng(pngId, false);
			if(png==null){
				return;
			}
		}
		int pCol=png.getWidth()/tileWidth+(png.getWidth() % tileWidth==0?0:1);
		int colStart=originX/tileWidth;
		int rowStart=originY/tileHeight;
		int colEnd=ThreadUtil.ceilDiv(width,tileWidth)+colStart;
		int rowEnd=ThreadUtil.ceilDiv(height,tileHeight)+rowStart;
		if(colStart<0) colStart=0;
		if(rowStart<0) rowStart=0;
		if(colEnd>=this.tiles[0].length) colEnd=this.tiles[0].length-1;
		if(rowEnd>=this.tiles.length) rowEnd=this.tiles.length-1;
		for (int i = rowStart; i <= rowEnd; i++) {
			for (int j = colStart; j <= colEnd; j++) {
				int sx=(j-colStart)*tileWidth+x-originX%tileWidth;
				int sy=(i-rowStart)*tileHeight+y-originY%tileHeight;
				// Intersects the tile with the target rectangle: with x 0, width 100, tile width
				// 16 and originX 40, the first tile has sx -8, so regX is 0 and regWidth is 8.
				int regX=sx>x?sx:x;
				int regY=sy>y?sy:y;
				int regWidth=(tileWidth+sx<x+width)?(tileWidth-(regX-sx)):(x+width-regX);
				int regHeight=(tileHeight+sy<y+height)?(tileHeight-(regY-sy)):(y+height-regY);
				// Source offset of the tile inside the sheet.
				int regRight=(tiles[i][j]&0xFF)%pCol*tileWidth;
				int regTop=(tiles[i][j]&0xFF)/pCol*tileHeight;
				g.setClip(regX,regY,regWidth,regHeight);
				drawRegion(g,png.getImage(false),regRight,regTop,tileWidth,tileHeight,0,sx,sy,0);
			}
		}
		g.setClip(0, 0, 32767, 32767);
	}
	
	@Override
	public void release() {
		// Releases the sheet and removes it from ResManager by its id.
		if(png!=null){
			png.release();
			ResManager.clearRes(png.id);
		}
	}
	
	public int getRows(){
		return tiles.length;
	}
	
	public int getColumns(){
		return tiles[0].length;
	}
}
