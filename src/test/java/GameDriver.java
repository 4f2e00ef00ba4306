import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, windowless and in-process, and presses its keys. */
class GameDriver {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	/** Starts the game once per test JVM and waits for the language list. */
	static synchronized void start() {
		if (GameCanvas.gameState == 14 || MIDletBridge.getMIDletAccess() != null) return;
		Thread emulator = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--quiet", "vietnam",
				"--propertiesjad", "target/test-classes/vietnam.jad" }));
		emulator.setDaemon(true);
		emulator.start();
		waitFor(() -> GameCanvas.gameState == 14, 30000);
	}

	/** Starts the game and chooses the language, which leads through the splash to the main menu. */
	static void toMainMenu(int language) {
		start();
		if (GameCanvas.gameState == 14) {
			for (int i = 0; i < language; i++) press(DOWN);
			press(FIRE);
		}
		waitFor(() -> GameCanvas.gameState == 5 && MenuScreen.screenState == 1, 10000);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases a key, each held for a few frames. */
	static void press(int key) {
		display().keyPressed(key);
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
			waitFor(() -> GameCanvas.frameCount != frame, 5000);
		}
	}

	static void waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			sleep(10);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
