/* Stand-in for JClass (KL Group) jclass.cell.CellInfo: how a cell is to be displayed. */
package jclass.cell;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

public interface CellInfo {

    Color getBackground();

    Color getForeground();

    Color getSelectedForeground();

    Font getFont();

    FontMetrics getFontMetrics();

    Rectangle getDrawingArea();

    int getHorizontalAlignment();

    int getVerticalAlignment();
}
