/*
 * An enemy that waits at a perch, swoops at the player and flies back, stepped one tick at a time
 * by animate. Its hit box is a 16 by 32 rectangle at bodyX, bodyY, which the state machine moves,
 * while x and y place the 77 by 64 sprite around it. A dive that ends on the player can pin the
 * player to the body until the eagle is home again. When lives run out, die updates the player's
 * quest fields, scatters pickups and clears references through interact.
 */
import javax.microedition.lcdui.Graphics;

public class Eagle extends Entity {
   public Hero player;
   // 0 = waiting, 1 = lining up over the player, 2 = diving, 3 = returning to the perch
   public byte state;
   private static final byte[] frameCycle = new byte[]{0, 1, 2, 1};
   private int frame;
   private int frameIndex;
   private int frameTick;
   private int frameDelay;
   private int bodyX;
   private int bodyY;
   private int perchX;
   private int perchY;
   private int aimX;
   private int lockX;
   private int velocityX;
   private SpriteSheet sprite;
   private int facing;
   private int stateTimer;
   private boolean carrying;
   private int maxHealth;

   public Eagle(int tileX, int tileY, MapBackground map, Hero player) {
      super(tileX << map.shiftX, tileY << map.shiftY, 77, 64);
      this.bodyX = this.perchX = this.x;
      this.bodyY = this.perchY = this.y;
      this.state = 0;
      this.sprite = new SpriteSheet(Util.loadImage("/eagle.png"), 77, 64);
      this.lives = this.maxHealth = 2000;
      this.score = 80;
      this.player = player;
   }

   /**
    * animate and draw dereference player and sprite, so neither may run after this.
    */
   public void interact() {
      this.sprite = null;
      this.player = null;
      this.done = true;
   }

   /**
    * True when the player is within 240 pixels of the perch horizontally and between level with it
    * and 160 pixels below. A player above the perch never triggers a swoop.
    */
   private boolean isPlayerInRange() {
      return this.perchX + 240 >= this.player.x && this.perchX - 240 <= this.player.x && this.perchY + 160 >= this.player.y && this.perchY <= this.player.y;
   }

   public boolean collidesWith(Entity other) {
      return other.overlapsRect(this.bodyX, this.bodyY, 16, 32);
   }

