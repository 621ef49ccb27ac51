/*
 * Runs one level of a side-scrolling game on a MIDP canvas. loadLevel turns a map file into tiles
 * and spawns buildings, enemies, pickups and NPCs from its object codes. update() steps every pool
 * each tick and settles collisions between player, pickups, enemies and both kinds of shots, then
 * eases the camera. paint() draws the view back to front and also carries out level changes that
 * tryStartLevel only requests through the state field. All pools are fixed arrays with a live
 * count; removal swaps the last entry into the hole. initEntities must run before any spawn or
 * load, and saveGame and loadSave share one 54-byte record.
 */
import javax.microedition.lcdui.Graphics;

/** Top-level gameplay controller: owns the world, HUD, player and entity pools. */
public class GameLevel extends Widget {
    /**
     * Canvas that supplies the screen size, the graphics used for the loading label, message and
     * help screens, and the newGame restart.
     */
    public MainCanvas host;
    /**
     * World map; its pixelX and pixelY give the map size in pixels, used for exit detection,
     * camera limits and save-position checks.
     */
    public MapBackground tileMap;

    /**
     * Created only by newGame or loadSave; update, paint and onKey dereference it, so one of those
     * must run first.
     */
    public Hero player;

    /**
     * Only STATE_PLAYING lets update() run; paint() treats STATE_CHANGING_MAP and STATE_GAME_OVER
     * as requests, loading the pending level or asking the host for a new game.
     */
    public static final int STATE_PLAYING       = 1;
    public static final int STATE_CHANGING_MAP  = 4;
    public static final int STATE_GAME_OVER     = 5;
    public static final int STATE_FINISHED      = 6;

    /**
     * Current map, 0..levelCount-1; stored in save byte 22.
     */
    public int levelIndex;
    /**
     * Matches the nine cases 0..8 in loadLevel and bounds both exit directions and the god-mode
     * skip.
     */
    public int levelCount = 9;
    /**
     * Set by tryStartLevel and consumed at the next paint. A door of 0 places the player on the
     * left door (code 90), 1 on the right door (code 91), and any other value keeps the current
     * position.
     */
    private int pendingLevel;
    private int pendingDoor;

    /**
     * Starts at 0, which matches no constant, so update and paint draw nothing until a level has
     * loaded.
     */
    public int state;
    /**
     * Screen height minus the HUD strip; the camera, culling and rain all use this, not height.
     */
    public int viewHeight;

    /**
     * Live pickups are slots 0..pickupCount-1 of a 50-slot pool; a spawn into a full pool is
     * dropped without notice.
     */
    public Pickup[] pickups;
    public int pickupCount;

    public Npc[] npcs;
    public int npcCount;

    /**
     * Shared by hit effects and floating damage text, 20 slots together.
     */
    private Entity[] effects;
    public int effectCount;

    /**
     * Holds monsters and the Coin objects from map codes 40..59 alike; only entries with kind 0
     * hurt the player on contact.
     */
    public Entity[] enemies;
    public int enemyCount;

    /**
     * Ten slots per side; a shot fired while the pool is full is dropped.
     */
    public Projectile[] playerShots;
    public Projectile[] enemyShots;
    public int playerShotCount;
    public int enemyShotCount;

    /**
     * Five slots, filled by presets on level 0 and by each door code.
     */
    public Building[] buildings;
    public int buildingCount;

    /**
     * Ten slots; these are drawn and culled only in paint().
     */
    private SmileyEffect[] smileys;
    private int smileyCount;

    public StatusBar hud;

    // rain wave animation phases and pattern
    private int waveX;
    private int waveY;
    /**
     * Pairs of (dx, dy) inside each 32 by 64 rain cell, so two streaks per cell, each drawn from
     * (dx, dy) to (dx - 4, dy + 8).
     */
    private int[] waveOffsets = { 4, 0, 12, 32 };

    /**
     * Top-left view position the camera eases toward, already clamped to the map.
     */
    private int cameraTargetX;
    private int cameraTargetY;
    private int cameraVelocityX;
    private int cameraVelocityY;
    /**
     * Sub-pixel remainders in sixteenths of a pixel, carried from one moveCamera call to the next.
     */
    private int cameraFractionX;
    private int cameraFractionY;
    /**
     * Map size in pixels minus the view size, set per level. When the map is narrower than the
     * view this is negative, and because the upper clamp runs after the lower one the camera ends
     * up negative.
     */
    private int maxCameraX;
    private int maxCameraY;

    /**
     * Enables the soft-key level skip, turns off contact damage and makes loadSave build a fixed
     * test hero.
     */
    private boolean godMode = false;
    /**
     * Edge trigger so a level change is tried once on arriving at an exit, not on every tick spent
     * there.
     */
    private boolean zoneEntered;
    /**
     * Exact player y of the left and right door rows, set by codes 90 and 91 in loadLevel.
     */
    private int exitLeftY;
    private int exitRightY;

    /**
     * First NPC the player overlaps this tick, or null; onKey uses it for talking.
     */
    private Npc nearbyNpc;

    /**
     * The HUD must exist before viewHeight is derived, since it subtracts the HUD height, and the
     * map background is sized to the play area only. Assets.game then publishes this level to code
     * that reads that global.
     */
    public GameLevel(MainCanvas host) {
        super(host.screenWidth, host.screenHeight);
        this.host = host;

        this.hud = new StatusBar(this);
        this.viewHeight = this.height - this.hud.height;

        this.tileMap = new MapBackground(this.width, this.viewHeight);
        this.title = GameText.menuLabel;
        Assets.game = this;
    }

    /**
     * Allocates every pool and loads the coin and tile images; loadLevel writes into these arrays,
     * so this must come first. releaseEntities undoes it.
     */
    public void initEntities() {
        Coin.loadAssets();
        TileMap.loadImages();
        this.pickups = new Pickup[50];
        this.pickupCount = 0;

        this.npcs = new Npc[10];
        this.npcCount = 0;

        this.effects = new Entity[20];
        this.effectCount = 0;

        this.enemies = new Entity[100];
        this.enemyCount = 0;

        this.playerShots = new Projectile[10];
        this.playerShotCount = 0;

        this.enemyShots = new Projectile[10];
        this.enemyShotCount = 0; // empty pools

        this.smileys = new SmileyEffect[10];
        this.smileyCount = 0;

        this.buildings = new Building[5];
        this.buildingCount = 0;
    }

