/*
 * Holds one crossword clue read from a binary stream, plus an answer that is only set later
 * through setAnswer.
 */
import java.io.DataInputStream;

public class Clue {
	private String text;
	private byte number;
	private byte position;
	private String note;
	private String answer;
	
	public int getNumber() {
		return number;
	}
	
	public String getText() {
		return text;
	}

	public byte getPosition() {
		return position;
	}

	public String getAnswer() {
		return answer;
	}
	
	public void setAnswer(String value) {
		answer = value;
	}

	/**
	 * Fields are read in stream order text, position, note, number; a read failure is printed and
	 * swallowed, leaving later fields at their defaults and answer null.
	 */
	public Clue(DataInputStream stream) {
    	try {
	    	text = stream.readUTF();
	    	position = stream.readByte();
	    	note = stream.readUTF();
	    	number = stream.readByte();
    	} catch (Exception e) {
    		System.out.println("Exception: " + e);
			e.printStackTrace();
    	}
	}
}
