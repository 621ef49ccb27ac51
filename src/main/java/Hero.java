/*
 * Runs the player character: key handlers set held-direction, jump and action flags, and animate()
 * reads them once per frame. animate() steps a ground/walk/jump/fall/ladder/injured state machine,
 * applies horizontal speed and stamina, moves the hero, resolves landing and falls, then advances
 * the fire and spell timers. Level-derived stats come from setLevel, which is reached through
 * setXpTotal and addXp. Weapon stats come from setWeapon. The fire and spell counters are shared
 * between input and animation: input resets a counter to 0, and animate spawns the shot on that
 * frame and counts up to the cooldown. draw() renders the companion, the partner, the arms overlay
 * and then the body.
 */
import javax.microedition.lcdui.Graphics;

public class Hero extends Entity {

	public String name;
	public int levelStartXp;
	public int nextLevelXp;
	public int xp;
	public int level;
	public int runSpeed, jumpSpeed, money;
	/**
	 * staminaRemainder is a fractional accumulator: recovery adds 1 per frame and walking or
	 * climbing subtracts 2; animate turns each overflow past 8, or drop below 0, into one point of
	 * stamina.
	 */
	public int maxHp, maxStamina, maxMp, stamina, staminaRemainder, mp;
	public boolean female, companionActive;
	public boolean firstLevel;
	public int distanceWalked, playMinutes;
	public long sessionStartMillis;

	public byte[] questFlags = { 0, 0, 0, 0 };
	/**
	 * -1 means no active quest; MenuScreen indexes quest names with questIndex + 1, so -1 selects
	 * the first entry.
	 */
	public byte questIndex = -1;

	public Pet companion, partner;
	public int[] potionCounts = { 0, 0, 0 };
	/**
	 * A level of 0 means the weapon is not owned; weapon switching skips such entries and
	 * setWeapon scales damage and speed by these values.
	 */
	public int[] weaponLevels = { 1, 0, 0 };
	private int arrowSpeed, arrowOffsetY, arrowDamage;
	/**
	 * Each timer counts frames from 0 up to its cooldown; a value at or above the cooldown means
	 * idle and ready.
	 */
	private int fireCooldown, fireTimer, spellCooldown, spellTimer, spellCost;
	private int shotSpeed = 150;
	public int weapon;
	public int[] skills = { 0, 0, 0 };

	/**
	 * facing and reverseFacing hold 0 (left) or 2 (right), are kept opposite, and are passed to
	 * drawFrame as the flip argument.
	 */
	public int facing = 2, reverseFacing;
	public byte state; // 0ground 1walk 2jump 3fall 4ladder 6injured

	public MapBackground background;
	public GameLevel gameLevel;

	private int walkIndex;
	private static final byte[] hero_standframes = { 0, 1 };
	private static final byte[] hero_walkframes = { 2, 3, 4, 3 };
	/**
	 * Indexed by spriteFrame to place the arms overlay relative to the body for each pose.
	 */
	private static int[] hero_frameoffx = { 13, 13, 11, 12, 13, 13, 13, 14, 2, 3, 2 };
	private static int[] hero_frameoffy = { -1, -2, -1, -2, -1, -2, -2, -2, 6, 6, 6 };
	private boolean jumpRequested, downHeld, leftHeld, rightHeld;
	private SpriteSheet sprite, armsSprite;
	private int spriteFrame;
	private boolean autoWalk;
	private int autoWalkTargetX;
	private int frameTick;
	private int deathTimer;

	/**
	 * Counts consecutive -7 key presses; a following '0' picks an action by this count, and any
	 * other key clears it.
	 */
	private int cheatStep;

	public Hero(String name, boolean female) {
		super(0, 0, 16, 24);
		this.name = name;
		this.female = female;

		if (female) {
			// Female hero overrides the inherited gravity with 12.
			gravity = 12;
			sprite = new SpriteSheet(Util.loadImage("/female.png"), 16, 24);
		} else {
			sprite = new SpriteSheet(Util.loadImage("/male.png"), 16, 24);
		}
		armsSprite = Assets.armsSprite;

		// With weaponLevels[0] = 1 and no skills, this gives damage 3, speed 66 and a fire
		// cooldown of 16.
		setWeapon(0);
		partner = null;
		companion = null;

		// 99 exceeds every cooldown set by setWeapon, so neither a shot nor a spell fires on the
		// first frame.
		fireTimer = 99;
		spellTimer = 99;
	}

