/*
 * Game menu overlay holding a main list and a settings list; current decides which list is painted
 * and receives the arrow keys. Back keys return to the caller from the main list, or from settings
 * go back to the main list and save the configuration. Select keys act on the highlighted entry of
 * whichever list is current.
 */
import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Widget {

	private MainCanvas game;
	private Widget returnScreen;

	private ListMenu gameMenu;
	private ListMenu settingsMenu;
	private Widget current;

	public MenuScreen(MainCanvas game, Widget returnScreen) {
		super(game.screenWidth, game.screenHeight - 16);
		this.game = game;
		this.returnScreen = returnScreen;
		createMenus();

		current = gameMenu;
		this.title = GameText.selectLabel;
		this.subtitle = GameText.backLabel;
	}

	private void createMenus() {
		gameMenu = new ListMenu(game, "Menu", GameText.mainMenuItems);
		settingsMenu = new ListMenu(game, "Cấu Hình", GameText.optionItems);
	}

	public void paint(Graphics g) {
		current.paint(g);
	}

	public void onKey(int key) {
		switch (key) {
		case -8:
		case -7:
			if (current == gameMenu) {
				game.setScreen(returnScreen);
				// dispose runs after the screen switch and releases both lists.
				dispose();
			} else if (current == settingsMenu) {
				current = gameMenu;
				game.saveConfig();
			}
			break;
		case -6:
		case -5:
			if (current == gameMenu) {
				// main menu
				switch (gameMenu.selectedIndex) {
				case 0: // status
					game.redrawRequested = true;
					game.showPrompt(returnScreen, game.gameWorld.player.statusText());
					break;
				case 1: // quest
					game.redrawRequested = true;
					// questIndex -1 (no quest) maps to entry 0.
					game.showMessage(GameText.questStatusNames[Assets.game.player.questIndex + 1]);
					break;
				case 2: // settings
					game.redrawRequested = true;
					current = settingsMenu;
					break;
				case 3: // new game
					game.newGame();
					break;
				}
			} else if (current == settingsMenu) {
				// settings menu
				switch (settingsMenu.selectedIndex) {
				case 0: // sound
					Util.setSoundMuted(!Util.soundMuted);
					break;
				case 1: // vibration
					Util.vibrationDisabled = !Util.vibrationDisabled;
					break;
				case 2: { // gamespeed
					// Cycles the delay 60 to 100 to 140 and back to 60: (140-20)%120+60=60.
					game.frameDelay = (game.frameDelay - 20) % 120 + 60;
					System.out.println("delay=" + game.frameDelay);
				}
					break;
				}
			}
			break;
		case -4:
		case -3:
		case -2:
		case -1:
			current.onKey(key);
			break;
		}
	}

	public void dispose() {
		gameMenu.dismiss();
		gameMenu = null;
		settingsMenu.dismiss();
		settingsMenu = null;
	}
}