    /**
     * Enemies and buildings get interact() before their slots are cleared, as loadLevel does; the
     * other pools are simply dropped. The buildings array itself is kept. Until initEntities runs
     * again, update, paint and the spawn methods would hit null pools.
     */
    public void releaseEntities() {
        this.pickups = null;
        this.pickupCount = 0;
        this.npcs = null;
        this.npcCount = 0;
        this.effects = null;
        this.effectCount = 0;
        for (int i = 0; i < this.enemyCount; ++i) {
            this.enemies[i].interact();
            this.enemies[i] = null;
        }
        this.enemies = null;
        this.enemyCount = 0;
        this.playerShots = null;
        this.playerShotCount = 0;
        this.enemyShots = null;
        this.enemyShotCount = 0;
        for (int i = 0; i < this.buildingCount; ++i) {
            this.buildings[i].interact();
            this.buildings[i] = null;
        }
        this.buildingCount = 0;
        this.tileMap.release();
        Coin.releaseAssets();
        TileMap.unloadImages();
    }

    /**
     * Checks only the entity's top-left point against the view grown by 100 px on every side. With
     * view x 200 and width 240, an enemy counts as near for x in 101..539.
     */
    private boolean isNearView(Entity e) {
        return e.x > this.x - 100 && e.x < this.x + this.width + 100 && e.y > this.y - 100
                && e.y < this.y + this.viewHeight + 100;
    }

    /**
     * Rectangle overlap with strict comparisons, so an entity that only touches a view edge is
     * out. With view x 0, a 16-wide entity at x -16 gives -16 + 16 > 0, false, and is culled.
     */
    public boolean isInView(Entity e) {
        return e.x + e.width > this.x && e.x < this.x + this.width && e.y + e.height > this.y
                && e.y < this.y + this.viewHeight;
    }

