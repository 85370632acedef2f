/*
 * Reads a catalogue of puzzles from a resource and lists them, each with an icon for its saved
 * status. Selecting an entry builds a new crossword canvas for that PuzzleInfo and attaches it
 * with the navigator that opened the list. The back command returns straight to that navigator.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class PuzzleListScreen extends List implements CommandListener {
	private Application app;
	private static final Command[] backCommand = { 
		new Command("Назад", Command.BACK, 2) 
	};

	private Display display;
	private Navigator navigator;

	private CrosswordCanvas currentGame = null;
	private PuzzleInfo puzzles[] = null;
	
	/**
	 * Status icons: status 0 shows the cursor image, 1 the solid image, and any other value the
	 * third image. If loading fails they stay null, and entries show text only.
	 */
	private Image cursorImage;
	private Image solidImage;
	private Image solidEditImage;
	
	private int state;

	public PuzzleListScreen(Application parentApp, String fileName) {
		super("Выбор кроссворда", List.IMPLICIT);

		// read binary description for puzzles from JAR
		InputStream inStream = getClass().getResourceAsStream(fileName);
		DataInputStream dataSource = new DataInputStream(inStream);

		try {
			cursorImage = Image.createImage("/img/cur.png");
			solidImage = Image.createImage("/img/sol.png");
			solidEditImage = Image.createImage("/img/sol_e.png");
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		
		try {
			// Catalogue format: a count byte, then for each puzzle two UTF strings (record name,
			// title), two bytes (rows, cols) and two ints (word count, record index), read in
			// exactly this order.
			int count = dataSource.readByte();
			puzzles = new PuzzleInfo[count];
			
			for (int i = 0; i < count; i++) {
				puzzles[i] = new PuzzleInfo(); 
				puzzles[i].recordName = dataSource.readUTF();
				puzzles[i].title = dataSource.readUTF();
				puzzles[i].rows = dataSource.readByte();
				puzzles[i].cols = dataSource.readByte();
				puzzles[i].wordCount = dataSource.readInt();
				puzzles[i].recordIndex = dataSource.readInt();

				// read saved status from the puzzle's record store
				try {
					// Opening with create makes an empty store for a puzzle never played.
					// getRecord(2) then throws InvalidRecordIDException, and the status stays 0.
					RecordStore rs = RecordStore.openRecordStore(
							puzzles[i].recordName, true);
					
					try {
						byte[] data = rs.getRecord(2);
						if (data.length >= 3) {
							puzzles[i].status = data[2];
						}
					} catch (InvalidRecordIDException ex) {
					}
					
					rs.closeRecordStore();					
				} catch (RecordStoreException e) {
					System.out.print("Error while working with RS '"
							+ puzzles[i].recordName + "'\n");
				}

				// The label shows word count and size as columns by rows. For example, 12 words,
				// 10 columns and 8 rows give the title followed by " (12 сл., 10x8)".
				String title = puzzles[i].title + " (" + puzzles[i].wordCount
						+ " сл., " + puzzles[i].cols + "x" + puzzles[i].rows
						+ ")";
				
				Image img;
				if (puzzles[i].status == 0) {
					img = cursorImage;
				} else if (puzzles[i].status == 1) {
					img = solidImage;
				} else {
					img = solidEditImage;
				}
				
				append(title, img);
			}

			inStream.close();
		} catch (IOException ie) {
			ie.printStackTrace();
		}

		for (int i = 0; i < backCommand.length; i++) {
			addCommand(backCommand[i]);
		}

		app = parentApp;
	}

	/**
	 * Shows list of puzzles in game. Highlights already started, and passed
	 * puzzles (if any).
	 */
	public void show(Navigator navigator, Display display) {
		// Once a game has been started, the selected entry's icon is recomputed from its status
		// field, so it matches the current value when the list is shown again.
		if (currentGame != null){
			int index = getSelectedIndex();
			Image img;
			
			if (puzzles[index].status == 0) {
				img = cursorImage;
			} else if (puzzles[index].status == 1) {
				img = solidImage;
			} else {
				img = solidEditImage;
			}			
			
			set (index, this.getString(index), img);
		}
		this.navigator = navigator;
		this.display = display;
		state = 0;
		this.display.setCurrent(this);
		this.setCommandListener(this);
	}

	/**
	 * Handles back button and puzzle selection.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand[0]) {
			navigator.show();
		} else {
			state = 1;
			currentGame = null;
			int ndx = getSelectedIndex();
			currentGame = new CrosswordCanvas(app, puzzles[ndx]);
			// The game receives the navigator that opened this list, not the list itself.
			currentGame.attach(navigator, display);
		}
	}
}
