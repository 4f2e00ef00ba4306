/*
 * Each test drives the game through GameDriver key presses, holds and waits, then checks the
 * static fields of Game, MenuScreen and GameCanvas. Every test first calls freshLevel(0), because
 * the game state these tests read is static and shared across tests. The tests treat area 0 as
 * hidden and area 1 as exposed: stepOut moves to area 1 with LEFT, and LEFT_SOFT returns to area
 * 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of play, each on a fresh Base Camp driven by the keys. */
public class RulesTest {

	static void stepOut() {
		GameDriver.press(GameDriver.LEFT);
		assertEquals(1, Game.playerArea);
	}

	@Test
	public void aHitKillsAndAMissDoesNot() {
		GameDriver.freshLevel(0);
		stepOut();
		GameDriver.hold(GameDriver.UP, 1500); // the crosshair to the top of the sky, far from any enemy
		GameDriver.press(GameDriver.FIRE);
		int ammo = Game.ammo;
		assertTrue(ammo < 10);
		assertEquals(0, Game.kills);
		while (Game.kills == 0) GameDriver.playStep();
		assertTrue(Game.ammo < ammo);
		int dying = 0;
		// Exactly one of the 128 agent slots is in ACTION_SCRIPTED, which is the one enemy just
		// killed.
		for (int i = 0; i < 128; i++)
			if (Game.agents[i].action == Game.ACTION_SCRIPTED) dying++;
		assertEquals(1, dying);
	}

	@Test
	public void noShotWhileHiddenReloadingOrOutOfAmmo() {
		GameDriver.freshLevel(0);
		// Fire held while in area 0 spends no ammo.
		GameDriver.hold(GameDriver.FIRE, 300);
		assertEquals(10, Game.ammo);
		stepOut();
		GameDriver.hold(GameDriver.UP, 1500);
		// 2.5 seconds of fire empties all 10 rounds, and firing again keeps ammo at 0.
		GameDriver.hold(GameDriver.FIRE, 2500);
		assertEquals(0, Game.ammo);
		GameDriver.hold(GameDriver.FIRE, 300);
		assertEquals(0, Game.ammo);
		// Key '3' starts a reload; fire during reloadTimer > 0 spends nothing, then ammo refills
		// to 10.
		GameDriver.press('3');
		assertTrue(Game.reloadTimer > 0);
		GameDriver.hold(GameDriver.FIRE, 300);
		assertEquals(0, Game.ammo);
		GameDriver.waitFor(() -> Game.ammo == 10, 3000);
	}

	@Test
	public void aGrenadeKillsNearWhereItLands() {
		GameDriver.freshLevel(0);
		int energy = Game.playerEnergy;
		GameDriver.press('0'); // thrown from hiding, ahead onto the first enemy
		GameDriver.waitFor(() -> Game.kills > 0, 5000);
		assertEquals(energy, Game.playerEnergy);

		// a blast throws a near enemy off by (10 << 10) over its offset; paused, no frame moves the agents
		GameDriver.freshLevel(0);
		// The game stays paused, so only updateBlast changes the enemy's velocity.
		PauseTest.toPauseMenu();
		int enemy = 0;
		while (Game.agents[enemy].spawnKind != 1 || Game.agents[enemy].scriptOps == null) enemy++;
		EnemyAgent blast = Game.agents[Game.allocateAgent()];
		blast.reset();
		blast.action = Game.ACTION_BLAST;
		blast.timer = -1;
		// The enemy sits at (20, -25) units of 1 << 10 from the blast, so velX = 10240 / 20 = 512
		// and velY = 10240 / -25 = -409 after truncation.
		blast.worldX = Game.agents[enemy].worldX - (20 << 10);
		blast.worldY = Game.agents[enemy].worldY + (25 << 10);
		blast.updateBlast();
		assertEquals(512, Game.agents[enemy].velX);
		assertEquals(-409, Game.agents[enemy].velY);
		GameDriver.choose(0);
	}

	@Test
	public void thePlayerIsHitOnlyWhileExposed() {
		GameDriver.freshLevel(0);
		int energy = Game.playerEnergy;
		GameDriver.sleep(4000);
		assertEquals(energy, Game.playerEnergy);
		stepOut();
		GameDriver.waitFor(() -> Game.playerEnergy < energy, 5000);
		GameDriver.press(GameDriver.LEFT_SOFT);
		assertEquals(0, Game.playerArea);
	}

	@Test
	public void aClearVantagePointLeadsToTheNext() {
		GameDriver.freshLevel(0);
		// recordPtr changes once the vantage point is cleared and play resumes at the next point.
		int first = Game.recordPtr;
		while (Game.gameState != Game.STATE_RUNNING) GameDriver.playStep();
		assertEquals(0, Game.playerArea);
		GameDriver.waitFor(() -> Game.gameState == Game.STATE_PLAYING, 10000);
		assertNotEquals(first, Game.recordPtr);
		assertEquals(2, Game.enemiesLeft);
		assertEquals(-1, Game.nextBossSlot);
	}

	@Test
	public void noEnergyIsGameOver() {
		GameDriver.freshLevel(0);
		stepOut();
		// Energy is cut to 1024 while exposed, so play ends in STATE_OVER with no promotion slot.
		Game.playerEnergy = 1024;
		GameDriver.waitFor(() -> Game.nameTimer == 0, 10000);
		assertEquals(Game.STATE_OVER, Game.gameState);
		GameDriver.waitFor(() -> GameCanvas.gameState == 2, 10000);
		assertNotEquals(30, Game.resultCode);
		assertTrue(!MenuScreen.slotEnabled[1]);
	}
}
