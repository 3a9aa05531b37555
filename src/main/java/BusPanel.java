import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/** <code>BusPanel</code> represents a panel in a milestone bar
 *  that indicates the status of a collection of devices.
 *
 *  <p>When constructed, <code>BusPanel</code> will have a
 *  length of seven pixels and have the specified color
 *  and orientation. Using <code>setLength()</code> will
 *  change the size of <code>BusPanel</code>. The image
 *  used to display the panel is resizable, and will be
 *  resized if needed and if possible. Using
 *  <code>setColor()</code> will change the color of the
 *  panel. Supported colors are the colors defined by the
 *  <code>SmsApplet</code> class, namely
 *  <code>SmsApplet.TEXTCOLOR (black)</code>,
 *  <code>SmsApplet.TROUBLE (red)</code>, and
 *  <code>SmsApplet.WARNING (yellow)</code>.
 *  Specifying any other color will have no effect.
 */

public final class BusPanel extends ImageGraphics {

    /** <code>BusPanel</code> is meant to be drawn horizontally */
    public static final boolean HORIZONTAL = true;
    /** <code>BusPanel</code> is meant to be drawn vertically */
    public static final boolean VERTICAL = false;

    private Color barColor;

    private boolean direction = HORIZONTAL;

    /**
     * The six images are static, so all BusPanels share them. The last panel to rebuild a color
     * and orientation replaces that image for every panel.
     */
    private static Image blackImage;
    private static Image blackVImage;

    private static Image redImage;
    private static Image redVImage;

    private static Image yellowImage;
    private static Image yellowVImage;

    /**
     * These are the shared image sizes, one per orientation, and they only grow. setLength changes
     * only the long side, so a horizontal image stays 7 high and a vertical one stays 7 wide.
     */
    private static Dimension hSize = new Dimension(7, 7);
    private static Dimension vSize = new Dimension(7, 7);

    /** Constructor. Specify the initial color of the
     *  status panel, its orientation, and the <code>Panel</code>
     *  on which it appears.
     *
     *  @param color      the color of the status panel
     *  @param horizontal the orientation of the status panel
     *  @param panel      the panel to draw the status panel in
     */

    public BusPanel(Color color, boolean horizontal, BufferedGraphicsPanel panel) {

        // inherit superclass constructor
        super(null, null, panel);

        // initialize values, create images for this panel
        barColor = color;
        direction = horizontal;
        // Starts from the size held by the superclass. The cross side is forced to 7 and the long
        // side to at least 7.
        prefSize = new Dimension(getSize());

        if (direction == HORIZONTAL) {
            prefSize.width = Math.max(7, prefSize.width);
            prefSize.height = 7;
            makeImage();
        } else {
            prefSize.width = 7;
            prefSize.height = Math.max(7, prefSize.height);
            makeImage();
        }
    }

    /** Set the length of <code>BusPanel</code> along
     *  its orientation.
     *
     *  @param length the new size of <code>BusPanel</code>
     */

    public void setLength(int length) {

        // resize in the orientation if the length changes
        if (direction == HORIZONTAL) {
            // An unchanged length returns here, before setSize and before any image rebuild.
            if (prefSize.width == length)
                return;
            prefSize.width = length;
        } else {
            if (prefSize.height == length)
                return;
            prefSize.height = length;
        }

        // apply the new size
        super.setSize(prefSize.width, prefSize.height);

        // resize the image if it is not big enough
        if (direction == HORIZONTAL) {
            // no resizing needed
            if (hSize.width >= length)
                return;

            // resize the static image only if needed
            // the image will not shrink
            synchronized (hSize) {
                // The shared width grows to the largest length any horizontal panel has asked for.
                // For example, lengths 40 then 25 leave a 40 x 7 image.
                hSize.width = length;
                makeImage();
            }
        } else {
            // no resizing needed
            if (vSize.height >= length)
                return;

            // resize the static image only if needed
            // the image will not shrink
            synchronized (vSize) {
                vSize.height = length;
                makeImage();
            }
        }

    }

