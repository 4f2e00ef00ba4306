import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseTest {

	/**
	 * The right soft key from play opens the pause menu. The wait ends only on state 10 with mode
	 * 1, so callers can choose an item at once. RulesTest uses it to keep the agents still.
	 */
	static void toPauseMenu() {
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> GameCanvas.gameState == 10 && MenuScreen.menuMode == 1, 2000);
	}

	/** The pause menu: Resume, its sound screen, Quit's No, an interruption; the music plays outside play only. */
	@Test
	public void pauseAndResume() {
		GameDriver.toPlay(0);
		// No track plays during play; opening the pause menu starts track 0.
		assertEquals(-1, GameCanvas.currentMidi);
		toPauseMenu();
		assertEquals(0, GameCanvas.currentMidi);
		long clock = Game.clockTime;
		GameDriver.sleep(1000);
		// The game clock must not move while paused, so a second of sleep leaves it unchanged.
		assertEquals(clock, Game.clockTime);
		GameDriver.choose(1); // Options
		GameDriver.waitFor(() -> MenuScreen.menuMode == 2, 2000);
		GameDriver.press(GameDriver.FIRE); // sound off stops the music
		assertEquals(-1, GameCanvas.currentMidi);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.menuMode == 1, 2000);
		GameDriver.choose(2); // Quit, then No
		GameDriver.waitFor(() -> MenuScreen.menuMode == 3, 2000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.menuMode == 1, 2000);
		GameDriver.choose(0); // Resume
		GameDriver.waitFor(() -> GameCanvas.gameState == 7, 2000);
		assertEquals(-1, GameCanvas.currentMidi);
		GameDriver.frames(3);
		assertTrue(Game.clockTime - clock < 2000); // the seconds paused do not count
		((GameCanvas) GameDriver.display().getCurrent()).hideNotify();
		// hideNotify, as on an interruption, sends play straight back into the pause menu.
		GameDriver.waitFor(() -> GameCanvas.gameState == 10 && MenuScreen.menuMode == 1, 2000);
		GameDriver.choose(0);
		GameDriver.waitFor(() -> GameCanvas.gameState == 7, 2000);
	}

	/** Quit from the pause menu releases the level; a new game from the main menu loads and plays again. */
	@Test
	public void pauseQuitAndANewGame() {
		GameDriver.toPlay(0);
		toPauseMenu();
		GameDriver.choose(2);
		GameDriver.waitFor(() -> MenuScreen.menuMode == 3, 2000);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor(() -> GameCanvas.gameState == 2, 2000);
		// Quit frees the agents, the section renderers and the level data before the main menu
		// shows.
		assertNull(Game.agents[0]);
		assertNull(Game.sectionRenderers);
		assertNull(Game.levelData);
		GameDriver.toPlay(0);
		// The last of the 128 slots is checked, so the whole agent array must be rebuilt and not
		// just slot 0.
		assertNotNull(Game.agents[127]);
		GameDriver.frames(3);
		assertEquals(Game.STATE_PLAYING, Game.gameState);
		// The delta overload passes for any count from 1 to 3.
		assertEquals(2, Game.enemiesLeft, 1);
	}
}
