import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageProducer;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Multi-line text that is not a component. It paints onto its parent panel's graphics and keeps
 * its own location and size.
 */
public class LabelGraphics {
    
    /** Line alignment kinds */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    
    /** The Label as an array of Strings. */
    protected String[] lines;
    
    /** Number of lines in the Label. */
    protected int num_lines;
    
    /** Text margin from the frame, horizontal direction. */
    protected int margin_width;
    
    /** Text margin from the frame, vertical direction. */
    protected int margin_height;
    
    /** Height of one line. */
    protected int line_height;
    
    /** Line ascent. */
    protected int line_ascent;
    
    /** Width of each line. */
    protected int[] line_widths;
    
    /** Width of the widest line. */
    protected int max_width;
    
    /** Alignment constant LEFT, CENTER, RIGHT */
    protected int alignment = LEFT;
    
    /** Is it SELECTED? */
    protected boolean selected = false;
    
    /** Active, Inactive, Warning or Alert status. */
    protected int status = 0;
    
    /** Location within the view/node. */
    protected Point location = new Point(0, 0);
    
    /** Graphical size. */
    protected Dimension size = new Dimension(0, 0);
    
    protected Vector wires = new Vector(10);
    // For back-redraw.
    protected BufferedGraphicsPanel parentPanel;
    
    /** Is is visible? Default is visible ! */
    protected boolean visible = true;
    
