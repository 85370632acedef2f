import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet Application in MicroEmulator's headless mode inside the test JVM, and acts on
 * its screens as a user would: keys, list selections and commands by their labels.
 */
public class Emulator {
	static Application app;
	static Display display;

	static Application start() {
		if (app == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Application" });
			app = (Application) MIDletBridge.getCurrentMIDlet();
			display = Display.getDisplay(app);
		}
		return app;
	}

	/**
	 * Waits until a screen of that type, other than not, is current.
	 */
	static Displayable waitFor(Class type, Displayable not) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			Displayable current = display.getCurrent();
			if (type.isInstance(current) && current != not) {
				return current;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("expected " + type.getName() + " on screen, not " + display.getCurrent());
	}

	static Displayable waitFor(Class type) throws InterruptedException {
		return waitFor(type, null);
	}

	/**
	 * Starts the MIDlet where needed, skips the splash screens with a key and shows the menu.
	 */
	static MainMenuScreen menu() throws InterruptedException {
		start();
		while (display.getCurrent() instanceof SplashScreen || display.getCurrent() == null) {
			if (display.getCurrent() != null) {
				((SplashScreen) display.getCurrent()).keyPressed('5');
			}
			Thread.sleep(20);
		}
		// from any other screen, back to the menu as the game's commands go
		app.getMainMenu().resume();
		return (MainMenuScreen) waitFor(MainMenuScreen.class);
	}

	static void select(List list, int index) {
		list.setSelectedIndex(index, true);
		((CommandListener) list).commandAction(List.SELECT_COMMAND, list);
	}

	/**
	 * Hands the screen's own command with that label to the screen's listener.
	 */
	static void command(Displayable screen, String label) throws Exception {
		Field[] fields = screen.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setAccessible(true);
			Object value = fields[i].get(screen);
			Object[] commands = value instanceof Command[] ? (Object[]) value : new Object[] { value };
			for (int j = 0; j < commands.length; j++) {
				if (commands[j] instanceof Command && ((Command) commands[j]).getLabel().equals(label)) {
					((CommandListener) screen).commandAction((Command) commands[j], screen);
					return;
				}
			}
		}
		throw new AssertionError("no command " + label + " on " + screen);
	}

	/**
	 * Opens a puzzle from the list, as Старт and a selection do, and waits until it has loaded.
	 */
	static CrosswordCanvas open(int index) throws Exception {
		select(menu(), 0);
		select((List) waitFor(PuzzleListScreen.class), index);
		CrosswordCanvas canvas = (CrosswordCanvas) waitFor(CrosswordCanvas.class);
		for (int i = 0; i < 300 && canvas.game == null; i++) {
			Thread.sleep(20);
		}
		return canvas;
	}
}
