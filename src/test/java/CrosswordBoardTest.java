import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Before;
import org.junit.Test;

/**
 * Playing a puzzle opened from the list. Puzzle 0 ("Разминка") is КНИГА and АРЕНА across, КОШКА
 * and АКУЛА down round a 3x3 picture; puzzle 1 ("В лесу") is СОСНА and ТАКСА across, САЛАТ, СУРОК
 * and АСТРА down.
 */
public class CrosswordBoardTest {

	@Before
	public void startFromDefaults() {
		Emulator.start().getConfig().setAutoFill(false);
		Emulator.app.getConfig().setAlphabet("ДИМРФШЬ");
		String[] names = { "mw1_01", "mw1_02" };
		for (int i = 0; i < names.length; i++) {
			try {
				RecordStore.deleteRecordStore(names[i]);
			} catch (RecordStoreException e) {
			}
		}
	}

	/**
	 * Digits, '*' and '#' go as they are; L, R, U and D are the arrows.
	 */
	static void press(CrosswordCanvas canvas, String keys) {
		String arrows = "LRUD";
		int[] actions = { Canvas.LEFT, Canvas.RIGHT, Canvas.UP, Canvas.DOWN };
		for (int i = 0; i < keys.length(); i++) {
			int arrow = arrows.indexOf(keys.charAt(i));
			canvas.keyPressed(arrow < 0 ? keys.charAt(i) : canvas.getKeyCode(actions[arrow]));
		}
	}

	static String across(CrosswordCanvas canvas) {
		return canvas.game.getAcrossClue().getAnswer();
	}

	static String down(CrosswordCanvas canvas) {
		return canvas.game.getDownClue().getAnswer();
	}

	@Test
	public void playTypesByMultiTapClearsAndMoves() throws Exception {
		CrosswordCanvas canvas = Emulator.open(0);
		// key 4 covers И Й К Л, key 5 М Н О П
		press(canvas, "444R55");
		assertEquals("КН   ", across(canvas));
		press(canvas, "1");
		assertEquals("К    ", across(canvas));
		// key 2 covers А Б В Г and wraps round
		press(canvas, "RRR22222");
		assertEquals("К   А", across(canvas));
		press(canvas, "R");
		assertEquals(2, canvas.game.getDownClue().getNumber());
		// the arrows skip the picture's black cells
		press(canvas, "DL");
		assertEquals(1, canvas.game.getDownClue().getNumber());
		assertNull(canvas.game.getAcrossClue());
		// '#' goes to the next empty cell after the cursor
		press(canvas, "#");
		assertEquals(2, canvas.game.getDownClue().getNumber());
		assertEquals("А    ", down(canvas));
	}

	@Test
	public void keysAndCommandsWhileLoadingDoNoHarm() throws Exception {
		Emulator.select(Emulator.menu(), 0);
		Emulator.select((List) Emulator.waitFor(PuzzleListScreen.class), 0);
		CrosswordCanvas canvas = (CrosswordCanvas) Emulator.waitFor(CrosswordCanvas.class);
		// the loading thread waits on the canvas for its next fill step, so the board stays unloaded
		synchronized (canvas) {
			assertNull(canvas.game);
			press(canvas, "2R*#");
			Emulator.command(canvas, "Решен!");
			Emulator.command(canvas, "Очистить");
			Emulator.command(canvas, "Отложить");
		}
		Emulator.waitFor(MainMenuScreen.class);
	}

	@Test
	public void questionsOkFillsTheGridCancelKeepsIt() throws Exception {
		CrosswordCanvas canvas = Emulator.open(1);
		press(canvas, "*");
		QuestionForm form = (QuestionForm) Emulator.waitFor(QuestionForm.class);
		assertEquals(1, form.horizontalClue.getNumber());
		assertEquals("Хвойное дерево", form.horizontalClue.getText());
		assertEquals("Блюдо из нарезанных овощей", form.verticalClue.getText());
		form.horizontalAnswerField.setString("сосна");
		form.verticalAnswerField.setString("сaл т");
		Emulator.command(form, "OK");
		Emulator.waitFor(CrosswordCanvas.class);
		assertEquals("СОСНА", across(canvas));
		assertEquals("С Л Т", down(canvas));

		press(canvas, "*");
		form = (QuestionForm) Emulator.waitFor(QuestionForm.class, form);
		form.horizontalAnswerField.setString("ТАКСА");
		Emulator.command(form, "Cancel");
		Emulator.waitFor(CrosswordCanvas.class);
		assertEquals("СОСНА", across(canvas));
	}

	@Test
	public void setAsideKeepsLettersAndCursor() throws Exception {
		CrosswordCanvas canvas = Emulator.open(0);
		press(canvas, "444DDDD2");
		Emulator.command(canvas, "Отложить");
		Emulator.waitFor(MainMenuScreen.class);

		canvas = Emulator.open(0);
		assertEquals(3, canvas.game.getAcrossClue().getNumber());
		assertEquals("К   А", down(canvas));
		assertEquals(0, canvas.game.getMode());
	}

	@Test
	public void clearAsksFirst() throws Exception {
		CrosswordCanvas canvas = Emulator.open(1);
		press(canvas, "8R555");
		Emulator.command(canvas, "Очистить");
		Emulator.command(Emulator.waitFor(ConfirmForm.class), "Отмена");
		assertSame(canvas, Emulator.waitFor(CrosswordCanvas.class));
		assertEquals("ШО   ", across(canvas));

		Emulator.command(canvas, "Очистить");
		Emulator.command(Emulator.waitFor(ConfirmForm.class), "OK");
		Emulator.waitFor(CrosswordCanvas.class);
		assertEquals("     ", across(canvas));
	}

	@Test
	public void numbersFollowTheGrid() throws Exception {
		CrosswordCanvas canvas = Emulator.open(1);
		int[] expected = { 1, 2, 3 };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], canvas.game.getDownClue().getNumber());
			press(canvas, "RR");
		}
		press(canvas, "LLLLDDDD");
		assertEquals(4, canvas.game.getAcrossClue().getNumber());
		assertEquals(1, canvas.game.getDownClue().getNumber());
	}

	@Test
	public void multiTapFollowsTheAlphabetAndAutoFill() throws Exception {
		GameConfig config = Emulator.app.getConfig();
		CrosswordCanvas canvas = Emulator.open(0);
		// key 2 now covers А..Г wrapping, key 3 only Д, key 9 Ю and Я
		config.setAlphabet("ДЕЖЗИКЮ");
		press(canvas, "22222");
		assertEquals("А    ", across(canvas));
		press(canvas, "R33R999");
		assertEquals("АДЮ  ", across(canvas));

		// with auto fill a new key goes on to the next cell; at the end of the word it stays
		config.setAutoFill(true);
		press(canvas, "LL" + "2" + "3" + "44" + "5" + "6" + "7");
		assertEquals("АДЕЖИ", across(canvas));
	}

	@Test
	public void cyrillicIsUpperCased() {
		assertEquals("СЪЕШЬ ЁЖ abc-Я", CrosswordBoard.getCyrillicUppercaseString("съешь ёж abc-я"));
	}
}