	/**
	 * Revives with 80% HP, held in lives, and half stamina and MP; e.g. maxHp 30 gives lives 24.
	 */
	public void reset() {
		state = 0;
		velY = 0;
		velX = 0;
		lives = maxHp * 8 / 10;
		stamina = maxStamina >> 1;
		mp = maxMp >> 1;
	}

	public void updateChildren() {
		if (companion != null && companionActive) {
			companion.x = x;
		}
		if (partner != null) {
			partner.x = x;
			partner.y = y - 8;
		}
	}

	/**
	 * Derives all maxima from the level; e.g. level 4 male: maxHp 40, runSpeed 48+64/25=50,
	 * jumpSpeed -128-512/100=-133, maxStamina 108, maxMp 120; female: maxHp 48, runSpeed 46,
	 * maxStamina 86.
	 */
	private void setLevel(int lv) {
		this.level = lv;
		maxHp = 20 + 5 * level;
		if (female)
			maxHp += maxHp * 2 / 10;
		runSpeed = 48 + ((level << 4) / 25);
		if (female)
			runSpeed -= 4;
		jumpSpeed = -128 - ((level * 128) / 100);
		maxStamina = 100 + 2 * level;
		if (female)
			maxStamina = maxStamina * 8 / 10;
		maxMp = 100 + 5 * level;
	}

	/**
	 * Walks the thresholds 10*n^3 for n = 2, 3, ... until one exceeds xp. Example xp=100: next
	 * becomes 80, then 270, and the loop stops with nextLevel=4, so the level is 2 and it spans
	 * 80..270.
	 */
	public void setXpTotal(int val) {
		this.xp = val;
		this.nextLevelXp = 0;
		int nextLevel = 2;
		while (nextLevelXp <= xp) {
			this.levelStartXp = this.nextLevelXp;
			this.nextLevelXp = nextLevel * nextLevel * nextLevel * 10;
			nextLevel++;
		}
		setLevel(nextLevel - 2);
	}

	/**
	 * Handles at most one level-up per call; xp past the new threshold stays and triggers the next
	 * level on a later call.
	 */
	public void addXp(int val) {
		xp += val;
		if (xp >= nextLevelXp) {// level up!
			levelStartXp = nextLevelXp;
			int nextLevel = level + 2;
			// Next threshold is 10*(newLevel+1)^3; leaving level 2 sets it to 10*4^3=640.
			nextLevelXp = nextLevel * nextLevel * nextLevel * 10;
			setLevel(level + 1);
			Assets.game.spawnTextEffect(x + halfWidth, y, GameText.levelUpLabel);

			if (level == 5) {
				Assets.screen.showMessage(GameText.level5Message);
			} else if (level == 10) {
				Assets.screen.showMessage(GameText.level10Message);
			} else if (level == 15) {
				Assets.screen.showMessage(GameText.level15Message);
			} else if (level == 20) {
				Assets.screen.showMessage(GameText.level20Message);
			}
		}
	}

