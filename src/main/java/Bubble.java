/*
 * Floating text label: the text is encoded to font indices once, moved with velY -32 each animate
 * call, and marked done on the 21st call.
 */
import javax.microedition.lcdui.Graphics;

public class Bubble extends Entity {

  private byte[] textBytes;
  private int age;

  public Bubble(int x, int y, String text) {
    super(x, y, 0, 0);
    textBytes = Assets.fontImage.encode(text);
    velY = -32;
  }

  public void interact() {
    textBytes = null;
    done = true;
  }

  public void animate() {
    if (age >= 20)
      done = true;
    else
      age++;

    move();
  }

  public void draw(Graphics g) {
    Assets.fontImage.drawIndices(textBytes, x, y, 2, g);
  }

}
