import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The ordinary monsters of level 1 against the hero.
 */
public class CombatTest {

	private GameLevel game;
	private Hero hero;
	private Coin coin;

	@Before
	public void enterLevelOne() throws Exception {
		game = GameHarness.newGame();
		hero = game.player;
		assertTrue(game.tryStartLevel(1, 0));
		GameHarness.frames(1);
		assertEquals(1, game.levelIndex);
		// The first monster on the floor, subtype 0, brought into view and walking at the hero.
		for (int i = 0; i < game.enemyCount; i++)
			if (game.enemies[i].x == 16 << 4)
				coin = (Coin) game.enemies[i];
		coin.x = hero.x + 150;
		coin.velX = -16;
	}

	@Test
	public void shotsKillAMonsterThatGivesXpAndMoney() throws Exception {
		hero.setXpTotal(1249);
		int lives = coin.lives;
		for (int i = 0; i < 400 && coin.lives == lives; i++) {
			GameHarness.key('5');
		}
		// A hit costs 3 to 5 lives and starts the blink, shown as a "-n" bubble.
		assertTrue(lives - coin.lives >= 3 && lives - coin.lives <= 5);
		assertTrue(coin.energy > 0 && coin.energy <= 10);
		assertTrue(game.effectCount > 0);

		for (int i = 0; i < 400 && !coin.done; i++) {
			GameHarness.key('5');
		}
		assertTrue(coin.done);
		assertEquals(1259, hero.xp);
		assertEquals(5, hero.level);
		assertEquals(GameText.level5Message, GameHarness.message());
		GameHarness.key(-6);

		// The money it dropped is picked up by walking over it.
		Assets.screen.keyPressed(-4);
		for (int i = 0; i < 200 && hero.money == 0; i++)
			GameHarness.frames(1);
		Assets.screen.keyReleased(-4);
		assertEquals(10, hero.money);
	}

	@Test
	public void aMonsterTouchingTheHeroCostsItsScoreInLives() throws Exception {
		GameHarness.frames(3);
		int lives = hero.lives;
		coin.x = hero.x;
		GameHarness.frames(1);
		assertEquals(lives - coin.score, hero.lives);
		assertEquals(30, hero.energy);
		// The hero blinks and takes no more damage while energy lasts.
		GameHarness.frames(5);
		assertEquals(lives - coin.score, hero.lives);
	}

	@Test
	public void aDropFallsAndRestsOnTheFloor() throws Exception {
		game.spawnParticle(hero.x + 40, hero.y - 40, 0, -64, 6, 1);
		Pickup potion = game.particles[game.particleCount - 1];
		GameHarness.frames(60);
		assertEquals((19 << 4) - 16, potion.y);
		assertFalse(potion.done);
	}
}
