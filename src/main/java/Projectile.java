/*
 * Moving shot whose type picks its box size and sprite. Damage is carried in score. Types 0, 2 and
 * 3 fall under gravity and stop or bounce on ground. Every type except 6 is removed on hitting a
 * tile of 9, and every shot expires after its lifetime.
 */
import javax.microedition.lcdui.Graphics;

public class Projectile extends Entity {
	private Entity owner;
	private SpriteSheet sprite;
	private MapBackground tileMap;
	private static final int[] wiggle = { 0, 2, 3, 1 };
	private int frame, frameIndex;
	public byte shotType;
	private int lifetime;

	public Projectile(int x, int y, int velX, int velY, int damage, byte type, Entity owner) {
		this.tileMap = Assets.game.tileMap;
		this.shotType = type;
		this.velX = velX;
		this.velY = velY;
		this.owner = owner;

		// Types 0-2 are weapon shots from armsSprite, 3 and 4 fire, 5 ice and 6 the dragon; hero
		// spells map to 4+weapon.
		switch (type) {
		case 0:
		case 1:
		case 2:
			setBounds(x, y, 12, 12);
			sprite = Assets.armsSprite;
			break;

		case 3:
			setBounds(x, y, 6, 6);
			sprite = Assets.fireSprite0;
			break;
		case 4:
			setBounds(x, y, 16, 16);
			sprite = Assets.fireSprite1;
			break;
		case 5:
			setBounds(x, y, 10, 31);
			sprite = Assets.iceSprite;
			break;
		case 6:
			setBounds(x, y, 96, 24);
			sprite = Assets.dragonSprite;
			break;
		}
		lives = 1;
		this.score = damage; // damage
		this.lifetime = 50;
	}

	public void interact() {
		sprite = null;
		done = true;
	}

	/**
	 * Gravity is applied after move, so it takes effect on the next frame. The landing snap
	 * matches Hero's; type 0 bounces at half speed (velY 40 becomes -20), and the others end.
	 */
	private void checkLanding(int oldY) {
		byte tileProperty;
		int groundY;
		applyGravity();
		if (velY > 0) {
			// down
			tileProperty = tileMap.getTileFlag(x + halfWidth, y + height);
			if ((tileProperty & 1) == 1) {
				groundY = ((y + height) & 0xfff0) - height;
				if (oldY <= groundY) {
					y = groundY;
					if (shotType == 0) {
						// bounce back with half speed
						velY = -(velY >> 1);
					} else
						done = true;
				}
			}
		}
	}

	public void animate() {
		int oldY = y;
		move();
		switch (shotType) {
		case 0:
		case 2:
			checkLanding(oldY);
			break;
		case 3:
			checkLanding(oldY);
			break;
		default:
		}
		if (shotType != 6) {
			// hit a barrier
			final byte tileProperty = tileMap.getTileFlag(x + halfWidth, y + (height >> 1));
			if (tileProperty == 9) {
				interact();
			}
		}
		// The post-decrement tests 50 down to -1, so the shot ends on the 52nd call.
		if (lifetime-- < 0)
			interact();
	}

	public void draw(Graphics g) {
		if (done)
			return;
		switch (shotType) {
		case 0:
		case 1:
			// Types 0 and 1 spin by cycling the flip argument through 0,2,3,1; the others flip by
			// direction.
			frame++;
			if (frame == 4)
				frame = 0;
			frameIndex = wiggle[frame];
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			frameIndex = velX < 0 ? 0 : 2;
			break;
		}
		// Types up to 2 use their own frame in armsSprite; the others use frame 0 of their sheet.
		if (shotType <= 2)
			sprite.drawFrame(shotType, x, y, frameIndex, g);
		else
			sprite.drawFrame(0, x, y, frameIndex, g);
	}
}