    /** Change the color of <code>BusPanel</code>.
     *
     *  <p><b>Note:</b> Only <code>SmsApplet.TEXTCOLOR</code>,
     *  <code>SmsApplet.TROUBLE</code>, and
     *  <code>SmsApplet.WARNING</code> are drawn.
     *
     *  @param color the new color of <code>BusPanel</code>
     */

    public void setColor(Color color) {
        // don't do anything if the color is the same
        if (color.equals(barColor))
            return;

        // No repaint is requested, so the new color shows on the next paint. A null color throws
        // NullPointerException at the equals call above.
        barColor = color;
    }

    /* updates image size. called when size increases */
    /* beware: the images will not shrink */
    private void makeImage() {
        // Only this panel's orientation is built. Images of the other orientation stay as they
        // were, and stay null until a panel of that orientation builds them.
        int black = SmsApplet.TEXTCOLOR.getRGB();
        int red = SmsApplet.TROUBLE.getRGB();
        int yellow = SmsApplet.WARNING.getRGB();
        int white = SmsApplet.BACKGROUND.getRGB();

        int dim;

        if (direction == HORIZONTAL) {
            // One entry per pixel of the shared size; for example, a 40 x 7 horizontal image needs
            // 280 entries.
            dim = hSize.width*hSize.height;
        } else {
            dim = vSize.width*vSize.height;
        }

        int [] pixels = new int[dim];

        // red image: every other pixel is red, the rest background
        for (int count = 0; count < dim; count++) {
            // Alternates by array index in row-major order. With an odd row width such as 7, each
            // row starts shifted by one, giving a checkerboard. With an even width every row is
            // the same, giving vertical stripes.
            if ((count % 2) == 0)
                pixels[count] = red;
            else
                pixels[count] = white;
        }

        // The same pixels array backs all three image sources. Each image is therefore waited for
        // before the next loop overwrites the array.
        if (direction == HORIZONTAL) {
            image = createImage(new MemoryImageSource(hSize.width,
                                                      hSize.height,
                                                      pixels, 0,
                                                      hSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            redImage = image;
        } else {
            image = createImage(new MemoryImageSource(vSize.width,
                                                      vSize.height,
                                                      pixels, 0,
                                                      vSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            redVImage = image;
        }

        // black image
        for (int count = 0; count < dim; count ++) {
            // Only even indices change. Odd ones keep the background written by the red loop, so
            // the red loop must run first.
            if ((count % 2) == 0)
                pixels[count] = black;
            }

        if (direction == HORIZONTAL) {
            image = createImage(new MemoryImageSource(hSize.width,
                                                      hSize.height,
                                                      pixels, 0,
                                                      hSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            blackImage = image;
        } else {
            image = createImage(new MemoryImageSource(vSize.width,
                                                      vSize.height,
                                                      pixels, 0,
                                                      vSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            blackVImage = image;
        }

        // yellow image
        for (int count = 0; count < dim; count++) {
            // Again only even indices change, and the odd background pixels from the red pass are
            // reused.
            if ((count % 2) == 0)
                pixels[count] = yellow;
        }

        if (direction == HORIZONTAL) {
            image = createImage(new MemoryImageSource(hSize.width,
                                                      hSize.height,
                                                      pixels, 0,
                                                      hSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            // After this, the inherited image field holds the yellow image, the last one built.
            yellowImage = image;
        } else {
            image = createImage(new MemoryImageSource(vSize.width,
                                                      vSize.height,
                                                      pixels, 0,
                                                      vSize.width));
            // now the image may be used
            Util.waitForImage(parentPanel, image);
            yellowVImage = image;
        }
    }

    /** Paint the <code>BusPanel</code>.
     *
     *  @param g the area to paint
     */

    public void paint(Graphics g) {

        if (g == null)
            return;

        Dimension d = getSize();

        // save the original color
        Color saveColor = g.getColor();

        // get the dimensions of the item being drawn
        int x1 = location.x;
        // Source and destination rectangles are the same size, so the image's top-left d.width x
        // d.height region is copied at 1:1 scale.
        int x2 = location.x + d.width;
        int y1 = location.y;
        int y2 = location.y + d.height;

        // setLength runs on every paint, so painting can resize this panel and grow the shared
        // image before it is drawn.
        if (direction == HORIZONTAL) {
            // try to resize the image for a horizontal layout
            // the image will take up the full width
            // but a maximum of seven pixels in height
            setLength(d.width);

            // Colors are compared by reference here, while setColor uses equals. Only the exact
            // SmsApplet instances select an image; any other color draws just the outline.
            if (barColor == SmsApplet.TEXTCOLOR) {
                // put the image in bounds
                g.drawImage(blackImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            } else if (barColor == SmsApplet.TROUBLE) {
                // put the image in bounds
                g.drawImage(redImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            } else if (barColor == SmsApplet.WARNING) {
                // put the image in bounds
                g.drawImage(yellowImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            }

        }
        // try to resize the image for a vertical layout
        // the image will take up the full height
        // but a maximum of seven pixels in width
        else {
            setLength(d.height);

            if (barColor == SmsApplet.TEXTCOLOR) {
                // fit the image into the set bounds
                g.drawImage(blackVImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            } else if (barColor == SmsApplet.TROUBLE) {
                // fit the image into the set bounds
                g.drawImage(redVImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            } else if (barColor == SmsApplet.WARNING) {
                // fit the image into the set bounds
                g.drawImage(yellowVImage, x1, y1, x2, y2,
                            0, 0, d.width, d.height, parentPanel);
            }
        }

        // draw the rectangle outline for the colored part
        // only needed so that the zero color status isn't
        // cut off and can be seen
        g.setColor(SmsApplet.TEXTCOLOR);
        // drawRect covers width + 1 by height + 1 pixels, so the outline reaches one pixel past
        // the image on the right and bottom.
        g.drawRect(x1, y1, d.width, d.height);

        g.setColor(saveColor);

    }

    /** Print the <code>BusPanel</code> at the specified scale factor.
     *
     *  @param g the area to paint
     *  @param scale the scale factor to shrink/enlarge the image by
     */

    public void print(Graphics g, float scale) {

        if (g == null)
            return;

        // get the BusPanel size
        Dimension d = getSize();

        // recompute dimensions of the item being drawn
        int x2 = (int)(scale*d.width) + location.x;
        int y2 = (int)(scale*d.height) + location.y;

        // original position
        int x1 = location.x;
        int y1 = location.y;

        // save the original color
        Color saveColor = g.getColor();

        if (direction == HORIZONTAL) {
            // try to resize the image
            // the image will take up the full width
            // but a maximum of seven pixels in height
            setLength(d.width);

            if (barColor == SmsApplet.TEXTCOLOR) {
                // put the image in bounds
                g.drawImage(blackImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            } else if (barColor == SmsApplet.TROUBLE) {
                // put the image in bounds
                g.drawImage(redImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            } else if (barColor == SmsApplet.WARNING) {
                // put the image in bounds
                g.drawImage(yellowImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            }

        } else {
            // try to resize the image
            // the image will take up the full height
            // but a maximum of seven pixels in width
            setLength(d.height);

            if (barColor == SmsApplet.TEXTCOLOR) {
                // fit the image into the set bounds
                g.drawImage(blackVImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            } else if (barColor == SmsApplet.TROUBLE) {
                // fit the image into the set bounds
                g.drawImage(redVImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            } else if (barColor == SmsApplet.WARNING) {
                // fit the image into the set bounds
                g.drawImage(yellowVImage, x1, y1, x2, y2,
                             0, 0, d.width, d.height, Color.white, parentPanel);
            }
        }

        // draw the rectangle outline for the colored part
        // only needed so that the zero color status isn't
        // cut off and can be seen
        g.setColor(Color.black);
        // The outline uses the scaled extent, while paint uses the unscaled size.
        g.drawRect(x1, y1, x2 - x1, y2 - y1);

        g.setColor(saveColor);

    }

    /** Called when <code>BusPanel</code> is added to a
     *  <code>Component</code>. Creates the image used
     *  to draw <code>BusPanel</code>.
     */

    public void addNotify() {
        // Rebuilds the shared images for this orientation at the current shared size each time the
        // panel is added.
        makeImage();
    }

}
