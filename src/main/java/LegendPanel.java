/*
 * Draws a fixed legend of connection line styles: a heading, then a solid sample in the text
 * colour, a dotted one in the warning colour and a dashed one in the trouble colour, each beside
 * its localized label. measure does nothing until a font is available, so the size getters retry
 * it while the width is still zero. init renders everything once into an offscreen image on the
 * first paint, and paint then only copies that image.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Component that draws a legend of the connection line styles.
 */
public class LegendPanel extends Component {
    /**
     * Pixel gap added above the heading, under it, and before each later row.
     */
    private static final int SPREAD = 5;
    
    private Dimension prefSize = new Dimension(0,0);
    private SmsResourceBundle messages;
    
    /**
     * Built lazily by init and never rebuilt, so later font or message changes do not appear.
     */
    private Image buffer = null;
    /** Constructor: create a legend panel.
    */
    public LegendPanel(SmsResourceBundle msgs) {
        messages = msgs;
        measure();
    }
    
    
    public Dimension getMaximumSize() {
        if (prefSize.width == 0) {
            measure();
        }
        return prefSize;
    }
    
    
    public Dimension getMinimumSize() {
        if (prefSize.width == 0) {
            measure();
        }
        return prefSize;
    }
    
    
    public Dimension getPreferredSize() {
        if (prefSize.width == 0) {
            measure();
        }
        return prefSize;
    }
    
    
    public void paint(Graphics g) {
        if (buffer == null) {
            init();
        }
        g.setClip(0,0, prefSize.width, prefSize.height);
        g.drawImage(buffer,0,0,this);
    }
    
    
    public void measure() {
        Font f = getFont();
        
        if (f == null) {
            return;
        }
        
        FontMetrics fm = getFontMetrics(f);
        
        if (fm == null) {
            return;
        }
        
        int fontHeight = fm.getHeight();
        int activeWidth = fm.stringWidth(messages.getString("ACTIVE_CONNECTION_TXT"));
        int inactiveWidth = fm.stringWidth(messages.getString("INACTIVE_CONNECTION_TXT"));
        int badWidth = fm.stringWidth(messages.getString("BAD_CONNECTION_TXT"));
        // 10 px left margin, then the widest label, then 45 px for the sample area (samples start
        // at x=10, labels at x=55). A 100 px widest label gives 155.
        prefSize.width = 10 + Math.max(activeWidth, Math.max(inactiveWidth, badWidth)) + 45;
        // Matches init: the last label baseline is 4*fontHeight+20, so 25 leaves 5 px below it.
        prefSize.height = fontHeight * 4 + 25;
        setSize(prefSize);
    }
    
    
    /**
     * Synchronized, with a recheck of buffer, so concurrent first paints build only one image.
     */
    private synchronized void init() {
        if (buffer != null) {
            return;
        }
        
        if (prefSize.width == 0) {
            measure();
        }
        // Component.createImage returns null while the component is not displayable; the method
        // then returns and the next paint tries again.
        Image pretty = createImage(prefSize.width, prefSize.height);
        if (pretty == null) {
            return;
        }
        
        Graphics g = pretty.getGraphics();
        if (g == null) {
            return;
        }
        
        g.setColor(SmsApplet.BACKGROUND);
        g.fillRect(0, 0, prefSize.width, prefSize.height);
        
        Font f = getFont();
        if (f != null) {
            FontMetrics fm = getFontMetrics(f);
            if (fm != null) {
                int fontHeight = fm.getHeight();
                int x, y = fontHeight;
                
                g.setColor(SmsApplet.TEXTCOLOR);
                y += SPREAD;
                g.drawString(messages.getString("LEGEND_TXT"), 10, y);
                y += SPREAD;
                g.drawLine(10, y+fm.getAscent(), 50, y+fm.getAscent());
                g.drawString(messages.getString("ACTIVE_CONNECTION_TXT"), 55, y+fontHeight);
                
                g.setColor(SmsApplet.WARNING);
                y += fontHeight;
                y += SPREAD;
                x = 10;
                // 14 single-pixel dots, 3 px apart, from x=10 to x=49 form the dotted sample.
                for (int i = 0; i < 14; i++)  {
                    g.drawLine(x, y+fm.getAscent(), x, y+fm.getAscent());
                    x += 3;
                }
                g.drawString(messages.getString("INACTIVE_CONNECTION_TXT"), 55, y+fontHeight);
                
                g.setColor(SmsApplet.TROUBLE);
                y += fontHeight;
                y += SPREAD;
                x = 10;
                // Five 4-px dashes every 9 px: 10-13, 19-22, 28-31, 37-40, 46-49.
                for (int i = 0; i < 5; i++) {
                    g.drawLine(x, y+fm.getAscent(), x+3, y+fm.getAscent());
                    x += 9;
                }
                g.drawString(messages.getString("BAD_CONNECTION_TXT"), 55, y+fontHeight);
            }
        }
        
        g.dispose();
        // Assigned only after drawing finishes, so paint never copies a half-drawn image; without
        // a font the image holds only the background.
        buffer = pretty;
    }
}
