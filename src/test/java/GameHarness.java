import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Starts the real MMidlet once per JVM in MicroEmulator's headless host. Once the splash shows,
 * the canvas loop is paused (as pauseApp does) and each test steps the current widget itself, so
 * frames are counted exactly.
 */
public class GameHarness {

	private static boolean started;

	public static MainCanvas start() throws Exception {
		if (!started) {
			started = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MMidlet" });
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return Assets.screen != null && current() != null && Assets.screen.introScreen != null;
				}
			});
			Assets.screen.pause();
			Thread.sleep(500);
		}
		return Assets.screen;
	}

	/** Starts a new game as the form's OK command does and closes the intro story. */
	public static GameLevel newGame() throws Exception {
		start();
		if (Assets.screen.introScreen != null) {
			Assets.screen.startGame("An", false);
			key(-6);
		} else {
			Assets.game.newGame("An", false);
			Assets.screen.setScreen(Assets.game);
		}
		Assets.title = null;
		return Assets.game;
	}

	public static Widget current() throws Exception {
		Field field = MainCanvas.class.getDeclaredField("currentScreen");
		field.setAccessible(true);
		return (Widget) field.get(Assets.screen);
	}

	/** The text of the message box on screen. */
	public static String message() throws Exception {
		Field field = TextBox.class.getDeclaredField("text");
		field.setAccessible(true);
		return (String) field.get(current());
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** One tick of the canvas loop: update, then paint. */
	public static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			Widget widget = current();
			widget.update();
			widget.paint(Assets.screen.graphics);
		}
	}

	public static void key(int code) throws Exception {
		Assets.screen.keyPressed(code);
		frames(1);
		Assets.screen.keyReleased(code);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
