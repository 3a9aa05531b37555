/* Stand-in for JClass (KL Group) jclass.table3.Table: a read-only grid of the cells of a
   VectorDataSource under a header row of its column labels. Columns are as wide as their
   contents, the last one fills the rest; no row labels, no selection, no scrolling. */
package jclass.table3;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;

public class Table extends Canvas {

    /** Row number of the column labels. */
    private static final int LABEL = -1;

    private VectorDataSource data = null;
    private int visibleRows = 0;
    private Color labelBackground = null;
    private Color labelForeground = null;

    /** Row labels are never shown. */
    public void setRowLabelDisplay(boolean display) { }

    /** Columns are always sized to their contents. */
    public void setPixelWidth(int column, int width) { }

    /** Cells cannot be selected. */
    public void setSelectionPolicy(int policy) { }

    /** Cells always have a plain line border. */
    public void setCellBorderType(int row, int column, int type) { }

    /**
     * Colour the column labels (row LABEL) or else all cells; the column is ignored.
     */
    public void setBackground(int row, int column, Color c) {
        if (row == LABEL)
            labelBackground = c;
        else
            setBackground(c);
    }

    public void setForeground(int row, int column, Color c) {
        if (row == LABEL)
            labelForeground = c;
        else
            setForeground(c);
    }

    /**
     * Number of rows, besides the labels, the preferred size has room for.
     */
    public void setVisibleRows(int rows) {
        visibleRows = rows;
        invalidate();
    }

    public void setDataSource(VectorDataSource data) {
        this.data = data;
        invalidate();
        repaint();
    }

    private Font font() {
        Font f = getFont();
        return f != null ? f : new Font("Dialog", Font.PLAIN, 12);
    }

    private int[] columnWidths(FontMetrics fm) {
        int[] widths = new int[data == null ? 0 : data.getNumColumns()];
        for (int c = 0; c < widths.length; c++) {
            for (int r = LABEL; r < data.getNumRows(); r++) {
                Object item = r == LABEL ? data.getColumnLabel(c) : data.getTableDataItem(r, c);
                if (item != null)
                    widths[c] = Math.max(widths[c], fm.stringWidth(item.toString()));
            }
            widths[c] += 8;
        }
        return widths;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(font());
        int[] widths = columnWidths(fm);
        int width = 1;
        for (int c = 0; c < widths.length; c++)
            width += widths[c];
        return new Dimension(width, (visibleRows + 1) * (fm.getHeight() + 4) + 1);
    }

    public void paint(Graphics g) {
        drawGrid(g);
    }

    /**
     * Print the grid on a page of the print job.
     */
    public void print(PrintJob job) {
        Graphics g = job.getGraphics();
        if (g != null) {
            drawGrid(g);
            g.dispose();
        }
    }

    private void drawGrid(Graphics g) {
        Font f = font();
        FontMetrics fm = getFontMetrics(f);
        int h = fm.getHeight() + 4;
        int[] widths = columnWidths(fm);
        Color fg = getForeground() != null ? getForeground() : Color.black;

        g.setFont(f);
        for (int r = LABEL; data != null && r < data.getNumRows(); r++) {
            int x = 0;
            int y = (r + 1) * h;
            for (int c = 0; c < widths.length; c++) {
                int w = (c == widths.length - 1) ? Math.max(widths[c], getSize().width - 1 - x) : widths[c];
                Object item = r == LABEL ? data.getColumnLabel(c) : data.getTableDataItem(r, c);
                if (r == LABEL && labelBackground != null) {
                    g.setColor(labelBackground);
                    g.fillRect(x, y, w, h);
                }
                g.setColor(r == LABEL && labelForeground != null ? labelForeground : fg);
                if (item != null)
                    g.drawString(item.toString(), x + 4, y + 2 + fm.getAscent());
                g.setColor(fg);
                g.drawRect(x, y, w, h);
                x += w;
            }
        }
    }
}
