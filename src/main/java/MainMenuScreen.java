/*
 * Implicit list that forms the main menu and sends each choice to a screen held by the
 * application. It passes itself to that screen as the navigator to return to.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Loads and displays main game menu.
 */
public class MainMenuScreen extends List implements CommandListener, Navigator {
	private Application app;
	private static final Command[] backCommand = { 
		new Command("Выход", Command.BACK, 2) 
	};

	private Display display;
	private PuzzleListScreen listScreen;

	public MainMenuScreen(Application parentApp) {
		super("MobileWords", List.IMPLICIT);

		append("Старт", null);
		append("Настройки", null);
		append("Справка", null);
		append("Об игре", null);
		append("Выход", null);

		display = Display.getDisplay(parentApp);

		for (int i = 0; i < backCommand.length; i++) {
			addCommand(backCommand[i]);
		}

		app = parentApp;
		// The puzzle list is built once here, reading its catalogue resource at construction time,
		// and is reused on every start.
		listScreen = new PuzzleListScreen(parentApp, "/crwds/" + "mw-1" + ".lst");
	}

	/**
	 * Shows main menu.
	 */
	public void show() {
		display.setCurrent(this);
		this.setCommandListener(this);
	}

	public void goBack() {
		show();
	}

	public void resume() {
		show();
	}

	/**
	 * Processes activation of menu items.
	 */
	public void commandAction(Command c, Displayable d) {
		// Choosing a list item sends the list's select command, not the back command. So this
		// branch maps the selected index: 0 opens the puzzle list, 1 settings, 2 help, 3 about,
		// and 4 exits.
		if (c != backCommand[0]) {
			int ndx = getSelectedIndex();

			if (ndx == 0)
				listScreen.show(this, display);
			if (ndx == 1)
				app.getSettings().show(this, display);				
			if (ndx == 2)
				app.getHelp().show(this,display);			
			if (ndx == 3)
				app.getAbout().show(this, display);			
			if (ndx == 4)
				app.exit();
		} else {
			app.exit();
		}
	}
}
