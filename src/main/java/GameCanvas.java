/*
 * Drives a MIDP game screen: a self-rescheduling loop paints the canvas synchronously, and paint
 * dispatches on the static gameState through startup loading, logo and splash screens, menus, a
 * staged level load, the play frame and an exit logo. Most state is held in static fields shared
 * with Game, MenuScreen and TileRenderer, including the key bits in keyMask, an eight-slot message
 * ring, two sliding headers and per-frame sprite lists that are sorted by depth before drawing.
 * Fixed-point sine and cosine helpers and a scanline triangle filler write into TileRenderer's
 * colour and depth buffers. Each pass of run queues the next through Display.callSerially while
 * running is true, so stop ends the chain after the current pass.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class GameCanvas extends Canvas implements Runnable
{
	vietnam midlet;
	
	static short loadIndex = 0;
	
	/**
	 * Built once by buildScaleTables from the distanceScale in force at that moment; slot 0 is
	 * never written and stays 0.
	 */
	static short[] scaleTable;
	static short[] invTable; // stores 436224 / scale for each scale entry
	
	static int loadStep;
	
	private long loadStartTime = 0;
	
	private long screenStartTime = 0;
	
	static long seed;
	
	/**
	 * Counts passes of the staged level load and is handed to drawLoadingBar; the menu state
	 * resets it so each load starts from zero.
	 */
	static int currentFrame = 0;
	
	static char spareChar;
	static short screenWidth;
	/**
	 * Forced to 206 in the constructor whatever the display reports, and used as the bottom of
	 * every play-area clip, the loading bar and the header slide positions.
	 */
	static short playHeight;
	static short fullHeight;
	
	int pendingCount = 0;
	
	/**
	 * Each constant takes the counter's current value and bumps it, giving HEADER_LEFT 0,
	 * HEADER_RIGHT 1 and HEADER_COUNT 2; a new header also needs entries in headerX and
	 * headerAnchors.
	 */
	static int headerCounter = 0;
	static final int HEADER_LEFT = headerCounter++;
	static final int HEADER_RIGHT = headerCounter++;
	static final int HEADER_COUNT = headerCounter;
	
	static int cameraX;
	static int cameraY;
	static int heading;
	
	static String[] headerText = new String[HEADER_COUNT];
	static String[] shownHeaders = new String[HEADER_COUNT];
	static int[] headerY = new int[HEADER_COUNT];

	/**
	 * screenWidth is still 0 while this static initializer runs, so the right entry starts at -2;
	 * resetHeaders writes both entries again once the real width is known.
	 */
	static int[] headerX = 
	{ 0, screenWidth - 2 };

	/**
	 * Graphics anchor bits: 20 is TOP|LEFT and 24 is TOP|RIGHT, so the right header's text ends at
	 * its x position instead of starting there.
	 */
	static final int[] headerAnchors = 
	{ 20, 24 };
	
	static boolean spareFlag = false;
	
	/**
	 * Same counter scheme, giving IMAGE_COUNT 7; imageNames must list files in the same order as
	 * these constants because loadImage indexes both arrays with one number.
	 */
	static int imageCounter = 0;
	static final int IMG_BACKGROUND = imageCounter++;
	static final int IMG_TITLE = imageCounter++;
	static final int IMG_SPLASH = imageCounter++;
	static final int IMG_ICONBAR = imageCounter++;
	static final int IMG_MENU_BAR = imageCounter++;
	static final int IMG_FOOTER = imageCounter++;
	static final int IMG_RANKS = imageCounter++;
	static final int IMAGE_COUNT = imageCounter;

	static Image[] images = new Image[IMAGE_COUNT];
	
	static final String[] imageNames = 
	{ "menu_back",
	  "title",
	  "logo",
	  "iconbar",
	  "menubar",
	  "softkeystrip",
	  "ranks",};

	/**
	 * Quarter sine wave of 129 entries rising from 0 to 1024, so 1024 stands for 1.0 and 128 steps
	 * make a quarter turn; sin and cos mirror it into a 512-step circle.
	 */
	private static final char sineTable[] =
		{    
		  0, 13, 25, 38, 50, 63, 75, 88, 100, 113, 125, 138, 150, 163, 175, 187,
		  200, 212, 224, 237, 249, 261, 273, 285, 297, 309, 321, 333, 345, 357, 369, 380,
		  392, 403, 415, 426, 438, 449, 460, 472, 483, 494, 505, 516, 526, 537, 548, 558,
		  569, 579, 590, 600, 610, 620, 630, 640, 650, 659, 669, 678, 688, 697, 706, 715,
		  724, 733, 742, 750, 759, 767, 775, 784, 792, 799, 807, 815, 822, 830, 837, 844,
		  851, 858, 865, 872, 878, 885, 891, 897, 903, 909, 915, 920, 926, 931, 936, 941,
		  946, 951, 955, 960, 964, 968, 972, 976, 980, 983, 987, 990, 993, 996, 999, 1002,
		  1004, 1007, 1009, 1011, 1013, 1015, 1016, 1018, 1019, 1020, 1021, 1022, 1023, 1023, 1024, 1024,
		  1024
	      };
	
	static int spriteCount;
	static int numOfSprites = 12;
	
	//sprite data
	static Texture[] sprites = new Texture[numOfSprites];//array of all sprites
	static int[] spriteX = new int[numOfSprites];
	static int[] spriteY = new int[numOfSprites];
	static int[] spriteDepth = new int[numOfSprites];
	static int[] spriteScale = new int[numOfSprites];
	static short[] spriteShade = new short[numOfSprites];
	static int[] spriteHeight = new int[numOfSprites];
	static boolean[] spriteFlag = new boolean[numOfSprites];
	/**
	 * Holds sprite slot indices, rearranged each frame by depth so that drawing follows this order
	 * rather than the order the slots were filled.
	 */
	static char[] spriteOrder = new char[numOfSprites];
	static int spriteIndex = 0;
	
	//screen-space sprites, drawn over the view by Game.drawOverlay
	static Texture[] overlaySprites = new Texture[128];
	static int[] overlayX = new int[128];
	static int[] overlayY = new int[128];
	static int[] overlayZ = new int[128];
	static int[] overlayScale = new int[128];
	static short[] overlayShade = new short[128];
	static int overlayCount;
	
	static int clipTotal;
	static int clipCount;

	//triangle data
	static boolean[] triVisible = new boolean[1];
	static Texture[] triTextures = new Texture[1];
	static int[] triX0 = new int[1];
	static int[] triY0 = new int[1];
	static int[] triU0 = new int[1];
	static int[] triV0 = new int[1];
	static short[] triShade = new short[1];
	static int[] triColour = new int[1];
	static int[] triDepth = new int[1];
	static int[] triX1 = new int[1];
	static int[] triY1 = new int[1];
	static int[] triX2 = new int[1];
	static int[] triY2 = new int[1];
	static short[] triU1 = new short[1];
	static short[] triV1 = new short[1];
	static short[] triU2 = new short[1];
	static short[] triV2 = new short[1];
	static short[] triLight = new short[1];
	static short[] triAlpha = new short[1];
	static int[] triFlags = new int[1];
	static char[] triOrder = new char[1];
	
	boolean running;
	/**
	 * 0 startup load, 1 logo, 2 splash, 4 image loading, 5 menu, 6 staged level load, 7 play, 8
	 * end of play, 10 submenu, 11 credits, 12 back to splash, 13 exit logo, 14 level select.
	 */
	public static int gameState = 0;
	public static int gameAction1 = 0;
	/**
	 * Bits: 0x1 left, 0x2 right, 0x4 up, 0x8 down, 0x10 right softkey, 0x20 fire or the left
	 * softkey outside play, 0x80 left softkey during play; 0x40 and 0x100 come from keyMap.
	 */
	public static int keyMask = 0;
	public static int lastKeys;
	static int gameAction = 0;
	static int upTimer = 0;
	static int lastKeyCode = 0;
	static short frameCount;
	static short fps;

	static long fpsTimer;
	static long lastTime;
	static long elapsed;
	static long stateTimer;
	/**
	 * Counts passes of state 4 from 0 up to IMAGE_COUNT + 13, one image or phase per pass.
	 */
	static byte loadProgress = 0;
	
	/**
	 * -1 means no song is marked as playing; stopMidi returns at once in that case.
	 */
	static int currentMidi = -1;
	static Player midiPlayer;
	
	//equals name of midi labels exactly
	static final String[] midiNames = 
	{
	/* 0 */  "/title",
		
	};
	
	Runtime runtime;
	static long paintStart;
	static long paintTime;
	
	static long[] timers = new long[8];
	
	static int messageIndex = -1;
	
	/**
	 * Ring buffer: messageStx is the next slot to overwrite, and it wraps to 0 after slot 7 so the
	 * oldest message is replaced.
	 */
	static String[] messages = new String[8];
	static int[] messageTtls = new int[8]; //time to live for displaying message
	static int messageStx = 0;
	
	static short loadSubStep;
	
	/**
	 * Rows are key code, game action and mask bit; keyPressed reads only the first and third
	 * columns.
	 */
	int[][] keyMap = new int[][]
   	{ { KEY_NUM5, FIRE, 0x20 }, { KEY_NUM1, 0, 0x40 }, { KEY_NUM3, 0, 0x40 }, { KEY_NUM0, 0, 0x100 } };
       
	int[] keyMap1 = new int[]
	{ };

	static final long[] speedScales = new long[]
	{ 2196480, 1464320, 732160, };

	static final int[] clipLimits = new int[]
	{ 2048, 1024, 0, };
	
	GameCanvas(vietnam midlet)
	{
		runtime = Runtime.getRuntime();
		
		this.midlet = midlet;
		lastTime = System.currentTimeMillis();
		setFullScreenMode(true);
		screenWidth = (short)getWidth();
		playHeight = (short)getHeight();
		// Overrides the measured height so the play area is always 206 rows tall.
		playHeight = 206;
		// Keeps the real height so drawLetterbox can black out whatever lies below the 206-row
		// play area.
		fullHeight = (short)getHeight();
	}

	synchronized void stop()
	{
		// The pass already running still finishes; only the callSerially at the end of run is
		// skipped.
		running = false;
	}

	public void run()
	{		
		try
		{
			// serviceRepaints blocks until paint returns, so paintTime covers the whole drawState
			// for this pass.
			paintStart = System.currentTimeMillis();
			repaint();
			serviceRepaints();

			paintTime = System.currentTimeMillis() - paintStart;

			switch (gameState)
			{
			// Play skips System.gc and only pads the pass out to 50 ms.
			case 7:
				// play also waits at least 50 milliseconds between frames, the pace of a phone
				if (paintTime < 50) Thread.sleep(50 - paintTime);
				break;

			default:
				// Every other state collects garbage each pass; only 5 and 10 also pad to 50 ms,
				// so loading states run as fast as they can.
				System.gc();//get rid of garbage to stop memory filling up 
				if (gameState != 5 && gameState != 10) break;
					
				// menu states wait at least 50 milliseconds between cycles
				if (paintTime < 50) 
				{
					Thread.sleep(50 - paintTime);
				}
				break;
			}
			
			// Advancing lastTime by exactly delta loses no time between passes; once fpsTimer
			// reaches for example 1030, fps takes the frame count and 30 ms carries into the next
			// second.
			long delta = System.currentTimeMillis() - lastTime;
			elapsed = delta;
			lastTime += delta;
			fpsTimer += delta;
			frameCount++;
			if (fpsTimer >= 1000)
			{
				fps = frameCount;//measures number of frames per second
				frameCount = 0;
				fpsTimer -= 1000;
			}
		} catch (Exception e)
		{
			System.out.println("error in RUN() " + e);
		}
		
		// Reached even after an exception, so one failing pass does not end the loop.
		if (running) Display.getDisplay(midlet).callSerially(this);
	}

	protected void showNotify()
	{
	}

	/**
	 * Stops music and drops held keys; during play it opens the submenu in mode 1, otherwise it
	 * sets showingInfo.
	 */
	protected void hideNotify()
	{
		//pause the game when the canvas is hidden
		stopMidi();
		keyMask = 0;
		if (gameState == 7)
		{
			MenuScreen.menuMode = 1;
			gameState = 10; //switch to submenu
		}
		else MenuScreen.showingInfo = true;
		
	}
	
	public void paint(Graphics graphics)
	{
		drawState(graphics);
		
		// Runs after drawState so the black band covers anything a state drew below playHeight.
		drawLetterbox(graphics);
		
		
		drawHud(graphics);
			
	}
	
	private void drawHud(Graphics graphics)
	{
	}
	
	/** Stores a message to be displayed; duplicates are ignored. */
	void addMessage(String message)
	{
		// message.equals is called on the argument, so a null message throws here.
		for (int i = 0; i < 8; i++)
		{
			//don't add duplicate message
			if (message.equals(messages[i])) return;
		}
		
		messages[messageStx] = message; //store message to be displayed
		// The counter restarts at 0 for the slot just written, replacing the count of the message
		// that was there.
		messageTtls[messageStx] = 0; //0 seconds since message displayed
		messageStx++;
		if (messageStx >= 8) messageStx = 0;
	}

	/** Paints the screen black below the play area to create a letterbox effect. */
	private void drawLetterbox(Graphics graphics)
	{
		// Nothing to fill when the display is no taller than the play area.
		if (fullHeight <= playHeight) return;
		setClipRect(graphics, 0, 0, screenWidth, fullHeight);
		graphics.setColor(0);
		graphics.fillRect(0, playHeight, screenWidth, fullHeight - playHeight);
	}	

	/** Draws a screen to represent a state defined in the game loop  */
	private void drawState(Graphics graphics)
	{
		switch (gameState)
		{
		
		//creating menu images
		case 0:
		{
			try
			{
				
				graphics.setColor(0);
				setClipRect(graphics, 0, 0, getWidth(), getHeight());
				graphics.fillRect(0, 0, getWidth(), getHeight());
				MenuScreen.attach(this);
				loadSpriteData();
				
				//pauses for splash screen first
				Thread.sleep(200);
			} catch (Exception e)
			{
				System.out.println("Error in load screen" + e);}
			
			gameState = 1;
			loadProgress = 0;
		}
		break;
		
		
		case 1:
		{
			try
			{
				//splash screen for 4 seconds
				if (loadStartTime == 0)
					loadStartTime = System.currentTimeMillis();
				
				MenuScreen.drawLogo(graphics, true);

				Thread.sleep(20);

				stateTimer = System.currentTimeMillis() - loadStartTime;

				if (stateTimer > 4000)
				{
					gameState = 4;
					loadIndex = 0;
				}
			} catch (Exception e)
			{}
			break;
		}

		case 2:
		{
			MenuScreen.drawSplash(graphics);
		}
		break;

		// One phase per pass with 21 as the divisor: the pass entered with loadProgress 19 runs
		// the last phase, shows 100*20/21 = 95 %, then switches to level select and calls
		// Game.loadLevel.
		case 4:
			 try{
			
			graphics.setColor(0,0,0); 
		 	
	        graphics.fillRect(0, playHeight-18, screenWidth, 18);
	        if(loadProgress<IMAGE_COUNT +13)
			{
			  // Phases below IMAGE_COUNT load one image; the remaining phases do nothing in
			  // drawPhase.
			  drawPhase(graphics, loadProgress, loadIndex);
			 	
			  setFullClip(graphics);

				// draw percentage completed progress bar at bottom of screen
				graphics.setColor(0xff0000);
				graphics.fillRect(0, playHeight - 18, loadProgress * screenWidth
						/ (IMAGE_COUNT + 14), 18);
			}
			loadProgress++;
			
			 graphics.setColor(0xffffff);
			 graphics.drawString( "" + (100 * loadProgress / (IMAGE_COUNT + 14))
					+ " %", (screenWidth) >> 2, playHeight - 18 , 17);
			 
			if (loadProgress == IMAGE_COUNT +13)
			{
				gameState = 14;
				
				//load a level
				Game.loadLevel(this);
			}
			
			System.gc();
			Thread.sleep(100);
			 }
			 catch (Exception e)
			{
				System.out.println("error in setup " + e);
			}
			
			break;

		case 5:
		{
			// Resets the staged loader so entering state 6 from the menu begins at step 0.
			loadStep = 0;
			MenuScreen.updateScreen(graphics);
			
			currentFrame = 0;
		}
		break;

		  //loading real game
		case 6:

			switch (loadStep)
			{
			
			case 0:
			{
				loadSubStep = 0;
			}
			break;
			
			// Repeats with loadSubStep 0, 1, 2 and so on until it reaches tagCounter +
			// indexCounter + 1, then clears loadSubStep and lets loadStep move on.
			case 1:
				Game.buildModel(graphics, this, loadSubStep);
				loadSubStep++;
				if (loadSubStep < Frames.tagCounter + Frames.indexCounter +  1) loadStep--;
				else loadSubStep = 0;
				break;
				
			case 2:
				// Same repeat scheme over 128 sub-steps.
				Game.buildObject(graphics, loadSubStep);
				loadSubStep++;
				if (loadSubStep < 128) loadStep--;
				else loadSubStep = 0;
				break;
				
			case 3:
				Game.prepareData();
				break;
				
			// Steps 5 to 7 must stay in this order: buildScaleTables reads the distanceScale set
			// in step 6, and only on its first call.
			case 5:
				TileRenderer.maxSpeed = 2196480L;
				break;
			
			case 6:
				{setSpeedScale(2196480L);
				}
				break;
			case 7:
			{
				buildScaleTables();
			}
			break;
				
			case 8:
			{
				// Puts both headers at playHeight, which was fixed in the constructor.
				resetHeaders();
				Game.loadMapColours(graphics);
			}
			break;
		
				
			case 9:
			{
				Game.loadModels(this, 0);
			}
			break;

			case 10:
			{
				TileRenderer.loadLevel(this, 0);
			}
			break;

			case 11:
			{
				Game.setup(this);
			}
			break;

			case 12:
			{
				Game.loadSection(this, graphics, 0);
			}
			break;
			
			case 13:
			{
				Game.loadSection(this, graphics, 1);
			}
			break;
			
			case 14:
			{
				Game.loadSection(this, graphics, 2);
			}
			break;
			
			case 15:
			{
				Game.loadSection(this, graphics, 3);
			}
			break;
			
			case 16:
			{
				Game.loadSection(this, graphics, 4);
			}
			break;
			
			case 17:
			{
				TileRenderer.resetDistance();
			}
			break;
			
			case 18:
			{
				TileRenderer.cameraAngle = 2048;
				TileRenderer.cameraDistance = 0;
				stopMidi();
			}
			break;

			case 19:
			{
				// Last step: play starts on the next pass, and loadStep ends at 20.
				TileRenderer.generateStep = 0; //start generating level automatically
				gameState = 7;
				
			}
			break;

			}
			
			loadStep++;
			currentFrame++;
			MenuScreen.drawLoadingBar(graphics, loadStep, 19, currentFrame, loadSubStep);
			setFullClip(graphics);
			break;
		
		case 7:
		{
			// Updated as each stage completes, so the error message names the stage that threw.
			int stageNumber = 0; //allows location of exception catch error to be found
			lastKeys = keyMask;
			try
			{
				// The right softkey pauses play: keys are cleared, the cursor is reset and the
				// submenu opens.
				if ((keyMask & 0x10) == 0x10)
				{
					keyMask = 0;
					MenuScreen.menuCursor = 0;

					MenuScreen.menuMode = 1;
					gameState = 10;
				
				} else  //if back button not pressed
				{
					stageNumber = 1;
					// APPLY SPEED
					Game.applySpeed();
				
					stageNumber = 2;

					// DRAW SPRITES
					drawSprites(graphics);
				
					stageNumber = 3;
					
					// DRAW CLOCK
					Game.drawClock(graphics, Game.clockTime);
					stageNumber++;
					
					// DRAW MESSAGES
					Game.drawMessages(graphics);
					stageNumber++;
					
					// SHOW FUEL AND AMMO
					Game.drawFuelAndAmmo(graphics);
					stageNumber++;
				
					// DRAW HEADERS
					drawHeaders(graphics);
					stageNumber++;
				
					// DRAW GRAPHICS FOR HUD SYSTEM
					Game.drawHud(graphics);
					stageNumber++;
					
					
					// DRAW HIGHSCORE BANNER
					Game.drawHighscoreBanner(graphics);
					stageNumber++;
				
					//RENDER OPPONENT NAME
					if (Game.nameTimer == 0)
					{
						graphics.setColor(0xffffff);
			 		    graphics.drawString(GameStrings.gameLabel[GameStrings.language], (screenWidth)
			 		    		>> 1, playHeight >> 1, 0x21);
			 		    graphics.drawString(GameStrings.endLabel[GameStrings.language], (screenWidth)
			 		    		>> 1, playHeight >> 1, 0x11);
					}

				}

				// debug values in top left corner
				if (Game.showDebug)
				{
					String text = ("Local= " + Game.localValue + " back=" + Game.backValue);
					Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
					graphics.setFont(font);
					
					int height = font.getHeight()+2;
					int width = font.stringWidth(text)+2;
					
					graphics.setColor(0);
					graphics.fillRect(0, 32, width, height);
					graphics.setColor(0xffffff);
					graphics.drawString(text,1, 33, Graphics.TOP | Graphics.LEFT);
				}
			} catch (Exception e)
			{ 
				addMessage("error in main game loop section " + stageNumber + "" + e);
				System.out.println("error in main game loop section " + stageNumber + "" + e);}
		}
		break;
		
		case 8:
		{
			//release memory
			releaseResources();
			
			if(Game.resultCode == 30)
				gameState = 11;
			else gameState = 12;
			
			System.gc();

			try
			{
				Thread.sleep(200);
			} catch (Exception e)
			{}
			
		}
		break;
		
		case 10:
		{
			// MenuScreen.updateSubmenu may change gameState; the checks after it react to the
			// state it picked.
			MenuScreen.showingInfo = false;
			MenuScreen.updateSubmenu(graphics);
			// A request to restart loading is turned into the splash state after freeing the level
			// and starting the title music, so state 4 is not entered from here.
			if (gameState == 4)
			{
				releaseResources();
				keyMask = 0;
				playMidi(0, true);
				
				gameState = 2;
			}
			
			if (gameState == 7)
			{
				TileRenderer.generateStep = 0;
			}
			
		}	
		break;
		
		case 11:
			MenuScreen.drawCredits(graphics);
			break;
			
		case 12:
			gameState = 2;
			break;
		
		case 13:
		{
			// Set once, so the exit logo shows for 5000 ms from its first pass before the MIDlet
			// exits.
			if(screenStartTime == 0) screenStartTime = System.currentTimeMillis();
			stopMidi();
			
			MenuScreen.drawLogo(graphics, false);

			stateTimer = System.currentTimeMillis() - screenStartTime;
 			
			if(stateTimer > 5000) // 5 seconds
			{ 
				midlet.exit();
			} 
			break;
			
		}
			
			case 14:
				MenuScreen.drawLevelSelect(graphics);
				//wait for a level to be chosen
				if (MenuScreen.levelChosen)
				{
					gameState = 2;
					playMidi(0, true);
					TileRenderer.initBuffers();
				}
				break;
			}
		}
	

	/**
	 * Game.sections and Game.levelData must be non-null on entry, since their lengths are read
	 * before anything is released; all 128 agent slots are left null.
	 */
	public void releaseResources()
	{
		loadStep = 0;
		for(int i=0;i<128; i++)
		{
			Game.agents[i]=null;
		}
		int length = Game.sections.length;
		for(int i=0; i<length; i++)
		{
			Game.sectionRenderers = new PolygonSectionRenderer[length];
		}
		Game.sectionRenderers = null;
		int levelLength = Game.levelData.length;
		for(int i=0; i<levelLength; i++)
		{
			Game.levelData = null;
		}
		Game.levelData = null;
		System.gc();
		}

	public void keyPressed(int key)
	{
		lastKeyCode = key;

		// Softkey codes -6 and -7 are matched before keyMap and game actions; the left softkey
		// means 0x80 during play and 0x20 elsewhere.
		if (lastKeyCode == -6) // left softkey
		{
			if (gameState == 7)
				keyMask = 128;
			else keyMask = 32;
			return;
		}
		if (lastKeyCode == -7) //right softkey
		{
			keyMask = 16;
			return;
		}
		
		// Each match replaces keyMask, so if a code appeared in more than one row the last row
		// would win.
		for (int i = 0; i < keyMap.length; i++)
			if (lastKeyCode == keyMap[i][0]) keyMask = keyMap[i][2];

		// keyMask is tested rather than a match flag, so a mask still set from an earlier key also
		// skips the game-action mapping.
		if (keyMask != 0) return;
		gameAction = getGameAction(key);

		switch (gameAction)
		{
		case UP:
			keyMask = 0x4;
			break;

		case LEFT:
			keyMask = 0x1;
			break;

		case RIGHT:
			keyMask = 0x2;
			break;

		case DOWN:
			keyMask = 0x8;
			break;

		case FIRE: 
			keyMask = 0x20;
			break;
		}
	}

	public void keyReleased(int key)
	{
		int action = getGameAction(key);
	
		// Any release empties the whole mask, so keys are treated as one held key at a time.
		keyMask = 0;

		if (key == 50)
		{
			keyMask &= 0xfb;
		} else if (key == 56)
		{
			keyMask &= 0xf7;
		} else if (key == 52)
		{
			keyMask &= 0xfe;
		} else if (key == 54)
		{
			keyMask &= 0xfd;
		}

		// right softkey released
		if (lastKeyCode == -7) 
		{
			keyMask &= 0xef;
		}
		
		lastKeyCode = 0;
		
		switch (action)
		{
		case UP:
			keyMask &= 0xfb;
			// Releasing up also restarts upTimer.
			upTimer = 0;
			break;

		case LEFT:
			keyMask &= 0xfe;
			break;

		case RIGHT:
			keyMask &= 0xfd;
			break;

		case DOWN: 
			keyMask &= 0xf7;
			break;

		case FIRE:
			keyMask &= 0xdf;
			break;
		}
		
	}
	
	/**
	 * A black copy one pixel left and one pixel down, with anchor 0 meaning TOP|LEFT, gives the
	 * coloured text a shadow edge.
	 */
	public static void drawOutlinedText(Graphics graphics, String text, int x, int y,
			int colour)
	{
		graphics.setColor(0);
		graphics.drawString(text, x - 1, y + 1, 0);
		graphics.setColor(colour);
		graphics.drawString(text, x, y, 0);
	}
	
	/**
	 * Fills the tables only when scaleTable is null; with distanceScale 2196480, sin(448) = 724
	 * gives 1552980 and sin(64) = -724 gives -1552980, so row 1 gets 3105960 / viewWidth and row 2
	 * gets 1552980 / viewWidth.
	 */
	public static void buildScaleTables()
	{
		short lineWidth = TileRenderer.viewWidth;
		if (scaleTable == null)
		{
			
			//must be one greater to avoid crash
			scaleTable = new short[TileRenderer.floorRows + 4 + 40 + 1];
			
			invTable = new short[TileRenderer.floorRows + 45];

			for (int i = 1; i < TileRenderer.floorRows + 4 + 40 + 1; i++)
			{
				
				int scale =
					(((int)(TileRenderer.distanceScale * sin(448) >> 10) / i)
				    -
				    ((int)(TileRenderer.distanceScale * sin(64) >> 10) / i)) / lineWidth;
				
				scaleTable[i] = (short) scale;
				
				// A zero scale would divide by zero, so its inverse is stored as 0.
				if(scale!=0)
				invTable[i] = (short) (436224 / scale);
				else  invTable[i] = 0; 
			}
		}

    
	}
	
	/**
	 * Must run before buildScaleTables to affect the scale tables, because they are built only
	 * once.
	 */
	public static void setSpeedScale(long speedScale)
	{
		TileRenderer.distanceScale = speedScale;
	}
	
	/**
	 * Takes 512 steps per turn and returns value × 1024, negative over the first half: sin(64) is
	 * -724 and sin(448) is 724; the angle is not wrapped, so 512 or more returns -1.
	 */
	public static int sin(int degrees)
	{
		int quadrant = degrees / 128;
		degrees = degrees & 127;
		
		switch (quadrant)
		{
			case 0: return -sineTable[degrees];
			case 1: return -sineTable[128-degrees];
			case 2: return sineTable[degrees];
			case 3: return sineTable[128-degrees];
			default: return -1;
		}
	}
	
	 /**
	  * cos(0) is 1024 and cos(256) is -1024; as in sin, angles of 512 or more return -1.
	  */
	 public static int cos(int degrees)
	{
		int quadrant = degrees / 128;
		degrees = degrees & 127;
		
		switch (quadrant)
		{
			case 0: return sineTable[128-degrees];
			case 1: return -sineTable[degrees];
			case 2: return -sineTable[128-degrees];
			case 3: return sineTable[degrees];
			default: return -1;
		}
	}
	
	void drawSprites(Graphics g)
	{
		TileRenderer.updateFrame();  //frame building

		// The rays start Game.cameraDistance back along the heading from the camera point, scaled
		// by the ×1024 trigonometric values.
		TileRenderer.castRays(cameraX + cos(heading) * Game.cameraDistance, cameraY 
				- sin(heading) * Game.cameraDistance, heading);
		
		spriteCount = 0;
		clipCount = 0;
		
		// spriteCount was cleared just above, so this frame's entries are counted fresh; every one
		// of the 128 agent slots must hold an agent here.
		for(int j=0; j< 128; j++)
		{
		  Game.agents[j].draw();
		}
			
		for(int i=0; i< spriteCount; i++)	spriteOrder[i]=(char)i;
		
		// bubble sort sprite order by depth
		int pass = 0;
		boolean swapped;
		do
		{
			swapped = false;
			for (int i = 0; i < spriteCount - pass - 1; i++)
			{
				if (spriteDepth[spriteOrder[i]] > spriteDepth[spriteOrder[i + 1]])
				{
					char temp = spriteOrder[i];
					spriteOrder[i] = spriteOrder[i + 1];
					spriteOrder[i + 1] = temp;
					swapped = true;
				}
			}
			pass++;
		} while (swapped);
		 
	    for (int i=0; i<spriteCount; i++)
		{	
			// Shade 256 with scale 1024 means unit values, so the plain drawSprite call is used
			// instead of the scaled one.
			if(spriteShade[spriteOrder[i]]==256 && 
				spriteScale[spriteOrder[i]]== 1024)
		     sprites[spriteOrder[i]].drawSprite(spriteX[spriteOrder[i]],spriteY[spriteOrder[i]]);
			else
			 sprites[spriteOrder[i]].drawScaledSprite(spriteX[spriteOrder[i]],spriteY[spriteOrder[i]], 0,
							spriteScale[spriteOrder[i]],spriteShade[spriteOrder[i]]);
			
		}
		
		// Sprites and the overlay are drawn first; TileRenderer.draw runs last.
		Game.drawOverlay(g);
		
		TileRenderer.draw(g);
					
	}

	/**
	 * Uses the 48-bit linear congruential step of java.util.Random, but keeps only 15 bits (seed
	 * >>> 33), so results cover at most 32768 values; max equal to min divides by zero, and
	 * negative results are drawn again.
	 */
	static int randomRange(int min, int max)
	{
		int data = max - min;
		// linear congruential generator
		int value;
		do
		{
			seed = seed * 25214903917L + 11L & 0xffffffffffffL;
			value = (int)(seed >>> 33) % data + min;
		} 
		while (value < 0);
		return value;
	}

	static void setClipRect(Graphics g, int xs, int ys , 
			int width, int height)
	{
		// clipRect intersects with the clip just set, so the result is exactly this rectangle.
		g.setClip( xs , ys, width, height);
		g.clipRect( xs , ys, width, height);
	}
	
	public static void setFullClip(Graphics graphics)
	{
		setClipRect(graphics,0, 0,screenWidth, playHeight);
	}
	
	void playMidi(int index, boolean bool)
	{
		//turn midi music on or off according to preference
		if(!MenuScreen.isMusicOn) return;
		
		 if (midiPlayer== null || index != currentMidi)
		 { 
			try
			{
				 if (currentMidi != -1 && midiPlayer!=null)
				 {
					 midiPlayer.stop();
				 }
				// A player is created only when none exists; otherwise the existing one is stopped
				// and restarted below.
				if (midiPlayer== null)
				{
					midiPlayer = Manager.createPlayer(getClass().
					getResourceAsStream(midiNames[index] + ".mid"), "audio/midi");
					
					midiPlayer.prefetch();
				}
			} catch (Exception e)
				{
					System.out.println("did not load midi file");
					System.out.println("");
				}
		
			// Recorded even if creating the player failed.
			currentMidi = index;
		}

		 if (midiPlayer != null)
			try
			{
				// A loop count of -1 repeats without end; 1 plays once.
				midiPlayer.setLoopCount(bool ? -1 : 1);
				midiPlayer.start();
			} catch (Exception e)
			{}
		
	}

	void stopMidi()
	{
		//stop any song
		if (currentMidi == -1) return;
		if(midiPlayer!= null)
		try
		{
			 midiPlayer.stop();
			// Cleared only after stop succeeds, so after an exception currentMidi still names the
			// song.
			currentMidi = -1;
		} catch (Exception e)
		{
			System.out.println("error in stop midi " + e);
		}
	}
	
	/**
	 * Phases below IMAGE_COUNT load that image; every later phase returns without work, and
	 * subPhase is not read.
	 */
	void drawPhase(Graphics graphics, int phase, short subPhase)
	{	
		
		if(phase<IMAGE_COUNT)
		{
			loadImage(phase);
			return;
		}
		
		switch(phase-IMAGE_COUNT)
		{
			default: return;
		}
	}
	
	/** Clears all headers and moves them off-screen to the bottom of the play area. */
	static void resetHeaders()
	{
		
		headerX[0] = 0;
		headerX[1] = screenWidth - 2;
		
		for(int i = 0; i<HEADER_COUNT; i++)
		{
			headerText[i] = null;
			shownHeaders[i] = null;
			// playHeight is the hidden position; drawHeaders slides from there up to playHeight -
			// 18.
			headerY[i] = playHeight;
		}
	}
	
	/** Sets the header text at index to the current language entry of the given strings. */
	static void setHeader(String[] text, int index)
	{
		if(text!= null) headerText[index] = text[GameStrings.language];
		else headerText[index] = null;
	}
	
	/** Draws headers which slide up from the bottom of the play area. */
	static void drawHeaders(Graphics graphics)
	{
		for(int i = 0; i<HEADER_COUNT; i++)
		{
			// Compares references, not contents, so passing the same String object again does not
			// restart the slide.
			if(headerText[i]!= shownHeaders[i])
			{
				//slide the old header down, then swap in the new one
				if(headerY[i]>=playHeight)
				{
					shownHeaders[i] = headerText[i];
					headerY[i] = playHeight;
				}
				else headerY[i]+=4;
			}
			else if(shownHeaders[i] != null )//slide up to resting position
			{
				if(headerY[i]>playHeight - 18)headerY[i]-=4;
				if(headerY[i]<playHeight - 18) headerY[i] = playHeight - 18;
			}
			
			if(shownHeaders[i]!=null)
			{
				//draw outlined text by overlapping two
				graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
				
				graphics.setColor(0);
				graphics.drawString(shownHeaders[i], headerX[i], headerY[i], headerAnchors[i]);
				graphics.setColor(0xffffff);
				// The white copy is drawn one pixel right and one pixel up from the black one,
				// which leaves a dark edge.
				graphics.drawString(shownHeaders[i], headerX[i]+1, headerY[i]-1, headerAnchors[i]);
			}
		}
		
	}

	public static void loadImage(int image)
	{
			try
			{
			// Loaded from the root of the jar as name plus ".png"; on failure the slot keeps its
			// old value and the error is printed.
			String sprite_name = "/" + imageNames[image] + ".png";

				images[image] = Image.createImage(sprite_name);
			}
			catch (Exception e)
			{
				System.out.println("error " + e + " in loading "+ imageNames[image] + ".png") ; 
				}
	}
	
	/** Fills a triangle into the level renderer's colour and depth buffers. */
	static void drawTriangle(int index, int color)
	{
		int[][] points = new int[3][2];
		int midY = 0;
		int depth = triDepth[index];
		points[0][0] = triX0[index];
		points[0][1] = triY0[index];
        points[1][0] = triX1[index];
		points[1][1] = triY1[index];
		points[2][0] = triX2[index];
		points[2][1] = triY2[index];
		
		try
		{
			int top = 0;
			int bottom = 0;
			
			//find top and bottom points
			for (int j = 1; j < 3; j++)
			{
				if (points[top][1] > points[j][1]) top = j;
				if (points[bottom][1] < points[j][1]) bottom = j;
			}

			for (int j = 1; j < 3; j++)
			{
				if (points[top][1] > points[j][1]) top = j;
				if (points[bottom][1] < points[j][1]) bottom = j;
			}
			
			// A triangle whose three points share one row has no height and is skipped, which also
			// keeps length from being zero in the divisions below.
			if (points[top][1] >= points[bottom][1]) 
			return;

			int middle = -1;
			// Picks the remaining point; j = 1000 ends the loop after the first match.
			for (int j = 0; j < 3; j++)
			{
 				if (top != j && bottom != j)
 				{
 					middle = j;
 					j = 1000;
 				}
 			}

			int length = points[bottom][1] - points[top][1];//in lines
			int triHeight = points[middle][1] - points[top][1];
			int leftX;
			int rightX;
			int rightStep;

			// Flat-topped case: the left edge starts at the middle point and the right at the top
			// point, and only the lower part is drawn.
			if (triHeight == 0)
			{
				leftX = points[middle][0] << 10;
				rightX = points[top][0] << 10;
				rightStep = ((points[bottom][0] - points[top][0]) << 10) / length;
			} else
			{
				leftX = points[top][0] << 10;
				rightX = points[top][0] << 10;
				rightStep = ((points[bottom][0] - points[top][0]) << 10) / length;
			}

			// upper part of the triangle
			if (triHeight != 0)
			{
				int leftStep = ((points[middle][0] - points[top][0]) << 10) / triHeight;
				midY = points[middle][1];

				// The upper part stops at row 176; if the middle row reaches it, the lower part is
				// skipped as well.
				if (midY > 176)
				midY = 176;

				int startY = points[top][1];

				// Rows above the screen are stepped over in one jump, but no further than the
				// middle row.
				if (startY < 0)
				{
					int skip = 0 - startY;
					if (skip > midY - startY)
					skip = midY - startY;

					leftX += skip * leftStep;
					rightX += skip * rightStep;
					startY += skip;
				}
			
				for (int screenY = startY; screenY < midY; screenY++)
				{
					// Spans less than one whole pixel wide are skipped, but both edges still
					// advance.
					if ((rightX - leftX) >> 10 != 0)
					{
						int pixel = screenY * TileRenderer.viewWidth + (leftX >> 10);

						// Edges can cross depending on which side the middle point lies, so spans
						// are filled in either direction; the right-to-left loop includes both end
						// columns.
						if (leftX < rightX)
						{
							int startX = leftX >> 10;
							int endX = rightX >> 10;

							if (endX > 175)
							endX = 175;

							if (startX < 0)
							{
								pixel += 0 - startX;
								startX = 0;
							}
							
							for (int x = startX; x < endX; x++)
							{
								// Greater depth wins, and the buffer keeps the winner so later
								// triangles and sprites are tested against it.
								if (depth > TileRenderer.maskBuffer[pixel])
								{
									TileRenderer.frameBuffer[pixel] = color;
									TileRenderer.maskBuffer[pixel] = depth;
								}
								pixel++;
							}
						} 
						else
						{
							int startX = leftX >> 10;
							int endX = rightX >> 10;

							if (endX < 0)
							endX = 0;
							if (startX > 175)
							{
								pixel -= startX - 175;
								startX = 175;
							}
							
							for (int x = startX; x >= endX; x--)
							{
								if (depth > TileRenderer.maskBuffer[pixel])
								{
									TileRenderer.frameBuffer[pixel] = color;
									TileRenderer.maskBuffer[pixel] = depth;
								}
								pixel--;
							}
						}
					}

					leftX += leftStep;
					rightX += rightStep;
				}
			}
		
			// lower part of the triangle
			if (midY < 176)
			{
				int lowerHeight = points[bottom][1] - points[middle][1];
				if (lowerHeight != 0)
				{
					int leftStep = ((points[bottom][0] - points[middle][0]) << 10) / lowerHeight;

					int endY = points[bottom][1];
					int startY = points[middle][1];
					if (endY > 175)
					endY = 175;

					// The jump is applied in full here with no limit, and the row count is clamped
					// at 175.
					if (startY < 0)
					{
						int skip = 0 - startY;
						leftX += skip * leftStep;
						rightX += skip * rightStep;
						startY = 0;
					}
				
					for (int screenY = startY; screenY < endY; screenY++)
					{
						if ((rightX - leftX) >> 10 != 0)
						{
							int pixel = screenY * TileRenderer.viewWidth + (leftX >> 10);

							if (leftX < rightX)
							{
								int startX = leftX >> 10;
								int endX = rightX >> 10;
								
								if (endX > 175)
								endX = 175;
								if (startX < 0)
								{
									pixel += 0 - startX;
									startX = 0;
								}

								for (int x = startX; x < endX; x++)
								{
									if (depth > TileRenderer.maskBuffer[pixel])
									{	
										TileRenderer.frameBuffer[pixel] = color;
										TileRenderer.maskBuffer[pixel] = depth;
									}
									pixel++;
								}
							} else
							{
								int startX = leftX >> 10;
								int endX = rightX >> 10;

								if (endX < 0)
								endX = 0;
								if (startX > 175)
								{
									pixel -= startX - 175;
									startX = 175;
				             	}

								for (int x = startX; x >= endX; x--)
								{
									if (depth > TileRenderer.maskBuffer[pixel])	
									{
										TileRenderer.frameBuffer[pixel] = color;
										TileRenderer.maskBuffer[pixel] = depth;
									}
									pixel--;
								}
							}
						}
						leftX += leftStep;
						rightX += rightStep;
					}
				}
			}
		}
		catch (Exception e) {System.out.println("error in triangle draw " + e);}
	}
	
	/**
	 * Fills Texture.textureData directly from "/sprite_image.bin"; a missing resource gives a null
	 * stream, and the resulting exception is caught and printed.
	 */
	void loadSpriteData()
	{
		try
		{ 
			InputStream inputStream = getClass().
				getResourceAsStream("/"+"sprite_image" + ".bin");
		
			int total = 0;
			int bytesToRead = 206715;
			int bytesRead;
			
			 // InputStream.read may return fewer bytes than asked for, so it is called again until
			 // 206715 bytes are in or the stream ends.
			 do {
		     	  bytesRead = inputStream.read(Texture.textureData,
		     	    		total, bytesToRead-total);
		     	  total += bytesRead;
		     	  } while (bytesRead != -1 && total < bytesToRead);

				inputStream.close();
				inputStream = null;
				
				System.gc();
		} catch (Exception e)
		{
			System.out.println("error in load_raw_sprites " + e);
		}
	}
	
}
