/* Stand-in for the DEC graphics library's DecMultiLineLabel: a Canvas showing text
   split into lines at "\n", each line aligned Label.LEFT, CENTER or RIGHT. */
package graphics;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;

public class DecMultiLineLabel extends Canvas {

    protected String label;
    protected String[] lines = new String[0];
    protected int marginWidth;
    protected int marginHeight;
    protected int alignment;

    public DecMultiLineLabel(String label, int alignment) {
        this(label, 4, 2, alignment);
    }

    protected DecMultiLineLabel(String label, int marginWidth, int marginHeight, int alignment) {
        this.label = label;
        this.marginWidth = marginWidth;
        this.marginHeight = marginHeight;
        this.alignment = alignment;
    }

    /**
     * Split the text into lines and size the label to them.
     */
    public void open() {
        lines = (label == null ? "" : label).split("\n");
        setSize(getPreferredSize());
    }

    public void setLabel(String label) {
        this.label = label;
        open();
        invalidate();
        repaint();
    }

    protected FontMetrics metrics() {
        Font f = getFont();
        return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = metrics();
        int width = 0;
        for (int i = 0; i < lines.length; i++)
            width = Math.max(width, fm.stringWidth(lines[i]));
        return new Dimension(width + 2 * marginWidth, lines.length * fm.getHeight() + 2 * marginHeight);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    public void paint(Graphics g) {
        FontMetrics fm = metrics();
        int width = getSize().width;
        int y = marginHeight + fm.getAscent();

        g.setFont(getFont());
        for (int i = 0; i < lines.length; i++, y += fm.getHeight()) {
            int x = marginWidth;
            if (alignment == Label.CENTER)
                x = (width - fm.stringWidth(lines[i])) / 2;
            else if (alignment == Label.RIGHT)
                x = width - marginWidth - fm.stringWidth(lines[i]);
            g.drawString(lines[i], x, y);
        }
    }
}
