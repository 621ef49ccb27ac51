/*
 * Holds one level's tile grid and draws the scenery behind it. load stores the map and, for
 * backdrop 1, paints a view-sized sky image once, picked by the hour of day. draw then layers that
 * image or a white lightning flash, optional tree stripes or a dark fill, animated rain, the tiles
 * through the shared TileMap, and black above the map top. getTileFlag and peekTileFlag look up a
 * per-tile byte in tileFlags for the cell under a pixel or at a cell index. load must run before
 * draw or either lookup, since tiles stays null until then.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapBackground {
	
	/**
	 * Map size in pixels, set by load as the cell counts times 16.
	 */
	public int pixelX;
	public int pixelY;
	/**
	 * Right shifts that turn pixel coordinates into 16-pixel cell indexes in getTileFlag.
	 */
	public int shiftX;
	public int shiftY;

	public int mapWidth;
	public int mapHeight;

	public byte[][] tiles;

	/**
	 * Counts down once per draw, and the values 5, 4 and 1 paint white instead of the sky, so a
	 * flash started at 5 shows white, white, sky, sky, white.
	 */
	public int flashTimer;
	public boolean raining;
	/**
	 * Offsets inside the 32 by 64 block of drops, advanced on every draw while raining.
	 */
	private int rainX;
	private int rainY;

        /**
         * Two drops per 32 by 64 block, stored as x, y pairs: (17, 12) and (24, 47).
         */
        private int[] rainPattern = {17, 12, 24, 47};

	private Image background;
	private int weather;
	private int viewWidth;
	private int viewHeight;
	private TileMap tileLayer;
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Indexed by tile value 0 to 34; getTileFlag also returns 9 for cells past the map sides and
	 * copies a 9 outward from the top or bottom row.
	 */
	private byte[] tileFlags = {9, 9, 9, 9, 9, 9, 1, 1, 1, 1, 3, 1, 1, 0, 0, 0, 0, 0, 0, 4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public MapBackground(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		shiftX = 4;
		shiftY = 4;

		tileLayer = new TileMap();
	}

	/**
	 * Load new levels.
	 * @param w map width
	 * @param h map height
	 * @param mapBgId 1 = sky backdrop chosen by the time of day
	 * @param weatherId 1 = tree stripes, 2 = dark fill
	 */
	public void load(int w, int h, byte[][] aTiles, int mapBgId, int weatherId) {
		// The tile map shares its dimensions and its tiles array with tileLayer.
		mapWidth = tileLayer.cols = w;
		mapHeight = tileLayer.rows = h;
		pixelX = mapWidth << 4;
		pixelY = mapHeight << 4;

		tileLayer.tiles = tiles = aTiles;

		background = null;
                this.raining = false;

		if (mapBgId == 1) {
			calendar.setTime(new Date(System.currentTimeMillis()));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			System.out.print("hour= " + hour);

			background = Image.createImage(viewWidth, viewHeight);
			Graphics g = background.getGraphics();

			// Hours 6 to 15 give day and 16 to 18 give evening; all other hours give night, or
			// rain when randomInt(5) returns zero.
			if (hour >= 6 && hour < 16) {
				//day
				Image tile = Util.loadImage("/day.png");
				g.setColor(0xa8d1e9);
				g.fillRect(0, 0, viewWidth, viewHeight);
				for (int x = 0; x < viewWidth; x += tile.getWidth()) {
					g.drawImage(tile, x, viewHeight, Graphics.LEFT | Graphics.BOTTOM);
				}
				g.drawImage(Util.loadImage("/sun.png"), viewWidth - 60, viewHeight < 160 ? 0 : 30, 0);

			} else if (hour >= 16 && hour < 19) {
				//evening
				Image tile = Util.loadImage("/evening.png");
				g.setColor(0xff6722);
				g.fillRect(0, 0, viewWidth, viewHeight);
				for (int x = 0; x < viewWidth; x += tile.getWidth()) {
					g.drawImage(tile, x, viewHeight, Graphics.LEFT | Graphics.BOTTOM);
				}
			} else {
				if (Util.randomInt(5) != 0) {
					// night
					Image tile = Util.loadImage("/night.png");
					g.setColor(0x000000);
					g.fillRect(0, 0, viewWidth, viewHeight);
					g.setColor(0xb8b0af);
					// Scatters viewHeight / 5 one-pixel stars, for example 32 on a 160-high view.
					for (int n = viewHeight / 5; n > 0; n--) {
						int px = Util.randomInt(viewWidth);
						int py = Util.randomInt(viewHeight);
						g.drawLine(px, py, px, py);
					}
					for (int x = 0; x < viewWidth; x += tile.getWidth()) {
						g.drawImage(tile, x, viewHeight, Graphics.LEFT | Graphics.BOTTOM);
					}
					g.drawImage(Util.loadImage("/moon.png"), viewWidth - 60, viewHeight < 160 ? 0 : 30, 0);
				} else {
					// rain
					this.raining = true;
					Image tile = Util.loadImage("/rain.png");
					g.setColor(0x101213);
					g.fillRect(0, 0, viewWidth, viewHeight);
					for (int x = 0; x < viewWidth; x += tile.getWidth()) {
						g.drawImage(tile, x, viewHeight, Graphics.LEFT | Graphics.BOTTOM);
					}
				}
			}
		}
		weather = weatherId;
	}

	public void update() {
	}

	public void draw(Graphics g) {
		// Negating the translation gives the map position of the view's top-left corner, so every
		// fill below is in map coordinates.
		int x = -g.getTranslateX();
		int y = -g.getTranslateY();
		if (flashTimer == 5 || flashTimer == 4 || flashTimer == 1) {
			g.setColor(0xffffff);
			g.fillRect(x, y, viewWidth, viewHeight);
		} else if (background != null) {
			g.drawImage(background, x, y, 0);
		}

		if (flashTimer > 0) {
			flashTimer--;
		}

		//draw tree stripes
		if (weather == 1) {
			// The subtraction happens before the mask, so the stripes repeat every 128 pixels and
			// move on screen by three quarters of the camera's movement; at x = 200, x0 = 200 -
			// (150 & 127) = 178, which is 22 pixels left of the view.
			int x0 = x - (x - (x >> 2) & 0x7f);
			g.setColor(0x3e2e04);
			for (; x0 < x + viewWidth; x0 += 128) {
				g.fillRect(x0, y, 24, viewHeight);
				g.fillRect(x0 + 40, y, 8, viewHeight);
				g.fillRect(x0 + 80, y, 16, viewHeight);
			}
		}

		// dark fill
		if (weather == 2) {
			g.setColor(0x361c06);
			g.fillRect(x, y, viewWidth, viewHeight);
		}

		if (raining) {
			// rainX comes back to 0 once every 16 draws, and only then does a lightning flash get
			// its one-in-ten roll.
			if (rainX == 0 && Util.randomInt(10) == 0) {
				flashTimer = 5;
				Util.vibrate(1, 1);
			}

			g.setColor(0x999999);
			// The masks keep rainX in 0 to 31 and wrap rainY from negative back into 0 to 63 (-4 &
			// 63 is 60); subtracting both below moves the drops 2 pixels left and 4 down per draw,
			// along their drawn slant.
			rainX += 2;
			rainX &= 31;
			rainY -= 4;
			rainY &= 63;

			//align to 64 = 2^6 grid
			for (int y0 = y - (y & 63) - rainY; y0 < y + viewHeight; y0 += 64) {
				//align to 32 = 2^5 grid
				for (int x0 = x - (x & 31) - rainX; x0 < x + viewWidth; x0 += 32) {
					for (int i = 0; i < rainPattern.length; i += 2) {
						g.drawLine(x0 + rainPattern[i],
								y0 + rainPattern[i + 1],
								x0 + rainPattern[i] - 3,
								y0 + rainPattern[i + 1] + 6);
					}
				}
			}
		}

		tileLayer.drawTiles(x, y, viewWidth, viewHeight, g);

		// fill the area above the map with black
		if (y < 0) {
			g.setColor(0x000000);
			g.fillRect(x, y, viewWidth, -y);
		}
	}

	public void drawWater(Graphics g) {
		tileLayer.drawWater(g);
	}

	/**
	 * Takes pixel coordinates, and an empty tile (-1) gives 0. An index outside tiles or tileFlags
	 * throws and is handled in the catch, where a cell inside the map's rows and columns, such as
	 * one with an unlisted tile value, also gives 0.
	 */
	public byte getTileFlag(int px, int py) {
		int col = px >> shiftX;
		int row = py >> shiftY;
		try {
			if (tiles[row][col] == -1) {
				return 0;
			}
			return tileFlags[tiles[row][col]];
		} catch (Exception e) {
			// Outside the map: edge rows extend outward, beyond the sides is solid
			if (col >= 0 && col < mapWidth) {
				if (row < 0 && tiles[0][col] != -1 && tileFlags[tiles[0][col]] == 9) {
					return 9;
				} else if (row >= mapHeight && tiles[mapHeight - 1][col] != -1 && tileFlags[tiles[mapHeight - 1][col]] == 9) {
					return 9;
				} else {
					return 0;
				}
			} else {
				return 9;
			}
		}
	}

	/**
	 * Takes cell indexes, not pixels, and returns 0 for anything that throws, which includes empty
	 * tiles and every cell outside the map, unlike getTileFlag, which gives 9 past the sides.
	 */
	public byte peekTileFlag(int col, int row) {
		try {
			return tileFlags[tiles[row][col]];
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Drops only the cached sky image; tiles stays referenced until the next load.
	 */
	public void release() {
		background = null;
	}
}
