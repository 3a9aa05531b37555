import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A straight line, drawn solid or dashed. The constructor takes the
 * end points of the line.
 */
public class Line {
    public static final int DASHED = 0;
    public static final int SOLID = 1;
    
    private Color lineColor = null;
    Color currentColor = Color.black;
    
    private static final int DASH = 5;
    private int num_dashes;
    private boolean dashed = false;
    private Point start, end;
    private int x, y;
    
    
    /**
     * Create a line
     * @param x1 as in drawLine
     * @param y1 as in drawLine
     * @param x2 as in drawLine
     * @param y2 as in drawLine
     */
    public Line(int x1, int y1, int x2, int y2) {
        start = new Point(x1,y1);
        end = new Point(x2,y2);
    }
    
    
    /**
     * Draw the Line on the given graphics.
     *
     * @param g      Graphics to draw the Line lines onto
     */
    public void draw(Graphics g) {
        
        if (lineColor != null) {
            currentColor = g.getColor();
            g.setColor(lineColor);
        }
        
        if (dashed) {
            // The naive solution.
            if (start.x == end.x) {
                num_dashes = Math.abs(start.y - end.y)/DASH;
                x = start.x;
                y = Math.min(start.y, end.y);
                for (int dash = 0; dash < num_dashes; dash++) {
                    g.drawLine(x, y, x, y+2);
                    y += DASH;
                }
                // Draw the remaining part, if any.
                if (y < Math.max (start.y,end.y))
                g.drawLine (x, y, x, Math.max (start.y, end.y));
            } else {
                num_dashes = Math.abs(start.x - end.x)/DASH;
                y = start.y;
                x = Math.min(start.x, end.x);
                for (int dash=0; dash < num_dashes; dash++) {
                    g.drawLine(x, y, x+2, y);
                    x += DASH;
                }
                // Draw the remaining part, if any.
                if (x < Math.max (start.x,end.x)) {
                    g.drawLine (x, y, Math.max(start.x, end.x), y);
                }
            }
        } else {
            g.drawLine(start.x, start.y, end.x, end.y);
        }
        
        if (lineColor != null) {
            g.setColor(currentColor);
        }
        
    }
    
    
    /**
     * Set the drawing style to SOLID or DASHED.
     *
     * @param style            style defined by Line.DASHED or Line.SOLID
     */
    public void setStyle(int style) {
        if (style == DASHED) {
            dashed = true;
        } else {
            dashed = false;
        }
    }
    
    
    /**
     * Set the drawing color.
     *
     * @param newColor         color with which to draw this Line
     */
    public void setLineColor(Color newColor) {
        lineColor = newColor;
    }
    
    
    /**
     * Same as draw but scales output by factor d
     * @param g Graphics context, d Scaling factor
     */
    
    public void print(Graphics g, float d) {
        
        if (lineColor != null) {
            currentColor = g.getColor();
            g.setColor(lineColor);
        }
        
        if (dashed) {
            // The naive solution.
            if (start.x == end.x) {
                num_dashes = Math.abs(start.y - end.y)/DASH;
                x = start.x;
                y = Math.min(start.y, end.y);
                for (int dash = 0; dash < num_dashes; dash++) {
                    g.drawLine((int) (d*x), (int)(d*y), (int)(d*x), (int)(d*(y+2)));
                    y += DASH;
                }
                // Draw the remaining part, if any.
                if (y < Math.max (start.y,end.y))
                g.drawLine ((int)(d*x), (int)(d*y), (int)(d*x), (int)(d*Math.max (start.y, end.y)));
            } else {
                num_dashes = Math.abs(start.x - end.x)/DASH;
                y = start.y;
                x = Math.min(start.x, end.x);
                for (int dash=0; dash < num_dashes; dash++) {
                    g.drawLine((int)(d*x), (int)(d*y), (int)(d*(x+2)), (int)(d*y));
                    x += DASH;
                }
                // Draw the remaining part, if any.
                if (x < Math.max (start.x,end.x)) {
                    g.drawLine ((int)(d*x), (int)(d*y), (int)(d*Math.max(start.x, end.x)), (int)(d*y));
                }
            }
        } else {
            g.drawLine((int)(d*start.x), (int)(d*start.y), (int)(d*end.x), (int)(d*end.y));
        }
        
        if (lineColor != null) {
            g.setColor(currentColor);
        }
        
    }
    
    
}
