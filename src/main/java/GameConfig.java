/*
 * Keeps the game settings in memory and copies them to and from the record store "cw.conf". Record
 * 1 holds six flag bytes, and record 2 holds the alphabet letters after the first, each stored as
 * its offset from 'А'. Until load runs, or when the store or a record is missing, the field
 * defaults stand. load passes the stored letters through setAlphabet, which keeps the first letter
 * and clamps the rest.
 */
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Game configuration. Loads and stores settings.
 */
public class GameConfig {
	private boolean hintsShown = false;
	private boolean soundEnabled = true;
	private boolean autoFill = false;
	private boolean confirmExit = true;
	private boolean touchEnabled = true;
	private byte lastLevel = 0;
	/**
	 * Index 0 is never overwritten, so save and load move only indices 1 to 7.
	 */
	private char[] alphabet = "АДИМРФШЬ".toCharArray();
	
	public boolean getHintsShown() {
		return hintsShown;
	}
	public boolean getSoundEnabled() {
		return soundEnabled;
	}
	public boolean getAutoFill() {
		return autoFill;
	}
	public boolean getConfirmExit() {
		return confirmExit;
	}
	public char[] getAlphabet() {
		return alphabet;
	}
	public String getAlphabetText() {
		return new String(alphabet); 
	}
	
	public void setAutoFill(boolean value) {
		autoFill = value;
	}
	public void setConfirmExit(boolean value) {
		confirmExit = value;
	}
	/**
	 * Letters are copied to index 1 onward only when the string is shorter than the array. For
	 * example, seven letters fill indices 1 to 7, while a string of eight or more changes nothing,
	 * though the clamp below still runs.
	 */
	public void setAlphabet(String value) {
		value = CrosswordBoard.getCyrillicUppercaseString(value);
		// copy only if the letters fit after the first symbol
		if (alphabet.length > value.length()) {
			// don't change first symbol (it is always 'А')
			value.getChars(0, value.length(), alphabet, 1);
		}
		
		// Each letter is clamped to codes 1040 to 1071, so save's offsets stay within 0 to 31.
		for (int i = 0; i < alphabet.length; i++) {
			// 'А'
			if (alphabet[i] < 1040) {
				alphabet[i] = 1040;
			}
			// 'Я'
			if (alphabet[i] > 1071) {
				alphabet[i] = 1071;
			}
		}
	}
	
	/**
	 * Saves settings to the record store.
	 */
	public void save() {
	    final String configStoreName = "cw.conf";
	    RecordStore recordStore = null;
	    byte[] data = null;
	    byte[] flags = null;
	    char[] symbols = null;
	    
        // Indices 0 to 4 hold hintsShown, soundEnabled, autoFill, confirmExit and touchEnabled as
        // 1 or 0, and index 5 holds the last level; load reads the same positions.
        flags = new byte[6];
        if (hintsShown) {
        	flags[0] = 1;
        } else {
        	flags[0] = 0;
        }
        if (this.soundEnabled) {
        	flags[1] = 1;
        } else {
        	flags[1] = 0;
        }
        if (this.autoFill) {
        	flags[2] = 1;
        } else {
        	flags[2] = 0;
        }
        if (this.confirmExit) {
        	flags[3] = 1;
        } else {
        	flags[3] = 0;
        }
        if (this.touchEnabled) {
        	flags[4] = 1;
        } else {
        	flags[4] = 0;
        }
        flags[5] = this.lastLevel;
        
        // 'А'
        symbols = getAlphabetText().toCharArray();
        data = new byte [symbols.length];
        for (int i = 0; i < data.length; i++) {
        	// For example, 'Д' (1044) is stored as 4.
        	data[i] = (byte)(symbols[i] - 1040);
        }
        
        try {
        	recordStore = RecordStore.openRecordStore(configStoreName,
    				true);
        	try {
            	// When record 1 does not exist yet, addRecord creates it. In a new store the first
            	// added record gets ID 1 and the second gets ID 2, which are the IDs load reads.
            	recordStore.setRecord(1, flags, 0, flags.length);
        	} catch (InvalidRecordIDException rid) {
        		recordStore.addRecord(flags, 0, flags.length);
        	}
        	try {
            	// Offset 1 skips the first letter, so seven bytes are stored for the eight-letter
            	// alphabet.
            	recordStore.setRecord(2, data, 1, data.length-1);
        	} catch (InvalidRecordIDException rid) {
        		recordStore.addRecord(data, 1, data.length-1);
        	}
        	recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        	// Storage errors are dropped, and the settings simply stay unsaved; the store is still
        	// closed.
        	if (recordStore != null) {
        		try {
        			recordStore.closeRecordStore();
        		} catch (RecordStoreException ce) {
        		}
        	}
        }
	}

	/**
	 * Loads settings from the record store.
	 */
	public void load() {
	    final String configStoreName = "cw.conf";
	    RecordStore recordStore;
	    byte[] data = null;
	    byte[] flags = null;
	    char[] symbols = null;

        try {
        	// Without create, this fails if nothing was ever saved, and the outer catch leaves all
        	// defaults in place.
        	recordStore = RecordStore.openRecordStore(configStoreName,
    				false);
        	try {
        		flags = recordStore.getRecord(1);
        		// A shorter record is ignored whole, and any nonzero byte reads as true.
        		if (flags.length >= 6) {
	            	if (flags[0] == 0) {
	            		hintsShown = false;
	            	} else {
	            		hintsShown = true;
	            	}
	            	if (flags[1] == 0) {
	            		soundEnabled = false;
	            	} else {
	            		soundEnabled = true;
	            	}
	            	if (flags[2] == 0) {
	            		autoFill = false;
	            	} else {
	            		autoFill = true;
	            	}
	            	if (flags[3] == 0) {
	            		confirmExit = false;
	            	} else {
	            		confirmExit = true;
	            	}
	            	if (flags[4] == 0) {
	            		touchEnabled = false;
	            	} else {
	            		touchEnabled = true;
	            	}
	            	lastLevel = flags[5];
        		}
        	} catch (InvalidRecordIDException rid) {
        	}

        	try {
		        data = recordStore.getRecord(2);
		        // 'А'
		        symbols = new char[data.length];
		        for (int i = 0; i < symbols.length; i++) {
		        	// This reverses save's encoding: seven stored offsets become seven letters,
		        	// and because seven is less than the array length, setAlphabet writes them
		        	// into indices 1 to 7.
		        	symbols[i] = (char)(data[i] + 1040);
		        }
		        setAlphabet(String.valueOf(symbols));
        	} catch (InvalidRecordIDException rid) {
        	}
        	
        	recordStore.closeRecordStore();
        } catch (RecordStoreException e) {
        }
	}
}