	public void animate() {
		int oldX, oldY, groundY;

		if (state != 6) {
			if (leftHeld) {
				facing = 0;
				reverseFacing = 2;
			}
			if (rightHeld) {
				facing = 2;
				reverseFacing = 0;
			}

			// Zero HP enters the injured state with a 50-frame delay before die().
			if (lives <= 0) {
				lives = 0;
				state = 6;
				deathTimer = 50;
			}

			// recover stamina
			if (stamina < maxStamina)
				++staminaRemainder;
		}

		byte lastState;
		byte tileProperty;
		// Re-runs the switch until the state stops changing, so a transition such as ground to
		// walk or jump is processed in the same frame.
		do {
			lastState = state;
			switch (state) {
			case 0: // on ground
				// Tile flag values as used here: bit 1 gives footing, bit 2 a ladder, 9 blocks
				// movement and heads, and 4 hurts on landing.
				tileProperty = background.getTileFlag(x + halfWidth, y + height);

				if ((tileProperty & 1) == 0) {
					// air -> fall
					state = 3; // fall
					break;
				}

				// Idle pose alternates frames 0 and 1 every 50 frames.
				if (++frameTick >= 50) {
					walkIndex++;
					frameTick = 0;
				}
				if (walkIndex >= 2)
					walkIndex = 0;
				spriteFrame = hero_standframes[walkIndex];

				// inputes
				if (rightHeld)
					state = 1; // walk
				if (leftHeld)
					state = 1; // walk
				if (jumpRequested)
					jump();

				// on Solid
				if (downHeld) {
					if ((tileProperty & 2) == 2) {
						state = 4; // ladder
						// Rounds x to the nearest multiple of 16 to centre on the ladder column;
						// e.g. x=37 gives 45&0xfff0=32.
						x = (x + 8) & 0xfff0;
					} else if (tileProperty != 9) {
						// Pressing down on a solid tile other than 9 nudges the hero 1 px down and
						// starts a fall, dropping through the platform.
						y = y + 1;
						land();
					}
				}
				break;
			case 1: // walk
				// Walk cycle shows frames 2,3,4,3, advancing every 4 frames.
				if (++frameTick >= 4) {
					walkIndex++;
					frameTick = 0;
				}
				if (walkIndex >= 4)
					walkIndex = 0;
				spriteFrame = hero_walkframes[walkIndex];

				// inputes
				if (!leftHeld && !rightHeld)
					state = 0; // stand
				if (jumpRequested)
					jump();

				// fall
				tileProperty = background.getTileFlag(x + halfWidth, y + height);
				// Walking off an edge starts a fall with zero vertical speed.
				if ((tileProperty & 1) == 0)
					land(); // fall
				break;
			case 2: // jump
				// fall
				tileProperty = background.getTileFlag(x + halfWidth, y + height - 1);
				if ((tileProperty & 2) == 2 && jumpRequested) {
					state = 4; // ladder
					x = (x + 8) & 0xfff0;
					break;
				}

				applyGravity();
				// head bump
				if (background.getTileFlag(x + halfWidth, y) == 9) {
					velY = 0;
					y = (y + 16) & 0xfffff0;
				}
				spriteFrame = 5;
				// Once upward speed is spent at the apex, the jump turns into a fall.
				if (velY >= 0)
					state = 3; // fall
				break;
			case 3: // fall
				applyGravity();
				spriteFrame = 5;

				tileProperty = background.getTileFlag(x + halfWidth, y + height);
				if ((tileProperty & 2) == 2 && jumpRequested) {
					state = 4; // ladder
					x = (x + 8) & 0xfff0;
				}
				break;
			case 4: // ladder
				tileProperty = background.getTileFlag(x + halfWidth, y + height);
				// Climbing needs a ladder tile and nonzero stamina; otherwise the hero drops off.
				if ((tileProperty & 2) == 2 && stamina != 0) {
					velY = 0;
					if (downHeld)
						velY = 32;
					// Climbing up is refused when the tile at head height blocks with 9.
					if (jumpRequested && background.getTileFlag(x + halfWidth, y) != 9)
						velY = -32;
					if (leftHeld || rightHeld)
						jump();
					else {
						// The climb pose swaps between frames 7 and 8 every 8 pixels of y, and
						// each still or climbing frame drains 2 from the remainder.
						if ((y & 8) == 8)
							spriteFrame = 8;
						else
							spriteFrame = 7;
						staminaRemainder -= 2;
					}
				} else {
					land(); // fall
					facing = 2 - reverseFacing;
					jumpRequested = false;
				}
				break;

			case 6: // injured
				applyGravity();
				// The injured state counts down the 50 frames set on death before calling die().
				if (deathTimer > 0)
					--deathTimer;
				else
					die();

				spriteFrame = 5;
				break;
			}

		} while (lastState != state);

		// horizontal movement
		velX = 0;
		// Only walk, jump and fall move sideways. Each direction tests the tile at the leading
		// edge at foot height, and 9 blocks. Stamina drains only while positive, but movement is
		// still allowed at zero.
		if (state == 1 || state == 2 || state == 3) {
			if (rightHeld && background.getTileFlag(x + width, y + height - 1) != 9) {
				if (stamina > 0)
					staminaRemainder -= 2;
				velX = runSpeed;
			}
			if (leftHeld && background.getTileFlag(x - 1, y + height - 1) != 9) {
				if (stamina > 0)
					staminaRemainder -= 2;
				velX = -runSpeed;
			}
		}
		// stamina
		if (staminaRemainder > 8) {
			stamina++;
			staminaRemainder -= 8;
		} else if (staminaRemainder < 0) {
			stamina--;
			staminaRemainder += 8;
		}

		// movement
		oldY = y;
		// Pre-move position feeds the distance count and the landing test below.
		oldX = x;
		move();

		// distance
		if (x > oldX)
			distanceWalked += x - oldX;
		if (x < oldX)
			distanceWalked += oldX - x;

		if (state == 3) {// footstep: fall
			tileProperty = background.getTileFlag(x + halfWidth, y + height);
			// Landing on tile 4 while not invulnerable (energy 0) costs 120 HP and grants 30
			// frames of invulnerability; a lethal hit clamps to 0, and the death check on the next
			// frame takes over.
			if (tileProperty == 4 && energy == 0) {
				lives -= 120;
				if (lives > 0)
					energy = 30;
				else
					lives = 0;
			}
			if ((tileProperty & 1) == 1) {
				// Snaps the feet to the top of the tile they are in; e.g. y=100, height 24 gives
				// 124&0xfff0=112, so groundY is 88. It lands only if the hero was at or above that
				// surface before moving, so rising from below does not snap.
				groundY = ((y + height) & 0xfff0) - height;
				if (oldY <= groundY) {
					y = groundY;
					velY = 0;
					state = 0;
					spriteFrame = 0;
					jumpRequested = false;
				}
			} else if (y > background.pixelY + 16) {// death
				state = 6; // injured
				die();
			}
		} else if (state == 6) { // injured
			tileProperty = background.getTileFlag(x + halfWidth, y + height);
			if ((tileProperty & 1) == 1) {
				groundY = ((y + height) & 0xfff0) - height;
				if (oldY <= groundY) {
					y = groundY;
					velY = 0;
					spriteFrame = 9;
				}
			}
		}

		// actions: fire, spell
		if (fireTimer < fireCooldown) {
			if (fireTimer == 0 && weapon >= 0 && companionActive == false)
				fireWeapon();
			if (fireTimer < 5)
				spriteFrame = 6;
			++fireTimer;
		}
		if (spellTimer < spellCooldown) {
			if (spellTimer == 0 && skills[weapon] > 0 && companionActive == false)
				castSpell();
			if (spellTimer < 10)
				spriteFrame = 6;
			++spellTimer;
		}

		// avoid short term damage
		if (energy > 0)
			--energy;

		// Ends auto-walk once x reaches autoWalkTargetX in the held direction, releasing both
		// direction flags.
		if (autoWalk && (rightHeld && x >= autoWalkTargetX || leftHeld && x <= autoWalkTargetX)) {
			autoWalk = false;
			leftHeld = rightHeld = false;
		}

		// companion
		if (companion != null && companionActive)
			companion.animate();
		// The partner is neither animated nor drawn on levels 7 and 8.
		if (partner != null && gameLevel.levelIndex != 7
				&& gameLevel.levelIndex != 8)
			partner.animate();
	}

