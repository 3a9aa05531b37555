/* Stand-in for the DEC graphics library's DecRedrawablePanel: a Panel that fills its
   background when painted (same role as the project's RedrawablePanel). */
package graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.SystemColor;

public class DecRedrawablePanel extends Panel {

    public DecRedrawablePanel() {
        setBackground(SystemColor.control);
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        Color oldColor = g.getColor();

        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.setColor(oldColor);
        super.paint(g);
    }
}
