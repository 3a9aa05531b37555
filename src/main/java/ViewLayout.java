import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Lays out the icons of a BufferedGraphicsPanel.  Icons are not
 * Components, so this is not a java.awt.LayoutManager: the target is
 * the panel itself.
 */
public abstract class ViewLayout {

    public abstract Dimension minimumLayoutSize(Component target);

    public abstract void layoutContainer(Component target);

    /** Draw the lines between the icons. */
    public abstract void redrawConnections(Graphics g);

    /** Print the lines between the icons, scaled by d. */
    public abstract void printConnections(Graphics g, float d);
}