	public void fireWeapon() {
		// Horizontal speed follows facing and adds the hero's own velocity. The shot type equals
		// the weapon index 0-2, which Projectile draws from armsSprite.
		int speed = facing == 0 ? -arrowSpeed : arrowSpeed;
		int offset = arrowOffsetY;

		gameLevel.spawnPlayerShot(x, y, speed + velX, offset + velY, arrowDamage, (byte) weapon, null);
	}

	public void castSpell() {
		int speed = facing == 0 ? -shotSpeed : shotSpeed;
		int offset = 0;
		// Spells use shot types 4-6 and double the weapon damage; weapon 2 facing right spawns 80
		// px to the left of the hero.
		int spellX = x;
		if (weapon == 2 && facing == 2)
			spellX -= 80;

		gameLevel.spawnPlayerShot(spellX, y, speed + velX, offset, arrowDamage * 2, (byte) (4 + weapon), null);
	}

	public void jump() {
		jumpRequested = false;
		// jumpRequested is cleared even when the jump fails, so a held key does not retry until it
		// is pressed again. A jump needs 10 stamina and costs 1.
		if (stamina < 10)
			return; // low stamina
		--stamina;
		state = 2; // jump
		velY = jumpSpeed;
	}

	/**
	 * Starts a fall with zero speed; the actual landing happens in animate's state-3 check.
	 */
	public void land() {
		state = 3; // fall
		velY = 0;
	}

