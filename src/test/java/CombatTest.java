import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/**
 * The ordinary monsters of level 1 against the hero, the hero's keys, and his death.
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
		game.spawnPickup(hero.x + 40, hero.y - 40, 0, -64, 6, 1);
		Pickup potion = game.pickups[game.pickupCount - 1];
		GameHarness.frames(60);
		assertEquals((19 << 4) - 16, potion.y);
		assertFalse(potion.done);
	}

	@Test
	public void keysSwitchTheWeaponCastTheSpellAndDrinkPotions() throws Exception {
		// 7 skips weapons not yet bought.
		GameHarness.key('7');
		assertEquals(0, hero.weapon);
		hero.weaponLevels[1] = 1;
		GameHarness.key('7');
		assertEquals(1, hero.weapon);

		// 9 needs the weapon's skill, then costs 30 stamina and skills[0] * 20 MP with weapon 0.
		GameHarness.key('7');
		int mp = hero.mp;
		GameHarness.key('9');
		assertEquals(mp, hero.mp);
		hero.skills[0] = 1;
		hero.setWeapon(0);
		int stamina = hero.stamina;
		GameHarness.key('9');
		assertEquals(mp - 20, hero.mp);
		assertEquals(stamina - 30, hero.stamina, 1);
		assertEquals(4, game.playerShots[game.playerShotCount - 1].shotType);
		// Weapon 1's spell is priced by its own skill: 30 MP.
		hero.skills[0] = 0;
		hero.skills[1] = 1;
		hero.setWeapon(1);
		GameHarness.frames(32);
		hero.stamina = hero.maxStamina;
		mp = hero.mp;
		GameHarness.key('9');
		assertEquals(mp - 30, hero.mp);

		// * drinks an HP potion: a third of maxHp; with none left it does nothing.
		hero.potionCounts[0] = 1;
		hero.lives = 1;
		GameHarness.key('*');
		assertEquals(1 + hero.maxHp / 3, hero.lives);
		assertEquals(0, hero.potionCounts[0]);
		GameHarness.key('*');
		assertEquals(1 + hero.maxHp / 3, hero.lives);
	}

	@Test(timeout = 20000)
	public void chimThanStrikesAMonsterStandingOnItsOwnSpot() throws Exception {
		Pet pet = hero.partner = new Pet(hero, (byte) 2);
		GameHarness.frames(100);
		// On its 101st frame the pet picks the last monster in view that is not blinking.
		for (int i = 0; i < game.enemyCount; i++)
			game.enemies[i].energy = 1;
		coin.energy = 0;
		coin.x = pet.x;
		coin.y = pet.y;
		int lives = coin.lives;
		GameHarness.frames(2);
		assertTrue(lives - coin.lives >= 10 && lives - coin.lives <= 19);
	}

	@Test
	public void deathSendsTheHeroHomeInjuredLosingXp() throws Exception {
		// Level 2 spans 80 to 270 XP: death costs a tenth of that, 19, or 3%, 5, with a pet.
		hero.setXpTotal(100);
		hero.lives = 0;
		GameHarness.frames(52);
		assertEquals(0, game.levelIndex);
		assertEquals(GameText.injuredMessage, GameHarness.message());
		assertEquals(81, hero.xp);
		assertEquals(hero.maxHp * 8 / 10, hero.lives);
		GameHarness.key(-6);

		hero.setXpTotal(100);
		hero.companion = new Pet(hero, (byte) 1);
		hero.lives = 0;
		GameHarness.frames(52);
		assertEquals(95, hero.xp);
	}
}
