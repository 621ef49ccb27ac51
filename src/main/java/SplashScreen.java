/*
 * Title screen. The splash image sits over a cached background of stars, night tiles and a moon,
 * waits for the first key, then slides up 2 pixels per paint to slideStopY, after which the menus
 * appear. onKey drives both phases: the first key starts the slide, a second key skips it, and
 * later keys move through or select in the main, option and help menus, set MainCanvas fields or
 * open prompts. needsRedraw, set by each key and each slide step, makes paint restore the cached
 * background before drawing on top. release drops the images and menus once the game leaves this
 * screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Widget {

	private MainMenu mainMenu;
	private ListMenu optionMenu;
	private ListMenu helpMenu;
	private MainCanvas game;
	private Widget currentMenu;

	private Image nightImage;
	private Image moonImage;
	private Image buffer;

	private Image splashImage;

	public boolean needsRedraw = true;

	private boolean introPlaying = true;
	private boolean introStarted = false;
	private int splashX;
	private int splashY;
	private int splashHeight;
	private int splashWidth;
	/**
	 * Final y of the slide and top y of the menu, both chosen from the screen height in the
	 * constructor.
	 */
	private int slideStopY;
	private int menuTopY;

	public SplashScreen(MainCanvas aGame) {
		super(aGame.screenWidth, aGame.screenHeight);
		game = aGame;

		nightImage = Util.loadImage("/night.png");
		moonImage = Util.loadImage("/moon.png");

		// cache the static background
		buffer = Image.createImage(width, height);

		splashImage = Util.loadImage("/splash1.png");
		splashWidth = splashImage.getWidth();
		splashHeight = splashImage.getHeight();
		splashX = (width - splashWidth);
		splashX /= 2;
		splashY = (height - splashHeight);
		splashY /= 2;

		// 16 * 6 is room for six 16-pixel menu rows. A 160-high screen stops the slide at 0 and
		// puts the menu at 160 - 96 = 64; above 230, a 100-high splash stops at 196 / 7 = 28 with
		// the menu top at 56 + 100 = 156.
		if (height < 140) {
			slideStopY = -90;
			menuTopY = (height - 16 * 6) / 2;
		} else if (height <= 180) {
			slideStopY = 0;
			menuTopY = height - 16 * 6;
		} else if (height <= 230) {
			slideStopY = 10;
			menuTopY = 20 + splashHeight;
		} else {
			slideStopY = (16 * 6 + splashHeight) / 7;
			menuTopY = 2 * (16 * 6 + splashHeight) / 7 + splashHeight;
		}

		// Drawn only once; paint copies the whole image back whenever needsRedraw is set, so the
		// slide and menu changes leave no trails.
		Graphics g = buffer.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		g.setColor(0xb8b0af);
		for (int n = height / 5; n > 0; n--) {
			int px = Util.randomInt(width);
			int py = Util.randomInt(height);
			g.drawLine(px, py, px, py);
		}
		for (int i = 0; i < width; i += nightImage.getWidth()) {
			g.drawImage(nightImage, i, height, Graphics.BOTTOM | Graphics.LEFT);
		}
		g.drawImage(moonImage, width - 60, height < 160 ? 0 : 30, 0);

		mainMenu = new MainMenu(game,menuTopY);
		createSubMenus();
		currentMenu = mainMenu;
		title = GameText.selectLabel;
	}

	private void createSubMenus() {
		optionMenu = new ListMenu(game, "Cấu Hình", GameText.optionItems);
		helpMenu = new ListMenu(game, "Hướng dẫn", GameText.helpItems);
	}

	public void paint(Graphics g) {
		if (introPlaying) {
			if (needsRedraw) {
				needsRedraw = false;
				// Make sure translation was reset by parent caller
				g.setClip(0, 0, width, height);
				g.drawImage(buffer, 0, 0, 0);
			}

			// Start intro after being visible for at least 1 update
			if (introStarted && splashY > slideStopY) {
				// Slide the splash image up
				splashY -= 2;
				needsRedraw = true;
			} else if (splashY <= slideStopY) {
				// Slide finished
				introPlaying = false;
			}
			// Draw the splash image while any of it is visible
			if (splashY + splashHeight > 0) {
				g.drawImage(splashImage, splashX, splashY, 0);
			}
		} else {
			// Clean up the area
			if (needsRedraw) {
				needsRedraw = false;
				// Make sure translation was reset by parent caller
				g.setClip(0, 0, width, height);
				g.drawImage(buffer, 0, 0, 0);
				g.drawImage(splashImage, splashX, splashY, 0);
			}

			// The menu is painted every frame, while the background is restored only after a key
			// or a slide step.
			currentMenu.paint(g);
		}
	}

	public void onKey(int key) {
		// Every key requests a full background restore on the next paint.
		needsRedraw = true;
		if (introPlaying) {
			// First key starts the slide
			if (!introStarted) {
				introStarted = true;
			} else {
				//skip intro animation
				splashY = slideStopY;
				introPlaying = false;
			}
		} else {
			switch (key) {
				// -6 and -5 select an entry; MainCanvas.keyPressed may already have remapped a
				// device code to one of these.
				case -6:
				case -5:
					if (currentMenu == mainMenu) {
						switch (mainMenu.selectedIndex) {
							case 0:
								Assets.midlet.openGame();
								break;
							case 1:
								// Only sets a flag, and the MainCanvas loop restores the save on
								// its next pass.
								game.reloadRequested = true;
								break;
							case 2:
								currentMenu = optionMenu;
								break;
							case 3:
								currentMenu = helpMenu;
								break;
							case 4:
								game.quit();
								break;
						}
					} else if (currentMenu == optionMenu) {
						switch (optionMenu.selectedIndex) {
							case 0:
								Util.setSoundMuted(!Util.soundMuted);
								break;
							case 1:
								Util.vibrationDisabled = !Util.vibrationDisabled;
								break;
							case 2:
								// Cycles the delay 100, 140, 60 and back: 60 + (100 - 20) % 120 is
								// 140, 60 + 120 % 120 is 60, and 60 + 40 % 120 is 100.
								game.frameDelay = 60 + (game.frameDelay - 20) % 120; // cycle the frame delay
								break;
						}
					} else if (currentMenu == helpMenu) {
						switch (helpMenu.selectedIndex) {
							case 0:
								game.showPrompt(this, GameText.instructionsText);
								break;
							case 1:
								game.showPrompt(this, GameText.controlsText);
								break;
							case 2:
								game.showPrompt(this, GameText.aboutText);
								break;
						}
					}
					break;
				case -7:
				// -7 and -8 go back: from the main menu the MIDlet ends at once, and leaving the
				// option menu writes the settings with saveConfig.
				case -8:
					if (currentMenu == mainMenu) {
						Assets.midlet.notifyDestroyed();
					} else if (currentMenu == optionMenu) {
						currentMenu = mainMenu;
						game.saveConfig();
					} else if (currentMenu == helpMenu) {
						currentMenu = mainMenu;
					}
					break;
				case -4:
				case -3:
				case -2:
				// These four codes go to the active menu's own onKey.
				case -1:
					currentMenu.onKey(key);
					break;
				case Canvas.KEY_NUM4:
					// Save summary
					if (currentMenu == mainMenu && mainMenu.selectedIndex == 1) {
						game.showPrompt(this, Assets.game.getSaveSummary());
					}
					break;
			}
			// Submenus show the back label in the bottom bar; MainCanvas repaints that bar when
			// the subtitle reference changes.
			if (currentMenu != mainMenu) {
				subtitle = GameText.backLabel;
			} else {
				subtitle = null;
			}
		}
	}

	/**
	 * MainCanvas calls this when a game starts or a save is restored; the screen must not be
	 * painted again afterwards, because paint and the menus rely on the fields nulled here.
	 */
	public void release() {
		// Release resources
		nightImage = null;
		moonImage = null;
		buffer = null;
		splashImage = null;

		mainMenu.release();
		mainMenu = null;

		optionMenu.dismiss();
		optionMenu = null;
		helpMenu.dismiss();
		helpMenu = null;

		System.gc();
	}
}
