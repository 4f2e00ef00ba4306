/*
 * Drives the running game through GameDriver to check the menus: cursor wrapping, the screen each
 * main-menu item opens, a locked area, the saved sound setting, paging with the unlock code, and
 * the info box after an interruption. Each test begins at the main menu and ends by returning to
 * screen state 1, since every test shares one emulator and the static menu state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	@Before
	public void atMainMenu() {
		// Only the first call starts the emulator and picks the language; later calls just wait
		// for the main menu.
		GameDriver.toMainMenu(0);
	}

	@Test
	public void mainMenuWrapsAndOpensEachItem() {
		// From item 0, UP wraps to the last of five items and DOWN wraps back to 0.
		GameDriver.press(GameDriver.UP);
		assertEquals(4, MenuScreen.menuCursor);
		GameDriver.press(GameDriver.DOWN);
		assertEquals(0, MenuScreen.menuCursor);
		// screens[i] is the screen state that item i opens; the right soft key leads back from
		// each.
		int[] screens = { 2, 3, 6, 7, 5 };
		for (int item = 0; item < 5; item++) {
			GameDriver.choose(item);
			GameDriver.waitFor(() -> MenuScreen.screenState != 1, 2000);
			assertEquals(screens[item], MenuScreen.screenState);
			GameDriver.press(GameDriver.RIGHT_SOFT);
			GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
		}
		// the right soft key asks to quit
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 5, 2000);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
	}

	@Test
	public void lockedAreasCannotBeChosen() {
		GameDriver.choose(0);
		GameDriver.waitFor(() -> MenuScreen.screenState == 2, 2000);
		assertFalse(MenuScreen.slotEnabled[1]);
		// DOWN then FIRE on the locked second area must leave both the area list and the game
		// state unchanged.
		GameDriver.press(GameDriver.DOWN);
		GameDriver.press(GameDriver.FIRE);
		GameDriver.frames(3);
		assertEquals(2, MenuScreen.screenState);
		assertEquals(5, GameCanvas.gameState);
		GameDriver.choose(4); // Back
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
	}

	@Test
	public void soundChoiceIsSavedAndReadBack() {
		GameDriver.choose(1);
		GameDriver.waitFor(() -> MenuScreen.screenState == 3, 2000);
		boolean before = MenuScreen.isMusicOn;
		GameDriver.press(GameDriver.FIRE);
		assertEquals(!before, MenuScreen.isMusicOn);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
		// the next start reads the record store back, with the cheat off as at every start
		MenuScreen.isMusicOn = before;
		MenuScreen.cheatUnlocked = false;
		MenuScreen.attach(MenuScreen.canvas);
		assertEquals(!before, MenuScreen.isMusicOn);
	}

	@Test
	public void helpPagesWrapAndTheCodeUnlocksEveryArea() {
		GameDriver.choose(2);
		GameDriver.waitFor(() -> MenuScreen.screenState == 6, 2000);
		GameDriver.press(GameDriver.LEFT);
		assertEquals(GameStrings.helpPages.length - 1, MenuScreen.selectedItem);
		GameDriver.press(GameDriver.RIGHT);
		GameDriver.press(GameDriver.RIGHT);
		assertEquals(1, MenuScreen.selectedItem);
		// Entered on the help screen; once the whole sequence is in, cheatUnlocked is set and the
		// area list shows the last slot in state 3.
		int[] digits = { '5', '0', '7', '5', '0', '5', '0', '5', '0' };
		for (int i = 0; i < digits.length; i++) {
			GameDriver.press(digits[i]);
			if (i == 2) assertEquals(0, MenuScreen.codeIndex); // a wrong digit starts over
		}
		assertTrue(MenuScreen.cheatUnlocked);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
		GameDriver.choose(0);
		GameDriver.waitFor(() -> MenuScreen.screenState == 2, 2000);
		assertEquals(3, MenuScreen.slotStates[3]);
		GameDriver.choose(4);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
	}

	@Test
	public void aboutShowsTheVersionAndPages() {
		GameDriver.choose(3);
		GameDriver.waitFor(() -> MenuScreen.screenState == 7, 2000);
		assertEquals("V1.0.0", GameStrings.aboutPages[0][2][GameStrings.language]);
		GameDriver.press(GameDriver.RIGHT);
		assertEquals(1, MenuScreen.subCursor);
		GameDriver.press(GameDriver.LEFT);
		GameDriver.press(GameDriver.LEFT);
		assertEquals(GameStrings.aboutPages.length - 1, MenuScreen.subCursor);
		GameDriver.press(GameDriver.RIGHT_SOFT);
		GameDriver.waitFor(() -> MenuScreen.screenState == 1, 2000);
	}

	@Test
	public void interruptionShowsTheContinueBox() {
		((GameCanvas) GameDriver.display().getCurrent()).hideNotify();
		assertTrue(MenuScreen.showingInfo);
		GameDriver.frames(3);
		assertEquals(1, MenuScreen.screenState);
		GameDriver.press(GameDriver.FIRE);
		assertFalse(MenuScreen.showingInfo);
		assertEquals(1, MenuScreen.screenState);
	}
}
