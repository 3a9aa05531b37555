/* Stand-in for JClass BWT (KL Group) jclass.bwt.JCSplitterWindow: a Container that lays its
   children out side by side (orientation 0) or one above the other (1); no draggable divider. */
package jclass.bwt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class JCSplitterWindow extends Container {

    private int orientation;
    private int minChildSize = 0;
    private Dimension preferredSize = null;

    public JCSplitterWindow(int orientation) {
        this.orientation = orientation;
    }

    public void setMinChildSize(int size) {
        minChildSize = size;
    }

    public void setPreferredSize(int width, int height) {
        preferredSize = new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return preferredSize != null ? preferredSize : super.getPreferredSize();
    }

    /**
     * The minimum child size for each child along the orientation, the preferred size across it.
     */
    public Dimension getMinimumSize() {
        Dimension p = getPreferredSize();
        int min = minChildSize * getComponentCount();
        return orientation == 0 ? new Dimension(min, p.height) : new Dimension(p.width, min);
    }

    /**
     * Every child but the first gets its preferred length, at least the minimum
     * child size; the first one gets the rest.
     */
    public void doLayout() {
        int n = getComponentCount();
        Dimension size = getSize();
        int length = orientation == 0 ? size.width : size.height;
        int[] lengths = new int[n];
        for (int i = n - 1; i > 0; i--) {
            Dimension d = getComponent(i).getPreferredSize();
            lengths[i] = Math.max(minChildSize, orientation == 0 ? d.width : d.height);
            length -= lengths[i];
        }
        if (n > 0)
            lengths[0] = Math.max(0, length);
        int pos = 0;
        for (int i = 0; i < n; i++) {
            Component c = getComponent(i);
            if (orientation == 0)
                c.setBounds(pos, 0, lengths[i], size.height);
            else
                c.setBounds(0, pos, size.width, lengths[i]);
            pos += lengths[i];
        }
    }
}