    public void update() {
        // Outside STATE_PLAYING the world is frozen, including the camera.
        if (this.state != STATE_PLAYING) {
            return;
        }
        // Progress markers: each phase writes its name to Assets.message, ending with "out
        // process".
        Assets.message = "in process";
        // An exit needs the player on the exact door row and touching a map edge. Leaving level 2
        // to the left calls tryStartLevel(1, 1), which puts the player on level 1's right door;
        // leaving to the right calls tryStartLevel(3, 0), which uses the left door.
        if (this.player.y == this.exitLeftY || this.player.y == this.exitRightY) {
            if (this.player.x <= 0 || this.player.x + this.player.width >= this.tileMap.pixelX) {
                if (!this.zoneEntered) {
                    if (this.player.y == this.exitLeftY && this.player.x <= 0 && this.levelIndex > 0) {
                        this.tryStartLevel(this.levelIndex - 1, 1);
                    }
                    if (this.player.y == this.exitRightY && this.player.x + this.player.width >= this.tileMap.pixelX
                            && this.levelIndex < this.levelCount - 1) {
                        this.tryStartLevel(this.levelIndex + 1, 0);
                    }
                }
                // Set even when tryStartLevel refused, so a gate message appears once until the
                // player steps off the exit.
                this.zoneEntered = true;
            } else {
                this.zoneEntered = false;
            }
        } else {
            this.zoneEntered = false;
        }

        this.tileMap.update();

        for (int i = 0; i < this.npcCount; ++i) {
            this.npcs[i].animate();
        }

        // The player moves after the NPCs and before any collision check, so hits use this tick's
        // player position.
        this.player.animate();
        Assets.message = "process item";
        // Swap removal: i-- makes the loop recheck the slot that now holds the former last entry.
        // With three pickups and slot 0 done, slot 0 takes slot 2, the count drops to 2 and slot 0
        // is checked again. Pool order is not kept.
        for (int i = 0; i < this.pickupCount; ++i) {
            if (!this.pickups[i].done) {
                this.pickups[i].animate();
                // Player state 6 blocks collecting, and below it also blocks contact damage.
                if (this.player.state != 6 && this.player.collidesWith(this.pickups[i])) {
                    this.player.collect(this.pickups[i]);
                }
            }
            // Checked again after animating, so a pickup finished by collect this tick is removed
            // at once.
            if (this.pickups[i].done) {
                this.pickups[i--] = this.pickups[--this.pickupCount];
            }
        }

        Assets.message = "process effect";
        for (int i = 0; i < this.effectCount; ++i) {
            this.effects[i].animate();
            if (this.effects[i].done) {
                this.effects[i--] = this.effects[--this.effectCount];
            }
        }

        Assets.message = "process enemy";
        for (int i = 0; i < this.enemyCount; ++i) {
            // Enemies beyond the near margin are not animated and cannot hurt the player, but the
            // done check below still removes them.
            if (this.isNearView(this.enemies[i])) {
                this.enemies[i].animate();
                // Contact damage needs a kind-0 enemy and a player whose energy is 0; energy works
                // as the invulnerability timer that is set to 30 below.
                if (this.enemies[i].kind == 0 && this.player.state != 6
                        && this.enemies[i].collidesWith(this.player) && this.player.energy == 0) {
                    if (!this.godMode) {
                        // The loss equals the enemy's score field.
                        this.player.lives -= this.enemies[i].score;
                    }
                    // If lives fall to 0 or less, neither timer nor vibration is set and this
                    // method changes no state.
                    if (this.player.lives > 0) {
                        this.player.energy = 30;
                        Util.vibrate(1, 2);
                    }
                }
            }
            // Outside the near-view test, so finished enemies anywhere in the map are removed.
            if (this.enemies[i].done) {
                this.enemies[i--] = this.enemies[--this.enemyCount];
            }
        }
        Assets.message = "process player shot";
        // Each shot is tested only against enemies that are on screen, a stricter test than the
        // near margin used for animation.
        for (int i = 0; i < this.playerShotCount; ++i) {
            this.playerShots[i].animate();
            for (int j = 0; j < this.enemyCount; ++j) {
                if (this.isInView(this.enemies[j])
                        && this.enemies[j].collidesWith(this.playerShots[i])
                        && this.enemies[j].energy == 0) {
                    // Ten ticks of enemy invulnerability, so a shot touching the same enemy on
                    // later ticks deals no more damage.
                    this.enemies[j].energy = 10;
                    // Base damage is the shot's score plus a random bonus from
                    // Util.randomInt(score).
                    int dmg = this.playerShots[i].score + Util.randomInt(this.playerShots[i].score);
                    this.enemies[j].lives -= dmg;
                    // Damage text starts at the enemy's horizontal centre, on its top edge.
                    this.spawnTextEffect(this.enemies[j].x + this.enemies[j].halfWidth, this.enemies[j].y,
                            new StringBuffer().append("-").append(dmg).toString());
                    // Shots with shotType 6 are not ended on a hit and can go on to strike other
                    // enemies.
                    if (this.playerShots[i].shotType != 6) {
                        this.playerShots[i].interact();
                        // After the shot ends, no further enemy is tested for it this tick.
                        break;
                    }
                }
            }
            if (this.playerShots[i].done) {
                // The impact effect is placed 8 px up and left of the shot's centre.
                this.spawnEffect(this.playerShots[i].x + this.playerShots[i].halfWidth - 8,
                        this.playerShots[i].y + (this.playerShots[i].height >> 1) - 8, 1);
                // Shot type 2 gets a second impact at a random offset from its top-left.
                if (this.playerShots[i].shotType == 2) {
                    this.spawnEffect(this.playerShots[i].x + Util.randomInt(16), this.playerShots[i].y + Util.randomInt(16), 1);
                }
                this.playerShots[i--] = this.playerShots[--this.playerShotCount];
            }
        }
        Assets.message = "process enemy shot";
        for (int i = 0; i < this.enemyShotCount; ++i) {
            this.enemyShots[i].animate();
            // Unlike contact damage, this hit is not blocked by god mode or by player state 6.
            if (this.player.collidesWith(this.enemyShots[i]) && this.player.energy == 0) {
                int dmg = this.enemyShots[i].score + Util.randomInt(this.enemyShots[i].score);
                this.player.lives -= dmg;
                if (this.player.lives > 0) {
                    this.player.energy = 30;
                    Util.vibrate(1, 1);
                }
                // Called on every hit; the shot is removed once its done flag is set.
                this.enemyShots[i].interact();
            }
            if (this.enemyShots[i].done) {
                this.spawnEffect(this.enemyShots[i].x, this.enemyShots[i].y, 1);
                this.enemyShots[i--] = this.enemyShots[--this.enemyShotCount];
            }
        }
        Assets.message = "process character";
        // Reset each tick; the first overlapping NPC in pool order wins, and the subtitle prompt
        // follows it.
        this.nearbyNpc = null;
        for (int i = 0; i < this.npcCount; ++i) {
            if (this.player.collidesWith(this.npcs[i])) {
                this.nearbyNpc = this.npcs[i];
                break;
            }
        }
        if (this.nearbyNpc != null) {
            this.subtitle = GameText.communicate;
        } else {
            this.subtitle = null;
        }
        // player.x + 8 and y + 12 approximate the sprite centre. The view leads 20 px ahead of
        // the hero: to the left when facing is 0, to the right otherwise.
        this.setCameraTarget(
                this.player.x + 8 + ((this.player.facing == 0) ? -20 : 20),
                this.player.y + 12);
        // Runs after the target is set so this tick's player position is used.
        this.moveCamera();
        Assets.message = "out process";
    }

    public void paint(Graphics g) {
        Assets.message = "in paint";
        // Undoes any translation left on the Graphics from earlier drawing, putting the origin
        // back at the screen corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        if (this.state == STATE_PLAYING) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());

            // The HUD is drawn in screen coordinates inside the strip below the play area.
            g.setClip(0, this.viewHeight, this.width, this.hud.height);
            this.hud.paint(g);

            g.setClip(0, 0, this.width, this.viewHeight);
            // From here on everything is drawn in world coordinates, shifted by the camera
            // position.
            g.translate(-this.x, -this.y);

            // Draw order, back to front: map, buildings, NPCs, enemies, pickups, player, effects,
            // player shots, enemy shots, smileys, water, rain and the money display.
            this.tileMap.draw(g);

            for (int i = 0; i < this.buildingCount; ++i) {
                if (this.isInView(this.buildings[i])) {
                    this.buildings[i].draw(g);
                }
            }

            for (int i = 0; i < this.npcCount; ++i) {
                if (this.isInView(this.npcs[i])) {
                    this.npcs[i].draw(g);
                }
            }

            int i;
            for (i = 0; i < this.enemyCount; ++i) {
                if (this.isInView(this.enemies[i])) {
                    this.enemies[i].draw(g);
                }
            }

            for (i = 0; i < this.pickupCount; ++i) {
                if (this.isInView(this.pickups[i])) {
                    this.pickups[i].draw(g);
                }
            }

            // The player is always drawn, without the view test.
            this.player.draw(g);

            for (i = 0; i < this.effectCount; ++i) {
                if (this.isInView(this.effects[i])) {
                    this.effects[i].draw(g);
                }
            }

            for (i = 0; i < this.playerShotCount; ++i) {
                if (this.isInView(this.playerShots[i])) {
                    this.playerShots[i].draw(g);
                }
            }

            for (i = 0; i < this.enemyShotCount; ++i) {
                if (this.isInView(this.enemyShots[i])) {
                    this.enemyShots[i].draw(g);
                }
            }

            // Smileys are never stepped in update(), so finished ones are removed here during
            // paint.
            for (i = 0; i < this.smileyCount; ++i) {
                if (this.isInView(this.smileys[i])) {
                    this.smileys[i].draw(g);
                }
                if (this.smileys[i].done) {
                    this.smileys[i--] = this.smileys[--this.smileyCount];
                }
            }

            // Water is drawn after every sprite, so it covers them.
            this.tileMap.drawWater(g);

            // waveX grows by 4 and waveY shrinks by 6 per frame. Since the start positions
            // subtract them, the streaks drift left and down.
            if (this.tileMap.raining) { // draw rain
                g.setColor(0xBBBBBB);
                this.waveX += 4;
                this.waveX &= 0x1F; // %32
                this.waveY -= 6;
                this.waveY &= 0x3F; // %64
                // Rows start on the 64-px grid at or above the camera, pulled up by waveY. With y
                // 100 and waveY 10, rows start at 100 - 36 - 10 = 54 and repeat every 64 px.
                for (int yy = this.y - (this.y & 0x3F) - this.waveY; yy < this.y + this.viewHeight; yy += 64) {
                    for (int xx = this.x - (this.x & 0x1F) - this.waveX; xx < this.x + this.width; xx += 32) {
                        for (int l = 0; l < this.waveOffsets.length; l += 2) {
                            g.drawLine(xx + this.waveOffsets[l], yy + this.waveOffsets[l + 1],
                                    xx + this.waveOffsets[l] - 4, yy + this.waveOffsets[l + 1] + 8);
                        }
                    }
                }
            }
            // Adding the camera position pins the coin icon and the money text to the view's
            // top-left while in world coordinates.
            Assets.itemSprite.drawFrame(5, this.x + 2, this.y + 2, 0, g);
            Assets.fontImage.drawText(new StringBuffer().append(this.player.money).append("$").toString(), this.x + 20, this.y + 2, 0, g);
        }

