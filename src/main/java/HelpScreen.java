/*
 * Shows a fixed help text on rules and key bindings as a form with one back command, which returns
 * to whatever screen opened it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Help screen. Displays information on rules.
 */
public class HelpScreen extends Form implements CommandListener {
	private static final Command[] backCommand = { 
		new Command("Назад", Command.BACK, 1) 
	};
	
	/**
	 * These fields are static, so every help instance shares the last display and caller passed to
	 * show. show must run before the back command can be handled, or callback is still null.
	 */
	private static Display display;
	private static Navigator callback;
	
	public HelpScreen() { 
		super("Справка");
		this.append("Классический кроссворд, необходимо заполнить все клетки.\n" +
				    "Когда Вы выбираете \"Отложить\", текущее состояние кроссворда запоминается.\n" +
				    "Когда Вы сочтете, что кроссворд решен, выберите в меню пункт \"Решен!\"\n" +
				    "Если в решении кроссворда присутствуют ошибки, то они будут подсвечены.\n" +
				    "-----\n" +
				    "Управление:\n" +
				    "# - переход на ближайшую свободную клетку (если кроссворд уже решен -переход к след. ошибке).\n" +
				    "FIRE или * - показать вопросы для текущей клетки.\n" +
				    "Стрелки - перемещение по сетке.\n" +
				    "Клавиша 1 - очистить ячейку\n" + 
				    "Клавиши с 2 по 9 - ввод букв непосредственно в сетке.");
 
		for (int i=0; i<backCommand.length; i++) { 
		   this.addCommand(backCommand[i]); 
		} 
	} 
 
	/**
	 * При обработке нажатия кнопки Back отображается парент.
	 */
	public void show(Navigator parent, Display dsp) { 
		callback = parent; 
		display = dsp; 
		display.setCurrent(this); 
		this.setCommandListener(this); 
	} 

	public void commandAction(Command c, Displayable d) { 
		// The command is matched by identity against the shared static instance, so only that
		// object triggers the return.
		if (c == backCommand[0]) 
			callback.show(); 
	} 
}
