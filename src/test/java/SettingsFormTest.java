/*
 * Opens the settings form from menu index 1 and edits its two items by position: 0 is the option
 * group and 1 is the letters field. The tests run in name order over one shared configuration, so
 * the second reads what the first stored.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Settings from the main menu. The last test exits, so the values are read back from the store.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsFormTest {

	private static SettingsForm openSettings() throws Exception {
		Emulator.select(Emulator.menu(), 1);
		return (SettingsForm) Emulator.waitFor(SettingsForm.class);
	}

	@Test
	public void a_lettersOutsideTheAlphabetAreClampedAndBackDiscards() throws Exception {
		SettingsForm form = openSettings();
		// The field shows the alphabet text without its leading 'А'.
		assertEquals("ДИМРФШЬ", ((TextField) form.get(1)).getString());
		((TextField) form.get(1)).setString("ёzї");
		Emulator.command(form, "OK");
		Emulator.waitFor(MainMenuScreen.class);
		// The expected text shows that the three typed characters replaced only the first three of
		// the seven letters, and the last four were kept.
		assertEquals("АААЯРФШЬ", Emulator.app.getConfig().getAlphabetText());

		form = openSettings();
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
		((TextField) form.get(1)).setString("БВГ");
		Emulator.command(form, "Назад");
		Emulator.waitFor(MainMenuScreen.class);
		assertFalse(Emulator.app.getConfig().getAutoFill());
		assertEquals("АААЯРФШЬ", Emulator.app.getConfig().getAlphabetText());
	}

	@Test
	public void b_okKeepsTheSettingsAcrossExit() throws Exception {
		SettingsForm form = openSettings();
		// This value is what the first test's OK left behind, so this test relies on running after
		// it.
		assertEquals("ААЯРФШЬ", ((TextField) form.get(1)).getString());
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
		((ChoiceGroup) form.get(0)).setSelectedIndex(1, false);
		((TextField) form.get(1)).setString("вгжклпт");
		Emulator.command(form, "OK");
		// Exit stores the configuration, which a fresh GameConfig then loads back.
		Emulator.select(Emulator.menu(), 4);

		GameConfig config = new GameConfig();
		config.load();
		assertTrue(config.getAutoFill());
		assertFalse(config.getConfirmExit());
		// The lower-case letters come back upper-cased, behind the fixed leading 'А'.
		assertEquals("АВГЖКЛПТ", config.getAlphabetText());
	}
}
