import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	/** From the publisher logo through the loading bar to the language list, then the main menu in German. */
	@Test
	public void startsInTheChosenLanguage() {
		GameDriver.start();
		// Loading counts every image, then 13 more steps.
		assertEquals(GameCanvas.IMAGE_COUNT + 13, GameCanvas.loadProgress);
		GameDriver.toMainMenu(2);
		assertEquals(2, GameStrings.language);
		// Language 2 is German, and the cursor starts on the new game item.
		assertEquals("N E U.  S P I E L", GameStrings.mainMenuItems[MenuScreen.menuCursor][GameStrings.language]);
	}
}
