/*
 * Companion that follows the hero, in one of two modes chosen by petType. Type 1 trails 18 pixels
 * behind the hero and loses one life every sixth animate call. Type 2 hovers near the hero for 100
 * calls, then dashes at a monster in view, chases a pickup for the hero, or heals the hero,
 * spending one life per attempt; while a boss sets bossNearby it parks away instead. Both vanish
 * when lives run out, and draw shows a 16-pixel health bar.
 */
import javax.microedition.lcdui.Graphics;

public class Pet extends Entity {

  public byte petType;
  public int petHp;
  public boolean bossNearby;

  private Hero player;
  private SpriteSheet sprite;
  private int frame;
  private int facing;
  private int tick;
  private Entity target;
  private boolean targetIsMonster;
  private int barWidth;
  private int lastHpDisplay;

  public Pet(Hero player, byte type) {
    super(player.x, 0, 16, 16);
    this.player = player;
    petType = type;
    switch (type) {
      case 1:
        sprite = new SpriteSheet(Util.loadImage("/pet1.png"), 16, 16);
        petHp = 2200;
        lives = petHp;
        y = 288;
        break;
      case 2:
        sprite = new SpriteSheet(Util.loadImage("/pet2.png"), 16, 16);
        petHp = 540;
        lives = petHp;
        y = player.y - 16;
        break;
    }
  }

  public void animate() {
    if (done)
      return;

    switch (petType) {
      case 1:
        int dist;
        if (player.facing == 2)
          dist = player.x - 18 - x;
        else
          dist = player.x + 18 - x;
        // Velocity is half the gap to the spot behind the hero, so the speed shrinks as the gap
        // does.
        velX = dist >> 1;
        if (tick == 6) {
          tick = 0;
          frame = 1 - frame;
          if (lives > 0)
            lives--;
          else
            interact();
        }
        if (velX == 0)
          facing = player.facing;
        else
          facing = (velX < 0) ? 0 : 2;
        break;

      case 2:
        if (tick % 2 == 0)
          frame = 1 - frame;

        // Monkey and Python set bossNearby on every animate call, so while one is alive the pet
        // parks 160 left of and 40 above the hero.
        if (bossNearby) {
          velX = (player.x - 160 - x) << 1;
          velY = (player.y - 40 - y) << 1;
          facing = (velX < 0) ? 0 : 2;
          bossNearby = false;
        } else {
          // For the first 100 calls of a cycle it aims 16 pixels ahead of the hero in its facing
          // direction and 16 above.
          if (tick < 100) {
            if (player.facing == 2)
              dist = player.x + 16 - x;
            else
              dist = player.x - 16 - x;
            velX = dist << 1;
            velY = (player.y - 16 - y) << 1;
          }
          if (tick == 100) {
            target = findTargetMonster();
            if (target != null) {
              // Example: a target 10 pixels right and level gives velX 40, doubled to 80 and then
              // 160 below, where the loop stops.
              velX = (target.x - x) << 2;
              velY = (target.y - y) << 2;
              // Doubles until a component reaches ±128, so the dash is fast even toward a close
              // target. A target on the pet's own spot gives no dash.
              while ((velX != 0 || velY != 0) && velX > -128 && velX < 128 && velY < 128 && velY > -128) {
                velX <<= 1;
                velY <<= 1;
              }
            } else {
              target = findTargetPickup();
            }
            if (target == null) {
              // nothing to chase: heal the hero instead
              if (player.lives < player.maxHp - 20) {
                player.lives += 20;
                Assets.game.spawnEffect(x, y, 0);
              }
              tick = 0;
            }

            // Each attempt at tick 100 costs one life, whether or not a target was found.
            if (lives > 0)
              lives--;
            else
              interact();
          }

          if (tick > 100) {
            if (targetIsMonster) {
              if (target != null) {
                if (target.kind == 0) {
                  if (!target.done) {
                    if (collidesWith(target)) {
                      // Only monsters not still recovering (energy 0) take a hit; setting energy
                      // to 20 blocks further hits, and damage is 10 to 19.
                      if (target.energy == 0) {
                        int damage = 10 + Util.randomInt(10);
                        target.lives -= damage;
                        target.energy = 20;
                        Assets.game.spawnTextEffect(target.x + target.halfWidth, target.y, "-" + damage);
                        target = null;
                      }
                    }
                  }
                }
              }
              // A monster dash keeps its launch velocity and ends after ten calls at tick 110, hit
              // or miss.
              if (tick >= 110) {
                tick = 0;
                target = null;
              }
            } else {
              if (target != null) {
                if (!target.done) {
                  // Unlike the monster dash, the pickup chase re-aims every call at twice the gap.
                  velX = (target.x - x) << 1;
                  velY = (target.y - y) << 1;
                  if (collidesWith(target)) {
                    player.collect((Pickup) target);
                    target = null;
                    tick = 0;
                  }
                } else {
                  // The pickup was taken by something else; jumping to 200 ends the chase below.
                  tick = 200;
                }
              }
              if (tick >= 200) {
                tick = 0;
                target = null;
              }
            }
          }

          if (velX == 0)
            facing = 2 - player.facing;
          else
            facing = (velX < 0) ? 0 : 2;
        }
        break;
    }

    move();
    tick++;
  }

  private Entity findTargetMonster() {
    Entity e;
    for (int i = Assets.game.enemyCount - 1; i >= 0; i--) {
      e = Assets.game.enemies[i];
      // Scans newest entries first and skips monsters whose energy is still counting down.
      if (e.energy == 0 && Assets.game.isInView(e)) {
        targetIsMonster = true;
        return e;
      }
    }
    return null;
  }

  private Entity findTargetPickup() {
    Pickup p;
    for (int i = Assets.game.pickupCount - 1; i >= 0; i--) {
      p = Assets.game.pickups[i];
      if (Assets.game.isInView(p)) {
        targetIsMonster = false;
        return p;
      }
    }
    return null;
  }

  public void draw(Graphics g) {
    if (done)
      return;

    if (lives != lastHpDisplay) {
      lastHpDisplay = lives;
      // Recomputed only when lives change; 270 of 540 gives (270 << 4) / 540 = 8 pixels, and at 6
      // or fewer the bar turns red.
      barWidth = (lives << 4) / petHp;
    }
    g.setColor(0xffffff);
    g.fillRect(x + halfWidth - 9, y - 8, 18, 3);
    g.setColor((barWidth > 6) ? 0x00ff00 : 0xff0000);
    g.fillRect(x + halfWidth - 8, y - 7, barWidth, 1);

    sprite.drawFrame(frame, x, y, facing, g);
  }

  public void interact() {
    sprite = null;
    done = true;
  }

}
