/*
 * Draws text from a single-row strip image in which glyph i sits at x = i * charWidth and every
 * glyph has the same size. A character is looked up in charset first and then in altCharset, whose
 * entries line up with charset. Uppercase letters therefore reuse the lowercase glyphs, and '['
 * and ']' reuse '(' and ')'. encode does the lookup once so that drawIndices can redraw the same
 * text without it, while drawText and drawTextWithLine look characters up on every call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
   private Image image;
   private String charset = "0123456789.,:!?()+-*/#$%abcdefghijklmnopqrstuvwxyzáàảãạăắằẳẵặâấầẩẫậéèẻẽẹêếềểễệíìỉĩịóòỏõọôốồổỗộơớờởỡợúùủũụưứừửữựýỳỷỹỵđ";
   private String altCharset = "_______________[]_______ABCDEFGHIJKLMNOPQRSTUVWXYZÁÀẢÃẠĂẮẰẲẴẶÂẤẦẨẪẬÉÈẺẼẸÊẾỀỂỄỆÍÌỈĨỊÓÒỎÕỌÔỐỒỔỖỘƠỚỜỞỠỢÚÙỦŨỤƯỨỪỬỮỰÝỲỶỸỴĐ";
   private int charWidth;
   private int charHeight;
   private int color;

   /**
    * This only prints whether the strip's width equals charWidth times the charset length; a
    * mismatch does not stop construction.
    */
   public BitmapFont(Image image, int charWidth, int charHeight, int color, String extra) {
      this.image = image;
      this.charWidth = charWidth;
      this.charHeight = charHeight;
      this.color = color;
      if (this.image != null) {
         if (this.charWidth * this.charset.length() != this.image.getWidth()) {
            System.out.println("Font error !!! " + this.charWidth * this.charset.length() + " " + this.image.getWidth());
         } else {
            System.out.println("Font ok !!!");
         }
      } else {
         System.out.println("Font Image error !!!");
      }

   }

   /**
    * Every glyph has the same advance, so the width is length times charWidth; 5 characters of
    * width 7 give 35.
    */
   public int stringWidth(String text) {
      return text.length() * this.charWidth;
   }

   /**
    * A character found in neither charset becomes -1, which drawIndices skips while still
    * advancing.
    */
   public byte[] encode(String text) {
      byte[] codes = new byte[text.length()];

      for(int i = 0; i < codes.length; ++i) {
         codes[i] = (byte)this.charset.indexOf(text.charAt(i));
         if (codes[i] == -1) {
            codes[i] = (byte)this.altCharset.indexOf(text.charAt(i));
         }
      }

      return codes;
   }

   /**
    * Style 1 draws an underline on the row just below the glyph cell, before the text. Style 2
    * draws a line at half the cell height after the text, so the line sits on top of the glyphs.
    */
   public void drawTextWithLine(String text, int x, int y, int anchor, int lineStyle, Graphics graphics) {
      int length = text.length();
      int startX;
      if (anchor == 0) {
         startX = x;
      } else if (anchor == 1) {
         startX = x - length * this.charWidth;
      } else {
         startX = x - (length * this.charWidth >> 1);
      }

      if (lineStyle == 1) {
         graphics.setColor(this.color);
         graphics.drawLine(startX, this.charHeight + y, startX + this.charWidth * text.length() - 1, this.charHeight + y);
      }

      this.drawText(text, startX, y, 0, graphics);
      if (lineStyle == 2) {
         graphics.setColor(this.color);
         graphics.drawLine(startX, this.charHeight / 2 + y, startX + this.charWidth * text.length() - 1, this.charHeight / 2 + y);
      }

   }

   public void drawText(String text, int x, int y, int anchor, Graphics graphics) {
      int length = text.length();
      int drawX;
      // Anchor 0 starts the text at x, anchor 1 ends it at x, and any other value centres it; 5
      // glyphs of width 7 start at x - 35 or x - 17.
      if (anchor == 0) {
         drawX = x;
      } else if (anchor == 1) {
         drawX = x - length * this.charWidth;
      } else {
         drawX = x - (length * this.charWidth >> 1);
      }

      for(int i = 0; i < length; ++i) {
         int index = this.charset.indexOf(text.charAt(i));
         if (index == -1) {
            index = this.altCharset.indexOf(text.charAt(i));
         }

         if (index > -1) {
            graphics.drawRegion(this.image, index * this.charWidth, 0, this.charWidth, this.charHeight, 0, drawX, y, Graphics.TOP | Graphics.LEFT);
         }

         // The position advances even for an unknown character, so it leaves a blank gap.
         drawX += this.charWidth;
      }

   }

   public void drawIndices(byte[] codes, int x, int y, int anchor, Graphics graphics) {
      int drawX;
      if (anchor == 0) {
         drawX = x;
      } else if (anchor == 1) {
         drawX = x - codes.length * this.charWidth;
      } else {
         drawX = x - (codes.length * this.charWidth >> 1);
      }

      for(int i = 0; i < codes.length; ++i) {
         if (codes[i] > -1) {
            graphics.drawRegion(this.image, codes[i] * this.charWidth, 0, this.charWidth, this.charHeight, 0, drawX, y, Graphics.TOP | Graphics.LEFT);
         }

         drawX += this.charWidth;
      }

   }
}
