import javax.microedition.lcdui.Graphics;

/**
 * A short 16x16 animation that ends itself: type 0 for a pickup or a heal, type 1 where a shot
 * ends. Each type has four frames in effect.png.
 */
public class Effect extends Entity {

	public static final SpriteSheet effectSprite = new SpriteSheet(Util.loadImage("/effect.png"), 16, 16);
	private int age;

	public Effect(int x, int y, int type) {
		super(x, y, 16, 16);
		kind = type;
	}

	public void animate() {
		// Each frame shows for two ticks, so the effect ends after 8.
		if (++age >= 8)
			done = true;
	}

	public void draw(Graphics g) {
		effectSprite.drawFrame((kind << 2) + (age >> 1), x, y, 0, g);
	}

	public void interact() {
		done = true;
	}
}