	public void die() {
		int loss;
		if (companion == null) {
			// Death costs 10% of the current level's span, or 3% with a companion, and never drops
			// below the level start. E.g. span 80..270: a loss of 19, or 5 with a companion. The
			// hero is then revived and level 0 is reloaded.
			loss = (nextLevelXp - levelStartXp) / 10;
		} else {// reduce exp loss with pet
			loss = (nextLevelXp - levelStartXp) * 3 / 100;
		}
		xp -= loss;
		if (xp < levelStartXp)
			xp = levelStartXp;
		reset();// revive
		gameLevel.loadLevel(0, 0);
		Assets.screen.showMessage(GameText.injuredMessage);
	}

	public void collect(Pickup pickup) {
		boolean taken = false;
		// Kinds 0-4 give 20+5*kind stamina, capped at max; 5 gives money; 6-8 add potions, up to
		// 30 each; 9 only shows a one-time smiley and is never removed. Only taken kinds spawn the
		// effect and call pickup.interact().
		switch (pickup.kind) { // kind
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			stamina += 20 + pickup.kind * 5;
			if (stamina > maxStamina)
				stamina = maxStamina;
			taken = true;
			break;
		case 5:
			money += pickup.amount;
			taken = true;
			break;
		case 6:
			if (potionCounts[0] < 30) {
				Assets.game.spawnSmiley((byte) 0, this);
				potionCounts[0]++;
				taken = true;
			}
			break;
		case 7:
			if (potionCounts[1] < 30) {
				Assets.game.spawnSmiley((byte) 1, this);
				potionCounts[1]++;
				taken = true;
			}
			break;
		case 8:
			if (potionCounts[2] < 30) {
				Assets.game.spawnSmiley((byte) 2, this);
				potionCounts[2]++;
				taken = true;
			}
			break;
		case 9:
			if (!pickup.taken) {
				pickup.taken = true;// once
				Assets.game.spawnSmiley((byte) 6, this);
			}
			break;
		}
		if (taken) {
			Assets.game.spawnEffect(pickup.x, pickup.y, 0);
			pickup.interact();
		}
	}

	public String statusText() {
		int xpPerLevel = nextLevelXp - levelStartXp;
		int xpOffset = xp - levelStartXp;
		// Level progress in tenths of a percent: xp 175 in 80..270 gives 95*1000/190=500, shown as
		// 50.0%.
		int expRatio = (1000 * xpOffset / xpPerLevel);

		String status = GameText.nameLabel + ": " + name;
		status += " \nHP: " + lives + "/" + maxHp;
		status += " \nSTM: " + stamina + "/" + maxStamina;
		status += " \nMP: " + mp + "/" + maxMp;
		status += " \nXP: " + xp + "/" + nextLevelXp;
		status += " \nLV: " + level + " + " + (expRatio / 10) + "." + (expRatio % 10) + "%";

		status += " \n" + GameText.inventoryLabel + ": ";
		if (weaponLevels[0] > 0)
			status += " \n  " + GameText.weaponNames[0] + " " + weaponLevels[0];
		if (weaponLevels[1] > 0)
			status += " \n  " + GameText.weaponNames[1] + " " + weaponLevels[1];
		if (weaponLevels[2] > 0)
			status += " \n  " + GameText.weaponNames[2] + " " + weaponLevels[2];
		status += " \n  Tiền: " + money + "$";
		status += " \n" + GameText.skillsLabel + ": ";
		if (skills[0] > 0)
			status += " \n  " + GameText.elementalSkillNames[0];
		if (skills[1] > 0)
			status += " \n  " + GameText.elementalSkillNames[1];
		if (skills[2] > 0)
			status += " \n  " + GameText.elementalSkillNames[2];

		status += " \n" + GameText.roadLabel + ": " + (distanceWalked / 16) + "m";

		// Minutes played are the stored total plus this session's, shown as hours:minutes without
		// zero padding; 65 shows as 1:5.
		int playTime = (int) (playMinutes + (System.currentTimeMillis() - sessionStartMillis) / 60000);
		status += " \n" + GameText.timeLabel + ": " + (playTime / 60) + ":" + (playTime % 60);

		return status;
	}

