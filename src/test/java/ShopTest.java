import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The two shops of the village: the seller's (and the pet it sells) and the coachman's travel
 * list, each opened by talking to its keeper.
 */
public class ShopTest {

	private GameLevel game;
	private Hero hero;

	@Before
	public void startAGame() throws Exception {
		game = GameHarness.newGame();
		hero = game.player;
	}

	/** Stands by the villager in the given column and presses the right soft key. */
	private Widget talkTo(int column) throws Exception {
		hero.x = column << 4;
		GameHarness.frames(1);
		assertEquals(GameText.communicate, game.subtitle);
		GameHarness.key(-7);
		return GameHarness.current();
	}

	@Test
	public void theSellerSellsAPotionAndRefusesTooLittleMoney() throws Exception {
		hero.money = 20;
		Widget shop = talkTo(13);
		assertTrue(shop instanceof ShopMenu);
		// The first key only ends the greeting; fire then buys slot 0, HP at maxHp / 2 = 12$.
		GameHarness.key(-5);
		GameHarness.key(-5);
		assertEquals(1, hero.potionCounts[0]);
		assertEquals(8, hero.money);
		GameHarness.key(-5);
		GameHarness.key(-5);
		assertEquals(3, GameHarness.field(shop, "state"));
		assertEquals(1, hero.potionCounts[0]);
		assertEquals(8, hero.money);

		GameHarness.key(-7);
		GameHarness.key(-7);
		assertSame(game, GameHarness.current());
	}

	@Test
	public void chimThanFromTheShopHealsTheHeroWhenNothingIsInView() throws Exception {
		hero.money = 2000;
		talkTo(13);
		GameHarness.key(-3);
		// Left from slot 0 wraps to slot 7.
		GameHarness.key(-3);
		GameHarness.key(-5);
		assertEquals(0, hero.money);
		assertNotNull(hero.partner);
		GameHarness.key(-7);
		GameHarness.key(-7);

		hero.lives = 1;
		GameHarness.frames(101);
		assertEquals(21, hero.lives);
	}

	@Test
	public void tooLittleMoneyIsRefusedAndBackReturnsToTheGame() throws Exception {
		hero.money = 50;
		Widget shop = talkTo(25);
		// Nine places under a title take 10 * 18 + 12 = 192 px: 12 tiles, inside the play area.
		ListMenu list = (ListMenu) GameHarness.field(shop, "list");
		assertEquals(12, list.rows);
		assertTrue(list.y >= 0);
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
		talkTo(25);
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
		talkTo(25);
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
