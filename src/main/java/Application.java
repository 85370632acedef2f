import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet {
	private MainMenuScreen mainMenu;
	private AboutForm about;
	private SettingsForm settings;
	private HelpScreen help;
	private GameConfig config;

	private static Display display;

	public Application() {
		// locale lookup; the value is not used further
		String locale = getAppProperty("MobiLeap-Locale");
		if (locale == null) {
			locale = System.getProperty("microedition.locale");
		}
	}
	
	public MainMenuScreen getMainMenu() {
		return mainMenu;
	}

	/**
	 * About screen.
	 * 
	 * @return About form
	 */
	public AboutForm getAbout() {
		return about;
	}

	/**
	 * Record settings for game configuration.
	 * 
	 * @return Screen for game configuration record.
	 */
	public SettingsForm getSettings() {
		return settings;
	}

	/**
	 * Help screen.
	 * 
	 * @return How to play form
	 */
	public HelpScreen getHelp() {
		return help;
	}

	/**
	 * Game configuration.
	 * 
	 * @return Game configuration
	 */
	public GameConfig getConfig() {
		return config;
	}

	/**
	 * Order matters. The config is loaded before SettingsForm receives it, and display is set
	 * before the splash screens store it. Screens then run in a chain: logo for 2000 ms, then
	 * splash for 10000 ms, then the main menu.
	 */
	private void initialize() {
		config = new GameConfig();
		config.load();

		settings = new SettingsForm(config);
		mainMenu = new MainMenuScreen(this);
		display = Display.getDisplay(this);
		SplashScreen splash, logo;

		splash = new SplashScreen(display, mainMenu,
				"/img/splash.png", 10000);
		logo = new SplashScreen(display, splash, "/img/logo.png", 2000);
		logo.show();

		about = new AboutForm();
		help = new HelpScreen();		
	}

	public void startApp() {
		// display is static and set only by initialize, so resuming after pauseApp does not
		// rebuild the screens.
		if (display == null) {
			initialize();
		}
	}

	public void destroyApp(boolean unconditional) {
		// Settings are saved on every destroy, unconditional or not, and exit also goes through
		// here.
		config.save();
		display.setCurrent(null);
		notifyDestroyed();
	}

	public void pauseApp() {
	}

	public void exit() {
		destroyApp(true);
	}
}
