import javax.microedition.lcdui.Graphics;

/**
 * An item lying in the world, its type in kind: 0-4 stamina food, 5 money (amount is the money),
 * 6-8 the three potions, 9 the once-only gift. It falls until it rests on a tile with flag bit 1.
 */
public class Pickup extends Entity {
	public int amount;
	public boolean taken;
	private MapBackground tileMap;

	public Pickup(int x, int y, int velX, int velY, int type, int amount) {
		super(x, y, 16, 16);
		this.tileMap = Assets.game.tileMap;
		this.velX = velX;
		this.velY = velY;
		this.kind = type;
		this.amount = amount;
	}

	public void animate() {
		int oldY = y;
		move();
		applyGravity();
		// Lands only when coming from above, as Projectile.checkLanding does.
		if (velY > 0 && (tileMap.getTileFlag(x + halfWidth, y + height) & 1) == 1) {
			int groundY = ((y + height) & 0xfff0) - height;
			if (oldY <= groundY) {
				y = groundY;
				velX = 0;
				velY = 0;
			}
		}
	}

	public void draw(Graphics g) {
		Assets.itemSprite.drawFrame(kind, x, y, 0, g);
	}

	public void interact() {
		done = true;
	}
}