        if (this.state == STATE_FINISHED) {
            // Reset so the score text is centred in screen coordinates on the play area.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setFont(Assets.mediumBoldFont);
            String msg = new StringBuffer().append("\u0110i\u1ec3m: ").append(this.player.xp).toString();
            g.setColor(0x000000);
            // Four black copies offset by 1 px, then white on top, give an outlined text.
            g.drawString(msg, (this.width >> 1) + 1, this.viewHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(msg, (this.width >> 1) - 1, this.viewHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(msg, this.width >> 1, (this.viewHeight >> 1) + 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.drawString(msg, this.width >> 1, (this.viewHeight >> 1) - 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.setColor(0xFFFFFF);
            g.drawString(msg, this.width >> 1, this.viewHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
        }

        if (this.state == STATE_CHANGING_MAP) {
            // The load runs inside paint after a request; the playing branch was skipped this
            // frame.
            this.loadLevel(this.pendingLevel, this.pendingDoor);
        }

        if (this.state == STATE_GAME_OVER) {
            this.host.newGame();
        }
    }

    /**
     * Every key goes to the player first; only -7 and -6 also act here.
     */
    public void onKey(int n) {
        this.player.handleAction(n);
        switch (n) {
            case -7:
                // The break keeps a talk from also triggering the god-mode skip.
                if (this.nearbyNpc != null) {
                    this.nearbyNpc.talk();
                    break;
                }
                if (this.godMode) { // go next level
                    // The skip wraps to level 0 after the last level and always enters through
                    // door 0.
                    int next = this.levelIndex + 1;
                    if (next >= this.levelCount) {
                        next = 0;
                    }
                    this.tryStartLevel(next, 0);
                }
                break;

            case -6:
                // Shows help and resets the HUD afterwards.
                this.host.showHelp();
                this.hud.reset();
                break;
            default:
                break;
        }
    }

    /**
     * Passes n on to player.handleKeyRelease only.
     */
    public void onSelect(int n) {
        this.player.handleKeyRelease(n);
    }

    /**
     * Turns a focus point into the top-left of a view centred on it, then clamps it to the map.
     * With width 240 and focus x 528, the target x is 528 - 120 = 408.
     */
    public void setCameraTarget(int x, int y) {
        this.cameraTargetX = x - (this.width >> 1);
        this.cameraTargetY = y - (this.viewHeight >> 1);
        if (this.cameraTargetX < 0) {
            this.cameraTargetX = 0;
        }
        if (this.cameraTargetX > this.maxCameraX) {
            this.cameraTargetX = this.maxCameraX;
        }
        if (this.cameraTargetY < 0) {
            this.cameraTargetY = 0;
        }
        if (this.cameraTargetY > this.maxCameraY) {
            this.cameraTargetY = this.maxCameraY;
        }
    }

    /**
     * Shift binds looser than minus, so velocity is twice the remaining distance in sixteenths of
     * a pixel, which moves one eighth of the distance per call. A gap of 80 gives 160, a 10 px
     * step and remainder 0. A gap of 3 gives 6, then 12, then 18, which yields the first 1 px step
     * with remainder 2.
     */
    public void moveCamera() {
        if (this.x != this.cameraTargetX || this.y != this.cameraTargetY) {
            if (this.height > 160) {
                this.cameraVelocityX = this.cameraTargetX - this.x << 1;
                this.cameraVelocityY = this.cameraTargetY - this.y << 1;
                this.cameraFractionX += this.cameraVelocityX;
                this.x += this.cameraFractionX >> 4;
                this.cameraFractionX &= 0xF;
                this.cameraFractionY += this.cameraVelocityY;
                this.y += this.cameraFractionY >> 4;
                this.cameraFractionY &= 0xF;
            } else {
                this.cameraVelocityX = this.cameraTargetX - this.x << 1;
                this.cameraFractionX += this.cameraVelocityX;
                this.x += this.cameraFractionX >> 4;
                this.cameraFractionX &= 0xF;
                this.y = this.cameraTargetY;
            }
        }
    }

    /**
     * Pickups take pixel positions. This and the spawn methods below drop the new entity when its
     * pool is full.
     */
    public void spawnPickup(int x, int y, int velX, int velY, int type, int amount) {
        if (this.pickupCount < this.pickups.length) {
            this.pickups[this.pickupCount++] = new Pickup(x, y, velX, velY, type, amount);
        }
    }

    /**
     * Hit effects and damage text share the effects pool, so a burst of one can crowd out the
     * other.
     */
    public void spawnEffect(int x, int y, int type) {
        if (this.effectCount < this.effects.length) {
            this.effects[this.effectCount++] = new Effect(x, y, type);
        }
    }

    public void spawnTextEffect(int x, int y, String text) {
        if (this.effectCount < this.effects.length) {
            this.effects[this.effectCount++] = new Bubble(x, y, text);
        }
    }

    public void spawnEnemyShot(int x, int y, int velX, int velY, int damage, byte type, Entity owner) {
        if (this.enemyShotCount < this.enemyShots.length) {
            this.enemyShots[this.enemyShotCount++] = new Projectile(x, y, velX, velY, damage, type, owner);
        }
    }

    public void spawnPlayerShot(int x, int y, int velX, int velY, int damage, byte type, Entity owner) {
        if (this.playerShotCount < this.playerShots.length) {
            this.playerShots[this.playerShotCount++] = new Projectile(x, y, velX, velY, damage, type, owner);
        }
    }

    public void addEnemy(Entity enemy) {
        if (this.enemyCount < this.enemies.length) {
            this.enemies[this.enemyCount++] = enemy;
        }
    }

    /**
     * Takes tile coordinates, unlike pickups, which get pixels from their callers.
     */
    public void addNpc(int tileX, int tileY, int kind) {
        if (this.npcCount < this.npcs.length) {
            this.npcs[this.npcCount++] = new Npc(tileX, tileY, kind);
        }
    }

    public void spawnSmiley(byte code, Entity owner) {
        if (this.smileyCount < this.smileys.length) {
            this.smileys[this.smileyCount++] = new SmileyEffect(code, owner);
        }
    }

    /**
     * Level gates by player level: 4 needs 5, 5 needs 10, 6 and 7 need 15, 8 needs 20. Quest
     * gates: 5 needs questFlags[0], 6 needs questFlags[1], 7 and 8 both need questFlags[2].
     */
    public boolean tryStartLevel(int level, int door) { // go level
        if (level == 4 && this.player.level < 5 ||
            level == 5 && this.player.level < 10 ||
            level == 6 && this.player.level < 15 ||
            level == 7 && this.player.level < 15 ||
            level == 8 && this.player.level < 20) {
            this.host.showMessage(GameText.monsterTooStrongMessage);
            // A refused move shows a message and leaves state and the pending level untouched.
            return false;
        }
        if (level == 5 && this.player.questFlags[0] == 0 ||
            level == 6 && this.player.questFlags[1] == 0 ||
            level == 7 && this.player.questFlags[2] == 0 ||
            level == 8 && this.player.questFlags[2] == 0) {
            this.host.showMessage(GameText.cannotGoMessage);
            return false;
        }
        if (Assets.soundOn && !Assets.musicOn) {
            Assets.midlet.refresh();
        }
        // Only records the move; paint performs loadLevel on the next frame.
        this.pendingLevel = level;
        this.pendingDoor = door;
        this.state = STATE_CHANGING_MAP;
        return true;
    }

    public void loadLevel(int level, int door) {
        int width = 0;
        int height = 0;
        String map = null;
        String music = null;
        int backdrop = 1;
        int weather = 0;
        Graphics g = this.host.graphics;
        // Draws the label on the host's graphics and flushes it so it stays visible while loading
        // runs.
        Assets.fontImage.drawText(GameText.brandLabel, this.width, 0, 1, g);
        this.host.flushGraphics();
        this.levelIndex = level;
        // Enemies and buildings get interact() before being dropped; the other pools are cleared
        // by zeroing their counts alone.
        for (int i = 0; i < this.enemyCount; ++i) { // clear data
            this.enemies[i].interact();
            this.enemies[i] = null;
        }

        for (int i = 0; i < this.buildingCount; ++i) {
            this.buildings[i].interact();
            this.buildings[i] = null;
        }
        this.smileyCount = 0;
        this.buildingCount = 0;
        this.enemyCount = 0;
        this.enemyShotCount = 0;
        this.playerShotCount = 0;
        this.effectCount = 0;
        this.pickupCount = 0;
        this.npcCount = 0;
        // Collects garbage, then logs free memory in KB (shift by 10).
        System.gc();
        System.out.println(new StringBuffer().append("free: ")
                .append(Runtime.getRuntime().freeMemory() >> 10).toString());
        this.player.firstLevel = level == 0;
        // Only indices 0..8 have a case, and the tryStartLevel gates rely on that numbering. Sizes
        // are in tiles; backdrop defaults to 1 where a case leaves it unset.
        switch (level) {
            case 0:
                map = "/map0.dat";
                music = "music0";
                backdrop = 1;
                weather = 1;
                width = 32;
                height = 20;
                // Level 0's three preset buildings fill slots 0..2, so its door codes are added
                // from slot 3.
                this.buildings[0] = new Building(1, 19, 0);
                this.buildings[1] = new Building(10, 19, 1);
                this.buildings[2] = new Building(27, 19, 2);
                this.buildingCount = 3;
                break;

            case 1:
                map = "/map1.dat";
                music = "music1";
                backdrop = 1;
                weather = 1;
                width = 200;
                height = 20;
                break;

            case 2:
                map = "/map2.dat";
                music = "music2";
                backdrop = 1;
                weather = 0;
                width = 200;
                height = 20;
                break;
            case 3:
                map = "/map3.dat";
                music = "music2";
                weather = 0;
                width = 22;
                height = 100;
                break;
            case 4:
                map = "/map4.dat";
                music = "music2";
                weather = 0;
                width = 200;
                height = 20;
                break;
            case 5:
                map = "/map5.dat";
                music = "music2";
                weather = 0;
                width = 200;
                height = 20;
                break;
            case 6:
                map = "/map6.dat";
                music = "music2";
                weather = 0;
                width = 200;
                height = 20;
                break;
            case 7:
                map = "/map7.dat";
                music = "music3";
                weather = 2;
                backdrop = 0;
                width = 30;
                height = 160;
                break;
            case 8:
                map = "/map8.dat";
                music = "music3";
                weather = 2;
                backdrop = 0;
                width = 300;
                height = 20;
                break;
        }
        // One byte per tile, rows of width bytes. Bytes up to 35 hold the tile index plus 1, so
        // byte 5 gives tile 4 and byte 0 gives -1. Larger bytes are object codes whose tile
        // becomes -1, unless the tile above is 13..16, which is copied down. Rows are filled
        // top-down, so that tile above is already decoded.
        byte[] rawMap = Util.loadBytes(map);
        byte[][] data = new byte[height][width];
        for (int i = 0; i < rawMap.length; ++i) {
            int x = i % width;
            int y = i / width;
            if (rawMap[i] > 35) {
                data[y][x] = -1;
                if (y > 0 && data[y - 1][x] > 12 && data[y - 1][x] <= 16) {
                    data[y][x] = data[y - 1][x];
                }
            } else {
                data[y][x] = (byte) (rawMap[i] - 1);
            }
        }
        if (!Assets.soundOn && (Assets.score <= Assets.level || Assets.score > 15)) {
            Assets.midlet.refresh();
        }
        // The map must be loaded before the camera limits are read from its pixel size and before
        // the second pass, whose entities receive tileMap.
        this.tileMap.load(width, height, data, backdrop, weather);
        this.maxCameraX = this.tileMap.pixelX - this.width;
        this.maxCameraY = this.tileMap.pixelY - this.viewHeight;
        for (int i = 0; i < rawMap.length; ++i) {
            int x = i % width;
            int y = i / width;

            // Codes 40..59 become Coin entities with variant 0..19, kept in the enemies pool.
            if (rawMap[i] >= 40 && rawMap[i] < 60) {
                this.addEnemy(new Coin(x, y, rawMap[i] - 40, this.tileMap));
            }
            switch (rawMap[i]) {
                // Codes 60..63 spawn an enemy only when player.questIndex matches, so each job sees one
                // enemy type.
                case 60:
                    if (this.player.questIndex == 0) {
                        this.addEnemy(new Monkey(x, y, this.tileMap, this.player));
                    }
                    break;

                case 61:
                    if (this.player.questIndex == 1) {
                        this.addEnemy(new Dinosaur(x, y, this.tileMap, this.player));
                    }
                    break;

                case 62:
                    if (this.player.questIndex == 2) {
                        this.addEnemy(new Python(x, y, this.tileMap, this.player));
                    }
                    break;

                case 63:
                    if (this.player.questIndex == 3) {
                        this.addEnemy(new Eagle(x, y, this.tileMap, this.player));
                    }
                    break;

                case 70:
                    // Code 70 gives a type-9 pickup with amount 0, 71 a random type with amount
                    // 200, and 72..74 types 6..8 with amount 1.
                    this.spawnPickup(x << 4, y << 4, 0, 0, 9, 0); // spawn pickup
                    break;
                case 71:
                    this.spawnPickup(x << 4, y << 4, 0, 0, Util.randomInt(5), 200);
                    break;
                case 72:
                    this.spawnPickup(x << 4, y << 4, 0, 0, 6, 1);
                    break;
                case 73:
                    this.spawnPickup(x << 4, y << 4, 0, 0, 7, 1);
                    break;
                case 74:
                    this.spawnPickup(x << 4, y << 4, 0, 0, 8, 1);
                    break;

                case 80:
                    // NPC kind 0 appears only on level 0 once questFlags[0] is 1, or on level 4
                    // while questIndex is 0.
                    if ((level == 0 && this.player.questFlags[0] == 1) || (level == 4 && this.player.questIndex == 0)) {
                        this.addNpc(x, y, 0);
                    }
                    break;

                case 81:
                case 82:
                case 83:
                case 84://spawn npc
                case 85:
                    // Codes 81..85 map straight to NPC kinds 1..5.
                    this.addNpc(x, y, rawMap[i] - 80);
                    break;

                // Codes 90 and 91 are the left and right doors. Their rows, door y * 16 - 8,
                // become the exact player y that update() tests for exits. The buildings pool is
                // written without a bound check, so a map must hold no more than its 5 slots.
                case 90:
                    // A door code at tile (3, 18) puts the building at (3, 19), sets exitLeftY to
                    // 288 - 8 = 280 and, for door 0, places the player at (48, 280).
                    this.buildings[this.buildingCount++] = new Building(x, y + 1, 3);
                    this.exitLeftY = (y << 4) - 8;
                    if (door == 0) {
                        this.player.x = x << 4;
                        this.player.y = (y << 4) - 8;
                    }
                    break;

                case 91:
                    this.buildings[this.buildingCount++] = new Building(x, y + 1, 4);
                    this.exitRightY = (y << 4) - 8;
                    if (door == 1) {
                        this.player.x = x << 4;
                        this.player.y = (y << 4) - 8;
                    }
                    break;
            }
        }
        System.out.println(new StringBuffer().append("Enemy: ").append(this.enemyCount).toString());
        if (Assets.difficulty != 2) {
            Assets.midlet.refresh();
        }
        Util.playMusic(music, 0);
        // Drops both map arrays before collecting garbage; Assets.time then holds the free memory
        // afterwards.
        rawMap = null;
        data = null;
        System.gc();
        Assets.time = Runtime.getRuntime().freeMemory();
        // The camera snaps onto the player with no easing and no facing lead, clamped as in
        // setCameraTarget.
        this.x = this.player.x + 8 - (this.width >> 1);
        this.y = this.player.y + 12 - (this.viewHeight >> 1);
        if (this.x < 0) {
            this.x = 0;
        }
        if (this.x > this.maxCameraX) {
            this.x = this.maxCameraX;
        }
        if (this.y < 0) {
            this.y = 0;
        }
        if (this.y > this.maxCameraY) {
            this.y = this.maxCameraY;
        }
        this.hud.reset();
        this.player.updateChildren();
        // Removes every pickup except type 9 that overlaps a 640 by 640 square centred on the
        // player's top-left. Going backwards makes swap removal safe: the moved entry has already
        // been checked. A player at (48, 280) clears the area from (-272, -40) to (368, 600).
        for (int i = this.pickupCount - 1; i > -1; --i) {
            if (this.pickups[i].kind != 9 && this.pickups[i].overlapsRect(this.player.x - 320, this.player.y - 320, 640, 640)) {
                this.pickups[i] = this.pickups[--this.pickupCount];
            }
        }
        // Set last so update and paint only see a fully built level.
        this.state = STATE_PLAYING;
    }

    /**
     * The player must be linked to the map and this level before loadLevel, which positions it on
     * the left door.
     */
    public void newGame(String name, boolean female) {
        this.player = new Hero(name, female);
        this.player.background = this.tileMap;
        this.player.gameLevel = this;
        this.player.setXpTotal(0);
        this.player.setWeapon(0);
        this.player.reset();
        this.loadLevel(0, 0);
        this.player.distanceWalked = 0;
        this.player.playMinutes = 0;
        // Baseline for the play time that saveGame adds to playMinutes.
        this.player.sessionStartMillis = System.currentTimeMillis();
    }

    /**
     * Builds a numbered text of free memory and raw save fields, read at the offsets saveGame
     * writes. Group 10 subtracts the +1 stored with weapon and questIndex. Group 11 appears only
     * for records of 54 bytes or more. Without a record, only the memory line is returned.
     */
    public String getSaveSummary() {
        System.gc();
        String text = new StringBuffer().append(" 0: ").append(Runtime.getRuntime().freeMemory()).toString();
        byte[] saved = Util.readRecord("ts_save");
        if (saved != null) {
            text = new StringBuffer().append(text).append(" \n 1: ").append(Util.readInt(0, saved)).toString();
            text = new StringBuffer().append(text).append(" \n 2: ").append(Util.readInt(4, saved)).toString();
            text = new StringBuffer().append(text).append(" \n 3: ").append(Util.readShort(8, saved)).append(" ")
                    .append(Util.readShort(10, saved)).append(" ").append(Util.readShort(12, saved)).toString();
            text = new StringBuffer().append(text).append(" \n 4: ").append(Util.readShort(14, saved)).append(" ")
                    .append(Util.readShort(16, saved)).toString();
            text = new StringBuffer().append(text).append(" \n 5: ").append(Util.readShort(18, saved)).append(" ")
                    .append(Util.readShort(20, saved)).toString();
            text = new StringBuffer().append(text).append(" \n 6: ").append(saved[23]).append(" ").append(saved[24]).append(" ")
                    .append(saved[25]).toString();
            text = new StringBuffer().append(text).append(" \n 7: ").append(saved[26]).append(" ").append(saved[27])
                    .append(" ").append(saved[28]).toString();
            text = new StringBuffer().append(text).append(" \n 8: ").append(saved[29]).append(" ").append(saved[30])
                    .append(" ").append(saved[31]).toString();
            text = new StringBuffer().append(text).append(" \n 9: ").append(saved[32]).append(" ").append(saved[33]).append(" ")
                    .append(saved[34]).append(" ").append(saved[35]).toString();
            text = new StringBuffer().append(text).append(" \n10: ").append(saved[36] - 1).append(" ")
                    .append(saved[38] - 1).append(" ").append(saved[22]).toString();
            if (saved.length >= 54) {
                text = new StringBuffer().append(text).append(" \n11: ").append(Util.readShort(50, saved)).append(" ")
                        .append(Util.readShort(52, saved)).toString();
            }
        }
        return text;
    }

    public void loadSave() {
        // Door 3 matches neither door code, so the fixed position (2848, 96) survives the load.
        if (this.godMode) { // test mode
            this.player = new Hero("tester", true);
            this.player.background = this.tileMap;
            this.player.gameLevel = this;
            this.player.setXpTotal(219524);
            this.player.money = 10000;
            this.player.lives = this.player.maxHp;
            this.player.mp = this.player.maxMp;
            this.player.stamina = this.player.maxStamina;
            this.player.x = 2848;
            this.player.y = 96;
            this.player.companion = new Pet(this.player, (byte) 1);
            this.player.companion.lives = this.player.companion.petHp;
            this.player.partner = new Pet(this.player, (byte) 2);
            this.player.partner.lives = this.player.partner.petHp;
            this.player.weaponLevels[0] = 10;
            this.player.weaponLevels[1] = 10;
            this.player.weaponLevels[2] = 10;
            this.player.skills[0] = 1;
            this.player.skills[1] = 1;
            this.player.skills[2] = 1;
            this.player.potionCounts[0] = 30;
            this.player.potionCounts[1] = 20;
            this.player.potionCounts[2] = 24;
            this.player.questFlags[0] = 1;
            this.player.questFlags[1] = 1;
            this.player.questFlags[2] = 1;
            this.player.questFlags[3] = 0;
            this.player.setWeapon(0);
            this.player.questIndex = 3;
            this.loadLevel(8, 3);
            this.player.distanceWalked = 312688;
            this.player.playMinutes = 465;
            return;
        }
        byte[] saved = Util.readRecord("ts_save");
        if (saved != null) {
            // Name from 10 bytes at offset 40; byte 39 equal to 1 selects female.
            this.player = new Hero(Util.readString(40, 10, saved), saved[39] == 1);
            this.player.background = this.tileMap;
            this.player.gameLevel = this;
            this.player.setXpTotal(Util.readInt(0, saved));
            this.player.money = Util.readInt(4, saved);
            this.player.lives = Util.readShort(8, saved);
            this.player.mp = Util.readShort(10, saved);
            this.player.stamina = Util.readShort(12, saved);
            this.player.x = Util.readShort(14, saved);
            this.player.y = Util.readShort(16, saved);
            // A pet is only recreated when its saved hp is above 0; saveGame leaves 0 when there
            // is no pet.
            if (Util.readShort(18, saved) > 0) {
                this.player.companion = new Pet(this.player, (byte) 1);
                this.player.companion.lives = Util.readShort(18, saved);
            }
            if (Util.readShort(20, saved) > 0) {
                this.player.partner = new Pet(this.player, (byte) 2);
                this.player.partner.lives = Util.readShort(20, saved);
            }
            this.player.weaponLevels[0] = saved[23];
            this.player.weaponLevels[1] = saved[24];
            this.player.weaponLevels[2] = saved[25];
            this.player.skills[0] = saved[26];
            this.player.skills[1] = saved[27];
            this.player.skills[2] = saved[28];
            // Counts outside 0..30 are replaced with 30.
            this.player.potionCounts[0] = saved[29] <= 30 && saved[29] >= 0 ? saved[29] : 30;
            this.player.potionCounts[1] = saved[30] <= 30 && saved[30] >= 0 ? saved[30] : 30;
            this.player.potionCounts[2] = saved[31] <= 30 && saved[31] >= 0 ? saved[31] : 30;
            this.player.questFlags[0] = saved[32];
            this.player.questFlags[1] = saved[33];
            this.player.questFlags[2] = saved[34];
            this.player.questFlags[3] = saved[35];
            this.player.setWeapon(saved[36] - 1);
            this.player.questIndex = (byte) (saved[38] - 1);
            // Door 3 matches no door code, so the saved x and y stay and the camera centres on
            // them.
            this.loadLevel(saved[22], 3);
            // out-of-map position: place the player at the left exit door
            if (this.player.x < 0 || this.player.x + this.player.width > this.tileMap.pixelX
                    || this.player.y < 0 || this.player.y + this.player.height > this.tileMap.pixelY) {
                // A position outside the map moves the player onto the left exit door, buildingType
                // 3. If several exist, the last one wins.
                for (int j = 0; j < this.buildingCount; ++j) {
                    if (this.buildings[j].buildingType == 3) {
                        this.player.x = this.buildings[j].x;
                        this.player.y = this.buildings[j].y - 8;
                    }
                }
            }
            // Records shorter than 54 bytes carry no distance or time. Distance is stored divided
            // by 16 and restored shifted by 4, so 1000 comes back as 992.
            if (saved.length >= 54) {
                this.player.distanceWalked = Util.readShort(50, saved) << 4;
                this.player.playMinutes = Util.readShort(52, saved);
                System.out.println(new StringBuffer().append("met: ").append(this.player.distanceWalked)
                                .append(" time: ").append(this.player.playMinutes).toString());
            }
            // Without a record, nothing changes and player keeps whatever it held before.
            this.player.sessionStartMillis = System.currentTimeMillis();
        }
    }

    /**
     * Layout: ints xp at 0 and money at 4; shorts lives 8, mp 10, stamina 12, x 14, y 16,
     * companion hp 18, partner hp 20; bytes level 22, weapon levels 23..25, skills 26..28, potions
     * 29..31, quest flags 32..35, weapon+1 36, questIndex+1 38, female 39; name 40..49; shorts
     * distance/16 at 50 and minutes at 52. Byte 37 is left 0.
     */
    public void saveGame() {
        byte[] saved = new byte[54];
        Util.writeInt(this.player.xp, 0, saved);
        Util.writeInt(this.player.money, 4, saved);
        // Each value must fit a signed short, -32768..32767, to survive the round trip.
        Util.writeShort((short) this.player.lives, 8, saved);
        Util.writeShort((short) this.player.mp, 10, saved);
        Util.writeShort((short) this.player.stamina, 12, saved);
        Util.writeShort((short) this.player.x, 14, saved);
        Util.writeShort((short) this.player.y, 16, saved);
        // Without a pet the slot keeps the array's zero, which loadSave reads as no pet.
        if (this.player.companion != null) {
            Util.writeShort((short) this.player.companion.lives, 18, saved);
        }
        if (this.player.partner != null) {
            Util.writeShort((short) this.player.partner.lives, 20, saved);
        }
        saved[22] = (byte) this.levelIndex;
        saved[23] = (byte) this.player.weaponLevels[0];
        saved[24] = (byte) this.player.weaponLevels[1];
        saved[25] = (byte) this.player.weaponLevels[2];
        saved[26] = (byte) this.player.skills[0];
        saved[27] = (byte) this.player.skills[1];
        saved[28] = (byte) this.player.skills[2];
        saved[29] = (byte) this.player.potionCounts[0];
        saved[30] = (byte) this.player.potionCounts[1];
        saved[31] = (byte) this.player.potionCounts[2];
        saved[32] = this.player.questFlags[0];
        saved[33] = this.player.questFlags[1];
        saved[34] = this.player.questFlags[2];
        saved[35] = this.player.questFlags[3];
        // Stored plus one so a value of -1 fits as 0; questIndex -1 saves as 0 and loads back as
        // -1.
        saved[36] = (byte) (this.player.weapon + 1);
        saved[38] = (byte) (this.player.questIndex + 1);
        saved[39] = (byte) (this.player.female ? 1 : 0);
        Util.writeString(this.player.name, 10, 40, saved);
        Util.writeShort((short) (this.player.distanceWalked / 16), 50, saved);
        // Stored minutes plus whole minutes since the session began. With 10 minutes and 150000 ms
        // elapsed, 10 + 2 = 12 is written. playMinutes is left as is, so repeated saves do not
        // count the same time twice.
        Util.writeShort((short) ((long) this.player.playMinutes + (System.currentTimeMillis() - this.player.sessionStartMillis) / 60000L), 52, saved);
        System.out.println(new StringBuffer().append("met: ").append(Util.readShort(50, saved))
                .append(" time: ").append(Util.readShort(52, saved)).toString());
        Util.writeRecord(saved, "ts_save");
        System.out.println("save data");
    }
}
