/*
 * Boss that patrols a platform and chases the hero. The constructor scans the map row under its
 * tile to find the walkable span minX..maxX. Each animate call picks a velocity from the hero's
 * position, moves, advances a four-step walk cycle and explodes once lives reach zero. While alive
 * it sets bossNearby on the hero's partner on every call, and draw shows a health bar and blinks
 * the sprite while energy counts down.
 */
import javax.microedition.lcdui.Graphics;

public class Monkey extends Entity {

  private static final byte[] frameOrder = {
    0, 1, 0, 2
  };

  private int frame;
  private int frameIndex;
  private int frameTimer;
  private int frameDelay;
  private int minX;
  private int maxX;
  private SpriteSheet sprite;
  private int facing;
  private int maxHealth;
  public Hero player;

  public Monkey(int tileX, int tileY, MapBackground map, Hero player) {
    super( tileX << map.shiftX, (tileY << map.shiftY) - 32, 48, 48);

    // Walks left while the tile below (row tileY + 1) has flag bit 0 set; the increment steps back
    // onto the last supported tile. Example: supported tiles 2..9 and tileX 5 give leftTile 2, and
    // the right scan stops at 10, so rightTile is 7.
    int leftTile;
    for (leftTile = tileX; leftTile >= 0; leftTile--)
      if ((map.peekTileFlag(leftTile, tileY + 1) & 0x1) != 1)
        break;
    leftTile++;

    int rightTile;
    for (rightTile = tileX + 1; rightTile < map.mapWidth; rightTile++)
      if ((map.peekTileFlag(rightTile, tileY + 1) & 0x1) != 1)
        break;
    rightTile -= 3;

    minX = leftTile << map.shiftX;
    maxX = rightTile << map.shiftX;

    sprite = new SpriteSheet(Util.loadImage("/monkey.png"), 48, 48);
    maxHealth = 300;
    lives = maxHealth;
    score = 30;

    this.player = player;
  }

  public void interact() {
    sprite = null;
    player = null;
    done = true;
  }

  private boolean isPlayerInRange() {
    return maxX + width >= player.x && minX <= player.x + player.width && y + height >= player.y && y <= player.y + player.height;
  }

  public void animate() {
    if (player.partner != null)
      player.partner.bossNearby = true;

    if (energy > 0)
      energy--;

    if (isPlayerInRange()) {
      // Both tests run, so left wins when both hold; if neither holds, velX keeps its previous
      // value.
      if (x + width < player.x + player.width)
        velX = 32;
      if (x > player.x)
        velX = -32;
      frameDelay = 5;
    } else {
      // Out of range it walks at 16 toward the patrol end away from the hero and halts there.
      if (x < player.x) {
        if (x > minX)
          velX = -16;
        else
          velX = 0;
      } else {
        if (x < maxX)
          velX = 16;
        else
          velX = 0;
      }
      frameDelay = 10;
    }

    move();

    if (velX < 0)
      facing = 0;
    else
      facing = 2;

    frameTimer++;
    if (frameTimer >= frameDelay) {
      frameTimer = 0;
      frameIndex++;
      if (frameIndex == frameOrder.length)
        frameIndex = 0;
    }
    frame = frameOrder[frameIndex];

    if (lives <= 0)
      explode();
  }

  public void explode() {
    player.questFlags[0] = 1;
    player.questIndex = -1;

    Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX, velY - 64, 5, maxHealth);

    for (int i = 0; i < 5; i++)
      Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX - 16 + i * 8, velY - 96 - i * 8, i % 5, 1);

    for (int i = 0; i < 3; i++)
      Assets.game.spawnPickup(x + halfWidth, y + (height >> 1), velX - 16 + i * 16, velY - 128 - i * 8, 6 + i % 3, 1);
      
    Assets.game.spawnTextEffect(player.x + 8, player.y, GameText.questDoneLabel);

    Util.playMusic("music4", 0);

    // This must run last because it clears player, which the lines above still read.
    interact();
  }

  public void draw(Graphics g) {
    // health bar
    g.setColor(0xffffff);
    g.fillRect(x - 1, y - 8, width + 2, 3);
    g.setColor(0x00ff00);
    // Bar width scales with health: 150 of 300 lives on a 48-wide body gives 24 pixels.
    g.fillRect(x, y - 7, lives * width / maxHealth, 1);

    if ((energy & 1) == 1) return;

    sprite.drawFrame(frame, x, y, facing, g);
  }

}
