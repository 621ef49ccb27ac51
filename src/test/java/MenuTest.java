/*
 * Drives the menus of the shared MIDlet with GameHarness.key, which presses a key, steps one frame
 * and releases it. The tests run in name order, and each starts where the previous one left the
 * screens. test1 ends on the splash's main menu. test2 saves a game holding 1234 money and returns
 * to the splash, and test3 loads that save. Menu entries are reached by counted down presses, so
 * moving an entry breaks these key sequences.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One MIDlet runs through these in order: the help boxes of the main menu, the in-game menu
 * back to the title, then continue.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

	/** The first key starts the splash's slide, the second ends it and shows the main menu. */
	private static void slideToTheMainMenu() throws Exception {
		GameHarness.key(-2);
		GameHarness.key(-2);
	}

	@Test
	public void test1HelpBoxesOpenAndClose() throws Exception {
		SplashScreen splash = GameHarness.start().introScreen;
		slideToTheMainMenu();
		// Three downs and a select open the list that holds the help boxes. Each round then opens
		// the i-th box, closes it back to the splash and moves down one, so texts must follow that
		// list's order.
		for (int i = 0; i < 3; i++)
			GameHarness.key(-2);
		GameHarness.key(-6);
		String[] texts = { GameText.instructionsText, GameText.controlsText, GameText.aboutText };
		for (int i = 0; i < 3; i++) {
			GameHarness.key(-6);
			assertEquals(texts[i], GameHarness.message());
			GameHarness.key(-6);
			assertSame(splash, GameHarness.current());
			GameHarness.key(-2);
		}
		GameHarness.key(-7);
		assertSame(GameHarness.field(splash, "mainMenu"), GameHarness.field(splash, "currentMenu"));
	}

	@Test
	public void test2InGameMenuShowsStatusQuestAndSettingsThenSavesToTheTitle() throws Exception {
		GameLevel game = GameHarness.newGame();
		game.player.money = 1234;
		GameHarness.key(-6);
		assertTrue(GameHarness.current() instanceof MenuScreen);
		GameHarness.key(-6);
		assertEquals(game.player.statusText(), GameHarness.message());
		GameHarness.key(-6);
		assertSame(game, GameHarness.current());

		GameHarness.key(-6);
		GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(GameText.questStatusNames[0], GameHarness.message());
		GameHarness.key(-6);

		// Settings: vibration toggled, kept when the list is left.
		boolean vibrationDisabled = Util.vibrationDisabled;
		GameHarness.key(-6);
		GameHarness.key(-2);
		GameHarness.key(-2);
		GameHarness.key(-6);
		GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(!vibrationDisabled, Util.vibrationDisabled);
		GameHarness.key(-7);
		// Byte 1 of ts_config is 1 when vibration is on after the toggle. If vibration started
		// disabled, the toggle turns it on and the byte must read 1.
		assertEquals(vibrationDisabled ? 1 : 0, Util.readRecord("ts_config")[1]);

		GameHarness.key(-2);
		GameHarness.key(-6);
		assertTrue(GameHarness.current() instanceof SplashScreen);
		// The money is read from offset 4 of ts_save, the record test3 loads back.
		assertEquals(1234, Util.readInt(4, Util.readRecord("ts_save")));
	}

	@Test
	public void test3ContinueShowsTheSaveSummaryAndLoadsTheGame() throws Exception {
		SplashScreen splash = Assets.screen.introScreen;
		slideToTheMainMenu();
		GameHarness.key(-2);
		GameHarness.key('4');
		assertTrue(GameHarness.message().contains(" \n 2: 1234 \n"));
		GameHarness.key(-6);
		assertSame(splash, GameHarness.current());

		GameHarness.key(-6);
		GameHarness.waitFor(() -> GameHarness.current() == Assets.game);
		assertEquals(1234, Assets.game.player.money);
		assertEquals(GameLevel.STATE_PLAYING, Assets.game.state);
	}
}