	public void interact() {
		armsSprite = null;
		sprite = null;
		gameLevel = null;

		done = true;
	}

	public void draw(Graphics g) {
		if (companion != null && companionActive)
			companion.draw(g);
		if (partner != null && gameLevel.levelIndex != 7
				&& gameLevel.levelIndex != 8)
			partner.draw(g);

		// blink when injured
		if ((energy & 1) == 1)
			return;

		int drawX, drawY;

		// draw weapon
		if (spellTimer >= spellCooldown && fireTimer >= fireCooldown && weapon >= 0 && spriteFrame != 7
				&& spriteFrame != 8 && spriteFrame != 9 && companionActive == false) {
			if (reverseFacing == 0)
				drawX = x + width - hero_frameoffx[spriteFrame] - 12;
			else
				drawX = x + hero_frameoffx[spriteFrame];
			drawY = y + hero_frameoffy[spriteFrame];
			armsSprite.drawFrame(weapon, drawX, drawY, reverseFacing, g);
		}

		// draw character
		sprite.drawFrame(spriteFrame, x, y, facing, g);
	}

	/**
	 * Each action accepts two key codes, a negative code and the matching digit character.
	 */
	public void handleAction(int action) {
		switch (action) {
		case -5: // action fire
		case '5': // action fire
			// Fire while on a ladder lets go of it instead of attacking.
			if (state == 4) {// ladder -> jump off
				state = 3;
				facing = 2 - reverseFacing;
				jumpRequested = false;
			} else if (state != 6 && !companionActive && fireTimer >= fireCooldown && weapon >= 0) {
				// Only resets the timer; animate spawns the shot on its next pass.
				fireTimer = 0;
			}
			break;

		case -4:
		case '6':
			rightHeld = true;
			leftHeld = false;
			break;
		case -3:
		case '4':
			leftHeld = true;
			rightHeld = false;
			break;
		case -2:
		case '8':
			downHeld = true;
			break;
		case -1:
		case '2':// action jump
			jumpRequested = true;
			break;

		case '1':// action left jump
			jumpRequested = true;
			leftHeld = true;
			rightHeld = false;
			break;
		case '3':// action right jump
			jumpRequested = true;
			rightHeld = true;
			leftHeld = false;
			break;
		case '0':
			// potion (+stamina)
			if (potionCounts[1] > 0) {
				--potionCounts[1];
				stamina += maxStamina / 3;
				if (stamina > maxStamina)
					stamina = maxStamina;
			}
			break;
		case '*':// potion (+health)
			if (potionCounts[0] > 0) {
				--potionCounts[0];
				lives += maxHp / 3;
				if (lives > maxHp)
					lives = maxHp;
			}
			break;
		case '#':// potion (+magic)
			if (potionCounts[2] > 0) {
				--potionCounts[2];
				mp += maxMp / 3;
				if (mp > maxMp)
					mp = maxMp;
			}
			break;

		case '7':// switch weapon
			// Tries the next weapons in a cycle; when i reaches 2 the test lands on the current
			// weapon, so it stays if nothing else is owned. E.g. weapon 0 owning 0 and 2 skips 1
			// and selects 2.
			for (int i = 0; i < 3; i++) {
				if (weaponLevels[(weapon + i + 1) % 3] > 0) {
					setWeapon((weapon + i + 1) % 3);
					break;
				}
			}
			break;

		case '9': // spell
			// A spell needs an idle spell timer, the skill, 30 stamina and spellCost MP; costs are
			// paid here, and animate spawns the shot.
			if (spellTimer < spellCooldown || skills[weapon] <= 0 || stamina < 30 || mp < spellCost)
				break;
			spellTimer = 0;
			stamina -= 30;
			mp -= spellCost;
			break;
		}
		// '0' does not clear the count, so after N presses of -7 it runs action N, and it still
		// uses the stamina potion above.
		if (action == -7) {
			cheatStep++;
		} else if (action == '0') {
			// cheat sequence
			switch (cheatStep) {
			case 5:// level up
				// Setting xp exactly to the next threshold raises the level by one.
				setXpTotal(nextLevelXp);
				gameLevel.spawnTextEffect(x + halfWidth, y, "level " + level);
				break;
			case 6:// level down
				if (level > 1) {
					// Drops into the previous level: level 3 starts at 270, and 270-135=135 lies
					// in level 2's span of 80..270.
					setXpTotal(levelStartXp - level * level * level * 5);
					gameLevel.spawnTextEffect(x + halfWidth, y, "level " + level);
				}
				break;
			case 7:
				weaponLevels[0] = 1;
				weaponLevels[1] = 1;
				weaponLevels[2] = 1;
				gameLevel.spawnTextEffect(x + halfWidth, y, "reset arms");
				break;
			case 8:
				money += 1000;
				gameLevel.spawnTextEffect(x + halfWidth, y, "+ 1000$");
				break;
			case 9:
				questFlags[0] = 0;
				questFlags[1] = 0;
				questFlags[2] = 0;
				questIndex = -1;
				gameLevel.spawnTextEffect(x + halfWidth, y, "reset task");
				break;
			case 10:
				Assets.screen.setScreen(new ShopMenu(Assets.screen, Assets.game, Assets.game.player));
				Assets.game.hud.reset();
				break;
			case 11:
				Assets.screen.setScreen(new Shop(Assets.screen, Assets.game, Assets.game.player));
				Assets.game.hud.reset();
				break;
			}

		} else {
			cheatStep = 0;
		}
	}

