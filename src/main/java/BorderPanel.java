/*
 * Draws a 3-D frame around a panel: paint() lets the superclass paint first, then draws nested
 * one-pixel rectangles whose top and left edges take one colour and whose bottom and right edges
 * take the other.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Panel with a 3-D border, raised (type 0) or inset (type 1).
 */
public class BorderPanel extends RedrawablePanel {

    protected Insets insets = new Insets(2, 2, 2, 2);
    private int borderType = 0;

    public void setBorderType(int type) {
        borderType = type;
        repaint();
    }

    public Insets getInsets() {
        return insets;
    }

    public void paint(Graphics g) {
        super.paint(g);
        Dimension d = getSize();
        // Any type other than 1 gets the raised colours; type 1 swaps them for an inset look.
        Color topLeft = (borderType == 1) ? SmsApplet.NORMALBORDER : SmsApplet.HIGHLIGHT;
        Color bottomRight = (borderType == 1) ? SmsApplet.HIGHLIGHT : SmsApplet.NORMALBORDER;
        // Only insets.top sets the ring count: with the default 2, rings i=0 and i=1 each sit one
        // pixel further in.
        for (int i = 0; i < insets.top; i++) {
            int right = d.width - 1 - i;
            int bottom = d.height - 1 - i;
            g.setColor(topLeft);
            g.drawLine(i, i, right, i);
            g.drawLine(i, i, i, bottom);
            g.setColor(bottomRight);
            g.drawLine(i, bottom, right, bottom);
            g.drawLine(right, i, right, bottom);
        }
    }
}
