import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A button with an image as the face.
 *
 */
public class ImageButton extends BorderPanel 
                         implements MouseListener 
{

  // image used as face of button
  private Image image = null;
  private ImageList images = new ImageList();
  private String imageName;
  private DaemonListener daemonListener;
  private ActionListener listener;

  // true while the button is drawn pressed
  private boolean buttonDown = false;
  private boolean mouseEntered = false;
  private int size;

/*
 * Controls whether a sticky button remains down.  When set to true, the
 * button remains down unless set to false programatically.
 */
  private boolean sticky = false;


  public ImageButton(String imageName, int size, DaemonListener listener)
  {
    this.imageName = imageName;
    this.size = size;
    daemonListener = listener;
    // Only LARGE_ICON (".s.gif") and SMALL_ICON (".t.gif") load an image. Any other size leaves
    // the face empty, and the preferred size is just the insets.
    if (size == Icon.LARGE_ICON)
    {
      images.setLargeOkImage(daemonListener.getImage(imageName + ".s.gif"));
      if (images.getLargeOkImage() != null)
      {
        // Waits for the load so that getPreferredSize reads the image's real width and height.
        Util.waitForImage(this, images.getLargeOkImage());
        image = images.getLargeOkImage();
      }
    }
    if (size == Icon.SMALL_ICON)
    {
      images.setSmallOkImage(daemonListener.getImage(imageName + ".t.gif"));
      if (images.getSmallOkImage() != null)
      {
        Util.waitForImage(this, images.getSmallOkImage());
        image = images.getSmallOkImage();
      }
    }

    addMouseListener(this);

    setSize(getPreferredSize());
  }

  public Dimension getPreferredSize()
  {
    Dimension pref = new Dimension();

    if (image != null)
    {
      pref.height = image.getHeight(this);
      pref.width = image.getWidth(this);
    } else
    {
      pref.height = 0;
      pref.width = 0;
    }
    
    // The insets are added on both sides. For example, a 16x16 image with 2-pixel insets gives
    // 20x20.
    pref.width += insets.right + insets.left;
    pref.height += insets.top + insets.bottom;

    return (pref);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * Paints this button.
   *
   * @param g the graphics context
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    if (g != null && image != null)
    {
      g.drawImage(image, insets.left, insets.top, this);
    }
  }
  
  public ImageList getImage() {
    return images;
  }
  
  public String getName() {
    return imageName;
  }
  
  public void setName(String name) {
    imageName = name;
  }
  
  public void addActionListener(ActionListener l) {
    // Only one listener is kept; a second call replaces the first.
    listener = l;
  }
  
  public void mouseClicked(MouseEvent event) {
  }
  
  public void mouseEntered(MouseEvent event) {
    mouseEntered = true;
    // Moving back in while the button is still pressed shows it down again.
    if (buttonDown)
      setBorderType(1);
  }
  
  public void mouseExited(MouseEvent event) {
    mouseEntered = false;
    // A sticky button stays drawn down when the pointer leaves.
    if (buttonDown && !sticky)
      setBorderType(0);
  }
  
  public void mousePressed(MouseEvent event) {
    // A press always draws the button down, sticky or not.
    inset();
  }
  
  public void mouseReleased(MouseEvent event) {
    if (!sticky)
      raise();
    // The action fires only if the pointer is still inside on release, so dragging out before
    // releasing cancels the click.
    if (mouseEntered && listener != null)
      listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
  }
  
  /**
   * Sets this button sticky or not.
   *
   * @param stick true or false for the sticky value
   */
  public final void setSticky(boolean stick)
  {
      sticky = stick;
  }
  
  /**
   * Force this button down.
   *
   */
    public final void inset() 
    {
        setBorderType(1);
        buttonDown = true;
    }
      
    /**
     * Force this button up.
     *
     */
    public final void raise() 
    {
        setBorderType(0);
        buttonDown = false;
    }
    

}
