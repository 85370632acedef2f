import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Game board. Reads a puzzle resource: a rows byte, a cols byte, the solution letters cell by cell
 * as chars (0 for a black cell), a count byte and the across clues, a count byte and the down
 * clues, a count byte and the pictures. The entered letters and the cursor are kept in the record
 * store named after the puzzle.
 */
public class CrosswordBoard {
	private static final int CURSOR_COLOR = 0x0000c0;
	private static final int ERROR_COLOR = 0xff8080;

	private String recordName;
	private GameConfig config;
	private SpriteFont letterFont;
	private SpriteFont numberFont;

	private int rows;
	private int cols;
	private char[][] solution;
	private char[][] answers;
	private int[][] clueNumbers;
	private Clue[] acrossClues;
	private Clue[] downClues;
	private Sprite[] sprites;

	private int cursorRow;
	private int cursorCol;
	private byte mode = 0;
	// key of the last letter typed, 0 after any other key or a move
	private int lastKey = 0;

	// cell pitch in pixels, a grid line included
	private int cellSize;
	private int originX;
	private int originY;
	private int visibleRows;
	private int visibleCols;
	private Bounds viewport = new Bounds();

	public CrosswordBoard(String resource, int width, int height, SpriteFont letters,
			SpriteFont numbers, GameConfig config, Navigator navigator) {
		this.config = config;
		letterFont = letters;
		numberFont = numbers;
		recordName = resource.substring(resource.lastIndexOf('/') + 1, resource.lastIndexOf('.'));

		DataInputStream stream = new DataInputStream(getClass().getResourceAsStream(resource));
		try {
			rows = stream.readByte();
			cols = stream.readByte();
			solution = new char[rows][cols];
			answers = new char[rows][cols];
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					solution[row][col] = stream.readChar();
				}
			}
			acrossClues = readClues(stream);
			downClues = readClues(stream);
			sprites = new Sprite[stream.readByte()];
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = new Sprite(stream);
				sprites[i].setViewport(viewport);
			}
			stream.close();
		} catch (IOException e) {
			System.out.println("Error while reading puzzle: " + e);
			e.printStackTrace();
		}

		// the loading screen fills the grid step by step
		CrosswordCanvas canvas = (CrosswordCanvas) navigator;
		canvas.setGrid(solution);
		for (int i = 1; i <= rows * cols; i++) {
			canvas.animateFill(i);
		}

		// A cell that starts a word of two or more cells across or down takes the next number.
		clueNumbers = new int[rows][cols];
		int number = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				if (isOpen(row, col) && (!isOpen(row, col - 1) && isOpen(row, col + 1)
						|| !isOpen(row - 1, col) && isOpen(row + 1, col))) {
					clueNumbers[row][col] = ++number;
				}
			}
		}

		// the cursor starts on the first open cell
		cursorRow = rows - 1;
		cursorCol = cols - 1;
		moveToNext(false);
		loadState();
		layout(width, height);
	}

	private static Clue[] readClues(DataInputStream stream) throws IOException {
		Clue[] clues = new Clue[stream.readByte()];
		for (int i = 0; i < clues.length; i++) {
			clues[i] = new Clue(stream);
		}
		return clues;
	}

	/**
	 * Upper-cases the Cyrillic letters 'а'..'я' and 'ё'; other characters stay as they are.
	 */
	public static String getCyrillicUppercaseString(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'а' && chars[i] <= 'я') {
				chars[i] -= 'а' - 'А';
			} else if (chars[i] == 'ё') {
				chars[i] = 'Ё';
			}
		}
		return new String(chars);
	}

	private boolean isOpen(int row, int col) {
		return row >= 0 && row < rows && col >= 0 && col < cols && solution[row][col] != 0;
	}

	/**
	 * Key 1 clears the cell. Key k from 2 to 9 covers the letters from alphabet[k-2] up to the one
	 * before alphabet[k-1] (key 9 up to 'Я'); pressing it again on the same cell takes the next
	 * letter, wrapping round.
	 */
	public void handleKey(int keyCode) {
		int key = keyCode - '0';
		if (key < 2) {
			if (key == 1) {
				answers[cursorRow][cursorCol] = 0;
			}
			lastKey = 0;
			return;
		}

		// With auto fill a new letter key goes on to the next cell, so a word is typed as text.
		if (config.getAutoFill() && lastKey != 0 && lastKey != key && isOpen(cursorRow, cursorCol + 1)) {
			cursorCol++;
		}

		char[] alphabet = config.getAlphabet();
		char first = alphabet[key - 2];
		char last = key == 9 ? 'Я' : (char) (alphabet[key - 1] - 1);
		char letter = answers[cursorRow][cursorCol];
		if (key != lastKey || letter < first || letter >= last) {
			letter = first;
		} else {
			letter++;
		}
		if (isOpen(cursorRow, cursorCol)) {
			answers[cursorRow][cursorCol] = letter;
		}
		lastKey = key;
	}

	public void moveLeft() {
		move(0, -1);
	}

	public void moveRight() {
		move(0, 1);
	}

	public void moveUp() {
		move(-1, 0);
	}

	public void moveDown() {
		move(1, 0);
	}

	/**
	 * Moves to the next open cell in that direction; at the edge the cursor stays.
	 */
	private void move(int dRow, int dCol) {
		lastKey = 0;
		int row = cursorRow + dRow;
		int col = cursorCol + dCol;
		while (row >= 0 && row < rows && col >= 0 && col < cols) {
			if (solution[row][col] != 0) {
				cursorRow = row;
				cursorCol = col;
				return;
			}
			row += dRow;
			col += dCol;
		}
	}

	public void moveToNearestBlank() {
		moveToNext(false);
	}

	public void moveToNextError() {
		moveToNext(true);
	}

	/**
	 * Moves to the next empty cell, or the next wrong one, after the cursor in reading order,
	 * wrapping round.
	 */
	private void moveToNext(boolean errors) {
		lastKey = 0;
		int total = rows * cols;
		int start = cursorRow * cols + cursorCol;
		for (int i = 1; i <= total; i++) {
			int row = (start + i) % total / cols;
			int col = (start + i) % total % cols;
			if (isOpen(row, col) && (errors ? answers[row][col] != solution[row][col] : answers[row][col] == 0)) {
				cursorRow = row;
				cursorCol = col;
				return;
			}
		}
	}

	public Clue getAcrossClue() {
		return getClue(acrossClues, 0, 1);
	}

	public Clue getDownClue() {
		return getClue(downClues, 1, 0);
	}

	/**
	 * The clue of the word through the cursor, with the word's letters as its answer (a space for
	 * an empty cell), or null where the cursor has no word that way.
	 */
	private Clue getClue(Clue[] clues, int dRow, int dCol) {
		int row = cursorRow;
		int col = cursorCol;
		while (isOpen(row - dRow, col - dCol)) {
			row -= dRow;
			col -= dCol;
		}
		if (!isOpen(row + dRow, col + dCol)) {
			return null;
		}
		for (int i = 0; i < clues.length; i++) {
			if (clues[i].getNumber() == clueNumbers[row][col]) {
				StringBuffer answer = new StringBuffer();
				for (; isOpen(row, col); row += dRow, col += dCol) {
					answer.append(answers[row][col] == 0 ? ' ' : answers[row][col]);
				}
				clues[i].setAnswer(answer.toString());
				return clues[i];
			}
		}
		return null;
	}

	public void fillAcrossClue(Clue clue) {
		fillClue(clue, 0, 1);
	}

	public void fillDownClue(Clue clue) {
		fillClue(clue, 1, 0);
	}

	/**
	 * Writes the answer into the clue's word; a character that is not a letter 'А'..'Я' leaves
	 * its cell empty.
	 */
	private void fillClue(Clue clue, int dRow, int dCol) {
		String answer = getCyrillicUppercaseString(clue.getAnswer());
		for (int cell = 0; cell < rows * cols; cell++) {
			int row = cell / cols;
			int col = cell % cols;
			if (clueNumbers[row][col] == clue.getNumber()) {
				for (int i = 0; isOpen(row, col); i++, row += dRow, col += dCol) {
					char letter = i < answer.length() ? answer.charAt(i) : ' ';
					answers[row][col] = letter >= 'А' && letter <= 'Я' ? letter : 0;
				}
				return;
			}
		}
	}

	public Image getIcon(int position) {
		return sprites[position - 1].getImage();
	}

	/**
	 * Mode 0 is solving, 1 solved, 2 solved with errors.
	 */
	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public boolean isFilled() {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				if (solution[row][col] != 0 && answers[row][col] == 0) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean isSolved() {
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				if (answers[row][col] != solution[row][col]) {
					return false;
				}
			}
		}
		return true;
	}

	public void clearAnswers() {
		answers = new char[rows][cols];
	}

	/**
	 * Record 1 holds the letters cell by cell as offsets from 'А' plus one (0 for empty), record 2
	 * the cursor row, the cursor column and the mode.
	 */
	public void saveState() {
		byte[] letters = new byte[rows * cols];
		for (int i = 0; i < letters.length; i++) {
			char letter = answers[i / cols][i % cols];
			letters[i] = letter == 0 ? 0 : (byte) (letter - 'А' + 1);
		}
		byte[] state = { (byte) cursorRow, (byte) cursorCol, mode };

		try {
			RecordStore recordStore = RecordStore.openRecordStore(recordName, true);
			// a failed write, such as a full store, still closes it
			try {
				setRecord(recordStore, 1, letters);
				setRecord(recordStore, 2, state);
			} finally {
				recordStore.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			System.out.print("Error while saving RS '" + recordName + "'\n");
		}
	}

	private static void setRecord(RecordStore recordStore, int id, byte[] data) throws RecordStoreException {
		try {
			recordStore.setRecord(id, data, 0, data.length);
		} catch (InvalidRecordIDException rid) {
			recordStore.addRecord(data, 0, data.length);
		}
	}

	private void loadState() {
		try {
			RecordStore recordStore = RecordStore.openRecordStore(recordName, false);
			try {
				byte[] letters = recordStore.getRecord(1);
				byte[] state = recordStore.getRecord(2);
				if (letters.length == rows * cols && state.length >= 3) {
					for (int i = 0; i < letters.length; i++) {
						answers[i / cols][i % cols] = letters[i] == 0 ? 0 : (char) ('А' + letters[i] - 1);
					}
					cursorRow = state[0];
					cursorCol = state[1];
					mode = state[2];
				}
			} catch (InvalidRecordIDException rid) {
			}
			recordStore.closeRecordStore();
		} catch (RecordStoreException e) {
			// never saved: the board stays empty
		}
	}

	/**
	 * Fits the cells to the screen. Where the grid cannot fit at a size that holds a clue number
	 * over a letter, only the part around the cursor is shown.
	 */
	public void layout(int width, int height) {
		int minimum = letterFont.getCellHeight() + numberFont.getCellHeight() + 5;
		cellSize = Math.max(minimum, Math.min((width - 1) / cols, (height - 1) / rows));
		visibleCols = Math.min(cols, (width - 1) / cellSize);
		visibleRows = Math.min(rows, (height - 1) / cellSize);
		originX = (width - 1 - visibleCols * cellSize) / 2;
		originY = (height - 1 - visibleRows * cellSize) / 2;
		viewport.setLeft((byte) cellSize);
		viewport.setTop((byte) cellSize);
		viewport.setRight((byte) originX);
		viewport.setBottom((byte) originY);
	}

	private static int firstVisible(int cursor, int visible, int total) {
		return Math.max(0, Math.min(cursor - visible / 2, total - visible));
	}

	public void paint(Graphics g) {
		int left = firstVisible(cursorCol, visibleCols, cols);
		int top = firstVisible(cursorRow, visibleRows, rows);

		// black cells and grid lines
		g.setColor(0x000000);
		g.fillRect(originX, originY, visibleCols * cellSize + 1, visibleRows * cellSize + 1);

		for (int row = top; row < top + visibleRows; row++) {
			for (int col = left; col < left + visibleCols; col++) {
				if (solution[row][col] == 0) {
					continue;
				}
				int x = originX + 1 + (col - left) * cellSize;
				int y = originY + 1 + (row - top) * cellSize;
				// Once solved with errors, the wrong cells are marked.
				g.setColor(mode == 2 && answers[row][col] != solution[row][col] ? ERROR_COLOR : 0xffffff);
				g.fillRect(x, y, cellSize - 1, cellSize - 1);
				if (row == cursorRow && col == cursorCol) {
					g.setColor(CURSOR_COLOR);
					g.drawRect(x, y, cellSize - 2, cellSize - 2);
					g.drawRect(x + 1, y + 1, cellSize - 4, cellSize - 4);
				}
				if (clueNumbers[row][col] != 0) {
					numberFont.drawText(g, String.valueOf(clueNumbers[row][col]), x + 2, y + 2);
				}
				if (answers[row][col] != 0) {
					letterFont.drawFrame(g, answers[row][col] - 'А',
							x + (cellSize - 1 - letterFont.getCellWidth()) / 2,
							y + cellSize - 3 - letterFont.getCellHeight());
				}
			}
		}

		for (int i = 0; i < sprites.length; i++) {
			sprites[i].draw(g, left, top, visibleCols, visibleRows);
		}
	}
}
