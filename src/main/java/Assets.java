/*
 * Holds the game's shared static state (system fonts, the bitmap font, sprite sheets, the running
 * game, canvas and midlet, score, level and settings) and draws framed panels. The static block
 * loads the bitmap font and sets defaults the first time the class is used. The sprite fields stay
 * null until loadSprites runs, so it must be called before drawPanel or any sprite is read.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Assets {
   public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   public static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   public static final Font smallUnderlineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_SMALL);
   public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   public static final Font mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   public static final Font mediumUnderlineFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
   public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   public static final Font largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
   public static final BitmapFont fontImage;
   public static final String[] locationNames;
   public static GameLevel game;
   public static MainCanvas screen;
   public static MMidlet midlet;
   public static SpriteSheet itemSprite;
   public static SpriteSheet armsSprite;
   public static SpriteSheet fireSprite0;
   public static SpriteSheet fireSprite1;
   public static SpriteSheet iceSprite;
   public static SpriteSheet dragonSprite;
   public static String title;
   public static String message;
   public static long time;
   public static int difficulty;
   private static SpriteSheet frameSprite;
   public static int score;
   public static int level;
   public static boolean musicOn;
   public static boolean soundOn;

   /**
    * Each sheet is cut into frames of the given width and height in pixels, so the dragon sheet
    * has 94 by 24 frames and the ice sheet 10 by 31.
    */
   public static void loadSprites() {
      armsSprite = new SpriteSheet(Util.loadImage("/arms.png"), 12, 12);
      fireSprite0 = new SpriteSheet(Util.loadImage("/fire0.png"), 6, 6);
      fireSprite1 = new SpriteSheet(Util.loadImage("/fire1.png"), 16, 16);
      iceSprite = new SpriteSheet(Util.loadImage("/ice.png"), 10, 31);
      dragonSprite = new SpriteSheet(Util.loadImage("/dragon.png"), 94, 24);
      itemSprite = new SpriteSheet(Util.loadImage("/items.png"), 16, 16);
      frameSprite = new SpriteSheet(Util.loadImage("/frame.png"), 16, 16);
   }

   /**
    * Draws a box of cols by rows 16-pixel cells: a filled background, frames 0 to 3 at the
    * corners, 4 and 5 along the top and bottom, and 6 and 7 down the left and right sides. For
    * cols 4 and rows 3 at (0,0) it fills 64 by 48, puts the corners at x 0 and 48 and y 0 and 32,
    * the top and bottom edges at x 16 and 32, and the side edges at y 16. With cols or rows of 1
    * the corners share a spot and no edges are drawn.
    */
   public static void drawPanel(int x, int y, int cols, int rows, Graphics graphics) {
      graphics.setColor(0xD8BA77);
      graphics.fillRect(x, y, cols << 4, rows << 4);
      frameSprite.drawFrame(0, x, y, 0, graphics);
      frameSprite.drawFrame(1, x + (cols - 1 << 4), y, 0, graphics);
      frameSprite.drawFrame(2, x, y + (rows - 1 << 4), 0, graphics);
      frameSprite.drawFrame(3, x + (cols - 1 << 4), y + (rows - 1 << 4), 0, graphics);

      int i;
      for(i = 1; i < cols - 1; ++i) {
         frameSprite.drawFrame(4, x + (i << 4), y, 0, graphics);
         frameSprite.drawFrame(5, x + (i << 4), y + (rows - 1 << 4), 0, graphics);
      }

      for(i = 1; i < rows - 1; ++i) {
         frameSprite.drawFrame(6, x, y + (i << 4), 0, graphics);
         frameSprite.drawFrame(7, x + (cols - 1 << 4), y + (i << 4), 0, graphics);
      }

   }

   static {
      fontImage = new BitmapFont(Util.loadImage("/font.png"), 7, 14, 0x553322, "");
      locationNames = new String[]{"Làng Lộc Trỉ", "Rừng Làng", "Rừng Mạc Thiên", "Nhị Trụ Tùng", "Rừng Giả Hầu", "Sông Giang Thành", "Cốc Ngườm Ngao", "Châu Nham Sơn", "Thạch Động"};
      // These defaults hold until changed elsewhere: difficulty 2, with music and sound on.
      difficulty = 2;
      musicOn = true;
      soundOn = true;
   }
}
