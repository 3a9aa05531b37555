import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/** An implementation of a label at 90 degrees

*/
public final class FlippedLabel extends LabelGraphics {

	/**
	 * Extra space added on the width (hgap) and height (vgap) sides; shared by all instances.
	 */
	private static int hgap=7;
	private static int vgap=7;
	private Image image = null;
	private Image printImage = null;
	private int imageX;
	private int imageY;

/** Construct a FlippedLabel
*/
	public FlippedLabel(String s, BufferedGraphicsPanel parentPanel) {
		super(s, parentPanel);
		// The text is turned 90 degrees, so width comes from the line stack and height from the
		// longest line. With 2 lines of 12, max_width 80, margin_height 3 and margin_width 4, the
		// size is 7+24+6 = 37 by 7+80+8 = 95.
		setSize(new Dimension(hgap+(num_lines*(line_height))+(2*margin_height), vgap+max_width+(2*margin_width)));
	}

/** Construct a FlippedLabel; the alignment argument is not applied
*/
	public FlippedLabel(String s, int alignment, BufferedGraphicsPanel parentPanel) {
		super(s, parentPanel);
		setSize(new Dimension(hgap+(num_lines*(line_height))+(2*margin_height), vgap+max_width+(2*margin_width)));
	}

/** Return a preferred size for this object
 *
 */
	public Dimension getPreferredSize() {
                return new Dimension(hgap+(num_lines*(line_height))+(2*margin_height), vgap+max_width+(2*margin_width));
	}

/** Return a minimum size for this object
*/
	public Dimension getMinimumSize() {
                // Same as the preferred size but without margins.
                return new Dimension(hgap+(num_lines*line_height),vgap+max_width);
	}

/** Paint this object
 *
 * @param g The graphics for my parent to paint me.
 */
	public void paint( Graphics g) {
                if (g == null || !visible)
                        return;
		// The image is built lazily; measure and setSelected clear it so the next paint rebuilds
		// it.
		if (image == null) {
			makeImage(true);
		}
                if (image != null) {
                        g.drawImage(image, imageX, imageY, parentPanel);
		}
	}

/** Print this object with a given scale
 *
 */
	public void print( Graphics g, float scale) {
                if (g == null || !visible)
                        return;
		if (printImage == null) {
			makeImage(false);
		}
		if (printImage == null) {
			return;
		}
                int ih=printImage.getHeight(parentPanel);
                int iw=printImage.getWidth(parentPanel);
		// Only the destination rectangle is scaled; the whole source image is drawn, with
		// transparent pixels filled white.
		g.drawImage(printImage, (int)(scale*imageX), (int)(scale*imageY), (int)(scale*(imageX+iw)), (int)(scale*(imageY+ih)),
		   0, 0, iw, ih, Color.white, parentPanel);
	}

/** Set the bounding rectangle for this label.
*/
	public void setBounds(int x, int y, int w, int h) {
		// Size first, because setLocation recomputes the image origin from the current size.
		setSize(w, h);
		setLocation(x, y);
	}

/** Set the bounding rectangle for this label.
*/
	public void setBounds(Rectangle rect) {
		setSize(rect.width, rect.height);
		setLocation(rect.x, rect.y);
	}

/** Set the location of this label.
*/
	public void setLocation(Point p) {
		super.setLocation(p);
		setXY();
	}

/** Set the location of this label.
*/
	public void setLocation(int x, int y) {
		super.setLocation(x, y);
		setXY();
	}

	/**
	 * Image origin in parent coordinates. It is centred across the width after hgap. LEFT puts the
	 * text margin_width above the bottom edge, RIGHT puts it vgap+margin_width below the top, and
	 * other alignments centre it. Without a size it falls back to hgap, vgap.
	 */
	public void setXY() {
		Dimension d = getSize();
		if (d != null && d.width > 0 && d.height > 0) {
			imageX = (d.width-hgap-(num_lines*line_height))/2;
			switch (alignment) {
				case LEFT:
					imageY = d.height - margin_width - max_width;
					break;
				case RIGHT:
					imageY = margin_width + vgap;
					break;
				default:
					imageY = (vgap + (d.height - vgap - max_width) / 2);
					break;
			}
			imageX += hgap;
		} else {
			imageX = hgap;
			imageY = vgap;
		}
		imageX += location.x;
		imageY += location.y;
	}