    /** Parse the Label String.  First determine the number of lines
     * then populate the array of Strings <code>lines</code>.
     *
     * @param label the "label" string to parse
     */
    protected void newLabel(String label) {
        // StringTokenizer skips empty tokens, so blank lines vanish and an empty label has zero
        // lines and zero size. A null label throws.
        StringTokenizer t = new StringTokenizer(label,"\n");
        num_lines = t.countTokens();
        lines = new String[num_lines];
        // Sized here so that measure can fill in one width per line.
        line_widths = new int[num_lines];
        for (int i=0; i < num_lines; i++) {
            lines[i] = t.nextToken();
        }
    }
    
    
    /**
     * Get the label's string size.  Set max_width.
     */
    protected void measure(){
        
        // With no font yet, the earlier metrics are kept. On the first call they are all zero
        // until addNotify or setFont measures again.
        Font font = parentPanel.getFont();
        
        if (font == null) {
            return;
        }
        
        FontMetrics fm = parentPanel.getFontMetrics(font);
        
        if (fm == null) {
            return;
        }
        
        line_height = fm.getHeight();
        line_ascent = fm.getAscent();
        max_width = 0;
        for (int i=0; i < num_lines; i++) {
            line_widths[i] = fm.stringWidth(lines[i]);
            if (line_widths[i] > max_width) {
                max_width = line_widths[i];
            }
        }
    }
    
    
    /**
     * Create a LabelGraphics from the given text
     *
     * @param label The label.
     */
    public LabelGraphics(String label, BufferedGraphicsPanel parentPanel) {
        newLabel(label);
        
        margin_width = 0;
        margin_height = 0;
        this.parentPanel = parentPanel;
        
        measure();
        // For example, two lines, widest 80, line height 15 and zero margins give 80x30.
        setSize(new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height));
        
    }
    
    
    /**
     * Set a new label (remove all previous stuff).
     *
     * @param label The new label.
     */
    public void setLabel(String label) {
        newLabel(label);
        
        measure();
        setSize(new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height));
    }
    
    /**
     * Set a new font.
     */
    public void setFont(Font f) {
        parentPanel.setFont(f);
        
        measure();
        setSize(new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height));
    }
    
    public int getWidth(){
        return max_width;
    }
    
    public void addNotify(){
        measure();
        setSize(new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height));
    }
    
    /**
     * LabelGraphics preferred size is the max string width and some margins.
     */
    public Dimension getPreferredSize(){
        return new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height);
    }
    
    
    /**
     * LabelGraphics minimum size is the text size without margins.
     */
    public Dimension getMinimumSize(){
        return new Dimension(max_width, num_lines*line_height);
    }
    
    
    /**
     * Set status.
     */
    public void setStatus(int mode) {
        status = mode;
    }
    
    
    /**
     * Make a LabelGraphics selected or not.
     */
    public void setSelected(boolean s) {
        // An unchanged state returns early, so no redraw happens.
        if (s == selected) {
            return;
        }
        
        selected = s;
        
        if (visible) {
            // Draws straight into the parent's back buffer and then shows it. releaseBgc runs even
            // when getBgc returned null.
            Graphics parentGraphics = parentPanel.getBgc();
            if (parentGraphics != null) {
                paint(parentGraphics);
            }
            parentPanel.releaseBgc();
            parentPanel.redraw();
        }
    }
    
    
    /**
     * Paint the label.
     * @param g A graphics to draw on.
     */
    public void paint(Graphics g){
        if (g == null || visible == false) {
            return;
        }
        
        // getSize returns the stored Dimension. Filling in a zero width or height below also
        // changes the label's stored size.
        Dimension d = getSize();
        Color oldColor = g.getColor();
        
        if (d == null) {
            d = new Dimension();
        }
        
        if (d.width == 0) {
            d.width = max_width;
        }
        
        if (d.height == 0) {
            d.height = num_lines*line_height;
        }
        
        /* Clear the filling. */
        if (selected) {
            g.setColor(SmsApplet.HIGHLIGHT);
        } else {
            g.setColor(SmsApplet.BACKGROUND);
        }
        // fillBgd re-measures with the Graphics font. The line height and ascent used below come
        // from that call, so it must run first.
        fillBgd(g);
        
        /* Draw the string. */
        g.setColor(SmsApplet.TEXTCOLOR);
        
        /* Where the first line should start. */
        int y = line_ascent + ((d.height-num_lines*line_height) / 2);
        
        /* Draw lines, one by one. */
        for (int i=0; i < num_lines; i++) {
            int x = 0;
            switch (alignment) {
                case LEFT:
                    x = 0;
                    break;
                case CENTER:
                    // For example, width 100 and a 60-pixel line give x = 20.
                    x = (d.width - line_widths[i])/2;
                    break;
                case RIGHT:
                    x = d.width - line_widths[i];
                    break;
            }
            
            if (lines[i] != null) {
                g.drawString(lines[i], location.x+x, location.y+y);
            }
            
            y += line_height;
        }
        g.setColor(oldColor);
    }
    
    
    
    /**
     * Same as paint but scales output by factor fd
     * @param g Graphics context, fd Scaling factor.
     */
    public void print(Graphics g, float fd){
        /* Usual checks. */
        if (g == null) {
            return;
        }
        Dimension d = getSize();
        
        if (d == null) {
            d = new Dimension();
        }
        
        if (d.width == 0) {
            d.width = max_width;
        }
        
        if (d.height == 0) {
            d.height = num_lines*line_height;
        }
        
        /* Where the first line should start. */
        int y = line_ascent + ((d.height-num_lines*line_height) / 2);
        // The offsets and the line spacing scale by fd, but location is not scaled. No background
        // or outline is drawn when printing.
        y = (int) (fd*y);
        /* Draw the string. */
        g.setColor(Color.black);
        int lh = (int)(fd*line_height);
        /* Draw lines, one by one. */
        for (int i=0; i < num_lines; i++) {
            int x = 0;
            switch (alignment) {
                case LEFT:
                    x = 0;
                    break;
                case CENTER:
                    x = (int) (fd*(d.width - line_widths[i])/2);
                    break;
                case RIGHT:
                    x = (int) (fd*(d.width - line_widths[i]));
                    break;
            }
            
            if (lines[i] != null) {
                g.drawString(lines[i], location.x+x, location.y+y);
            }
            /* Next line move down. */
            y += lh;
        }
    }
    
    
    /**
     * Fill the background rectangle in the current color and draw the status outline.
     */
    protected final void fillBgd(Graphics g){
        Font font = g.getFont();
        
        if (font == null) {
            return;
        }
        
        FontMetrics fm = parentPanel.getFontMetrics(font);
        
        if (fm == null) {
            return;
        }
        
        line_height = fm.getHeight();
        line_ascent = fm.getAscent();
        max_width = 0;
        
        for (int i=0; i < num_lines; i++) {
            line_widths[i] = fm.stringWidth(lines[i]);
            if (line_widths[i] > max_width) {
                max_width = line_widths[i];
            }
        }
        
        // This size always equals the text plus margins, so the fill covers the text block and not
        // the stored size.
        Dimension d = new Dimension(max_width+2*margin_width, num_lines*line_height+2*margin_height);
        int y = (d.height - num_lines*line_height)/2;
        int x = (d.width - max_width)/2;
        x += location.x;
        y += location.y;
        g.fillRect(x, y, max_width, num_lines*line_height);
        // Coordinates are inclusive end points, hence the -1.
        outline(g, x, y, x+max_width-1, y+num_lines*line_height-1);
    }
    
    
    /**
     * Border outline, specific line range.
     */
    protected final void outline(Graphics g, int x0, int y0, int x1, int y1) {
        int dt, t0, t1;
        
        // OK and INFORMATIONAL draw no outline, and neither does any status not listed.
        switch (status) {
            case Icon.OK:
                return;
                
            case Icon.INFORMATIONAL:
                return;
                
            case Icon.INACTIVE:
                g.setColor(SmsApplet.TEXTCOLOR);
                // dt<<1 is 14. This draws 2-pixel dots every 14 pixels: 0-1, 14-15, 28-29 from x0
                // = 0.
                dt = 7;
                for (t0 = x0; t0 < x1; t0 += (dt<<1 )) {
                    t1 = t0+1;
                    if (t1 > x1) {
                        t1 = x1;
                    }
                    g.drawLine(t0, y0, t1, y0);
                    g.drawLine(t0, y1, t1, y1);
                }
                
                for (t0 = y0; t0 < y1; t0 += (dt<<1 )) {
                    t1 = t0+1;
                    if (t1 > y1) {
                        t1 = y1;
                    }
                    g.drawLine(x0, t0, x0, t1);
                    g.drawLine(x1, t0, x1, t1);
                }
                break;
                
            case Icon.WARNING:
                g.setColor(SmsApplet.WARNING);
                dt = 7;
                for (t0 = x0; t0 < x1; t0 += (dt<<1 )) {
                    // Dashes 7 long with 7-pixel gaps. The last dash is cut off at the edge.
                    t1 = t0+dt;
                    if (t1> x1) {
                        t1 = x1;
                    }
                    g.drawLine(t0, y0, t1, y0);
                    g.drawLine(t0, y1, t1, y1);
                }
                
                for (t0 = y0; t0 < y1; t0 += (dt<<1 )) {
                    t1 = t0+dt;
                    if(t1 > y1)            {
                        t1 = y1;
                    }
                    g.drawLine(x0, t0, x0, t1);
                    g.drawLine(x1, t0, x1, t1);
                }
                break;
                
            case Icon.TROUBLE:
                g.setColor (SmsApplet.TROUBLE);
                // A width of x1-x0 covers x0 through x1 inclusive, matching the dashed cases.
                g.drawRect (x0, y0, x1-x0, y1-y0);
        }
    }
    
    
    /**
     * Set this label's location and size.
     *
     * @param x     x coordinate
     * @param y     y coordinate
     * @param w     width, in pixels
     * @param h     height, in pixels
     */
    public void setBounds(int x, int y, int w, int h) {
        setSize(w,h);
        setLocation(x,y);
    }
    
    
    /**
     * Resize and reposition this label.
     *
     * @param rect size and position parameter
     */
    public void setBounds(Rectangle rect) {
        setSize(rect.width,rect.height);
        setLocation(rect.x,rect.y);
    }
    
    
    /**
     * Return this label's current size and position.
     *
     * @return Rectangle containing this label's size and position.
     */
    public Rectangle getBounds() {
        return new Rectangle(location,size);
    }
    
    
    /**
     * Change this label's location.
     *
     * @param p new position in pixels.
     */
    public void setLocation(Point p) {
        // Keeps the caller's Point itself, so later changes to it move the label. getLocation
        // hands out the same object.
        location = p;
    }
    
    
    /**
     * Change this label's location.
     *
     * @param x    x coordinate
     * @param y    y coordinate
     */
    public void setLocation(int x, int y){
        location = new Point(x,y);
    }
    
    
    /**
     * Return this label's location.
     *
     * @return Point containing the location.
     */
    public Point getLocation() {
        return location;
    }
    
    
    /**
     * Change this label's size.
     *
     * @param width    horizontal length
     * @param height   vertical length
     */
    public void setSize(int width, int height){
        size = new Dimension( width, height);
    }
    
    
    /**
     * Change this label's size.
     *
     * @param d size to use
     */
    public void setSize(Dimension d) {
        size = d;
    }
    
    
    /**
     * Return this label's size.
     *
     * @return Dimension     contains width and height
     */
    public Dimension getSize() {
        return size;
    }
    
    
    
    /**
     * Create an off-screen image that corresponds to the ImageProducer.
     *
     * @param p The ImageProducer.
     * @return The off-screen image.
     */
    public Image createImage(ImageProducer p) {
        Image image = parentPanel.createImage(p);
        // Returns only after waiting on the image for the parent panel.
        Util.waitForImage(parentPanel, image);
        return image;
    }
    
    
    /**
     * Create an off-screen image with the specified size.
     *
     * @param w Width of the image.
     * @param h Height of the image.
     * @return The off-screen image.
     */
    public Image createImage(int w, int h) {
        Image image = parentPanel.createImage(w, h);
        Util.waitForImage(parentPanel, image);
        return image;
    }
    
    
    /**
     * Ask parentPanel to repaint.
     */
    public void repaint() {
        parentPanel.repaint();
    }
    
    
    /**
     * Set if it is visible.
     * @param v if Visible it true, not if false.
     */
    public void setVisible(boolean v) {
        visible = v;
    }
    
    
    /**
     * Query if it is visible.
     * @return if Visible it true, not if false.
     */
    public boolean isVisible() {
        return visible;
    }
    
}
