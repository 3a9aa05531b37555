import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.ImageProducer;

/**
 * A graphical object in a graph, can be an icon.
 * 
 */
public class ImageGraphics {

  // preferred and minimum size
  protected Dimension prefSize = new Dimension(0, 0);

  // image to draw
  protected Image image = null;
  
  // image to overlay
  protected Image statusImage = null;

  // object name
  private String name = null;

  // location of upper left corner of graphics
  protected Point location = new Point(0, 0);

  // size of the canvas for this icon
  private Dimension size = new Dimension(0, 0);

  // the component that this icon appears on
  protected BufferedGraphicsPanel parentPanel;

  // controls whether this icon draws itself when paint() is called
  protected boolean visible = true;

  /* constructors */
  public ImageGraphics(Image image, Image statusImage, 
    BufferedGraphicsPanel parent) 
  {
    parentPanel = parent;
    // Without an image, prefSize stays 0x0 and paint draws nothing.
    if (image != null) 
      setImage(image, statusImage);
  }

  /* constructors */
  public ImageGraphics(int width, int height, 
    BufferedGraphicsPanel parent) 
  {
    prefSize.width = width;
    prefSize.height = height;
    parentPanel = parent;
  }

  // resets this subview's image
  public void setImage(Image newImage, Image newStatusImage) {
    // A null image clears the overlay and the size too; newStatusImage is ignored.
    if (newImage == null) {
      image = statusImage = null;
      prefSize.height = prefSize.width = 0;
      return;
    }

    // wait for the image
    Util.waitForImage(parentPanel, newImage);

    // save the image
    image = newImage;
    if (newStatusImage != null) {
      Util.waitForImage(parentPanel, newStatusImage);
      statusImage = newStatusImage;
    } else
      statusImage = null;

    // set the preferred size
    if (newStatusImage == null)
    {
      prefSize.height = newImage.getHeight(parentPanel);
      prefSize.width = newImage.getWidth(parentPanel);
    } else
    {
      // With an overlay, each dimension is the larger of the two. For example, a 32x16 image with
      // a 16x24 overlay gives 32x24.
      prefSize.height = Math.max(newImage.getHeight(parentPanel),
        newStatusImage.getHeight(parentPanel));
      prefSize.width = Math.max(newImage.getWidth(parentPanel),
        newStatusImage.getWidth(parentPanel));
    }
    // A negative (still unknown) dimension resets both to 0, so fillRect and getBounds never see
    // negative sizes.
    if (prefSize.height < 0 || prefSize.width < 0)
      prefSize.height = prefSize.width = 0;

    // draw it
    Graphics g = parentPanel.getBgc();
    paint(g);
    parentPanel.releaseBgc();
  }

  public Image getImage() {
    return image;
  }
  
  public Image getStatusImage()
  {
    return statusImage;
  }
  
  public String getName() {
    return name;
  }

  public void setName(String n) {
    name = n;
  }

  /**
   * Gets the minimum dimensions of this graph.
   *
   * @return Dimension of its minimum size
   */
  public Dimension getMinimumSize() {
    // This and getPreferredSize/getSize return the live prefSize object, so a caller changing it
    // resizes this graphic.
    return prefSize;
  }

  /**
   * Gets the preferred dimensions of this graph.
   *
   * @return Dimension of its preferred size
   */
  public Dimension getPreferredSize() {
    return prefSize;
  }

  public void setBounds(int x, int y, int width, int height) {
    // Bounds set here are replaced by the next setImage, which recomputes prefSize.
    setSize(width,height);
    setLocation(x,y);
  }

  public void setBounds(Rectangle rc) {
    setSize(rc.width,rc.height);
    setLocation(rc.x,rc.y);
  }