	private void makeImage(boolean display) {
		int iw, ih;
		Dimension d = getSize();
		if (d != null && d.width > 0 && d.height > 0) {
			imageX = (d.width-hgap-(num_lines*line_height))/2;
			switch (alignment) {
				case LEFT:
					imageY = d.height - margin_width - max_width;
					break;
				case RIGHT:
					imageY = margin_width + vgap;
					break;
				default:
					imageY = (vgap + (d.height - vgap - max_width) / 2);
					break;
			}
			imageX += hgap;
		} else {
			imageX = hgap;
			imageY = vgap;
		}
		imageX += location.x;
		imageY += location.y;

		// The buffer is drawn unrotated: the longest line wide, the line stack high; flipImage
		// swaps the two.
		iw = max_width;
		ih = num_lines*line_height;
		Image buffer = createImage( iw, ih);
		Graphics  g = buffer.getGraphics( );

		// The screen image shows selection colours and an outline; the print image is always black
		// on white.
		if (display) {
			if (selected) {
				g.setColor( SmsApplet.HIGHLIGHT);
			} else {
				g.setColor( SmsApplet.BACKGROUND);
			}
			g.fillRect( 0, 0, iw, ih);
			outline( g, 0, 0, iw-1, ih-1);
			g.setColor( SmsApplet.TEXTCOLOR);
		} else {
			g.setColor( Color.white);
			g.fillRect( 0, 0, iw, ih);
			g.setColor( Color.black);
		}
		int                         y;
		int                         x;

		y = line_ascent;
		x = 0;
		for (int i=0; i<num_lines; i++) {
                    switch ( alignment)
                    {
                        case LEFT:
                             x = 0;
                             break;
                        case RIGHT:
                             x = (iw - line_widths[i]);
                             break;
                        default:
                             x = ((iw - line_widths[i]) / 2);
                             break;
                    }
                    g.drawString( lines[i], x, y);
                    y += line_height;
		}
		g.dispose();
		if (display) {
			image = flipImage(iw, ih, buffer);
		} else {
			printImage = flipImage(iw, ih, buffer);
		}
                buffer = null;
	}

/** Measure the extent of the label (after setting a new font or text)
 *
 */
	protected void measure() {
		super.measure();
		// Text or font changed, so both cached images are stale.
		image = null;
		printImage = null;
	}

/** Set the text of this label
 *
 * @param label The text which this text object shall present
 */
	public void setLabel(String label) {
		super.setLabel(label);
		setSize(new Dimension(hgap+(num_lines*(line_height))+(2*margin_height), vgap+max_width+(2*margin_width)));
	}

/** Set the font for this label
 *
 * @param f The font to set
 */
	public void setFont(Font f) {
		super.setFont(f);
		setSize(new Dimension(hgap+(num_lines*(line_height))+(2*margin_height), vgap+max_width+(2*margin_width)));
	}

/** Resize this label once it has been added.
*/
	public void addNotify() {
		super.addNotify();
		setSize(new Dimension(hgap+(num_lines*(line_height))+(2*margin_height),vgap+max_width+(2*margin_width)));
	}


/** Set the selection state for this label.
 *
 * @param selected The selection state for this text object.
 */
	public void setSelected(boolean selected) {
		if (selected == this.selected)
			return;
		this.selected = selected;
		// image is cleared so the repaint uses the new selection colour. releaseBgc is called even
		// when no graphics was obtained.
		Graphics g = parentPanel.getBgc();
		if (g != null) {
			image = null;
			paint(g);
		}
		parentPanel.releaseBgc();
	}

	public Image flipImage(int w, int h, Image buffer) {

                // Grab image pixels.
                // Create an array of pixels with the dimensions of the image.
                int[] pixels = new int[w * h];
                // Grab the image pixels.
                PixelGrabber pg = new PixelGrabber(buffer, 0, 0, w, h, pixels, 0, w);
                try
                {
                   pg.grabPixels();
                }
                catch (InterruptedException e)
                {
                }
                if ((pg.getStatus() & ImageObserver.ABORT) != 0)
                {
                }

                // Flip image pixels.
                // Create an array of pixels with the dimensions of the image.
                int[] pixels2 = new int[w * h];
                // Flip the image pixels.
                int m = 0;
                for (int j = 0; j < h; j++)
                {
                   for (int i = 0; i < w; i++)
                   {
                      // Source column i, row j becomes output row w-1-i, column j: a 90-degree
                      // counter-clockwise turn, so the text reads bottom to top. With w=3 and h=2,
                      // pixel m=5 (i=2, j=1) lands at n=1.
                      int n = j + (w - 1 - i) * h;
                      pixels2[n] = pixels[m++];
                   }
                }
                pixels = null;

                // The output is h wide and w high, with a scanline length of h.
                Image tmpImage = createImage(new MemoryImageSource(h, w, pixels2, 0, h));
                Util.waitForImage ( parentPanel, tmpImage);
                return tmpImage;
	}

}
