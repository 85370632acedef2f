/*
 * Draws glyphs cut from one sheet image laid out as a grid of equal cells, columns per row. Both
 * draw methods save the current clip, clip to one cell, offset the whole sheet so the wanted cell
 * lands at the target, then restore the clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFont {
	public Image image;
    public int capacity;
    public int cellWidth;
    public int cellHeight;
    public boolean bordered = false;
    public int columns;
    public char firstChar;
    
    public SpriteFont(
    	String resource,
    	int capacity,
    	int cols, char first, 
		int cellW, int cellH, 
		boolean border) {
		
		this.capacity = capacity;
	    cellWidth = cellW;
	    cellHeight = cellH;
	    bordered = border;
	    columns = cols;
	    firstChar = first;
	    try {
	        image = Image.createImage(resource);
	    } catch (Exception e) {
	        System.out.println("Exception: " + e);
	        e.printStackTrace();
	    }
    }
    
    public void drawFrame(Graphics g, int index, int x, int y) {
        // Index 35 with 16 columns gives row 2, column 3, so the sheet is drawn 3 cells left and 2
        // cells up.
        int row = index / columns;
        int col = index - row * columns;
        int x0 = g.getClipX();
        int y0 = g.getClipY();
        int w0 = g.getClipWidth();
        int h0 = g.getClipHeight();
        g.setClip(x, y, cellWidth, cellHeight);
        g.drawImage(image, x - col * cellWidth, y - row * cellHeight, Graphics.TOP | Graphics.LEFT);
        g.setClip(x0, y0, w0, h0);
        if (bordered) {
        	g.drawRect(x, y, cellWidth, cellHeight);
        }
    }
    
    public void drawText(Graphics g, String text, int x, int y) {
    	int tlen = text.length();    	 
    	int x0 = g.getClipX();
        int y0 = g.getClipY();
        int w0 = g.getClipWidth();
        int h0 = g.getClipHeight();
        
    	for (int i = 0; i< tlen; i++) {
    		char ch = text.charAt(i);
            // Characters map to cells by their offset from firstChar; with firstChar a space, 'A'
            // is index 33.
            int index = ch - firstChar;
    		int row = index / columns;
        	int col = index - row * columns;        	
        	g.setClip(x + i * cellWidth, y, cellWidth, cellHeight);
        	// Glyph i sits i cells right of x; drawing the sheet (i - col) cells over places
        	// column col in that slot.
        	g.drawImage(image, x + (i - col) * cellWidth, y - row * cellHeight, Graphics.TOP | Graphics.LEFT);
    	}
        g.setClip(x0, y0, w0, h0);
    }    
    
    public int getCellHeight() {
    	return cellHeight;
    }
    
    public int getCellWidth() {
    	return cellWidth;
    }
}
