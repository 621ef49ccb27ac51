import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Owns the loop thread: each tick restores a save if one was requested, then updates and paints
 * the current widget, then sleeps to hold roughly frameDelay ms per frame.
 */
public class MainCanvas extends GameCanvas implements Runnable {

	private boolean running;
	private boolean paused;

	public int screenWidth;
	public int screenHeight;
	public int barHeight = 16;
	public int frameDelay;

	private Widget currentScreen;
	public GameLevel gameWorld;
	private long lastSaveTime = 0L;
	private int frameCount = 0;
	private int tickCount = 0;
	public Graphics graphics;
	private boolean keyRemap;

	public SplashScreen introScreen;
	private String lastTitle;
	private String lastSubtitle;
	private String lastHint;

	private Thread loopThread;

	public boolean reloadRequested;
	public boolean redrawRequested;

	public MainCanvas() {
		super(false);

		setFullScreenMode(true);
		graphics = this.getGraphics();

		frameDelay = 100; // ms per frame

		graphics.setColor(0);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.setColor(0xffffff);
		// Drawn once here so something shows before init loads assets on the loop thread.
		graphics.drawString("games-portal.example", getWidth() >> 1, getHeight() >> 1, Graphics.BASELINE | Graphics.HCENTER);
		this.flushGraphics();

		running = true;
		if (loopThread == null) {
			loopThread = new Thread(this);
		}
		loopThread.start();
	}

	private void init() {
		screenWidth = getWidth();
		screenHeight = getHeight();

		// A 176-wide screen reporting fewer than 204 rows is treated as 208 tall, which leaves 192
		// rows for play once the 16-row bar is taken off.
		if (screenWidth == 176 && screenHeight < 204) {
			screenHeight = 208;
		}
		screenHeight -= barHeight; // reserve the soft key bar

		Assets.loadSprites();
		Assets.screen = this;

		gameWorld = new GameLevel(this);

		System.out.println("fire: " + getKeyCode(Canvas.FIRE));
		// When FIRE reports code -20, keyPressed and keyReleased both translate incoming codes
		// through the same table.
		keyRemap = getKeyCode(Canvas.FIRE) == -20;

		introScreen = new SplashScreen(this);
		setScreen(introScreen);

		loadConfig();
		Util.playMusic("intro", 1);
	}

	public void setScreen(Widget screen) {
		// Only the outgoing gameWorld gets the onSelect(0) call.
		if (currentScreen == gameWorld) {
			// Flush closing events
			gameWorld.onSelect(0);
		}
		currentScreen = screen;
	}

	private void drawBackdrop() {
		graphics.setColor(0);
		// Each line runs at 45 degrees from (0, y) to (screenWidth, y - screenWidth). y goes up to
		// width plus height so the diagonals cover the whole play area; 176 x 192 gives 184 lines.
		for (int y = 0; y < (screenWidth + screenHeight); y+=2) {
			graphics.drawLine(0, y, screenWidth, y-screenWidth);
		}
	}

	public void stop() {
		running = false;
		Util.stopMusic();
		// A game in state 0 is not saved on stop.
		if (gameWorld.state != 0) {
			gameWorld.saveGame();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void run() {
		init();
		long lastTick = System.currentTimeMillis();
		while (running) {
			try {
				// Restore a saved game when requested from the menu
				if (reloadRequested) {
					// The flag is set during key handling. Restoring here on the loop thread
					// releases the splash between frames, never while it is being painted.
					reloadRequested = false;
					restoreSavedGame();
				}

				if (!paused) {
					if (currentScreen != null) {
						updateScreen();
						renderScreen();
					}
				}

				// Keep a steady frame rate
				long now = System.currentTimeMillis();
				long sleepTime = frameDelay - (now - lastTick);
				// Held to at least 1 ms, so the loop always sleeps and yields even when a frame
				// overruns frameDelay.
				if (sleepTime < 1) {
					sleepTime = 1;
				}
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
				lastTick = System.currentTimeMillis();
			} catch (Exception e) {
				// A failing frame is logged with Assets.message and the loop carries on.
				System.out.println("Error at " + Assets.message + ": " + e.toString());
			}
		}
	}

	public void keyPressed(int keyCode) {
		// Remap keycode to basic control
		if (keyRemap) {
			// Same table as in keyReleased. Change both together, or a widget sees a press and its
			// release under different codes.
			switch (keyCode) {
				case -5:
					keyCode = -4;
					break;
				case -20:
					keyCode = -5;
					break;
				case -2:
					keyCode = -3;
					break;
				case -21:
					keyCode = -6;
					break;
				case -22:
					keyCode = -7;
					break;
				case -23:
					keyCode = -8;
					break;
				case -6:
					keyCode = -2;
					break;
			}
		}

		if (currentScreen != null) {
			currentScreen.onKey(keyCode);
		}
		// Key 0 clears the notice only after the widget has already received the key.
		if (keyCode == KEY_NUM0) {
			Assets.title = null; // Remove notice
		}
	}

	public void keyReleased(int keyCode) {
		// Translation of key specific to phone model
		if (keyRemap) {
			switch (keyCode) {
				case -5:
					keyCode = -4;
					break;
				case -20:
					keyCode = -5;
					break;
				case -2:
					keyCode = -3;
					break;
				case -21:
					keyCode = -6;
					break;
				case -22:
					keyCode = -7;
					break;
				case -23:
					keyCode = -8;
					break;
				case -6:
					keyCode = -2;
					break;
			}
		}
		if (currentScreen != null) {
			currentScreen.onSelect(keyCode);
		}
	}

	private void updateScreen() {
		// Widget does logic and compute next movement
		currentScreen.update();
	}

	private void renderScreen() {
		// Limit drawing to the play area
		graphics.setClip(0, 0, screenWidth, screenHeight);
		// For if reference to offset is used without translation
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());

		if (redrawRequested) {
			drawBackdrop();
			redrawRequested = false;
		}

		// Paint background, sprites & text
		currentScreen.paint(graphics);

		// Reset to initial state for drawing message text
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, screenWidth, screenHeight);

		// The notice is repainted every frame in a 16-row white band at y 40, right-aligned to the
		// screen edge.
		if (Assets.title != null) {
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 40, screenWidth, 16);
			graphics.setColor(0);
			graphics.drawString(Assets.title, screenWidth, 40, Graphics.RIGHT | Graphics.TOP);
		}

