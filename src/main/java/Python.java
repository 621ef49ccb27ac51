/*
 * Boss that paces a platform dragging a ten-segment neck and firing volleys at the hero. It finds
 * its walkable span minX..maxX with the same map-row scan as Monkey. Each animate call chooses a
 * velocity, moves, counts the attack timer, explodes at zero lives and pulls each neck segment
 * halfway toward its rest spot. Like Monkey, it sets the partner's bossNearby on every call.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Python extends Entity {

  private int frame;
  private int minX;
  private int maxX;
  private SpriteSheet sprite;
  private Image neckImage;
  private int[] neckX;
  private int neckCount;
  private int facing;
  private int maxHealth;
  private int attackTimer;
  private int neckIndex;
  private int offset;
  public Hero player;

  public Python(int tileX, int tileY, MapBackground map, Hero player) {
    super( tileX << map.shiftX, (tileY << map.shiftY ) -2, 32, 24);

    int leftTile;
    for (leftTile = tileX; leftTile >= 0; leftTile--)
      if ((map.peekTileFlag(leftTile, tileY + 1) & 0x1) != 1)
        break;
    leftTile++;

    int rightTile;
    for (rightTile = tileX + 1; rightTile < map.mapWidth; rightTile++)
      if ((map.peekTileFlag(rightTile, tileY + 1) & 0x1) != 1)
        break;
    // The span ends three tiles before the first unsupported tile to the right, so maxX is where
    // walking stops.
    rightTile -= 3;

    minX = leftTile << map.shiftX;
    maxX = rightTile << map.shiftX;

    sprite = new SpriteSheet(Util.loadImage("/python.png"), 32, 24);
    neckImage = Util.loadImage("/py_neck.png");

    neckCount = 10;
    neckX = new int[neckCount];
    // Segments start in a row to the right of the body, 12 pixels apart.
    for (int i = 0; i < neckCount; i++)
      neckX[i] = x + width + i * 12;

    maxHealth = 1000;
    lives = maxHealth;
    score = 70;

    this.player = player;
  }

  public void interact() {
    sprite = null;
    neckImage = null;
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
      // If x lies within 32 pixels right of the hero, neither test holds and velX keeps its
      // previous value.
      if (x < player.x)
        velX = 64;
      if (x > player.x + 32)
        velX = -64;

      attackTimer++;
      // A volley fires on the 25th in-range call and the timer resets at 30; shots leave from the
      // facing side, as set after the previous call's move, and add the body's velX.
      if (attackTimer == 25) {
        if (facing == 0) {
          Assets.game.spawnEnemyShot(x, y + 12, -48 + velX, -32, 2, (byte) 3, null);
          Assets.game.spawnEnemyShot(x, y + 12, -64 + velX, -64, 2, (byte) 3, null);
          Assets.game.spawnEnemyShot(x, y + 12, -80 + velX, -48, 2, (byte) 3, null);
        } else {
          Assets.game.spawnEnemyShot(x + width, y + 12, 48 + velX, -32, 2, (byte) 3, null);
          Assets.game.spawnEnemyShot(x + width, y + 12, 64 + velX, -64, 2, (byte) 3, null);
          Assets.game.spawnEnemyShot(x + width, y + 12, 80 + velX, -48, 2, (byte) 3, null);
        }
        frame = 1;
      }
      if (attackTimer >= 30) {
        attackTimer = 0;
        frame = 0;
      }
    } else {
      // Out of range it only walks right at 48 until maxX, and the attack timer keeps its count.
      if (x < maxX)
        velX = 48;
      else
        velX = 0;
      frame = 0;
    }

    move();
    // Zero velocity counts as facing right (2), as for Dinosaur.
    facing = (velX < 0) ? 0 : 2;

    if (lives <= 0)
      explode();

    neckIndex = 0;
    while(neckIndex < neckCount) {

      // Segment 0 eases toward x + 26 and each later one toward 12 pixels right of the previous,
      // already updated segment. Example: x 100 and neckX[0] 150 give offset 24, moving it to 138.
      if (neckIndex == 0)
        offset = neckX[neckIndex] - x - 26;
      else
        offset = neckX[neckIndex] - neckX[neckIndex - 1] - 12;

      neckX[neckIndex] -= offset >> 1;

      neckIndex++;
    }
  }

  public void explode() {

    player.questFlags[2] = 1;
    player.questIndex = -1;

    Assets.game.spawnPickup(x, y, velX, velY - 64, 5, maxHealth);

    for (int i = 0; i < 9; i++)
      Assets.game.spawnPickup(x, y, velX - 32 + i * 8, velY - 96 - i * 8, i % 5, 1);

    for (int i = 0; i < 5; i++)
      Assets.game.spawnPickup(x, y, velX - 32 + i * 16, velY - 128 - i * 8, 6 + i % 3, 1);

    Assets.game.spawnTextEffect(player.x + 8, player.y, GameText.questDoneLabel);

    Util.playMusic("music4", 0);

    interact();
  }

  public void draw(Graphics g) {
    // health bar
    g.setColor(0xffffff);
    g.fillRect(x - 1, y - 8, width + 2, 3);
    g.setColor(0x00ff00);
    g.fillRect(x, y - 7, lives * width / maxHealth, 1);

    if ((energy & 1) == 1)
      return;

    neckIndex = 0;
    // Segments are drawn before the body so the body covers them.
    while (neckIndex < neckCount) {
      g.drawImage(neckImage, neckX[neckIndex], y + 2, 0);

      neckIndex++;   
    }

    sprite.drawFrame(frame, x, y, facing, g);
  }

}
