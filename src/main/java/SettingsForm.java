import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Settings screen. OK stores the values in the game configuration, Back drops them.
 */
public class SettingsForm extends Form implements CommandListener {
	private static final Command[] commands = {
		new Command("OK", Command.OK, 1),
		new Command("Назад", Command.BACK, 2)
	};

	private Display display;
	private Navigator navigator;
	private GameConfig config;
	private ChoiceGroup options;
	private TextField letters;

	public SettingsForm(GameConfig config) {
		super("Настройки");
		this.config = config;

		options = new ChoiceGroup("Параметры", Choice.MULTIPLE,
				new String[] { "Автозаполнение", "Подтверждать выход" }, null);
		// The first letter of the alphabet is always 'А', so only keys 3..9 are set here.
		letters = new TextField("Первые буквы клавиш 3-9:", "", 7, TextField.ANY);
		append(options);
		append(letters);

		for (int i = 0; i < commands.length; i++) {
			addCommand(commands[i]);
		}
	}

	/**
	 * The fields are filled from the config on each show, so values dropped by Back do not stay.
	 */
	public void show(Navigator navigator, Display display) {
		this.navigator = navigator;
		this.display = display;
		options.setSelectedIndex(0, config.getAutoFill());
		options.setSelectedIndex(1, config.getConfirmExit());
		letters.setString(config.getAlphabetText().substring(1));
		this.display.setCurrent(this);
		this.setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == commands[0]) {
			config.setAutoFill(options.isSelected(0));
			config.setConfirmExit(options.isSelected(1));
			config.setAlphabet(letters.getString());
		}
		navigator.goBack();
	}
}
