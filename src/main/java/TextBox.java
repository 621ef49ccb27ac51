/*
 * Modal text panel: paint draws the panel, then word-wraps text inside a clipped area and records
 * where the last line ended; when that overflows the box, paint scrolls on its own after a
 * 30-paint delay. Keys scroll by hand or return to parent. Box width and height are in 16-pixel
 * units.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox extends Widget {

  private MainCanvas canvas;
  private String text;
  private int scrollOffset = 0;
  private Widget parent;
  private boolean needsBackground;
  private int boxX;
  private int boxY;
  public int boxWidth;
  public int boxHeight;
  private Font font;
  /**
   * The first paint compares against this value before it has measured the text.
   */
  private int textBottom = 320;
  private int textX = 0;
  private int textY = 0;
  private int scrollDelay = 30;

  public TextBox(MainCanvas canvas, Widget parent, String text, int x, int y, int w, int h) {
    super(canvas.screenWidth, canvas.screenHeight);
    this.canvas = canvas;
    this.parent = parent;
    this.text = text;
    boxX = x;
    boxY = y;
    needsBackground = true;
    boxWidth = w;
    boxHeight = h;
    font = Assets.smallBoldFont;
    title = GameText.okLabel;
  }

  public void paint(Graphics g) {
    if (needsBackground) {
      needsBackground = true;
      Assets.drawPanel(boxX, boxY, boxWidth, boxHeight, g);
    }

    g.setFont(font);
    g.setClip(boxX + 6, boxY + 6, boxWidth * 16 - 12, boxHeight * 16 - 12);
    g.setColor(0x532f1e);
    String token = "";
    textX = boxX + 6 + 1;
    // scrollOffset is halved, so each auto-scroll paint moves the text half a pixel and a key
    // press of 16 moves it 8.
    textY = boxY + (-(scrollOffset / 2)) + 10;
    
    // see if this text should scroll automatically
    if (textBottom + 16 + 8 > boxY + boxHeight * 16) {
      if (scrollDelay == 0)
        scrollOffset++;
      else
        scrollDelay--;
    }

    // draw text
    g.setClip(boxX + 6, boxY + 6, boxWidth * 16 - 12, boxHeight * 16 - 12);
    for(int i = 0; i < text.length(); i++) {
      token = new StringBuffer().append(token).append(text.charAt(i)).toString();
      // A word ends at a space, which stays on the token, or at the last character; a newline only
      // breaks a line at the start of a word, and is stripped before drawing.
      if (text.charAt(i) == ' ' || i == text.length() - 1) {
        if (textX + Assets.fontImage.stringWidth(token) > boxX + boxWidth * 16 - 6 ||
            token.startsWith("\n")) {
          textY += 16;
          textX = boxX + 6 + 1;
          if (token.startsWith("\n"))
            token = token.substring(1, token.length());
        }
        Assets.fontImage.drawText(token, textX, textY, 0, g);
        textX += Assets.fontImage.stringWidth(token);
        token = "";
      }
    }

    textBottom = textY;
  }

  public void onKey(int keyCode) {
    switch (keyCode) {
      case -2: // down
        if (textBottom + 16 + 8 > boxY + boxHeight * 16) {
          scrollOffset += 16;
          scrollDelay = 30;
        }
        break;
      case -1: // up
        if (scrollOffset - 16 >= 0) {
          scrollOffset -= 16;
          scrollDelay = 30;
        }
        break;
      case -6: // select
        canvas.setScreen(parent);
    }
  }
}