  public void paint(Graphics g) {
    // make sure we have what we need to draw the graph
    Image img = image;
    Image overlay = statusImage;
    // When hidden or empty, nothing is drawn, not even the background fill.
    if (g == null || img == null || !visible)
      return;

    // set up the bounding box for the graphic
    g.setColor(SmsApplet.BACKGROUND);
    // Clears the whole box first so pixels from a previous, larger image do not remain. The
    // overlay is then drawn over the image at the same corner.
    g.fillRect(location.x, location.y, prefSize.width, prefSize.height);
    int upperLeftX = location.x;
    int upperLeftY = location.y;

    // draw the sub-graphics
    g.drawImage(img, upperLeftX, upperLeftY, parentPanel);
    
    if (overlay != null)
      g.drawImage(overlay, upperLeftX, upperLeftY, parentPanel);
  }

  /**
   * Sets the location of this subview.
   *
   * @param point the upper left corner of the subview
   */
  public void setLocation(Point point) {
    // The given Point is stored as is; changing it later moves this graphic.
    location = point;
  }

  /**
   * Sets the location of this subview.
   *
   * @param x the x coordinate of the upper left corner of the subview
   * @param y the y coordinate of the upper left corner of the subview
   */
  public void setLocation(int x, int y) {
    location = new Point(x, y);
  }

  /**
   * Gets the location of this subview.
   *
   * @return location
   */
  public Point getLocation() {
    return (location);
  }

  /**
   * Sets the size of this subview.
   *
   * @param dim the new size of this subview's canvas
   */
  public void setSize(Dimension dim) {
    // The given Dimension is stored as is and is shared with the caller.
    prefSize = dim;
  }

  /**
   * Sets the size of this subview.
   *
   * @param width the width of the canvas
   * @param height the height of the canvas
   */
  public void setSize(int width, int height) {
    prefSize = new Dimension(width, height);
  }

  /**
   * Gets the size of this subview.
   *
   * @return size of the canvas
   */
  public Dimension getSize() {
    return (prefSize);
  }

  public Rectangle getBounds() {
    return new Rectangle(location, prefSize);
  }

  // test whether the (x,y) position is within the icon
  public boolean isInside(int x, int y) {
    Dimension size = getSize();
    // Coordinates are relative to this graphic's own corner, not to location. For location
    // (10,10), the panel point (15,15) must be passed as (5,5).
    return (x >= 0 && x < size.width &&
      y >= 0 && y < size.height);
  }

  // find the upper left corner of this icon within its canvas
  private Point findUpperLeft() {
    Dimension size = getSize();
    return (new Point(size.width / 2 - prefSize.width / 2,
      size.height / 2 - prefSize.height / 2));
  }

  public void print(Graphics g, float scale) {
    if (g == null || image == null)
      return;
      
    // Only the destination is scaled, and the result is truncated. For example, scale 1.5 turns
    // 32x20 into 48x30. Transparent pixels print white.
    int printWidth = (int)(scale*prefSize.width);
    int printHeight = (int)(scale*prefSize.height);
    g.drawImage(image, location.x, location.y,
                  location.x + printWidth, location.y + printHeight,
                  0, 0, prefSize.width, prefSize.height,
                  Color.white, parentPanel);
  }

   /**
   * Creates an image.  This method waits for the image to be loaded before
   * returning.
   *
   * @param producer an image producer
   * @see java.awt.Image
   * @see java.awt.image.ImageProducer
   */
  public Image createImage(ImageProducer producer) {
    Image image = parentPanel.createImage(producer);
    // Returns only after the produced image has loaded.
    Util.waitForImage(parentPanel, image);
    return (image);
  }

  /**
   * Creates an off screen image.
   *
   * @param width the width of the image
   * @param height the height of the image
   * @see java.awt.Image
   * @see java.awt.Graphics
   */
  public Image createImage(int width, int height) {
    // first, create the image
    Image image = parentPanel.createImage(width, height);

    // wait for the image to get loaded
    Util.waitForImage(parentPanel, image);

    return (image);
  }

  /**
   * Redraws this icon.
   */
  public void repaint() {
    // Repaints the whole parent panel, not just this graphic's bounds.
    parentPanel.repaint();
  }

  public void setVisible(boolean vis) {
    visible = vis;
  }

  public boolean isVisible() {
    return visible;
  }
}
