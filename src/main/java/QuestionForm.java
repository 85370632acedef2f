/*
 * Builds a screen for the board's across and down clues, showing each clue's number, answer
 * length, text and optional icon. In mode 0 each answer is an editable text field; any other mode
 * shows it as fixed text. On OK in mode 0, commandAction copies the typed text into each clue and
 * passes the clue to the board's matching fill method; OK and Cancel then both return through the
 * navigator. show must be called before commands arrive, since it supplies the navigator and
 * registers the listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class QuestionForm extends Form implements CommandListener {
	
	private Display display;
    private static final Command okCommand = new Command("OK", Command.OK, 1);
    private static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);    
    private Navigator controller;
    /**
     * Created only in mode 0 and only when the matching clue is non-null, which is exactly the
     * condition commandAction checks before reading them.
     */
    public TextField verticalAnswerField = null;
    public TextField horizontalAnswerField = null;
    private int mode;
    public CrosswordBoard game; 
    public Clue verticalClue; 
    public Clue horizontalClue; 
    private int position;
    
    public QuestionForm(CrosswordBoard game, int mode) {
        super("Вопросы");
        addCommand(okCommand);
        addCommand(cancelCommand);    	
        
        this.game = game;
        this.mode = mode;
        String verticalAnswer = null;
        String horizontalAnswer = null;
        // The across clue feeds the horizontal fields and the down clue the vertical ones;
        // commandAction keeps the same pairing with fillAcrossClue and fillDownClue.
        verticalClue = game.getDownClue();
        horizontalClue = game.getAcrossClue();
        // The clue's answer must be non-null here, because its length is taken for the header and
        // for the field size.
        if (horizontalClue != null) {
        	horizontalAnswer = horizontalClue.getAnswer();
            this.append("N" + horizontalClue.getNumber() + 
            		" по гор. (" + horizontalAnswer.length() + " б):\n");
            this.append(horizontalClue.getText() + "\n");
	        if (horizontalClue.getPosition() > 0) {
		        Image image = game.getIcon(horizontalClue.getPosition());
		        if (image != null) {
		        	this.append(image);
		        } 
	        }
	        if (mode == 0) {
	        	// The answer's current length is also the field's maximum size, so a 5-character
	        	// answer limits input to 5 characters.
	        	horizontalAnswerField = new TextField("Ответ:", horizontalAnswer, horizontalAnswer.length(), TextField.ANY);
	        	this.append(horizontalAnswerField);
	        }
	        else
	        {
	        	// The extra blank lines separate the read-only across answer from the down clue
	        	// appended below it.
	        	this.append(new StringItem("Ответ:\n", horizontalAnswer + "\n\n"));
	        }
        }
        if (verticalClue != null) {
        	verticalAnswer = verticalClue.getAnswer();
            this.append("N" + verticalClue.getNumber() + 
                    " по верт. (" + verticalAnswer.length() + " б):\n");
            this.append(verticalClue.getText() + "\n");
	        if (verticalClue.getPosition() > 0) {
		        Image image = game.getIcon(verticalClue.getPosition());
		        if (image != null) {
		        	this.append(image);
		        } 
	        }
	        if (mode == 0) {
	        	verticalAnswerField = new TextField("Ответ:", verticalAnswer, verticalAnswer.length(), TextField.ANY);
	        	this.append(verticalAnswerField);
	        } else {
	        	this.append(new StringItem("Ответ:\n", verticalAnswer));
	        }
        }
        position = 0;
    }
 
    public void commandAction(Command command, Displayable screen) {
    	if(command == okCommand) {
    		if (mode == 0) {
		    	if (verticalClue != null) {
			    	verticalClue.setAnswer(verticalAnswerField.getString());
			    	game.fillDownClue(verticalClue);
		    	}
		    	if (horizontalClue != null) {
		    		horizontalClue.setAnswer(horizontalAnswerField.getString());
		       		game.fillAcrossClue(horizontalClue);
		    	}
    		}
        	// Reached in every mode, so OK with a non-zero mode behaves like Cancel.
        	controller.goBack();
    	}
    	if(command == cancelCommand) {
        	controller.goBack();
    	}
    }

	public void show(Navigator controller, Display display) {
		this.controller = controller;
		this.display = display;
        this.display.setCurrent(this);
        this.setCommandListener(this);
	}    
    
}
