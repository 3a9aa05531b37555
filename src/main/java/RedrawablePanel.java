/*
 * Paints the panel by clearing its full area to the applet background color, then letting the
 * superclass paint, and finally restoring the caller's drawing color.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * Panel that fills its whole area with the applet background color when painted.
 */
public class RedrawablePanel extends Panel {

    public RedrawablePanel() {
        super.setBackground(SmsApplet.BACKGROUND);
    }

    public void paint(Graphics g) {
        Dimension winsize = getSize();
        Color oldColor = g.getColor();

        // Clip to the panel's current size so the fill covers exactly its own area.
        g.setClip(0, 0, winsize.width, winsize.height);
        g.setColor(SmsApplet.BACKGROUND);
        g.fillRect(0, 0, winsize.width, winsize.height);
        super.paint(g);
        // Restore the saved color so later drawing with this Graphics keeps its original color.
        g.setColor(oldColor);
    }

    /**
     * Resize
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);
    }
}
