/**
 * Описание кроссворда.
 */
public class PuzzleInfo {
	public String recordName = "";
	// заголовок и кол-во строк и столбцов
	public String title = "";
	/**
	 * Rows and cols are filled from signed bytes, so sizes above 127 would read as negative.
	 */
	public byte rows = 0;
	public byte cols = 0;
	public int recordIndex = 0;
	public int wordCount = 0;
	
	// state byte from the puzzle's record store; selects the list icon
	public byte status = 0;
}
