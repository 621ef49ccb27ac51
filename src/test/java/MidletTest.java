import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One MIDlet runs through these in order: splash to menu, the new-game form, the purchase step,
 * exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {

	@Test
	public void test0TheLoopRunsAFrameEachFrameDelay() throws Exception {
		MainCanvas canvas = GameHarness.start();
		Widget splash = GameHarness.current();
		final int[] frames = { 0 };
		canvas.setScreen(new Widget(canvas.screenWidth, canvas.screenHeight) {
			public void update() {
				frames[0]++;
			}

			public void paint(Graphics graphics) {
			}
		});
		long start = System.currentTimeMillis();
		canvas.resume();
		Thread.sleep(1000);
		canvas.pause();
		long elapsed = System.currentTimeMillis() - start;
		// A frame under way when paused ends before the splash comes back.
		Thread.sleep(200);
		canvas.setScreen(splash);
		// One frame started at most every 100 ms, and one more under way when paused.
		assertTrue(frames[0] <= elapsed / canvas.frameDelay + 2);
	}

	@Test
	public void test1KeysSlideTheSplashToTheMainMenu() throws Exception {
		MainCanvas canvas = GameHarness.start();
		SplashScreen splash = canvas.introScreen;
		assertSame(splash, GameHarness.current());
		GameHarness.key(-2);
		GameHarness.frames(3);
		GameHarness.key(-2);
		// The menu now takes the navigation keys: down moves its selection.
		GameHarness.key(-2);
		MainMenu menu = (MainMenu) GameHarness.field(splash, "mainMenu");
		assertEquals(1, menu.selectedIndex);
		GameHarness.key(-1);
		assertEquals(0, menu.selectedIndex);
	}

	@Test
	public void test2FormBackReturnsToTheMenu() throws Exception {
		Form form = openForm();
		assertEquals(GameText.characterInfoTitle, form.getTitle());
		Assets.midlet.commandAction(Assets.midlet.backCommand, form);
		GameHarness.waitFor(() -> Assets.midlet.display.getCurrent() == Assets.screen);
		assertSame(Assets.screen.introScreen, GameHarness.current());
		assertNull(Assets.game.player);
	}

	@Test
	public void test3NewGameGoesThroughTheFormToLevelZero() throws Exception {
		Form form = openForm();
		((TextField) form.get(0)).setString("Tấm");
		((ChoiceGroup) form.get(1)).setSelectedIndex(1, true);
		Assets.midlet.commandAction(Assets.midlet.okCommand, form);
		GameHarness.waitFor(() -> Assets.midlet.display.getCurrent() == Assets.screen);
		assertTrue(GameHarness.current() instanceof TextBox);
		GameHarness.key(-6);
		GameLevel game = Assets.game;
		assertSame(game, GameHarness.current());
		assertEquals(GameLevel.STATE_PLAYING, game.state);
		assertEquals(0, game.levelIndex);
		assertEquals("Tấm", game.player.name);
		assertTrue(game.player.female);
		// A new game starts on the left exit, standing on the floor.
		assertEquals(16, game.player.x);
		GameHarness.frames(5);
		assertEquals(0, game.player.state);
	}

	@Test
	public void test4PurchaseAnswersUnpaid() throws Exception {
		Assets.midlet.refresh();
		GameHarness.waitFor(() -> Assets.title != null);
		assertEquals(GameText.smsFailedMessage, Assets.title);
		assertFalse(Assets.musicOn);
		// Unpaid, every level change asks again.
		Assets.title = null;
		assertTrue(Assets.game.tryStartLevel(1, 0));
		GameHarness.waitFor(() -> Assets.title != null);
		assertEquals(GameText.smsFailedMessage, Assets.title);
	}

	@Test
	public void test5MenuExitSavesAndEndsTheMidlet() throws Exception {
		Assets.screen.newGame();
		RecordStore.deleteRecordStore("ts_save");
		GameHarness.key(-5);
		GameHarness.key(-5);
		for (int i = 0; i < 4; i++)
			GameHarness.key(-2);
		GameHarness.key(-6);
		assertNotSame(Assets.midlet, MIDletBridge.getCurrentMIDlet());
		// destroyApp saved the game that was still running.
		assertTrue(Util.recordStoreExists("ts_save"));
	}

	/** Display.setCurrent takes effect on the host's own thread. */
	static Form openForm() throws Exception {
		GameHarness.key(-6);
		GameHarness.waitFor(() -> Assets.midlet.display.getCurrent() instanceof Form);
		return (Form) Assets.midlet.display.getCurrent();
	}
}
