package unnamed;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.lanvalix.lovesms.Main;

/**
 * Starts the MIDlet once per JVM as MicroEmulator's headless start does, presses keys and commands
 * on the canvas, and reads the screen shown. Before each test the app is back at its menu, in
 * English, with the default settings.
 */
public abstract class Phone {
	static File smsLog;
	static Main main;

	static synchronized void start() throws Exception {
		if (smsLog != null)
			return;
		System.setProperty("java.awt.headless", "true");
		System.setProperty("microedition.locale", "en-US");
		smsLog = File.createTempFile("sms", ".log");
		smsLog.deleteOnExit();
		System.setProperty("lovesms.sms.log", smsLog.getPath());
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", Main.class.getName() });
		await(SplashScreen.class); // shown once MicroEmulator has shown the canvas
		press('0'); // any key leaves the splash (and stops its timer)
		await(MainMenu.class);
	}

	/**
	 * Ends the MIDlet and starts it anew in the same emulator, so with the same record store, but
	 * with the toolkit's statics empty as in the fresh VM of a phone (the old canvas belongs to the
	 * ended MIDlet's display). Shows the new splash.
	 */
	static Main restart() throws Exception {
		Object running = MIDletBridge.getCurrentMIDlet();
		if (running instanceof Main)
			MIDletBridge.getMIDletAccess((Main) running).destroyApp(true);
		DisplayCanvas.instance = Styles.canvas = null;
		Styles.currentScreen = null;
		Styles.refreshThread = null;
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		await(SplashScreen.class);
		return main = (Main) MIDletBridge.getCurrentMIDlet();
	}

	@Before
	public void toMenu() throws Exception {
		start();
		if (!(MIDletBridge.getCurrentMIDlet() instanceof Main)) {
			restart();
			press('0');
		}
		main = (Main) MIDletBridge.getCurrentMIDlet();
		ResourceStrings.loadResource("/en.loc");
		PreferenceStore s = main.myStore;
		s.putInt("myStandard", 0);
		for (int i = 0; i < 3; i++) {
			s.putString("Name" + i, "Name " + (i + 1));
			s.putString("Nummer" + i, "0049");
			s.putInt("Geschlecht" + i, 0);
			s.putInt("Paar" + i, 0);
			s.putString("versandt" + i, "0");
		}
		main.lastIndex = 0;
		main.loadMainMenu();
		await(MainMenu.class);
	}

	/** Presses a key on MicroEmulator's event thread, as the phone does: never beside a paint. */
	static void press(final int key) {
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay((Main) MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
			try {
				DisplayCanvas.instance.keyPressed(key);
				DisplayCanvas.instance.keyReleased(key);
			} finally {
				done.countDown();
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static void keys(String keys) {
		for (int i = 0; i < keys.length(); i++)
			press(keys.charAt(i));
	}

	/** Presses the key of a game action, e.g. Canvas.FIRE. */
	static void game(int action) {
		press(DisplayCanvas.instance.getKeyCode(action));
	}

	/** Delivers the shown screen's command with this label, as its soft key does. */
	static void command(String label) throws Exception {
		Field f = BaseScreen.class.getDeclaredField("commands");
		f.setAccessible(true);
		IdentityList list = (IdentityList) f.get(DisplayCanvas.instance.getCurrent());
		for (int i = 0; list != null && i < list.size; i++) {
			Event e = (Event) list.elements[i];
			if (e.getLabel().equals(label)) {
				DisplayCanvas.instance.commandAction(e, DisplayCanvas.instance);
				return;
			}
		}
		fail("no command " + label + " on " + DisplayCanvas.instance.getCurrent());
	}

	/**
	 * The screen shown once it is of this type and on show, on a canvas that MicroEmulator has
	 * made current (a screen switch on a canvas not yet current would show the canvas twice).
	 */
	static <T> T await(Class<T> type) throws InterruptedException {
		long end = System.currentTimeMillis() + 7000;
		Object now;
		while (!type.isInstance(now = DisplayCanvas.instance == null ? null : DisplayCanvas.instance.getCurrent())
				|| !((BaseScreen) now).shown || !DisplayCanvas.instance.isShown()) {
			if (System.currentTimeMillis() > end)
				fail("expected " + type.getSimpleName() + ", shown: " + now);
			Thread.sleep(20);
		}
		return type.cast(now);
	}

	/** The texts of the shown screen's items. */
	static String[] items() {
		StringList list = ((Screen) DisplayCanvas.instance.getCurrent()).container.items;
		String[] texts = new String[list.count];
		for (int i = 0; i < texts.length; i++)
			texts[i] = ((ItemBase) list.items[i]).text;
		return texts;
	}

	static List<String> smsLines() throws Exception {
		return Files.readAllLines(smsLog.toPath());
	}

	static final int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN, RIGHT = Canvas.RIGHT;
}
