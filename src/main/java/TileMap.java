/*
 * Draws the visible part of a grid of byte cells from a tile sheet eight 16-pixel tiles wide, then
 * overlays an animated water strip on water cells. drawTiles works out the visible rows and
 * columns and keeps them in fields that drawWater reuses, so drawWater must follow drawTiles for
 * the same view. The sheet images are static and must be loaded with loadImages before any
 * drawing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
   public int cols;
   public int rows;
   public int tileWidth;
   public int tileHeight;
   public int tileShift;
   public int rowShift;
   /**
    * Cells are indexed [row][col], and negative cells are skipped when drawing.
    */
   public byte[][] tiles;
   // Maps a map cell value to a tile in the tile sheet; -1 draws nothing
   public byte[] tileIndexTable = new byte[]{0, 1, 2, 3, 4, 5, 6, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 15, -1, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
   private static Image tileImage;
   private static Image waterImage;
   private int startRow;
   private int row;
   private int startCol;
   private int col;
   private int startX;
   private int x;
   private int endX;
   private int startY;
   private int y;
   private int endY;
   private int tile;
   private int waterFrame;
   private int waterTick;

   public TileMap() {
      this.tileShift = this.rowShift = 4;
      this.tileWidth = 1 << this.tileShift;
      this.tileHeight = 1 << this.rowShift;
   }

   public static void loadImages() {
      tileImage = Util.loadImage("/tiles.png");
      waterImage = Util.loadImage("/water.png");
   }

   public static void unloadImages() {
      tileImage = null;
      waterImage = null;
   }

   public void drawTiles(int left, int top, int width, int height, Graphics graphics) {
      // The start is rounded down to a whole tile so that a partly visible first tile is still
      // drawn; left 37 gives column 2 starting at x 32.
      this.startRow = top >> this.rowShift;
      this.startCol = left >> this.tileShift;
      this.startX = this.startCol << this.tileShift;
      this.endX = left + width;
      this.startY = this.startRow << this.rowShift;
      this.endY = top + height;
      this.row = this.startRow;
      this.y = this.startY;

      while(this.y < this.endY) {
         if (this.row >= 0 && this.row < this.rows) {
            this.col = this.startCol;
            this.x = this.startX;

            while(this.x < this.endX) {
               if (this.col >= 0 && this.col < this.cols && this.tiles[this.row][this.col] > -1) {
                  this.tile = this.tileIndexTable[this.tiles[this.row][this.col]];
                  if (this.tile > -1) {
                     // The sheet tile sits at column tile & 7 and row tile >> 3, so tile 19 is
                     // read from (48, 32).
                     graphics.drawRegion(tileImage, (this.tile & 7) << 4, this.tile >> 3 << 4, this.tileWidth, this.tileHeight, 0, this.x, this.y, 0);
                  }
               }

               this.x += this.tileWidth;
               ++this.col;
            }
         }

         this.y += this.tileHeight;
         ++this.row;
      }

   }

   public void drawWater(Graphics graphics) {
      this.row = this.startRow;
      this.y = this.startY;

      while(this.y < this.endY) {
         if (this.row >= 0 && this.row < this.rows) {
            this.col = this.startCol;
            this.x = this.startX;

            while(this.x < this.endX) {
               if (this.col >= 0 && this.col < this.cols) {
                  this.tile = this.tiles[this.row][this.col];
                  // The test uses raw cell values, so cell 18, which drawTiles leaves empty, shows
                  // only water.
                  if (this.tile == 6 || this.tile == 17 || this.tile == 18) {
                     graphics.drawRegion(waterImage, this.waterFrame << 4, 0, this.tileWidth, this.tileHeight, 0, this.x, this.y, 0);
                  }
               }

               this.x += this.tileWidth;
               ++this.col;
            }
         }

         this.y += this.tileHeight;
         ++this.row;
      }

      // waterTick runs from 0 to 4, so the two water frames swap every five calls.
      if (this.waterTick == 4) {
         this.waterTick = 0;
         this.waterFrame = 1 - this.waterFrame;
      } else {
         ++this.waterTick;
      }

   }
}
