/*
 * Runs the game's front-end screens: splash, main menu, slot choice, sound toggle, help and about
 * pages, quit confirmation, pause menu, language choice, rank screen, loading bar and the sliding
 * publisher logo. Each interactive screen draws one frame and reads GameCanvas.keyMask in the same
 * call, clearing the mask once it uses a key so that one press acts only once. updateScreen
 * dispatches on screenState. The list screens get a choice from drawListMenu, and the main and
 * options menus store it in nextScreen with awaitingRelease set, so the switch takes effect on the
 * following frame. Slot unlocks, music and godMode persist as bits of one byte in a record store,
 * read by attach and written back by saveRecords.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class MenuScreen {

	static GameCanvas canvas;
	/**
	 * Set once a language has been picked in drawLevelSelect.
	 */
	static boolean levelChosen = false;
	/**
	 * True from the frame a main or options choice is made until the next frame, which applies
	 * nextScreen; nextScreen is -1 while no switch is pending.
	 */
	static boolean awaitingRelease;

	static byte nextScreen = -1;
	static boolean[] slotEnabled = new boolean[4]; // which slots are unlocked

	/**
	 * Four slots by five entries, zeroed by loadRecords and attach and not stored in the record.
	 */
	static int[][] scores = new int[4][5];
	/**
	 * Highlight animation frame, kept in 0..3 by masking with 3 after each increment; frame n is
	 * the 20-pixel band starting at row n*20 of the menu bar image.
	 */
	static int animFrame;

	/**
	 * Highlighted row shared by all list screens, so screens reset it when they switch.
	 */
	static short menuCursor;

	/**
	 * -1 means the splash timer is idle; drawSplash starts it on its first frame and sets it back
	 * to -1 on leaving.
	 */
	static long timerStart = -1;
	/**
	 * Chooses the screen in updateScreen: 0 reset, 1 main, 2 slots, 3 sound, 4 start help, 5 quit
	 * confirm, 6 help pages, 7 about.
	 */
	static byte screenState;
	static byte charSelectCursor = 0;
	/**
	 * While true, updateScreen draws only the press-any-key box.
	 */
	static boolean showingInfo = false;
	/**
	 * isMusicOn and godMode are kept in bits 128 and 64 of the saved byte.
	 */
	static boolean isMusicOn, godMode, enabled = true;
	private static RecordStore recordStore = null;

	private static String storeName = "vsave";

	static int codeIndex;
	/**
	 * Set by typing the digit code on the help screen; it makes every slot selectable and stops
	 * saveRecords from writing the slot bits.
	 */
	static boolean cheatUnlocked = false;

	/**
	 * Values returned for the main menu rows: the first four become screenState targets, and -2 on
	 * the last row acts like the cancel key.
	 */
	static final byte[] menuMoves = { 2, 3, 4, 7, -2 };
	/**
	 * Rebuilt each frame by updateOptionsMenu: the slot index when playable, -1 when locked, and
	 * -2 on the last row for back.
	 */
	static byte[] slotStates = { 0, -1, -1, -1, -2 };
	/**
	 * Pause menu row values; row 1 yields 2 (sound) and row 2 yields 1 (quit), which updateSubmenu
	 * maps in that crossed order.
	 */
	static final byte[] mainMenuOptions = { 0, 2, 1 };
	/**
	 * Identity map, so drawSelectableList returns the row index itself as the language number.
	 */
	static final byte[] selectionIndex = { 0, 1, 2, 3, 4 };
	static byte selectedItem;
	/**
	 * Pause sub-state for updateSubmenu: 1 list, 2 sound, 3 quit confirm.
	 */
	static int menuMode;

	static int subCursor = 0;

	/**
	 * Logo height beyond its top 35 rows; drawLogo reveals this lower part after the strip has
	 * slid in.
	 */
	private static int logoOffset;
	/**
	 * Filled on the first drawLogo call; index 1 is the logo that slides and reveals.
	 */
	static Image[] images = new Image[2];
	static String website = null, brandName = null;
	static int scrollX = GameCanvas.screenWidth;
	/**
	 * Limits the rank increment and music start in drawCredits to one time until select is
	 * pressed.
	 */
	static boolean introDone = false;

	/**
	 * Reads the saved flag byte, adding it on first run; if opening or reading fails, the default
	 * byte stays in use.
	 */
	private static void loadRecords() {

		// Worked default: -127 is 0x81, so music is on, godMode is off and slots 1 to 3 are
		// locked.
		byte[] record = { -127 };

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);
			if (recordStore.getNumRecords() == 0) {

				recordStore.addRecord(record, 0, record.length);
			}
			// Record ids start at 1, so the single stored byte is record 1.
			record = recordStore.getRecord(1);
			recordStore.closeRecordStore();

		} catch (RecordStoreNotFoundException e) {
		} catch (Exception e) {
			System.out.println("error in Get Records" + e);
		}
		// Once the code has been entered, the saved flags are not read again, so the unlock stays
		// in force.
		if (!cheatUnlocked) {
			
			isMusicOn = ((record[0] & 128) == 128);	
			godMode = ((record[0] & 64) == 64);
			slotEnabled[0] = true;
			slotEnabled[1] = ((record[0] & 2) == 2);
			slotEnabled[2] = ((record[0] & 4) == 4);
			slotEnabled[3] = ((record[0] & 8) == 8);
			
			for (int a = 0; a < 4; a++)
				for (int b = 0; b < 5; b++) {
					scores[a][b] = 0;
				}
			
			Game.rank = 0;
			
		} else {
			for (int i = 0; i < 4; i++) {
				slotEnabled[0] = true;
				for (int j = 0; j < 5; j++) {
					scores[i][j] = 0;
				}
			}
		}
	}

	/**
	 * Reads the stored byte before changing it, so that while the code unlock is active the stored
	 * slot bits are written back unchanged and the unlock is never saved.
	 */
	static void saveRecords() {

		byte[] record = { -127 };

		try {
			recordStore = RecordStore.openRecordStore(storeName, true);

			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(record, 0, record.length);
			}

			record = recordStore.getRecord(1);
			recordStore.closeRecordStore();
		} catch (Exception e) {
			System.out.println("error in set records " + e);
		}

		try {


			if (!cheatUnlocked) {
				
				// Low nibble holds slot bits. For example, slots 0 and 2 with music on give 0x85
				// once the high bits are set below.
				record[0] &= 0xF0;
				
				record[0] |= slotEnabled[0] ? 1 : 0;
				record[0] |= slotEnabled[1] ? 2 : 0;
				record[0] |= slotEnabled[2] ? 4 : 0;
				record[0] |= slotEnabled[3] ? 8 : 0;
				
			}
			
			// Clears the high nibble so that turning music or godMode off clears its bit.
			record[0] &= 0x0F;
			
			record[0] |= isMusicOn ? 128 : 0;
			record[0] |= godMode ? 64 : 0;

			recordStore = RecordStore.openRecordStore(storeName, true);

			// Covers a store that was emptied between the read and this write.
			if (recordStore.getNumRecords() == 0)
				recordStore.addRecord(record, 0, 1);
			else
				recordStore.setRecord(1, record, 0, 1);

			recordStore.closeRecordStore();

		} catch (Exception e) {
			System.out.println("errror in records file" + e);
		}
	}

	// draws one page of text with scroll arrows beside its first line
	static void drawTextPage(Graphics graphics, int page, String[][][] pages) {
		// The first line is drawn white and every later line in the yellow tone, because the
		// colour changes after each draw.
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		graphics.setFont(font);
		graphics.setColor(255, 255, 255);
		GameCanvas.setFullClip(graphics);
		int lineHeight = font.getHeight();
		for (int line = 0; line < pages[page].length; line++) {
			graphics.drawString(pages[page][line][GameStrings.language],
					GameCanvas.screenWidth >> 1, 3 + line * lineHeight,
					Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(179, 183, 83);
		}
		// Arrow gap is half the first line's width plus 8 pixels from the centre.
		int arrowOffset = 8 + (font.stringWidth(pages[page][0][GameStrings.language]) >> 1);
		// Each arrow is a 6x12 window onto the menu bar image drawn at y -76, so screen row 4
		// shows image row 80. The left window shows image columns 0..5, and the right window,
		// whose image is shifted 6 pixels left, shows columns 6..11.
		GameCanvas.setClipRect(graphics, (GameCanvas.screenWidth >> 1) - arrowOffset - 6, 4, 6, 12);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR],
				(GameCanvas.screenWidth >> 1) - arrowOffset - 6, -76, 0);
		GameCanvas.setClipRect(graphics, (GameCanvas.screenWidth >> 1) + arrowOffset, 4, 6, 12);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR],
				(GameCanvas.screenWidth >> 1) + arrowOffset - 6, -76, 0);
	}

	/**
	 * Returns to the main menu with the cursor on the first row and any pending switch dropped.
	 */
	public static void resetNavigation(Graphics graphics) {
		menuCursor = 0;

		screenState = 1;
		awaitingRelease = false;
	}

	public static void updateMainMenu(Graphics graphics) {
		// Applies the choice made on the previous frame, so the key that made it is not read again
		// by the next screen.
		if (awaitingRelease) {
			menuCursor = 0;
			screenState = nextScreen;
			awaitingRelease = false;
			nextScreen = -1;
			return;
		}
		int action = drawListMenu(graphics, (short) 5, 74, GameStrings.mainMenuItems, menuMoves,
				GameStrings.selectLabel, GameStrings.exitLabel);

		if (action == -1)
			return;
		awaitingRelease = true;
		// -2 comes from the cancel key or the last row, and both lead to the quit confirmation.
		if (action == -2) {
			menuCursor = 3;
			nextScreen = 5;
			return;
		}

		nextScreen = (byte) action;

	}

	/**
	 * Slot chooser: a playable slot starts the game through gameState 6; back returns to the main
	 * menu.
	 */
	public static void updateOptionsMenu(Graphics graphics) {
		if (awaitingRelease) {
			menuCursor = 0;
			screenState = nextScreen;
			awaitingRelease = false;
			nextScreen = -1;
			return;
		}

		for (byte i = 0; i < 4; i++) {
			// The code unlock overrides locked slots, so every slot returns its own index.
			slotStates[i] = (byte) (slotEnabled[i] ? i : cheatUnlocked ? i : -1);
		}

		int action = drawListMenu(graphics, (short) 5, 65, GameStrings.locationNames, slotStates,
				GameStrings.selectLabel, GameStrings.backLabel);

		// A locked row returns -1 and so is ignored like no input, though its key press is still
		// used up.
		if (action == -1)
			return;

		awaitingRelease = true;

		if (action == -2) {
			nextScreen = 0;
			menuCursor = 1;

			return;
		}
		Game.selectedSlot = action;
		GameCanvas.gameState = 6;
		return;
	}

	/**
	 * Must run before the menus, since it loads the saved flags they show.
	 */
	static void attach(GameCanvas C) {
		canvas = C;
		
		loadRecords();
		
		for (int a = 0; a < 4; a++)
			for (int b = 0; b < 5; b++)
				scores[a][b] = 0;
	}

	/**
	 * Shows the splash image for up to 3000 ms and then moves to the front-end gameState 5.
	 */
	public static void drawSplash(Graphics graphics) {
		int x = 0, y = 0;

		if (timerStart == -1)
			timerStart = System.currentTimeMillis();
		GameCanvas.setFullClip(graphics);

		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_SPLASH], x, y, 0);

		
		// Checked before the any-key test so cancel opens the quit confirmation instead of the
		// main menu.
		if (isPressed(16)) {
			GameCanvas.gameState = 5;
			screenState = 5;
			GameCanvas.keyMask = 0;
			timerStart = -1;
			return;
		}

		// Timeout or any other key opens the main menu through screenState 0.
		if (System.currentTimeMillis() - timerStart > 3000 || GameCanvas.keyMask != 0) {
			GameCanvas.gameState = 5;
			GameCanvas.keyMask = 0;
			screenState = 0;
			timerStart = -1;
		}

	}

	public static void updateScreen(Graphics graphics) {
		// The message box takes priority over every screen state until it is dismissed.
		if (showingInfo) {
			drawMessageBox(graphics);
			return;
		}

		switch (screenState) {
		case 0:
			resetNavigation(graphics);
			break;
		case 1:
			updateMainMenu(graphics);
			break;
		case 2:
			updateOptionsMenu(graphics);
			break;
		case 3:
			drawSoundMenu(graphics);
			break;
		case 4:
			beginCodeEntry(graphics);
			break;
		case 5:
			drawQuitConfirm(graphics);
			break;
		case 6:
			drawCodeEntry(graphics);
			break;
		case 7:
			drawAboutPages(graphics);
			break;
		}
	}

	/**
	 * Draws a centred box wide enough for the longer of the two prompt lines, and any key closes
	 * it and restarts the music.
	 */
	public static void drawMessageBox(Graphics graphics) {
		Font initial = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		graphics.setFont(initial);
		int boxWidth = initial
				.stringWidth(GameStrings.pressAnyKeyPrompt1[GameStrings.language]);
		if (initial
				.stringWidth(GameStrings.pressAnyKeyPrompt2[GameStrings.language]) > boxWidth) {
			boxWidth = initial
					.stringWidth(GameStrings.pressAnyKeyPrompt2[GameStrings.language]);
		}

		// Box is 2 pixels wider than the text and three font lines tall; the black frame adds 4
		// pixels on each side.
		boxWidth += 2;
		int boxHeight = 3 * initial.getHeight();

		GameCanvas.setFullClip(graphics);
			graphics.setColor(0);
		
		graphics.fillRoundRect((GameCanvas.screenWidth >> 1) - ((boxWidth >> 1) + 4),
				(GameCanvas.playHeight >> 1) - ((boxHeight >> 1) + 4), boxWidth + 8, boxHeight + 8, 10, 10);

		graphics.setColor(0xFFFFFF);
		graphics.fillRoundRect((GameCanvas.screenWidth >> 1) - (boxWidth >> 1),
				(GameCanvas.playHeight >> 1) - (boxHeight >> 1), boxWidth, boxHeight, 10, 10);
		graphics.setColor(0);
		// The two prompts sit just above and just below the play area's centre line.
		graphics.drawString(
				GameStrings.pressAnyKeyPrompt1[GameStrings.language],
				GameCanvas.screenWidth >> 1, GameCanvas.playHeight >> 1,
				Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawString(
				GameStrings.pressAnyKeyPrompt2[GameStrings.language],
				GameCanvas.screenWidth >> 1, GameCanvas.playHeight >> 1,
				Graphics.TOP | Graphics.HCENTER);
		if (GameCanvas.keyMask != 0) {
			showingInfo = false;
			canvas.playMidi(0, true);
			GameCanvas.keyMask = 0;
		}
	}

	/**
	 * Pause menu. Sound and quit reuse the front-end screens by setting screenState to 3 for one
	 * frame and restoring it afterwards.
	 */
	public static void updateSubmenu(Graphics graphics) {
		byte oldState;
		int oldState2;

		switch (menuMode) {
		case 1:
			canvas.playMidi(0, true);

			drawBackdrop(graphics, 1);

			GameCanvas.setClipRect(graphics, 58, 7, 62, 19);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL));
			GameCanvas.setClipRect (graphics, 0, 0, GameCanvas.screenWidth, GameCanvas.playHeight);
			// Music is requested again on every list frame, so it resumes after returning from the
			// sound screen.
			int qq = drawListMenu(graphics, (short) 3, 80,
					GameStrings.pauseMenuItems, mainMenuOptions,
					GameStrings.selectLabel, null);

			if (qq == -1)
				return;

			if (qq == -2) {
				return;
			}

			fillScreen(graphics, 0);
			GameCanvas.keyMask = 0;

			// Resume stops the menu music and hands control to gameState 7.
			if (qq == 0) {
				canvas.stopMidi();
				GameCanvas.gameState = 7;
			}
			if (qq == 1)
				menuMode = 3;

			if (qq == 2)
				menuMode = 2;
			menuCursor = 0;
			break;
		case 2:
			// drawSoundMenu sets screenState to 0 when cancelled, which here means back to the
			// pause list.
			oldState = screenState;
			screenState = 3;

			drawSoundMenu(graphics);
			if (screenState == 0) {
				menuMode = 1;
			}

			screenState = oldState;

			break;
		case 3:
			oldState = screenState;
			oldState2 = GameCanvas.gameState;
			screenState = 3;
			drawQuitConfirm(graphics);
			// gameState 13 is the quit confirmation's yes; it is turned into gameState 4, and a no
			// keeps the saved gameState.
			if (GameCanvas.gameState == 13) {
				GameCanvas.gameState = 4;
				menuMode = 1;
				return;
			}

			GameCanvas.gameState = oldState2;

			if (screenState == 0) {
				menuMode = 1;
			}

			screenState = oldState;

			break;
		}
	}

	/**
	 * Starts the help pages on page 0 with the digit code matching from its first character.
	 */
	static void beginCodeEntry(Graphics graphics) {
		screenState = 6;
		codeIndex = 0;

		selectedItem = 0;
	}

	/**
	 * Help pages with up/down paging; digit keys are also matched against the unlock code.
	 */
	static void drawCodeEntry(Graphics graphics) {
		
		animFrame++;
		animFrame &= 3;
		drawBackdrop(graphics, 1);
		// Clip is one 20-pixel band, and shifting the image up by animFrame*20 picks which frame
		// shows.
		GameCanvas.setClipRect(graphics, 0, 1, 176, 20);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR], 0, 1
				- (animFrame * 20), 0);
		drawTextPage(graphics, selectedItem, GameStrings.helpPages);

		drawSoftKeys(graphics, null, GameStrings.backLabel);

		int b = GameCanvas.lastKeyCode;

		// typing the secret digit sequence unlocks every slot
		if (b >= Canvas.KEY_NUM0 && b <= Canvas.KEY_NUM9) {

			// MIDP digit key codes equal the character codes of '0'..'9', so a key code compares
			// directly with a string character; the length guard keeps charAt in range after the
			// code is complete.
			if (codeIndex < ("505050").length() && b == ("505050").charAt(codeIndex)) {
				// Clearing the key code lets a held key count as only one digit.
				GameCanvas.lastKeyCode = 0;
				GameCanvas.keyMask = 0;

				codeIndex++;

				if (codeIndex == ("505050").length()) {
					cheatUnlocked = true;
				}

			} else {
				// A wrong digit restarts matching from the first character; the unlock, once set,
				// is kept.
				codeIndex = 0;
			}

		}

		if (cheatUnlocked) {
			GameCanvas.setFullClip(graphics);
			graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL));
			graphics
					.drawString(
							GameStrings.cheatMessage[GameStrings.language],
							GameCanvas.screenWidth >> 1, 206,
							Graphics.BOTTOM | Graphics.HCENTER);
		}

		if (isPressed(16)) { // cancel
			screenState = 0;
			GameCanvas.keyMask = 0;
		}

		if (isPressed(1)) { // up
			selectedItem--;

			// Paging wraps both ways; the byte cast assumes fewer than 128 pages.
			if (selectedItem < 0)
				selectedItem = (byte) (GameStrings.helpPages.length - 1);
			GameCanvas.keyMask = 0;
		}
		if (isPressed(2)) { // down
			selectedItem++;
			if (selectedItem == GameStrings.helpPages.length)
				selectedItem = 0;

			GameCanvas.keyMask = 0;
		}
	}

	/**
	 * About pages: paging wraps at both ends, and cancel returns to the main menu on page 0.
	 */
	private static void drawAboutPages(Graphics graphics) {
		animFrame++;
		animFrame &= 3;
		drawBackdrop(graphics, 1);
		GameCanvas.setClipRect(graphics, 0, 1, 176, 20);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR], 0, 1
				- (animFrame * 20), 0);
		drawTextPage(graphics, subCursor,
				GameStrings.aboutPages);

		drawSoftKeys(graphics, null, GameStrings.backLabel);

		if (isPressed(1)) { // up
			subCursor--;

			if (subCursor < 0)
				subCursor = (byte) (GameStrings.aboutPages.length - 1);
			GameCanvas.keyMask = 0;
		}
		if (isPressed(2)) { // down
			subCursor++;
			if (subCursor == GameStrings.aboutPages.length)
				subCursor = 0;

			GameCanvas.keyMask = 0;
		}

		if (isPressed(16)) { // cancel
			screenState = 0;
			GameCanvas.keyMask = 0;
			subCursor = 0;
		}
	}

	/**
	 * With loadImages zero only the clip is reset and nothing is drawn.
	 */
	static void drawBackdrop(Graphics graphics, int loadImages) {
		GameCanvas.setFullClip(graphics);
		if (loadImages != 0) {
			graphics.drawImage(GameCanvas.images[GameCanvas.IMG_BACKGROUND], 0, 0, 0);
			graphics.drawImage(GameCanvas.images[GameCanvas.IMG_FOOTER], 0, 188, 0);
			
		}
	}

	/**
	 * Shared quit prompt: yes freezes the logo in its final form and sets gameState 13; no returns
	 * to the main menu.
	 */
	static void drawQuitConfirm(Graphics graphics) {
		drawBackdrop(graphics, 1);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		graphics.setColor(255, 255, 255);
		graphics.drawString(GameStrings.exitLabel[GameStrings.language],
				GameCanvas.screenWidth >> 1, GameCanvas.playHeight >> 1, Graphics.BOTTOM | Graphics.HCENTER);
		drawSoftKeys(graphics, GameStrings.yesLabel, GameStrings.noLabel);

		if (isPressed(32)) {
			scrollX = Integer.MIN_VALUE;
			GameCanvas.gameState = 13;
			GameCanvas.keyMask = 0;
		}

		if (isPressed(16)) {
			screenState = 0;
			menuCursor = 0;
			GameCanvas.keyMask = 0;
		}

	}

	/**
	 * Publisher logo animation, one frame per call. A slice of the logo slides in from the right
	 * and reveals the rest, then the part below row 35 opens outward from the centre behind two
	 * white lines. With noloading true, website and brandName keep their previous values.
	 */
	public static void drawLogo(Graphics graphics, boolean noloading) {
		int logoDrawX, logoStartX;

		

		fillScreen(graphics, 0);

		if (noloading == false) {

			website = "www.publisher.example/";
			brandName = "gamepage";

		}
		// The first call only loads the two images and draws black; drawing starts on the next
		// call.
		if (images[0] == null) {
			for (int i = 0; i < 2; i++) {

				try {
					images[i] = Image.createImage("/mf" + i);

				} catch (Exception e) {
					System.out.println("mf" + i);
				}
			}

		} else {
			logoOffset = images[1].getHeight() - 35;

			// logoDrawX is used as the top y of the logo; for example a 176-pixel-wide screen
			// gives 71.
			logoDrawX = (GameCanvas.screenWidth >> 1) - 17;
			logoStartX = (GameCanvas.screenWidth >> 1)
					- (images[1].getWidth() >> 1);

			graphics.drawImage(images[0], GameCanvas.screenWidth / 2,
					GameCanvas.playHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			if (website != null) {
				// draw the website text in the lower part of the screen

				graphics.setColor(0xFFFFFF);

				graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
						Font.STYLE_PLAIN, Font.SIZE_SMALL));
				graphics.drawString(website, GameCanvas.screenWidth / 2,
						(GameCanvas.playHeight - (GameCanvas.playHeight >> 2)),
						Graphics.BOTTOM | Graphics.HCENTER);
				graphics.drawString(brandName, GameCanvas.screenWidth / 2,
						(GameCanvas.playHeight - (GameCanvas.playHeight >> 2)),
						Graphics.TOP | Graphics.HCENTER);
				if (scrollX == Integer.MIN_VALUE)
					graphics.drawString("\u00a92005 Example Publisher, Inc.",
							GameCanvas.screenWidth / 2, (GameCanvas.playHeight / 2)>>2,
							Graphics.TOP | Graphics.HCENTER);
	
			}

			// Limits drawing to the logo's top 35 rows.
			graphics.setClip(0, logoDrawX, GameCanvas.screenWidth, 35);

			if (scrollX >= logoStartX)
			{

				// Shows the part of the centred logo to the right of the slice, so more of it
				// appears as the slice moves left.
				graphics.clipRect(scrollX + 38, logoDrawX, (logoStartX
						+ images[1].getWidth() - 10)
						- scrollX - 38, 35);
				graphics.drawImage(images[1], (GameCanvas.screenWidth / 2),
						logoDrawX, Graphics.HCENTER | Graphics.TOP);

				graphics.setClip(0, logoDrawX, GameCanvas.screenWidth, 35);
				graphics.clipRect(scrollX, logoDrawX, 40, 35);
				graphics.drawImage(images[1], scrollX, logoDrawX,
						Graphics.LEFT | Graphics.TOP);

			} else if (scrollX == Integer.MIN_VALUE)
				graphics.drawImage(images[1], (GameCanvas.screenWidth / 2),
						logoDrawX, Graphics.HCENTER | Graphics.TOP);
			else if (logoStartX - scrollX < (GameCanvas.screenWidth / 2)) {
				// Once scrollX is past logoStartX by less than half the screen width, the top rows
				// stay whole and the lower part opens in a window 2d+1 wide, where d is logoStartX
				// - scrollX.
				graphics.drawImage(images[1], (GameCanvas.screenWidth / 2),
						logoDrawX, Graphics.HCENTER | Graphics.TOP);

				// With no lower part to reveal, scrollX jumps half a screen left, which ends this
				// phase on the next frame.
				if (logoOffset == 0) {

					scrollX -= GameCanvas.screenWidth / 2;
					return;
				}
				graphics.setColor(0xFFFFFF);

				// animated "reveal" of the text by whiting over it

				graphics.setClip(((GameCanvas.screenWidth / 2) - (logoStartX - scrollX)),
						logoDrawX + 35, 1 + ((logoStartX - scrollX) << 1),
						logoOffset);
				// White one-pixel lines mark both edges of the opening window.
				graphics.fillRect(((GameCanvas.screenWidth / 2) - (logoStartX - scrollX)),
						logoDrawX + 35, 1, logoOffset);
				graphics.fillRect(((GameCanvas.screenWidth / 2) + (logoStartX - scrollX)),
						logoDrawX + 35, 1, logoOffset);
				graphics.drawImage(images[1], ((GameCanvas.screenWidth / 2)),
						logoDrawX, Graphics.HCENTER | Graphics.TOP);

			} else {
				// Final phase draws the whole logo, top rows and lower part together.
				graphics.setClip(0, logoDrawX, GameCanvas.screenWidth, 35
						+ logoOffset);
				graphics.drawImage(images[1], ((GameCanvas.screenWidth / 2)),
						logoDrawX, Graphics.HCENTER | Graphics.TOP);

			}

			// Stops at -screenWidth/2; Integer.MIN_VALUE is already below that and so never
			// changes.
			if (scrollX >= -GameCanvas.screenWidth / 2)
				scrollX -= 6;

		}
	}

	/**
	 * Draws the splash image with a progress bar at y 192 that turns from red to yellow as
	 * progress grows.
	 */
	public static void drawLoadingBar(Graphics graphics, int init, int baseCount,
			int progress, int level) {
		int y;
		y = 192;
		// Example: baseCount 50 and counters summing to 20 give total 199, so progress 100 gives
		// 100*100/200 = 50%.
		int total = baseCount + (Frames.tagCounter + Frames.indexCounter
				+ 128 + 1);

		GameCanvas.setFullClip(graphics);

		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_SPLASH], 0, 0, 0);

		graphics.setColor(255, 255 * (progress) / (total + 1), 0);

		graphics.fillRect(0, y, GameCanvas.screenWidth * (progress) / (total + 1), 16);

		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		GameCanvas.drawOutlinedText(graphics, GameStrings.loadingLabel[GameStrings.language]
				+ (100 * (progress) / (total + 1))
				+ "% ", 20, y - 4, 0xFFFFFF);
	}

	/**
	 * Sound toggle: select switches music and starts or stops it at once; cancel saves the flags
	 * and returns.
	 */
	static void drawSoundMenu(Graphics graphics) {

		drawBackdrop(graphics, 1);
		GameCanvas.setClipRect(graphics, 51, 7, 85, 16);
		drawSoftKeys(graphics, GameStrings.selectLabel,
				GameStrings.backLabel);
		// Resets the shared cursor each frame, so the main menu reopens on its first row.
		menuCursor = 0;
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE));

		graphics.drawString(GameStrings.soundLabel[GameStrings.language],
				GameCanvas.screenWidth >> 1, (GameCanvas.playHeight >> 1) - 5,
				Graphics.BOTTOM | Graphics.HCENTER);

		if (isMusicOn)
			graphics.drawString(GameStrings.onLabel[GameStrings.language],
					GameCanvas.screenWidth >> 1,
					(GameCanvas.playHeight >> 1) + 5, Graphics.TOP
							| Graphics.HCENTER);
		else
			graphics.drawString(GameStrings.offLabel[GameStrings.language],
					GameCanvas.screenWidth >> 1,
					(GameCanvas.playHeight >> 1) + 5, Graphics.TOP
							| Graphics.HCENTER);

		if (isPressed(32)) { // select
			if (!isMusicOn) {
				isMusicOn = true;
				canvas.playMidi(0, true);
			} else {
				isMusicOn = false;
				canvas.stopMidi();
			}
			GameCanvas.keyMask = 0;
		}

		if (isPressed(16)) { // cancel
			saveRecords();
			screenState = 0;
			GameCanvas.keyMask = 0;
		}

	}

	/**
	 * True only if every bit of the mask is set: 1 and 2 page up and down, 4 and 8 move a list
	 * cursor, 16 cancels and 32 selects.
	 */
	static boolean isPressed(int mask) {

		return (GameCanvas.keyMask & mask) == mask;
	}

	static void fillScreen(Graphics graphics, int color) {
		graphics.setColor(color);
		GameCanvas.setFullClip(graphics);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.playHeight);
	}

	/**
	 * Paints the bottom 20 rows from the background image shifted up 20 pixels, then draws the
	 * labels in the current language; a null array leaves that side blank.
	 */
	static void drawSoftKeys(Graphics graphics, String[] left, String[] right) {

		GameCanvas.setClipRect(graphics, 0, GameCanvas.playHeight - 20, GameCanvas.screenWidth, 20);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_BACKGROUND], 0, -20, 0);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		GameCanvas.setFullClip(graphics);
		graphics.setColor(0xFFFFFF);

		if (left != null)
			graphics.drawString(left[GameStrings.language], 6, 206, Graphics.BOTTOM
					| Graphics.LEFT);

		if (right != null)
			graphics.drawString(right[GameStrings.language], 170, 206,
					Graphics.BOTTOM | Graphics.RIGHT);

	}

	/**
	 * Draws a vertical list and handles its keys. It returns -1 for no action, -2 for cancel, or
	 * the itemStates value under the cursor, which is -1 for a disabled row.
	 */
	static int drawListMenu(Graphics graphics, short itemCount, int yStart,
			String[][] itemLabels, byte[] itemStates, String[] leftSoftLabels,
			String[] rightSoftLabels) {

		int k = -1;

		try {
			drawBackdrop(graphics, 1);
			animFrame++;
			animFrame &= 3;

			graphics.drawImage(GameCanvas.images[GameCanvas.IMG_TITLE], 7, 9, 0);
			int j = GameCanvas.screenWidth - 19;
			for (int i = 0; i < itemCount; i++) {
				// Rows are 24 pixels apart; the highlight bar starts 5 pixels above its row and is
				// 20 tall.
				if (menuCursor == i) {
					GameCanvas.setClipRect(graphics, 0, yStart + (i * 24) - 5, 176, 20);
					graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR], 0,
							(yStart + (i * 24) - 5) - (animFrame * 20), 0);
					GameCanvas.setFullClip(graphics);

					if (itemStates[i] == -1)
						graphics.setColor(126, 126, 126);
					else
						graphics.setColor(0xFFFFFF);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_BOLD, Font.SIZE_LARGE));

					graphics.drawString(itemLabels[i][GameStrings.language], j,
							(yStart + (i * 24) - 2), Graphics.TOP
									| Graphics.RIGHT);

				} else {
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
							Font.STYLE_BOLD, Font.SIZE_MEDIUM));
					GameCanvas.setFullClip(graphics);

					if (itemStates[i] == -1)
						graphics.setColor(110, 110, 110);
					else
						graphics.setColor(179, 183, 83);
					graphics.drawString(itemLabels[i][GameStrings.language], j,
							(yStart + (i * 24)), Graphics.TOP
									| Graphics.RIGHT);

				}
			}

			drawSoftKeys(graphics, leftSoftLabels, rightSoftLabels);

			// Cursor movement wraps in both directions.
			if (isPressed(4)) {
				if (menuCursor != 0)
					menuCursor--;
				else
					menuCursor = (short) (itemCount - 1);
				GameCanvas.keyMask = 0;
			}
			if (isPressed(8)) {
				if (menuCursor != itemCount - 1)
					menuCursor++;
				else
					menuCursor = 0;
				GameCanvas.keyMask = 0;
			}
			if (isPressed(16)) {
				k = -2;
				GameCanvas.keyMask = 0;
			}
			// Checked after cancel, so if both bits are set the selection wins.
			if (isPressed(32)) {
				GameCanvas.keyMask = 0;
				k = itemStates[menuCursor];
			}
		} catch (Exception e) {
			System.out.println("error " + e);
		}
		return k;
	}

	/**
	 * Language chooser: the chosen row becomes GameStrings.language and sets levelChosen.
	 */
	public static void drawLevelSelect(Graphics graphics) {

		drawBackdrop(graphics, 1);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		GameCanvas.setClipRect (graphics, 0, 0, GameCanvas.screenWidth, GameCanvas.playHeight);
		int q = drawSelectableList(graphics, (short) 5, 70,
				GameStrings.languageNames, selectionIndex,
				GameStrings.selectLabel, null);

		if (q == -1)
			return;

		if (q == -2) {
			return;
		}

		fillScreen(graphics, 0);
		GameCanvas.keyMask = 0;

			GameStrings.language = (byte) q;
			levelChosen = true;

			menuCursor = 0;

	}

	/**
	 * Rank screen shown after a game: its first frame raises the rank, held at the last name, and
	 * starts music.
	 */
	public static void drawCredits(Graphics graphics) {

		if (!introDone) {

			Game.rank++;
			if (Game.rank >= GameStrings.rankNames.length)
				Game.rank = GameStrings.rankNames.length - 1;
			introDone = true;
			canvas.playMidi (0, true);
			
		}

		GameCanvas.setFullClip(graphics);
		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_BACKGROUND], 0, 0, 0);
		GameCanvas.setClipRect(graphics, 58, 7, 62, 19);

		int Y = 0;

		// the highest rank shows the second text block
		if (Game.rank == GameStrings.rankNames.length - 1)
			Y = 1;

		measureTextBlock(graphics, Y, GameStrings.endingTexts);

		drawSoftKeys(graphics, GameStrings.continueLabel, null);

		// Select leaves for gameState 2; otherwise gameState 11 is set each frame so this screen
		// stays.
		if (isPressed(32)) {
			introDone = false;

			GameCanvas.gameState = 2;
		} else
			GameCanvas.gameState = 11;

	}

	/**
	 * Draws one block of lines centred from y 19 and returns the y two lines below the block. For
	 * example, a 16-pixel font gives 17-pixel steps, so a 5-line block returns 19 + 7*17 = 138.
	 */
	static int measureTextBlock(Graphics graphics, int textBlock,	String[][][] stringArray) {
		int span = 0;

		Font initial = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
		graphics.setFont(initial);
		graphics.setColor(255, 255, 255);
		GameCanvas.setFullClip(graphics);

		int y = initial.getHeight() + 1;

		int i;
		for (i = 0; i < stringArray[textBlock].length; i++) {

			// a null line is replaced by the next line of the current rank's name
			if (stringArray[textBlock][i] == null) {
				graphics.drawString(
						GameStrings.rankNames[Game.rank][GameStrings.language][span],
						GameCanvas.screenWidth >> 1, 19 + (i) * y, Graphics.HCENTER
								| Graphics.TOP);
				span++;

			} else

				graphics.drawString(stringArray[textBlock][i][GameStrings.language],
						GameCanvas.screenWidth >> 1, 19 + (i) * y, Graphics.HCENTER
								| Graphics.TOP);
		}

		return (19 + ((i + 2) * y));

	}

	/**
	 * Same list handling as drawListMenu, but the text sits 7 pixels higher, there is no exception
	 * catch, and soft keys are labelled for the row under the cursor.
	 */
	static int drawSelectableList(Graphics graphics, short itemCount, int yStart,	String[][] itemLabels, byte[] assignedStates, String[] leftSoftLabels, String[] rightSoftLabels) {
		int k = -1;
		drawBackdrop(graphics, 1);
		animFrame++;
		animFrame &= 3;

		graphics.drawImage(GameCanvas.images[GameCanvas.IMG_TITLE], 7, 9, 0);
		int j = GameCanvas.screenWidth - 19;
		for (int i = 0; i < itemCount; i++) {
			if (menuCursor == i) {
				GameCanvas.setClipRect(graphics, 0, yStart + (i * 24) - 5,
						GameCanvas.screenWidth, 20);
				graphics.drawImage(GameCanvas.images[GameCanvas.IMG_MENU_BAR], 0,
						(yStart + (i * 24) - 5) - (animFrame * 20),
						0);
				GameCanvas.setFullClip(graphics);

				if (assignedStates[i] == -1)
					graphics.setColor(126, 126, 126);
				else
					graphics.setColor(0xFFFFFF);

				graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, Font.SIZE_LARGE));

				graphics.drawString(itemLabels[i][GameStrings.language], j,
						(yStart + (i * 24) - 7), Graphics.TOP
								| Graphics.RIGHT);

			} else {
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
						Font.STYLE_BOLD, Font.SIZE_MEDIUM));
				GameCanvas.setFullClip(graphics);

				if (assignedStates[i] == -1)
					graphics.setColor(110, 110, 110);
				else
					graphics.setColor(179, 183, 83);
				graphics.drawString(itemLabels[i][GameStrings.language], j,
						(yStart + (i * 24) - 7), Graphics.TOP
								| Graphics.RIGHT);
			}
		}

		drawSoftKeysIndexed(graphics, leftSoftLabels, rightSoftLabels,
				menuCursor);

		if (isPressed(4)) {
			if (menuCursor != 0)
				menuCursor--;
			else
				menuCursor = (short) (itemCount - 1);
			GameCanvas.keyMask = 0;
		}
		if (isPressed(8)) {
			if (menuCursor != itemCount - 1)
				menuCursor++;
			else
				menuCursor = 0;
			GameCanvas.keyMask = 0;
		}
		if (isPressed(16)) {
			k = -2;
			GameCanvas.keyMask = 0;
		}
		if (isPressed(32)) {
			GameCanvas.keyMask = 0;
			k = assignedStates[menuCursor];
		}

		return k;
	}

	/**
	 * Indexes the label arrays by the given row instead of the current language, so each
	 * language's row shows its own soft key text; labels sit on the bottom edge of the play area.
	 */
	static void drawSoftKeysIndexed(Graphics graphics, String[] left, String[] right, int select) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		GameCanvas.setFullClip(graphics);
		graphics.setColor(0xFFFFFF);

		if (left != null)
			graphics.drawString(left[select], 6, GameCanvas.playHeight, Graphics.BOTTOM
					| Graphics.LEFT);

		if (right != null)
			graphics.drawString(right[select], GameCanvas.screenWidth - 6, GameCanvas.playHeight,
					Graphics.BOTTOM | Graphics.RIGHT);

	}

}
