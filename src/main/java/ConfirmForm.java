/*
 * Asks a yes/no question in a form and, on OK, clears every answer on the given board before
 * handing control back through the navigator; Cancel only hands control back. show must run before
 * any command arrives, because commandAction relies on the navigator it stores, and the display
 * and navigator fields are static, so all instances share them.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class ConfirmForm extends Form implements CommandListener {

  private CrosswordBoard game;
  
  private static final Command[] commands = new Command[] {
    new Command("OK",Command.OK,1),
    new Command("Отмена",Command.CANCEL,2)
  };
  
  private static Display display;
  private static Navigator navigator;

  public ConfirmForm(CrosswordBoard cwgame,String title,String question) {

    super(title);
    append(question);

    for (int ix = 0; ix < commands.length; ++ix) {
      addCommand(commands[ix]);
    }

    game = cwgame;
  }

  public void show(Navigator nav,Display disp) {
    navigator = nav;
    display = disp;
    display.setCurrent(this);
    setCommandListener(this);
  }

  public void commandAction(Command c,Displayable s) {
    // OK is the first entry of the shared static command array, matched by identity.
    if (c==commands[0]) { // ok
      game.clearAnswers();
      navigator.resume();
    }
    else // cancel
      navigator.resume();
  }
}
