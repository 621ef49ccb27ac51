/*
 * The tests run in name order on the shared MIDlet. test1 sets options through the menu, resets
 * the live values and checks that loadConfig restores them from ts_config. test2 gives every saved
 * hero field a distinct value, calls saveGame then loadSave, and compares the new Hero field by
 * field.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The two RMS records: the options in "ts_config" and the game in "ts_save".
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

	@Test
	public void test1OptionsChosenInTheMenuAreRestored() throws Exception {
		MainCanvas canvas = GameHarness.start();
		// As in MenuTest, two selects slide the splash to the main menu. Two downs and a select
		// then open the list the next keys work in.
		GameHarness.key(-5);
		GameHarness.key(-5);
		GameHarness.key(-2);
		GameHarness.key(-2);
		GameHarness.key(-6);
		// Options: vibration off, then speed 100 -> 140 ms, shown as speed 1.
		GameHarness.key(-2);
		GameHarness.key(-6);
		GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(140, canvas.frameDelay);
		assertTrue(Util.vibrationDisabled);
		GameHarness.key(-7);

		// The defaults are put back first, so the asserts below pass only if loadConfig reads them
		// from the record.
		canvas.frameDelay = 100;
		Util.vibrationDisabled = false;
		canvas.loadConfig();
		assertEquals(140, canvas.frameDelay);
		assertTrue(Util.vibrationDisabled);
		assertFalse(Util.soundMuted);
	}

	@Test
	public void test2SaveGameThenLoadSaveGivesBackEachField() throws Exception {
		GameLevel game = GameHarness.newGame();
		Hero hero = game.player;
		hero.setXpTotal(1300);
		hero.money = 4321;
		hero.lives = 17;
		hero.mp = 42;
		hero.stamina = 33;
		hero.x = 100;
		// The two pets get different lives, so a swap of companion and partner in the record would
		// show.
		hero.companion = new Pet(hero, (byte) 1);
		hero.companion.lives = 1234;
		hero.partner = new Pet(hero, (byte) 2);
		hero.partner.lives = 321;
		hero.weaponLevels = new int[] { 3, 2, 1 };
		hero.skills = new int[] { 1, 0, 1 };
		hero.potionCounts = new int[] { 30, 5, 12 };
		hero.questFlags = new byte[] { 1, 1, 0, 0 };
		hero.questIndex = 2;
		hero.setWeapon(1);
		hero.distanceWalked = 16 * 1000;
		hero.playMinutes = 75;
		game.saveGame();

		game.loadSave();
		Hero loaded = game.player;
		// loadSave builds a new Hero, so each match below comes from the record, not from the old
		// object.
		assertNotSame(hero, loaded);
		assertEquals("An", loaded.name);
		assertFalse(loaded.female);
		assertEquals(1300, loaded.xp);
		assertEquals(5, loaded.level);
		assertEquals(4321, loaded.money);
		assertEquals(17, loaded.lives);
		assertEquals(42, loaded.mp);
		assertEquals(33, loaded.stamina);
		assertEquals(100, loaded.x);
		// y is never set here, so the loaded hero must stand where the new game put this one.
		assertEquals(hero.y, loaded.y);
		assertEquals(1234, loaded.companion.lives);
		assertEquals(321, loaded.partner.lives);
		assertArrayEquals(hero.weaponLevels, loaded.weaponLevels);
		assertArrayEquals(hero.skills, loaded.skills);
		assertArrayEquals(hero.potionCounts, loaded.potionCounts);
		assertArrayEquals(hero.questFlags, loaded.questFlags);
		assertEquals(2, loaded.questIndex);
		assertEquals(1, loaded.weapon);
		assertEquals(16 * 1000, loaded.distanceWalked);
		assertEquals(75, loaded.playMinutes);
	}
}
