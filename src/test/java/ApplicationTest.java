/*
 * Drives one emulated MIDlet from a cold start to exit, going through the Emulator helpers. The
 * tests share that instance and run in name order: the first creates it and walks past both splash
 * screens, the second reuses the menu it reached, and the last depends on both having run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start, Help, About and Exit from the main menu. Exit destroys the MIDlet, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ApplicationTest {

	@Test
	public void a_startShowsLogoThenSplashThenMenu() throws Exception {
		// Emulator.start launches the headless MIDlet only when none is running yet, so this is
		// where the shared instance is created.
		Emulator.start();
		assertNotNull(Emulator.app.getConfig());
		SplashScreen logo = (SplashScreen) Emulator.waitFor(SplashScreen.class);
		logo.keyPressed('5');
		// Passing logo as the excluded screen makes the wait succeed only once a second, different
		// SplashScreen is current.
		SplashScreen splash = (SplashScreen) Emulator.waitFor(SplashScreen.class, logo);
		assertNotSame(logo, splash);
		splash.pointerPressed(10, 10);
		MainMenuScreen menu = (MainMenuScreen) Emulator.waitFor(MainMenuScreen.class);
		String[] items = { "Старт", "Настройки", "Справка", "Об игре", "Выход" };
		assertEquals(items.length, menu.size());
		for (int i = 0; i < items.length; i++) {
			assertEquals(items[i], menu.getString(i));
		}
	}

	@Test
	public void b_helpAndAboutReturnToMenu() throws Exception {
		MainMenuScreen menu = Emulator.menu();
		// Indexes 2 and 3 are Справка and Об игре in the item order checked by the first test.
		Emulator.select(menu, 2);
		Displayable help = Emulator.waitFor(HelpScreen.class);
		Emulator.command(help, "Назад");
		Emulator.waitFor(MainMenuScreen.class);

		Emulator.select(menu, 3);
		Displayable about = Emulator.waitFor(AboutForm.class);
		Emulator.command(about, "Назад");
		Emulator.waitFor(MainMenuScreen.class);
	}

	@Test
	public void c_exitSavesSettingsAndDestroys() throws Exception {
		// Index 4 is Выход; afterwards the bridge has no context left for the app.
		Emulator.select(Emulator.menu(), 4);
		assertNull(MIDletBridge.getMIDletContext(Emulator.app));
		String[] stores = RecordStore.listRecordStores();
		boolean saved = false;
		for (int i = 0; stores != null && i < stores.length; i++) {
			// The cw.conf store existing after exit is taken as proof that the settings were
			// written.
			saved |= stores[i].equals("cw.conf");
		}
		assertTrue(saved);
	}
}