   public void animate() {
      int speed;
      switch(this.state) {
      case 0:
         if (this.player.x < this.x) {
            this.facing = 0;
         }

         if (this.player.x > this.x + this.width) {
            this.facing = 2;
         }

         // After each return the eagle rests 50 ticks before it can swoop again.
         if (this.stateTimer < 50) {
            ++this.stateTimer;
         } else if (this.isPlayerInRange()) {
            this.state = 1;
            this.stateTimer = 0;
         }

         this.frameDelay = 3;
         break;
      case 1:
         speed = 5;
         // The aim is offset sideways by the vertical gap, so a dive that moves 12 pixels across
         // and 12 down each tick meets the player. With the body at y 100 and the player at x 300,
         // y 160 to its right, aimX is 240, and a 60-pixel diagonal descent ends at x 300.
         if (this.player.x > this.bodyX) {
            this.aimX = this.player.x - (this.player.y - this.bodyY);
         } else {
            this.aimX = this.player.x + (this.player.y - this.bodyY);
         }

         if (this.bodyX > this.aimX) {
            this.velocityX = -speed;
         } else if (this.bodyX < this.aimX - speed) {
            this.velocityX = speed;
         }

         // The dive starts once the body is within speed pixels left of the aim, where the steps
         // above stop correcting it. The player's x at that moment is kept as the dive target.
         if (this.bodyX <= this.aimX && this.bodyX >= this.aimX - speed) {
            this.state = 2;
            this.lockX = this.player.x;
         }

         // Lining up is abandoned after 50 ticks and the eagle flies home.
         if (this.stateTimer < 50) {
            ++this.stateTimer;
         } else {
            this.state = 3;
            this.stateTimer = 0;
         }

         this.frameDelay = 3;
         break;
      case 2:
         speed = 12;
         if (this.bodyX > this.lockX) {
            this.velocityX = -speed;
            this.bodyY += speed;
         } else if (this.bodyX < this.lockX - speed) {
            this.velocityX = speed;
            this.bodyY += speed;
         } else {
            // The catch needs the hit box to touch the player and Util.randomInt(3) to return 0.
            if (this.collidesWith(this.player) && Util.randomInt(3) == 0) {
               this.carrying = true;
            }

            this.state = 3;
         }
         break;
      case 3:
         speed = 3;
         this.velocityX = 0;
         if (this.bodyX > this.perchX) {
            this.velocityX = -speed;
         } else if (this.bodyX < this.perchX - speed) {
            this.velocityX = speed;
         }

         if (this.bodyY > this.perchY) {
            this.bodyY -= speed;
         } else if (this.bodyY < this.perchY - speed) {
            this.bodyY += speed;
         } else if (this.velocityX == 0) {
            this.carrying = false;
            this.state = 0;
            this.stateTimer = 0;
         }

         this.frameDelay = 2;
      }

      if (this.velocityX < 0) {
         this.facing = 0;
      }

      if (this.velocityX > 0) {
         this.facing = 2;
      }

      this.bodyX += this.velocityX;
      // Because 14 + 16 + 47 = 77, the hit box sits at mirrored spots within the sprite frame for
      // the two facings.
      if (this.facing == 0) {
         this.x = this.bodyX - 14;
         this.y = this.bodyY - 32;
      } else {
         this.x = this.bodyX - 47;
         this.y = this.bodyY - 32;
      }

      if (this.carrying) {
         this.player.x = this.bodyX;
         this.player.y = this.bodyY + 16;
      }

      ++this.frameTick;
      if (this.frameTick >= this.frameDelay) {
         this.frameTick = 0;
         ++this.frameIndex;
         if (this.frameIndex == frameCycle.length) {
            this.frameIndex = 0;
         }
      }

      if (this.state == 2) {
         this.frame = 0;
      } else {
         // frameCycle plays 0, 1, 2, 1 and advances one step every frameDelay ticks; during the
         // dive frame 0 is held.
         this.frame = frameCycle[this.frameIndex];
      }

      if (this.lives <= 0) {
         this.die();
      }

      // energy counts down each tick, and draw hides the sprite on odd values, so the eagle blinks
      // while energy is nonzero.
      if (this.energy > 0) {
         --this.energy;
      }

   }

   /**
    * Launches from the sprite centre one pickup with maxHealth as its last argument, then 12 with
    * horizontal speeds from velX - 48 to velX + 40 and a fifth argument cycling 0 to 4, then 7
    * with speeds up to velX + 48 and a fifth argument of 6 to 8.
    */
   public void die() {
      this.player.questFlags[3] = 1;
      this.player.questIndex = -1;
      Assets.game.spawnPickup(this.x + this.halfWidth, this.y + (this.height >> 1), this.velX, this.velY - 64, 5, this.maxHealth);

      int i;
      for(i = 0; i < 12; ++i) {
         Assets.game.spawnPickup(this.x + this.halfWidth, this.y + (this.height >> 1), this.velX - 48 + i * 8, this.velY - 96 - i * 8, i % 5, 1);
      }

      for(i = 0; i < 7; ++i) {
         Assets.game.spawnPickup(this.x + this.halfWidth, this.y + (this.height >> 1), this.velX - 48 + i * 16, this.velY - 128 - i * 8, 6 + i % 3, 1);
      }

      Assets.game.spawnTextEffect(this.player.x + 8, this.player.y, GameText.questDoneLabel);
      Util.playMusic("music4", 0);
      this.interact();
   }

   public void draw(Graphics graphics) {
      graphics.setColor(0xFFFFFF);
      graphics.fillRect(this.x - 1, this.y - 8, this.width + 2, 3);
      graphics.setColor(0x00FF00);
      // The green bar scales with the remaining lives, so 1000 of 2000 lives over 77 pixels gives
      // 38.
      graphics.fillRect(this.x, this.y - 7, this.lives * this.width / this.maxHealth, 1);
      if ((this.energy & 1) != 1) {
         this.sprite.drawFrame(this.frame, this.x, this.y, this.facing, graphics);
      }
   }
}
