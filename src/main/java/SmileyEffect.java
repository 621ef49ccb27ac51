/*
 * Shows an icon above its owner, following it each frame; age advances in draw, so the 70-frame
 * lifetime counts paint calls.
 */
import javax.microedition.lcdui.Graphics;

public class SmileyEffect extends Entity {

	public static final SpriteSheet smileySprite = new SpriteSheet(Util.loadImage("/smiley.png"), 16, 16);
	private byte code;
	private Entity owner;
	private int age;

	public SmileyEffect(byte code, Entity owner) {
		super(owner.x, owner.y - 32, 16, 16);
		this.code = code;
		this.owner = owner;
	}

	public void draw(Graphics g) {
		x = owner.x;
		// After age 50 it rises 1 px per frame; at age 60 it sits 34 px above the owner.
		y = owner.y - 24 - (age > 50 ? age - 50 : 0);
		smileySprite.drawFrame(code, x, y, 0, g);
		age++;
		if (age == 70)
			interact();
	}

	public void interact() {
		owner = null;
		done = true;
	}

}
