/*
 * Checks two Game helpers without the emulator: angleTo against each sample vector's direction,
 * and allocateAgent on a partly and a fully used pool.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Game's helpers, without the emulator. */
public class GameTest {

	@Test
	public void angleToAgreesWithSinAndCos() {
		int[][] vectors = { { 1, 0 }, { 0, 1 }, { -3, 0 }, { 0, -5 }, { 7, 7 }, { -20, 11 }, { 5, -40 } };
		for (int[] v : vectors) {
			int angle = Game.angleTo(v[0], v[1]);
			double length = Math.hypot(v[0], v[1]);
			// 0.01 on the 1024-scaled cos and sin covers the 512-step angle grid.
			assertEquals(v[0] / length, GameCanvas.cos(angle) / 1024.0, 0.01);
			assertEquals(v[1] / length, GameCanvas.sin(angle) / 1024.0, 0.01);
		}
	}

	@Test
	public void allocateAgentHandsOutAFreeAgentOrNone() {
		// With only slot 0 busy the scan returns 1; with every slot busy it returns -1.
		for (int i = 0; i < 128; i++) Game.agents[i] = new EnemyAgent();
		Game.agents[0].action = Game.ACTION_ROAM;
		assertEquals(1, Game.allocateAgent());
		for (int i = 0; i < 128; i++) Game.agents[i].action = Game.ACTION_SHOT;
		assertEquals(-1, Game.allocateAgent());
	}
}
