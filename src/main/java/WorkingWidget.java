import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Busy indicator and server time text in a window's bottom strip.
 * setStatus(0) animates the indicator, setStatus(2) stops it; run()
 * drives the animation until stopIt().
 */
public class WorkingWidget extends Canvas implements Runnable {

    private static final int BLOCKS = 8;
    private static final int BLOCK = 6;

    private int status = 2;
    private int frame = 0;
    private boolean stop = false;
    private Vector lines = new Vector();

    /**
     * The listener is not needed: the indicator is drawn, not loaded.
     */
    public WorkingWidget(DaemonListener listener) {
        setBackground(SmsApplet.BACKGROUND);
    }

    public synchronized void setStatus(int status) {
        this.status = status;
        notify();
        repaint();
    }

    /**
     * Show the text; a newline splits it in two lines.
     */
    public void displayText(String text) {
        Vector v = new Vector();
        StringTokenizer st = new StringTokenizer(text, "\r\n");
        while (st.hasMoreTokens()) {
            v.addElement(st.nextToken());
        }
        lines = v;
        invalidate();                   // the width follows the text
        if (getParent() != null)
            getParent().validate();
        repaint();
    }

    public synchronized void stopIt() {
        stop = true;
        notify();
    }

    public synchronized void run() {
        while (!stop) {
            try {
                if (status == 0) {
                    frame = (frame + 1) % BLOCKS;
                    repaint();
                    wait(150);
                } else {
                    wait();
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * As wide as the longest line, which starts after the indicator.
     */
    public Dimension getPreferredSize() {
        int width = 0;
        if (getFont() != null) {
            FontMetrics fm = getFontMetrics(getFont());
            Vector v = lines;
            for (int i = 0; i < v.size(); i++)
                width = Math.max(width, fm.stringWidth((String) v.elementAt(i)));
        }
        return new Dimension(20 + BLOCKS * (BLOCK + 2) + width, 35);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension d = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);

        // the indicator: a row of blocks, one of them lit while busy
        int y = (d.height - BLOCK) / 2;
        for (int i = 0; i < BLOCKS; i++) {
            g.setColor((status == 0 && i == frame) ? SmsApplet.NORMAL : SmsApplet.NORMALBORDER);
            g.fillRect(5 + i * (BLOCK + 2), y, BLOCK, BLOCK);
        }

        g.setColor(SmsApplet.TEXTCOLOR);
        FontMetrics fm = g.getFontMetrics();
        Vector v = lines;
        int ty = (d.height - v.size() * fm.getHeight()) / 2 + fm.getAscent();
        for (int i = 0; i < v.size(); i++, ty += fm.getHeight()) {
            g.drawString((String) v.elementAt(i), 15 + BLOCKS * (BLOCK + 2), ty);
        }
    }
}
