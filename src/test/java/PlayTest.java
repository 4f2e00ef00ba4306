import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

	/**
	 * Any single pixel of exactly this colour counts as drawn.
	 */
	static boolean drawn(int colour) {
		for (int i = 0; i < TileRenderer.frameBuffer.length; i++)
			if (TileRenderer.frameBuffer[i] == colour) return true;
		return false;
	}

	/** Base Camp loads in its steps, then each frame draws the sky, the floor, the models and the enemies. */
	@Test
	public void loadsIntoPlayWithTheWorldDrawn() {
		GameDriver.toPlay(0);
		assertEquals(0, Game.level);
		for (int i = 0; i < Game.textures.length; i++) assertNotNull(Game.textures[i]);
		for (int i = 0; i < Game.sectionRenderers.length; i++) assertNotNull(Game.sectionRenderers[i]);
		assertEquals(12, Game.sectionRenderers.length);
		assertEquals(128, TileRenderer.mapWidth);
		GameDriver.frames(3);
		assertTrue(drawn(TileRenderer.gradientColors[0]));
		assertTrue(drawn(TileRenderer.palette[1])); // the track
		// Wall textures sit after the FRAME_COUNT frame textures in Game.textures.
		assertTrue(drawn(Game.textures[Frames.FRAME_COUNT + Frames.wallTexture].palette[0])); // the hut
		assertTrue(drawn(Game.textures[Frames.DIVE_FRAME_1].palette[0])); // an enemy
	}

	/** Base Camp played to a win with the keys: its vantage points, its boss, the promotion and the next area. */
	@Test
	public void baseCampPlaysToAWin() {
		GameDriver.toPlay(0);
		while (GameCanvas.gameState == 7 && Game.resultCode == 0) GameDriver.playStep();
		assertEquals(30, Game.resultCode);
		assertEquals(0, Game.bossesLeft);
		GameDriver.waitFor(() -> GameCanvas.gameState == 11, 10000);
		GameDriver.frames(2);
		// A win raises the rank and unlocks slot 1. A game over leaves slot 1 locked.
		assertEquals(1, Game.rank);
		assertTrue(MenuScreen.slotEnabled[1]);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor(() -> GameCanvas.gameState == 5, 10000);
	}
}
