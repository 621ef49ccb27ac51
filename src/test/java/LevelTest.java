import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The nine maps and their exits, level 1's gift and hazards, the camera, the seller's quest, the
 * bosses of levels 6 and 8, and the master's lesson in the village.
 */
public class LevelTest {

	private GameLevel game;
	private Hero hero;

	@Before
	public void startAGame() throws Exception {
		game = GameHarness.newGame();
		hero = game.player;
	}

	private void go(int level, int side) throws Exception {
		assertTrue(game.tryStartLevel(level, side));
		GameHarness.frames(1);
		assertEquals(level, game.levelIndex);
	}

	/** Holds a direction until the level changes. */
	private void walk(int key) throws Exception {
		int level = game.levelIndex;
		Assets.screen.keyPressed(key);
		for (int i = 0; i < 20 && game.levelIndex == level; i++)
			GameHarness.frames(1);
		Assets.screen.keyReleased(key);
	}

	@Test
	public void everyMapHasBothExitsAndLevelsOneToEightHaveMonsters() throws Exception {
		hero.setXpTotal(80000);
		hero.questFlags = new byte[] { 1, 1, 1, 1 };
		for (int level = 0; level < 9; level++) {
			go(level, 0);
			boolean left = false, right = false;
			for (int i = 0; i < game.buildingCount; i++) {
				left |= game.buildings[i].buildingType == 3;
				right |= game.buildings[i].buildingType == 4;
			}
			assertTrue(left && right);
			assertEquals(level > 0, game.enemyCount > 0);
			// Arrival on the left exit, standing on the floor below it.
			assertEquals(16, hero.x);
			GameHarness.frames(2);
			assertEquals(0, hero.state);
		}
	}

	@Test
	public void walkingThroughAnExitReachesTheNeighbouringLevel() throws Exception {
		hero.x = (30 << 4) - 8;
		walk(-4);
		assertEquals(1, game.levelIndex);
		assertEquals(16, hero.x);

		walk(-3);
		assertEquals(0, game.levelIndex);
		// Back on the village's right exit.
		assertEquals(30 << 4, hero.x);
	}

	@Test
	public void theSellersQuestBringsTheMonkeyAndItsDeathFreesLyThong() throws Exception {
		hero.setXpTotal(1250);
		hero.x = 13 << 4;
		GameHarness.frames(1);
		GameHarness.key(-7);
		assertEquals(GameText.questLyThongMessage, GameHarness.message());
		assertEquals(0, hero.questIndex);
		GameHarness.key(-6);

		go(4, 0);
		Monkey monkey = null;
		int npcs = game.npcCount;
		for (int i = 0; i < game.enemyCount; i++)
			if (game.enemies[i] instanceof Monkey)
				monkey = (Monkey) game.enemies[i];
		assertNotNull(monkey);
		assertEquals(1, npcs);
		monkey.x = hero.x + 100;
		monkey.lives = 0;
		GameHarness.frames(1);
		assertTrue(monkey.done);
		assertEquals(1, hero.questFlags[0]);
		assertEquals(-1, hero.questIndex);

		// Lý Thông now stands in the village, and the gate to level 5 opens at level 10.
		go(0, 0);
		assertEquals(4, game.npcCount);
		hero.setXpTotal(10000);
		go(5, 0);
	}

	/** Goes to the level on the quest and stands the hero beside its boss, the view on him. */
	private Entity meetTheBoss(int level, int quest, int distance) throws Exception {
		hero.setXpTotal(80000);
		hero.questFlags = new byte[] { 1, 1, 1, 0 };
		hero.questIndex = (byte) quest;
		go(level, 0);
		Entity boss = null;
		for (int i = 0; i < game.enemyCount; i++)
			if (game.enemies[i] instanceof Python || game.enemies[i] instanceof Eagle)
				boss = game.enemies[i];
		hero.x = boss.x + distance;
		game.x = hero.x - 60;
		return boss;
	}

	@Test
	public void tranTinhTurnsToTheHeroAndFiresAtHim() throws Exception {
		Entity python = meetTheBoss(6, 2, 80);
		// The volley leaves on the 25th frame in view, from the side the boss faces.
		GameHarness.frames(25);
		assertEquals(2, GameHarness.field(python, "facing"));
		assertEquals(3, game.enemyShotCount);
		for (int i = 0; i < 3; i++)
			assertTrue(game.enemyShots[i].velX > 0);
	}

	@Test
	public void daiBangWaitsOnItsPerchFacingTheHero() throws Exception {
		Entity eagle = meetTheBoss(8, 3, -60);
		GameHarness.frames(40);
		assertEquals(0, ((Eagle) eagle).state);
		assertEquals(GameHarness.field(eagle, "perchX"), GameHarness.field(eagle, "bodyX"));
		assertEquals(0, GameHarness.field(eagle, "facing"));
	}

	@Test
	public void levelOnesGiftSpikesAndGap() throws Exception {
		hero.setXpTotal(100000);
		hero.lives = hero.maxHp;
		go(1, 0);
		// The gift on the first walkway is taken once and stays.
		hero.x = 33 << 4;
		hero.y = (14 << 4) - 24;
		GameHarness.frames(1);
		Pickup gift = null;
		for (int i = 0; i < game.pickupCount; i++)
			if (game.pickups[i].kind == 9)
				gift = game.pickups[i];
		assertTrue(gift.taken);
		assertFalse(gift.done);

		// Dropped onto the spikes in columns 44-45, the hero loses 120 lives and stands on the
		// floor below them.
		hero.x = 44 << 4;
		hero.y = 14 << 4;
		GameHarness.frames(20);
		assertEquals(hero.maxHp - 120, hero.lives);
		assertEquals(0, hero.state);

		// Walking on into the gap in columns 48-49 drops him out of the map and home, injured.
		hero.x = 46 << 4;
		walk(-4);
		assertEquals(0, game.levelIndex);
		assertEquals(GameText.injuredMessage, GameHarness.message());
	}

	@Test
	public void theViewLeadsAheadOfTheHero() throws Exception {
		go(1, 0);
		hero.x = 100 << 4;
		for (int key : new int[] { -4, -3 }) {
			Assets.screen.keyPressed(key);
			GameHarness.frames(10);
			Assets.screen.keyReleased(key);
			GameHarness.frames(60);
			// The sprite's centre on screen, against the screen's centre at 88.
			int centre = hero.x + 8 - game.x;
			assertTrue(key == -4 ? centre < game.width / 2 : centre > game.width / 2);
		}
	}

	@Test
	public void theMasterTeachesSkillZeroAtLevelFiveFor500() throws Exception {
		hero.x = 5 << 4;
		GameHarness.frames(1);
		GameHarness.key(-7);
		assertEquals(GameText.trainingMessage, GameHarness.message());
		GameHarness.key(-6);

		hero.setXpTotal(1250);
		hero.money = 499;
		GameHarness.key(-7);
		assertEquals(GameText.bringPrefix + 500 + GameText.bringSuffix, GameHarness.message());
		GameHarness.key(-6);
		assertEquals(0, hero.skills[0]);

		hero.money = 500;
		GameHarness.key(-7);
		assertEquals(GameText.hasPrefix + 500 + GameText.secretTechniqueMessage, GameHarness.message());
		assertEquals(1, hero.skills[0]);
		assertEquals(0, hero.money);
	}
}
