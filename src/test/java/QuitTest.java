import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

	/** No returns to the menu; Yes shows the exit logo for five seconds, then the MIDlet ends. */
	@Test
	public void quitAsksThenEnds() {
		GameDriver.toMainMenu(0);
		GameDriver.choose(4);
		GameDriver.waitFor(() -> MenuScreen.screenState == 5, 2000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
		GameDriver.choose(4);
		GameDriver.waitFor(() -> MenuScreen.screenState == 5, 2000);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.waitFor(() -> GameCanvas.gameState == 13, 2000);
		assertEquals(Integer.MIN_VALUE, MenuScreen.scrollX); // the copyright line shows
		long start = System.currentTimeMillis();
		// The 15 s limit leaves room past the five-second logo.
		GameDriver.waitFor(() -> MIDletBridge.getMIDletContext().isLauncher(), 15000);
		// Rounds the elapsed time to the nearest second, so anything from 4500 to 5499 ms passes.
		assertEquals(5, (System.currentTimeMillis() - start + 500) / 1000);
	}
}
