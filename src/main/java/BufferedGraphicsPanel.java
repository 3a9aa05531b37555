import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.util.Vector;

/**
 * Double-buffered surface on which a view's icons are drawn.
 * Icons are not Components: the panel keeps its own list of them, which
 * its ViewLayout places (getComponents), and it finds the icon under the
 * mouse itself.  Icons draw into the back buffer (getBgc) and show it
 * with redraw(); paint() renders the whole buffer anew.
 */
public class BufferedGraphicsPanel extends Canvas {

    private Vector icons = new Vector(50, 50);
    private ViewLayout layout;
    private boolean needLayout = true;

    // back buffer and its Graphics
    private Image buffer;
    private Graphics bgc;

    private Rubberband rubberband;
    private boolean rubberbandVisible;

    // icon to center on after the next layout
    private ManagedObject center;
    private boolean centerForce;

    public BufferedGraphicsPanel() {
        setBackground(SmsApplet.BACKGROUND);
        // icons measure their labels as soon as they are added, before the window has a font
        setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    /*=========================== icons ===========================*/

    public void addIcon(ManagedObject mo) {
        synchronized (icons) {
            if (indexOf(mo) < 0)
                icons.addElement(mo);
        }
        mo.addNotify();
    }

    public void removeIcon(ManagedObject mo) {
        synchronized (icons) {
            int i = indexOf(mo);
            if (i >= 0)
                icons.removeElementAt(i);
        }
    }

    // position of this very icon (ManagedObject.equals compares names)
    private int indexOf(ManagedObject mo) {
        for (int i = icons.size() - 1; i >= 0; i--)
            if (icons.elementAt(i) == mo)
                return i;
        return -1;
    }

    /** Remove every icon and show the empty panel. */
    public void clear() {
        removeAll();
        repaint();
    }

    public void removeAll() {
        icons.removeAllElements();
        center = null;
    }

    /**
     * @return the icons, for the layout
     */
    public Object[] getComponents() {
        return icons.toArray();
    }

    public int getComponentCount() {
        return icons.size();
    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }

    /**
     * @return the topmost visible icon at (x,y), or null
     */
    public ManagedObject mouseInsideIcon(int x, int y) {
        Object[] c = getComponents();
        for (int i = c.length - 1; i >= 0; i--) {
            ManagedObject mo = (ManagedObject)c[i];
            if (mo.isVisible() && mo.getBounds().contains(x, y))
                return mo;
        }
        return null;
    }

    /*=========================== layout ===========================*/

    public void setLayout(ViewLayout layout) {
        this.layout = layout;
    }

    public void doLayout() {
        layout.layoutContainer(this);
    }

    public void invalidate() {
        needLayout = true;
        super.invalidate();
    }

    public Dimension getPreferredSize() {
        return layout.minimumLayoutSize(this);
    }

    public Dimension getMinimumSize() {
        return layout.minimumLayoutSize(this);
    }

    /**
     * Scroll to the icon after the next layout.
     */
    public void setCenter(ManagedObject mo, boolean force) {
        center = mo;
        centerForce = force;
        repaint();
    }

    /*=========================== buffer ===========================*/

    /**
     * @return the Graphics of the back buffer, null until it exists
     */
    public Graphics getBgc() {
        return bgc;
    }

    /** End a use of getBgc(). */
    public void releaseBgc() {
        if (bgc != null)
            bgc.setPaintMode();
    }

    public Image getBuffer() {
        return buffer;
    }

    /**
     * Show the back buffer as it is.
     */
    public void redraw() {
        Graphics g = getGraphics();
        if (g == null || buffer == null)
            return;
        g.drawImage(buffer, 0, 0, this);
        g.dispose();
    }

    /*========================= rubberband =========================*/

    public void setRubberband(Rubberband r) {
        rubberband = r;
        rubberbandVisible = false;
    }

    public void clearRubberband() {
        rubberband = null;
    }

    /** Whether the rubberband is drawn in the buffer now. */
    public void setRubberbandVisible(boolean visible) {
        rubberbandVisible = visible;
    }

    /*========================== painting ==========================*/

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        if (d.width <= 0 || d.height <= 0)
            return;
        if (buffer == null || buffer.getWidth(this) != d.width
            || buffer.getHeight(this) != d.height) {
            Image b = createImage(d.width, d.height);
            if (b == null)
                return;
            Graphics bg = b.getGraphics();
            bg.setFont(getFont());
            buffer = b;
            bgc = bg;
        }
        if (needLayout) {
            needLayout = false;
            doLayout();
        }
        if (center != null) {
            ManagedObject mo = center;
            center = null;
            mo.centerOnMeNow(centerForce);
        }

        Graphics bg = bgc;
        bg.setPaintMode();
        bg.setColor(SmsApplet.BACKGROUND);
        bg.fillRect(0, 0, d.width, d.height);
        Object[] c = getComponents();
        for (int i = 0; i < c.length; i++)
            ((Icon)c[i]).paint(bg);
        bg.setColor(SmsApplet.TEXTCOLOR);
        layout.redrawConnections(bg);
        if (rubberband != null && rubberbandVisible) {
            bg.setColor(SmsApplet.TEXTCOLOR);
            bg.setXORMode(SmsApplet.BACKGROUND);
            rubberband.drawCurrent(bg);
            bg.setPaintMode();
        }
        g.drawImage(buffer, 0, 0, this);
    }

    /**
     * Print the icons and their connections, scaled by d.
     */
    public void print(Graphics g, float d) {
        Object[] c = getComponents();
        for (int i = 0; i < c.length; i++)
            ((ManagedObject)c[i]).print(g, d);
        layout.printConnections(g, d);
    }
}
