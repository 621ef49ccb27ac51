import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The coachman's travel list, opened by talking to him in the village.
 */
public class ShopTest {

	private GameLevel game;
	private Hero hero;

	@Before
	public void talkToTheCoachman() throws Exception {
		game = GameHarness.newGame();
		hero = game.player;
		hero.x = 25 << 4;
		GameHarness.frames(1);
		assertEquals(GameText.communicate, game.subtitle);
		GameHarness.key(-7);
		assertTrue(GameHarness.current() instanceof Shop);
	}

	@Test
	public void tooLittleMoneyIsRefusedAndBackReturnsToTheGame() throws Exception {
		hero.money = 50;
		GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(GameText.notEnoughMoneyMessage, GameHarness.message());
		assertEquals(50, hero.money);
		GameHarness.key(-6);
		GameHarness.frames(1);
		assertEquals(0, game.levelIndex);

		GameHarness.key(-7);
		GameHarness.key(-7);
		assertSame(game, GameHarness.current());
	}

	@Test
	public void aTripTakesTheFareAndLandsOnTheLeftExit() throws Exception {
		hero.money = 1000;
		GameHarness.key(-2);
		GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(GameText.thanksFarewellMessage, GameHarness.message());
		assertEquals(800, hero.money);
		GameHarness.key(-6);
		GameHarness.frames(5);
		assertEquals(2, game.levelIndex);
		assertEquals(16, hero.x);
	}

	@Test
	public void aTripPastTheHerosStrengthTakesNoMoney() throws Exception {
		hero.money = 1000;
		for (int i = 0; i < 4; i++)
			GameHarness.key(-2);
		GameHarness.key(-6);
		assertEquals(GameText.monsterTooStrongMessage, GameHarness.message());
		assertEquals(1000, hero.money);
		GameHarness.key(-6);
		GameHarness.frames(1);
		assertEquals(0, game.levelIndex);
	}
}
