import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, windowless and in-process, and presses its keys. */
class GameDriver {
	/**
	 * Key codes passed to keyPressed. Digit keys are passed as their characters, as in press('1').
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** Starts the game once per test JVM and waits for the language list. */
	static synchronized void start() {
		// The emulator is shared by every test in the JVM, so it is started only once.
		if (GameCanvas.gameState == 14 || MIDletBridge.getMIDletAccess() != null) return;
		Thread emulator = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--quiet", "vietnam",
				"--propertiesjad", "target/test-classes/vietnam.jad" }));
		// A daemon thread, so the JVM can exit after the tests while the emulator still runs.
		emulator.setDaemon(true);
		emulator.start();
		waitFor(() -> GameCanvas.gameState == 14, 30000);
	}

	/** Starts the game and chooses the language, which leads through the splash to the main menu. */
	static void toMainMenu(int language) {
		start();
		// A later call finds the language already chosen and goes straight to the wait.
		if (GameCanvas.gameState == 14) {
			for (int i = 0; i < language; i++) press(DOWN);
			press(FIRE);
		}
		waitFor(() -> GameCanvas.gameState == 5 && MenuScreen.screenState == 1, 10000);
	}

	/** Moves the menu cursor to the item and selects it. */
	static void choose(int item) {
		while (MenuScreen.menuCursor != item) press(DOWN);
		press(FIRE);
	}

	/** From the main menu through New Game and the area list into play. */
	static void toPlay(int area) {
		if (GameCanvas.gameState == 7) return;
		toMainMenu(0);
		choose(0);
		waitFor(() -> MenuScreen.screenState == 2, 2000);
		choose(area);
		waitFor(() -> GameCanvas.gameState == 7, 60000);
	}

	/** Leaves a level in play through the pause menu's Quit, then starts the area afresh. */
	static void freshLevel(int area) {
		if (GameCanvas.gameState == 7) {
			press(RIGHT_SOFT);
			waitFor(() -> GameCanvas.gameState == 10, 2000);
			choose(2);
			waitFor(() -> MenuScreen.menuMode == 3, 2000);
			press(FIRE);
			waitFor(() -> GameCanvas.gameState == 2, 5000);
		}
		toPlay(area);
	}

	/** Plays as a player looking at the screen would: out of hiding, onto the nearest target, fire, reload. */
	static void playStep() {
		if (Game.gameState != Game.STATE_PLAYING) {
			frames(1);
			return;
		}
		if (Game.playerArea == 0) {
			press(LEFT);
			return;
		}
		if (Game.ammo == 0) {
			// '1' starts a reload. It takes 1500 ms, well inside the 3000 ms wait.
			press('1');
			waitFor(() -> Game.ammo == 10, 3000);
		}
		EnemyAgent crosshair = Game.agents[Game.playerSlot];
		int aimX = crosshair.worldX, aimY = crosshair.worldY - 13;
		// -1000 marks no target. A boss with a box on screen overrides the enemies scanned before
		// it.
		int targetX = -1000, targetY = 0;
		for (int i = 0; i < 128; i++) {
			EnemyAgent agent = Game.agents[i];
			boolean enemy = agent.scriptOps != null && agent.scriptOps[0][0] == EnemyAgent.OP_REPEAT;
			if (enemy && agent.textureId != Frames.HIDDEN && Math.abs(agent.lastScreenX - aimX) < Math.abs(targetX - aimX)) {
				targetX = agent.lastScreenX;
				targetY = agent.screenY + 6;
			}
			if (agent.action == Game.ACTION_BOSS && agent.hitLeft < agent.hitRight) {
				targetX = (agent.hitLeft + agent.hitRight) / 2;
				targetY = (agent.hitTopY + agent.hitBottomY) / 2;
			}
		}
		if (targetX == -1000) frames(1);
		else if (Math.abs(targetX - aimX) > 10) hold(targetX < aimX ? LEFT : RIGHT, Math.abs(targetX - aimX) * 10);
		else if (Math.abs(targetY - aimY) > 10) hold(targetY < aimY ? UP : DOWN, Math.abs(targetY - aimY) * 10);
		else hold(FIRE, 160);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, each held for a few frames. */
	static void press(int key) {
		display().keyPressed(key);
		// Held for three frames so that a frame's key poll sees the press.
		frames(3);
		display().keyReleased(key);
		frames(3);
	}

	/** Holds a key down for the given milliseconds. */
	static void hold(int key, long millis) {
		display().keyPressed(key);
		sleep(millis);
		display().keyReleased(key);
		frames(2);
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			short frame = GameCanvas.frameCount;
			// Compares with != so the short frame count can wrap.
			waitFor(() -> GameCanvas.frameCount != frame, 5000);
		}
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// Fails the test once the deadline passes. It polls every 10 ms.
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
