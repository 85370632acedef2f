/*
 * Full-screen canvas that paints an image centred on black. It hands control to the next Navigator
 * after a delay in milliseconds, or at the first key or pointer press. The timer is scheduled when
 * the canvas becomes visible, so screens can be chained; the application chains a logo, then a
 * splash, then the main menu.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends FullCanvas implements Navigator {

    private Timer timer = new Timer();
    private Display display;
    private Navigator next;
    private Image image;
    private long delay;

    public SplashScreen(Display display, Navigator next, String resource, long delay) {
        this.display = display;
        this.delay = delay;
 
        this.next = next;

        try {
			image = Image.createImage(resource);
		} catch (Exception e) {
			System.out.println("Error while opening image: " + e);
			e.printStackTrace();
		}
    }
    
    public void keyPressed(int code) {
        dismiss();
    }
    
    public void paint(Graphics g) {
    	int h = getHeight();
    	int w = getWidth();
    	g.setClip(0, 0, w, h);
    	g.setColor(0, 0, 0);
    	g.fillRect(0, 0, w, h);
    	// dismiss drops the image, and a repaint may still be pending then
    	if (image != null)
    		g.drawImage(image, w/2, h/2, 
    				Graphics.VCENTER|Graphics.HCENTER);
    }
    
    public void pointerPressed(int x, int y) {
        dismiss();
    }    
    
    public void showNotify() {
        timer.schedule(new TimerTask() {
            public void run() {
                dismiss();
            }
        }, delay);
    }    
    
    /**
     * Cancelling the timer stops a pending automatic dismissal after an early press. The image is
     * dropped so its memory can be reclaimed.
     */
    public void dismiss() {
        timer.cancel();
        image = null;
        next.show();
    }

    public void show() {
        display.setCurrent(this);
    }

    public void goBack() {
        show();
    }

    public void resume() {
        show();
    }
}
