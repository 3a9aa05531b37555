/*
 * Draws a spin control's two arrow halves and turns mouse presses into SpinButton.incrementValue
 * calls, passing true above the vertical midpoint and false below it. While the SpinButton is
 * disabled, presses are ignored and the arrows are drawn grey.
 */
import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * The up and down arrows of a SpinButton.  A click on the upper half
 * increments its value, on the lower half decrements it.
 */
final class SpinButtonHelper extends Canvas {

    private SpinButton spin;

    public SpinButtonHelper(SpinButton spin) {
        this.spin = spin;
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && spin.isEnabled()) {
            // At the preferred height of 22 the midpoint is 11, so y 0–10 passes true and y 11–21
            // passes false.
            spin.incrementValue(e.getY() < getSize().height / 2);
        }
        super.processMouseEvent(e);
    }

    public Dimension getPreferredSize() {
        return new Dimension(15, 22);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        int h = d.height / 2;
        int cx = d.width / 2;
        g.setColor(SmsApplet.BACKGROUND);
        g.fill3DRect(0, 0, d.width, h, true);
        g.fill3DRect(0, h, d.width, d.height - h, true);
        g.setColor(spin.isEnabled() ? SmsApplet.TEXTCOLOR : Color.gray);
        // Base at h-4 and apex at y=3 make the upper arrow point up; the lower one mirrors it
        // toward d.height-3.
        g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {h - 4, h - 4, 3}, 3);
        g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {h + 4, h + 4, d.height - 3}, 3);
    }
}
