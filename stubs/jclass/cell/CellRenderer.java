/* Stand-in for JClass (KL Group) jclass.cell.CellRenderer: draws one table cell. */
package jclass.cell;

import java.awt.Dimension;
import java.awt.Graphics;

public interface CellRenderer {

    void draw(Graphics g, CellInfo displayInfo, Object data, boolean selected);

    Dimension getPreferredSize(CellInfo displayInfo, Object data);
}
