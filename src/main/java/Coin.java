import javax.microedition.lcdui.Graphics;

/**
 * Ordinary monster of subtype 0-19 that walks its ledge. Lives, contact damage (score) and the
 * reward grow with the subtype. Its two walk frames are 2 * subtype and the one after it.
 */
public class Coin extends Entity {

	private static SpriteSheet sprite;
	private int subtype;
	private int minX;
	private int maxX;
	private int frame;
	private int facing;
	private int tick;

	public static void loadAssets() {
		sprite = new SpriteSheet(Util.loadImage("/coin.png"), 16, 16);
	}

	public static void releaseAssets() {
		sprite = null;
	}

	public Coin(int tileX, int tileY, int subtype, MapBackground map) {
		super(tileX << map.shiftX, tileY << map.shiftY, 16, 16);
		this.subtype = subtype;

		// Same ledge scan as Monkey, for a body one tile wide.
		int leftTile;
		for (leftTile = tileX; leftTile >= 0; leftTile--)
			if ((map.peekTileFlag(leftTile, tileY + 1) & 0x1) != 1)
				break;
		leftTile++;

		int rightTile;
		for (rightTile = tileX + 1; rightTile < map.mapWidth; rightTile++)
			if ((map.peekTileFlag(rightTile, tileY + 1) & 0x1) != 1)
				break;
		rightTile--;

		minX = leftTile << map.shiftX;
		maxX = rightTile << map.shiftX;

		lives = 20 + subtype * 30;
		score = 2 + subtype * 2;
		velX = 16;
	}

	public void interact() {
		done = true;
	}

	public void animate() {
		if (energy > 0)
			energy--;

		// Turns at each end of the ledge.
		if (x <= minX)
			velX = 16;
		else if (x >= maxX)
			velX = -16;
		move();
		facing = (velX < 0) ? 0 : 2;

		if (++tick >= 8) {
			tick = 0;
			frame = 1 - frame;
		}

		if (lives <= 0)
			die();
	}

	/**
	 * Gives the hero (subtype + 1)^2 * 10 XP, drops money and, one time in three, a stamina food or
	 * a potion.
	 */
	public void die() {
		Assets.game.player.addXp((subtype + 1) * (subtype + 1) * 10);
		Assets.game.spawnPickup(x, y, velX, -64, 5, (subtype + 1) * 10);
		if (Util.randomInt(3) == 0) {
			int type = Util.randomInt(8);
			// 0-4 stay stamina food, 5-7 become the potions 6-8.
			Assets.game.spawnPickup(x, y, -velX, -96, type < 5 ? type : type + 1, 1);
		}
		interact();
	}

	public void draw(Graphics g) {
		// Odd energy values skip the sprite, so it blinks after a hit.
		if ((energy & 1) == 1)
			return;
		sprite.drawFrame((subtype << 1) + frame, x, y, facing, g);
	}
}