		// Strings are compared by reference, so the bar repaints only when a widget assigns a
		// different String object. The bar lies below the play-area clip and stays on the retained
		// off-screen buffer between flushes.
		if (currentScreen.title != lastTitle || currentScreen.subtitle != lastSubtitle
				|| currentScreen.hint != lastHint) {
			lastTitle = currentScreen.title;
			lastSubtitle = currentScreen.subtitle;
			lastHint = currentScreen.hint;

			// Reset to initial state for drawing message text
			graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
			graphics.setClip(0, screenHeight, screenWidth, barHeight);
			graphics.setColor(0);
			graphics.fillRect(0, screenHeight, screenWidth, barHeight);
			graphics.setColor(0xffffff);
			graphics.setFont(Assets.mediumBoldFont);

			// Left aligned
			if (lastTitle != null) {
				Assets.fontImage.drawText(lastTitle, 2, screenHeight + 1, 0, graphics);
			}

			// Right aligned
			if (lastSubtitle != null) {
				Assets.fontImage.drawText(lastSubtitle, screenWidth - 2, screenHeight + 1, 1, graphics);
			}

			// Centered
			if (lastHint != null) {
				Assets.fontImage.drawText(lastHint, screenWidth >> 1, screenHeight + 1, 2, graphics);
			}
		}

		flushGraphics();
	}

	public void startGame(String name, boolean female) {
		// Exit splash screen
		setScreen(null);
		// Clean up some resources
		introScreen.release();
		introScreen = null;
		//allow resources to be cleared before proceeding
		System.gc();
		gameWorld.initEntities();
		gameWorld.newGame(name, female);
		// Prompt intro
		showPrompt(gameWorld, GameText.introStory);
	}

	private void restoreSavedGame() {
		// Without a "ts_save" record nothing changes and the menu stays up.
		if (Util.recordStoreExists("ts_save")) {
			// Remove the menu
			setScreen(null);
			// Ensure clear transition
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {}
			// Clean up some resources
			introScreen.release();
			introScreen = null;
			//allow resources to be cleared before proceeding
			System.gc();
			gameWorld.initEntities();
			gameWorld.loadSave();
			setScreen(gameWorld);
		}
	}

	public void newGame() {
		Util.stopMusic();
		// The current game is saved before its entities are released and the splash comes back.
		gameWorld.saveGame();
		gameWorld.releaseEntities();
		System.gc();
		introScreen = new SplashScreen(this);
		setScreen(introScreen);
	}

	public void showHelp() {
		setScreen(new MenuScreen(this, gameWorld));
		redrawRequested = true;
	}

	public void showMessage(String text) {
		int bw, bh;
		if (screenWidth < 176) {
			bw = 8;
			bh = 4;
		} else {
			bw = 10;
			bh = 5;
		}
		// bw and bh count 16-pixel cells. A 176-wide screen gets a 10 x 5 box, 160 pixels wide,
		// placed (176 - 160) / 2 = 8 pixels in and centred down the play area.
		setScreen(new TextBox(this, gameWorld, text,
				(screenWidth - (bw << 4)) / 2, (screenHeight - (bh << 4)) / 2, bw, bh));
	}

	public void showPrompt(Widget owner, String text) {
		// The box fills the play area in whole 16-pixel cells; a 176-wide screen gives 11 columns.
		int bw = screenWidth >> 4;
		int bh = screenHeight >> 4;
		setScreen(new TextBox(this, owner, text, 0, 0, bw, bh));
	}

	public void quit() {
		Assets.midlet.exitApp();
	}

	public void loadConfig() {
		byte rec[] = Util.readRecord("ts_config");
		System.out.println("config " + (rec != null));
		if (rec != null) {
			// Record layout is byte 0 sound, byte 1 vibration (0 meaning off) and byte 2 frame
			// delay, the same layout saveConfig writes. A delay of 140 is stored as a negative
			// byte, so it is read back unsigned.
			Util.soundMuted = rec[0] == 0;
			Util.vibrationDisabled = rec[1] == 0;
			frameDelay = Util.toUnsigned(rec[2]);
		}
	}

	public void saveConfig() {
		byte[] rec = new byte[3];
		rec[0] = (byte) (Util.soundMuted ? 0 : 1);
		rec[1] = (byte) (Util.vibrationDisabled ? 0 : 1);
		rec[2] = (byte) frameDelay;
		Util.writeRecord(rec, "ts_config");
		System.out.println("save config");
	}
}
