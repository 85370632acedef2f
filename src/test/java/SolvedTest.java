/*
 * Solves puzzles through QuestionForm and presses Решен! to reach each of the three outcomes,
 * checking the alert title and the board mode each time. Nothing here clears the record stores, so
 * the finished states persist into the list icons and into the reopened puzzles at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * "Решен!" in its three outcomes: not filled, all right, with errors; then the list icons and
 * the finished puzzles reopened read-only.
 */
public class SolvedTest {

	/**
	 * Fills both the across and the down word through the cursor, then waits until the canvas is
	 * current again.
	 */
	static void answer(CrosswordCanvas canvas, String across, String down) throws Exception {
		CrosswordBoardTest.press(canvas, "*");
		QuestionForm form = (QuestionForm) Emulator.waitFor(QuestionForm.class);
		form.horizontalAnswerField.setString(across);
		form.verticalAnswerField.setString(down);
		Emulator.command(form, "OK");
		Emulator.waitFor(CrosswordCanvas.class);
	}

	static String alertTitle() throws Exception {
		return ((Alert) Emulator.waitFor(Alert.class)).getTitle();
	}

	@Test
	public void solvedChecksTheAnswers() throws Exception {
		Emulator.select(Emulator.menu(), 0);
		// The list icon of puzzle 0 is captured before any solving, for comparison at the end.
		Image unsolved = ((List) Emulator.waitFor(PuzzleListScreen.class)).getImage(0);

		CrosswordCanvas canvas = Emulator.open(0);
		// Only КНИГА and КОШКА are filled, so the other cells stay empty and mode remains 0.
		answer(canvas, "КНИГА", "КОШКА");
		Emulator.command(canvas, "Решен!");
		assertEquals("Кроссворд не заполнен", alertTitle());
		assertEquals(0, canvas.game.getMode());

		// Moves to the cell where АРЕНА and АКУЛА cross.
		CrosswordBoardTest.press(canvas, "RRRRDDDD");
		answer(canvas, "АРЕНА", "АКУЛА");
		Emulator.command(canvas, "Решен!");
		assertEquals("Кроссворд решен", alertTitle());
		assertEquals(1, canvas.game.getMode());

		canvas = Emulator.open(1);
		answer(canvas, "СОСНА", "САЛАТ");
		CrosswordBoardTest.press(canvas, "RR");
		// СЫРОК in place of СУРОК gives one wrong cell; ТОКСА in place of ТАКСА below gives the
		// second.
		answer(canvas, "СОСНА", "СЫРОК");
		CrosswordBoardTest.press(canvas, "RRDDDD");
		answer(canvas, "ТОКСА", "АСТРА");
		Emulator.command(canvas, "Решен!");
		assertEquals("Решение с ошибками", alertTitle());
		assertEquals(2, canvas.game.getMode());

		// the two wrong cells are marked
		Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.game.paint(screen.getGraphics());
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		screen.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		int marked = 0;
		for (int i = 0; i < pixels.length; i++) {
			marked += (pixels[i] & 0xffffff) == 0xff8080 ? 1 : 0;
		}
		// More than 100 pixels means more than 50 per wrong cell on average.
		assertTrue(marked > 2 * 50);

		// '#' goes from error to error; letters and answers stay as they are
		CrosswordBoardTest.press(canvas, "#");
		// In mode 2, '#' jumps to the wrong Ы, a cell with no across word.
		assertEquals("СЫРОК", CrosswordBoardTest.down(canvas));
		assertNull(canvas.game.getAcrossClue());
		// The second '#' reaches the wrong О; key 2 then leaves it unchanged.
		CrosswordBoardTest.press(canvas, "#2");
		assertEquals("ТОКСА", CrosswordBoardTest.across(canvas));
		assertNull(canvas.game.getDownClue());
		CrosswordBoardTest.press(canvas, "*");
		// In a finished puzzle the form has no across answer field.
		assertNull(((QuestionForm) Emulator.waitFor(QuestionForm.class)).horizontalAnswerField);

		Emulator.select(Emulator.menu(), 0);
		List list = (List) Emulator.waitFor(PuzzleListScreen.class);
		// Both icons differ from the unsolved one and from each other, one for each outcome.
		assertNotSame(unsolved, list.getImage(0));
		assertNotSame(unsolved, list.getImage(1));
		assertNotSame(list.getImage(0), list.getImage(1));

		// reopened, both stay finished and only go back to the menu
		assertEquals(1, Emulator.open(0).game.getMode());
		canvas = Emulator.open(1);
		// The mode is read back from the puzzle's record store.
		assertEquals(2, canvas.game.getMode());
		// В меню is the way back for a finished puzzle.
		Emulator.command(canvas, "В меню");
		Emulator.waitFor(MainMenuScreen.class);
	}
}
