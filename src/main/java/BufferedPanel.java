import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * The panel in the view's ScrollPane: it holds either the view's
 * BufferedGraphicsPanel or the StatusLights of the monitor.
 */
public class BufferedPanel extends RedrawablePanel {

    /**
     * Print the StatusLights, scaled by d.
     */
    public void print(Graphics g, float d) {
        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            if (!(c[i] instanceof StatusLight))
                continue;
            Point p = c[i].getLocation();
            Graphics cg = g.create();
            cg.translate((int)(d * p.x), (int)(d * p.y));
            if (cg instanceof Graphics2D)
                ((Graphics2D)cg).scale(d, d);
            ((StatusLight)c[i]).print(cg);
            cg.dispose();
        }
    }
}
