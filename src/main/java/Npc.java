/*
 * A standing character drawn from a shared 16 by 24 sprite sheet; its npcType picks its name, the
 * sprite passed to the sheet and what talk does. talk reads the hero's level, money, skills and
 * quest fields. It shows a message or opens a shop screen, may change the hero's quest or skill
 * state, and then may spawn a smiley before resetting the HUD. animate alternates frames 0 and 2
 * over a 128-step cycle that starts at a random phase, and interact only marks the character done.
 */
import javax.microedition.lcdui.Graphics;

public class Npc extends Entity {

	/**
	 * Loaded once when the class initialises and shared by every Npc.
	 */
	private static final SpriteSheet sprites = new SpriteSheet(Util.loadImage("/chars.png"), 16, 24);
	public int npcType;
	private byte nameBytes[] = null;
	private int frame;
	private int animTimer;

	public Npc(int tileX, int tileY, int type) {
		// Both are in 16-pixel cells. y is raised 8 so the 24-row sprite ends at the cell bottom;
		// tileY 3 spans y 40 to 64.
		super(tileX << 4, (tileY << 4) - 8, 16, 24);
		String name = null;
		npcType = type;
		switch (type) {
			case 0:
				name = "Lý Thông";
				break;
			case 1:
				name = "bán hàng";
				break;
			case 2:
				name = "Sư Phụ";
				break;
			case 3:
				name = "xa phu";
				break;
			case 4:
				name = "thợ săn";
				break;
			case 5:
				name = "công chúa";
				break;
		}
		// Random animation phase
		animTimer = Util.randomInt(128);
		nameBytes = Assets.fontImage.encode(name);
	}

	/**
	 * Only flags the entity done; the dialog itself runs in talk.
	 */
	public void interact() {
		done = true;
	}

	public void talk() {
		Hero player = Assets.game.player;
		// Dialog depends on npcType, hero level, questFlags and questStage. The questStage checks
		// keep a quest offer from repeating once given, so later talks fall through to the other
		// lines.
		switch (npcType) {
			case 0:
				if (player.level >= 15 && player.questFlags[1] == 1 && player.questFlags[2] == 0
						&& player.questIndex != 2) {
					player.questIndex = 2;
					Assets.screen.showMessage(GameText.questTranMessage);
				} else if (player.level >= 20 && player.questFlags[2] == 1 && player.questFlags[3] == 0
						&& player.questIndex != 3) {
					player.questIndex = 3;
					Assets.screen.showMessage(GameText.questDaiBangMessage);
				} else if (Assets.game.levelIndex == 0) {
					if (Assets.game.player.questFlags[0] == 0) {
						Assets.screen.showMessage(GameText.goElsewhereMessage);
					} else {
						Assets.screen.showMessage(GameText.wifeCallMessage);
					}
				} else {
					if (Assets.game.player.questFlags[0] == 0) {
						Assets.screen.showMessage(GameText.helpCallMessage);
					} else {
						Assets.screen.showMessage(GameText.thankYouMessage);
						Assets.game.tryStartLevel(0, 0);
					}
				}
				break;
			case 1:
				// Offers quest 0 once the hero reaches level 5; otherwise, including every talk
				// after the offer, it opens ShopMenu.
				if (player.level >= 5 && player.questFlags[0] == 0 && player.questIndex != 0) {
					player.questIndex = 0;
					Assets.screen.showMessage(GameText.questLyThongMessage);
				} else {
					Assets.screen.setScreen(new ShopMenu(Assets.screen, Assets.game, Assets.game.player));
				}
				break;
			case 2:
				if (player.level >= 10 && player.questFlags[0] == 1 && player.questFlags[1] == 0
						&& player.questIndex != 1) {
					player.questIndex = 1;
					Assets.screen.showMessage(GameText.questGiangThanhMessage);
				} else if (player.skills[0] == 0 && player.level >= 5) {
					if (player.money < 500) {
						Assets.screen.showMessage(GameText.bringPrefix + 500 + GameText.bringSuffix);
					} else {
						Assets.screen.showMessage(GameText.hasPrefix + 500 + GameText.secretTechniqueMessage);
						player.money -= 500;
						player.skills[0] = 1;
					}
				} else if (player.skills[1] == 0 && player.level >= 10) {
					if (player.money < 1000) {
						Assets.screen.showMessage(GameText.bringPrefix + 1000 + GameText.bringSuffix);
					} else {
						Assets.screen.showMessage(GameText.hasPrefix + 1000 + GameText.secretTechniqueMessage);
						player.money -= 1000;
						player.skills[1] = 1;
					}
				} else if (player.skills[2] == 0 && player.level >= 15) {
					if (player.money < 2000) {
						Assets.screen.showMessage(GameText.bringPrefix + 2000 + GameText.bringSuffix);
					} else {
						Assets.screen.showMessage(GameText.hasPrefix + 2000 + GameText.secretTechniqueMessage);
						player.money -= 2000;
						player.skills[2] = 1;
					}
				} else {
					Assets.screen.showMessage(GameText.trainingMessage);
				}
				break;
			case 3:
				// Type 3 opens Shop, a different screen from the ShopMenu that type 1 opens.
				Assets.screen.setScreen(new Shop(Assets.screen, Assets.game, Assets.game.player));
				break;
			case 4:
				Assets.screen.showMessage(GameText.dangerWarning);
				break;
			case 5:
				// Once quest 3 is done, the thank-you line and a tryStartLevel(0, 0) call replace
				// the call for rescue.
				if (player.questFlags[3] == 0) {
					Assets.screen.showMessage(GameText.rescueCallMessage);
				} else {
					Assets.screen.showMessage(GameText.rescueThanksMessage);
					Assets.game.tryStartLevel(0, 0);
				}
				break;
		}
		// Only results 0 to 2 show a smiley; any other roll shows nothing.
		switch (Util.randomInt(5)) {
			case 0:
				Assets.game.spawnSmiley((byte) 1, this);
				break;
			case 1:
				Assets.game.spawnSmiley((byte) 0, this);
				break;
			case 2:
				Assets.game.spawnSmiley((byte) 4, this);
				break;
		}
		// Runs after every talk, whichever branch was taken.
		Assets.game.hud.reset();
	}

	public void animate() {
		// Frame 0 is used for timer values 0 to 63 and frame 2 for 64 to 127, so the two poses
		// alternate every half cycle.
		frame = (animTimer < 64) ? 0 : 2; // 0/2=alternating
		animTimer++;

		if (animTimer >= 128) {
			// At each wrap, a one-in-ten roll shows a random smiley.
			if (Util.randomInt(10) == 0) {
				Assets.game.spawnSmiley((byte) Util.randomInt(7), this);
			}
			animTimer = 0;
		}
	}

	/**
	 * Draws at the entity position with npcType and the frame chosen by animate.
	 */
	public void draw(Graphics g) {
		sprites.drawFrame(npcType, x, y, frame, g);
	}
}
