/*
 * Represents a board object loaded from a stream, with cell bounds and an image, and draws the
 * part of it that overlaps a host window of cells. The cell-to-pixel mapping comes from the
 * viewport, which setViewport must supply before draw is called.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
    public Image image;
    public byte x;	//left
    public byte y;	//top
    public byte width;
    public byte height;
    private Bounds viewport;
    public byte kind;
    
    
    /**
     * Stream order is kind, image resource path, x, y, width, height; coordinates are signed
     * bytes, and since the image is loaded last, any failure leaves image null.
     */
    public Sprite(DataInputStream stream) {
    	try {
	    	kind = stream.readByte();
	    	String path = stream.readUTF();
	    	x = stream.readByte();
	    	y = stream.readByte();
	    	width = stream.readByte();
	    	height = stream.readByte();
	        image = Image.createImage(path);
    	} catch (Exception e) {
    		System.out.println("Exception: " + e);
			e.printStackTrace();
    	}
    }
      
    public void setViewport(Bounds viewport) {
    	this.viewport = viewport;
    }
    
    /**
     * Host and sprite bounds are in cells; viewport getLeft and getTop act as cell width and
     * height in pixels, and getRight and getBottom as pixel offsets.
     */
    public void draw(Graphics g, int hostX, int hostY, int hostWidth, int hostHeight) {
    	int spriteLeft = x;
    	int spriteRight = x + width;    	
    	int spriteTop = y;
    	int spriteBottom = y + height;
    	int hostRight = hostX + hostWidth;
    	int hostBottom = hostY + hostHeight;
    	//check intersection
    	if (spriteRight <= hostX || spriteLeft >= hostRight ||
			spriteTop >= hostBottom || spriteBottom <= hostY)
    	   return;
    	
    	//intersection coordinates
    	int ixLeft = spriteLeft < hostX ? hostX : spriteLeft;
    	int ixRight = spriteRight > hostRight ? hostRight : spriteRight;
    	int ixTop = spriteTop < hostY ? hostY : spriteTop;
    	int ixBottom = spriteBottom > hostBottom ? hostBottom : spriteBottom;
    	
    	int ixWidth = ixRight - ixLeft;
    	int ixHeight = ixBottom - ixTop;
    	
    	// Example: sprite x 2, width 3 in a host at x 0, width 4 overlaps columns 2 to 4; with
    	// getLeft 10 and getRight 5, clipX is 25 and clipW 20.
    	int clipX = (ixLeft - hostX) * viewport.getLeft() + viewport.getRight();
    	int clipY = (ixTop - hostY) * viewport.getTop() + viewport.getBottom();
    	int clipW  = ixWidth  * viewport.getLeft();
    	int clipH = ixHeight * viewport.getTop();
    	
    	//draw using clip  
		int x0 = g.getClipX();
		int y0 = g.getClipY();
		int w0 = g.getClipWidth();
		int h0 = g.getClipHeight();    	
		
		//set clip window
		g.setClip(clipX, clipY, clipW + 1, clipH + 1);
		
		//image position, centered over the sprite cell
		int tileX = (spriteLeft - hostX) * viewport.getLeft() - 
					(image.getWidth() - width * viewport.getLeft()) / 2 + viewport.getRight();
		int tileY = (spriteTop - hostY) * viewport.getTop() - 
					(image.getHeight() - height * viewport.getTop()) / 2 + viewport.getBottom();
		
		g.drawImage(image, tileX, tileY, Graphics.TOP | Graphics.LEFT);
		
		//restore previous clip
		g.setClip(x0, y0, w0, h0);    	    	
    }
    
    public Image getImage() {
    	return image;
    }
}