	/**
	 * Releasing a key clears the matching flags; code 0 clears every held flag at once.
	 */
	public void handleKeyRelease(int key) {
		switch (key) {
		case '2':
		case -1:// action jump:
			jumpRequested = false;
			break;
		case '4':
		case -3:
			leftHeld = false;
			break;
		case '6':
		case -4:
			rightHeld = false;
			break;
		case '8':
		case -2:
			downHeld = false;
			break;

		case '1':// action left jump
			jumpRequested = false;
			leftHeld = false;
			break;
		case '3':// action right jump
			jumpRequested = false;
			rightHeld = false;
			break;
		case 0:// for hero only
			jumpRequested = false;
			downHeld = false;
			leftHeld = false;
			rightHeld = false;
			break;
		}
	}

	/**
	 * E.g. weapon 1 at level 2: damage 4, speed 102, cooldown 8. spellCost scales with the skill
	 * level, and a negative weapon id keeps the previous stats.
	 */
	public void setWeapon(int weaponId) {
		weapon = weaponId;
		if (weapon > -1) {
			switch (weapon) {
			case 0:
				arrowDamage = weaponLevels[0] * 3;
				arrowSpeed = 64 + weaponLevels[0] * 2;
				arrowOffsetY = -48;
				fireCooldown = 16;
				spellCost = skills[0] * 20;
				spellCooldown = 32;
				break;
			case 1:
				arrowDamage = weaponLevels[1] * 2;
				arrowSpeed = 96 + weaponLevels[1] * 3;
				arrowOffsetY = 0;
				fireCooldown = 8;
				spellCost = skills[1] * 30;
				spellCooldown = 16;
				break;
			case 2:
				arrowDamage = weaponLevels[2] * 4;
				arrowSpeed = 64 + weaponLevels[2] * 1;
				arrowOffsetY = -64;
				fireCooldown = 32;
				spellCost = skills[2] * 40;
				spellCooldown = 48;
				break;
			}
		}
	}
}
