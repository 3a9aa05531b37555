/*
 * Draws a rubber-band rectangle outline on a buffered panel's graphics using XOR mode, so drawing
 * the same rectangle twice removes it. anchor fixes one corner. Each stretch removes the previous
 * outline and draws the new one. erase and redraw toggle the current outline, and end draws it
 * once more. Every drawing call gets the panel's graphics, redraws the panel and then releases the
 * graphics.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class Rubberband {
	protected Point anchor;	    // this is the anchor point
    protected Point stretched;  // this is the stretched corner of the frame rectangle
    protected Point last;		// this is the corner of the last drawn frame rectangle
    protected Point end;		// this is the end of the rubberband
    private Component component;
    /**
     * Stays true from anchor until the next stretch, because at that point no outline has been
     * drawn yet that would need removing.
     */
    private boolean firstStretch = true;
    /**
     * Set by erase so that the next stretch does not XOR the old outline back onto the panel.
     */
    private boolean erased = false;

    public Rubberband(Component c) {
    	anchor = new Point(0, 0);
    	stretched = new Point(0, 0);
    	last = new Point(0, 0);
    	end = new Point(0, 0);
    	component = c;
    }

    public Point getAnchor() {return anchor;}
    public Point getStretched() {return stretched;}
    public Point getLast() {return last;}
    public Point getEnd() {return end;}

    public void anchor(Point p) {
		firstStretch = true;
		anchor.x = p.x;
		anchor.y = p.y;
		// The rectangle starts as zero-size at the anchor point.
		stretched.x = last.x = anchor.x;
		stretched.y = last.y = anchor.y;
    }

    public synchronized void erase() {
    	Graphics bgc = ((BufferedGraphicsPanel) component).getBgc();
    	bgc.setColor(SmsApplet.TEXTCOLOR);
    	bgc.setXORMode(SmsApplet.BACKGROUND);
		drawCurrent(bgc);
		bgc.setPaintMode();
		((BufferedGraphicsPanel) component).redraw();
		((BufferedGraphicsPanel) component).releaseBgc();
		erased = true;
    }
	
    public void unerase() {
    	erased = false;
    }
    
    /**
     * Draws the current rectangle again in XOR mode, which puts back an outline that erase
     * removed.
     */
    public synchronized void redraw() {
    	Graphics bgc = ((BufferedGraphicsPanel) component).getBgc();
    	bgc.setColor(SmsApplet.TEXTCOLOR);
    	bgc.setXORMode(SmsApplet.BACKGROUND);
    	drawCurrent(bgc);
    	bgc.setPaintMode();
    	((BufferedGraphicsPanel) component).redraw();
    	((BufferedGraphicsPanel) component).releaseBgc();
    	erased = false;
    }
    
    
    public synchronized void stretch(Point p) {
		// Keeps the previous corner before it is overwritten, so drawLast can XOR away the old
		// outline.
		last.x = stretched.x;
		last.y = stretched.y;
		stretched.x = p.x;
		stretched.y = p.y;
    	Graphics bgc = ((BufferedGraphicsPanel) component).getBgc();
		bgc.setColor(SmsApplet.TEXTCOLOR);
		bgc.setXORMode(SmsApplet.BACKGROUND);
		// Skips removing the old outline on the first stretch, or when erase has already removed
		// it.
		if(!firstStretch && !erased)
			drawLast(bgc);
		else
			firstStretch = false;
		erased = false;
		drawNext(bgc);
		bgc.setPaintMode();
		((BufferedGraphicsPanel) component).redraw();
		((BufferedGraphicsPanel) component).releaseBgc();
    }

    /**
     * bounds still uses stretched, so the XOR draw removes the outline drawn by the last stretch.
     */
    public synchronized void end(Point p) {
		last.x = end.x = p.x;
		last.y = end.y = p.y;
    	Graphics bgc = ((BufferedGraphicsPanel) component).getBgc();
    	// Only this method checks for missing graphics before drawing.
    	if(bgc != null) {
			bgc.setColor(SmsApplet.TEXTCOLOR);
			bgc.setXORMode(SmsApplet.BACKGROUND);
			drawCurrent(bgc);
			((BufferedGraphicsPanel) component).redraw();
			bgc.setPaintMode();
    	}
		((BufferedGraphicsPanel) component).releaseBgc();
    }

    public Rectangle bounds() {
		// With anchor at (10,20) and stretched at (4,30), this gives x 4, y 20, width 6 and height
		// 10.
		return new Rectangle((stretched.x < anchor.x) ? stretched.x : anchor.x,
				    (stretched.y < anchor.y) ? stretched.y : anchor.y,
				    Math.abs(stretched.x - anchor.x),
				    Math.abs(stretched.y - anchor.y));
    }

    public Rectangle lastBounds() {
		return new Rectangle((last.x < anchor.x) ? last.x : anchor.x,
				    (last.y < anchor.y) ? last.y : anchor.y,
				    Math.abs(last.x - anchor.x),
				    Math.abs(last.y - anchor.y));
    }
    
    public void drawLast(Graphics bgc) {
		Rectangle rect = lastBounds();
		bgc.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public synchronized void drawNext(Graphics bgc) {
		Rectangle rect = bounds();
		bgc.drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public void drawCurrent(Graphics bgc) {
		Rectangle rect = bounds();
		bgc.drawRect(rect.x, rect.y, rect.width, rect.height);
    }
}
