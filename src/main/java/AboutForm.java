/*
 * Shows a fixed text screen with one exit-type command; show makes it the current screen and
 * registers it as its own listener, and pressing the command hands control back through the
 * navigator's goBack.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AboutForm 
    extends Form
    implements CommandListener
{
	/**
	 * Shared by every instance; commandAction recognises the back action by comparing against
	 * element 0 by reference.
	 */
	private static final Command[] backCommands = new Command[] {
	    new Command("Назад", Command.EXIT, 1)
	};	
	
	/**
	 * Static, so the latest show call on any instance sets these for all instances.
	 */
	private static Display display;
	private static Navigator controller;
	
	public AboutForm() {
		super("About");
	    String text = 
	    "MobileWords" + 
	    "\nversion 1.0" + 
	    "\n-----" + 
	    "\nCopyright Sample Soft, 2005" + 
	    "\nhttp://www.samplesoft.example" +
	    "\ne-mail: info@samplesoft.example";
	    append(text);
	    for (int i = 0; i < backCommands.length; i++) {
	    	addCommand(backCommands[i]);
	    }
	}
	
	public void show(Navigator controller, Display display) {
		AboutForm.controller = controller;
		AboutForm.display = display;
		AboutForm.display.setCurrent(this);
        setCommandListener(this);
	}
	
	public void commandAction(Command command, Displayable screen) {
        if(command == backCommands[0]) {
            controller.goBack();
        }
    }
}
