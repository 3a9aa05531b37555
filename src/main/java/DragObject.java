import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.util.Vector;

/**
 * Image dragged across a panel's back buffer. It keeps a copy of the patch it covers so that patch
 * can be painted back.
 */
public class DragObject extends ImageGraphics {

    public static final int DRAG_COPY = 0;
    public static final int DRAG_MOVE = 1;
    public static final int DRAG_LINK = 2;

    private Vector sourceObjects;
    private int underLayment[];
    private int x, y, height, width;
    private Image underLaymentImage;
    private Graphics underLaymentGC;
    private PixelGrabber pixelGrabber;
    private int dragType;

    public DragObject(Vector source, BufferedGraphicsPanel inPanel, int type) {
	super(null, null, inPanel);
	// Vector.clone is shallow: the drop set is fixed at construction, but the objects in it are
	// shared.
	sourceObjects = (Vector) source.clone();
	dragType = type;

	// Get the image to drag over the background
	ManagedObject sourceObject = (ManagedObject) sourceObjects.firstElement();
	// One object drags its own image. Several drag the class group image, sized by the first
	// object's icon size.
	if (sourceObjects.size() == 1)
	    image = ((ManagedObject) sourceObjects.firstElement()).getImage();
	else {
	    ManagedClass sourceClass = sourceObject.getObjectClass();
	    int size = sourceObject.getIconSize();
	    if (size == Icon.LARGE_ICON)
		image = sourceClass.getLargeOkGroupImage();
	    else
		image = sourceClass.getSmallOkGroupImage();
	}
	setImage(image);

	// The drag starts at the first object's position.
	Rectangle bounds = sourceObject.getBounds();
	x = bounds.x;
	y = bounds.y;
	height = image.getHeight(parentPanel);
	width = image.getWidth(parentPanel);


	// Get a copy of the patch of Panel surface that we're
	// obscuring with the image.
	Image buffer = parentPanel.getBuffer();
	
	// Create an equivalently sized image buffer to store
	// the background patch.
	underLaymentImage = createImage(width, height);
	// Caches the width x height rectangle of the buffer at (x, y) into (0, 0) of this image.
	underLaymentGC = underLaymentImage.getGraphics();

	// Copy the background patch into our cache!
	underLaymentGC.drawImage(buffer, 0, 0, width, height,
				 x, y, x + width, y + height,
				 parentPanel);
    }

    /**
     * Order matters: restore the old patch before capturing the new one, so the cache never
     * contains this object's own image.
     */
    public void move(Point point) {
	Graphics bgc = parentPanel.getBgc();

	// Draw the patch of Panel surface back beneath us
	// (saving a copy for our new location):
	bgc.drawImage(underLaymentImage, x, y, parentPanel);

	// Now move ourself to our new location,
	x = point.x;
	y = point.y;
	// Get a copy of the patch of Panel surface that we're
	// obscuring with our image.
	Image buffer = parentPanel.getBuffer();
	// Copy that patch into our underlayment cache...
	underLaymentGC.drawImage(buffer, 0, 0, width, height,
				 x, y, x + width, y + height,
				 parentPanel);
	// And finally draw our image on top of the current background!
	bgc.drawImage(image, x, y, parentPanel);
	parentPanel.redraw();
	// Pairs with getBgc above.
	parentPanel.releaseBgc();
    }

    /**
     * Recaptures the covered patch without moving. Later restores then show the current background
     * rather than a stale one.
     */
    public void update() {
	Image buffer = parentPanel.getBuffer();
	underLaymentGC.drawImage(buffer, 0, 0, width, height,
				 x, y, x + width, y + height,
				 parentPanel);
    }

    /**
     * Intentionally empty: drawing goes straight into the panel's back buffer in move().
     */
    public void paint(Graphics g) {
	// AWT callback for Graphics contexts
    }

    /**
     * A null image gives a zero preferred size. The size comes from the unfiltered image, and
     * unknown (negative) dimensions become 0.
     */
    public void setImage(Image inImage) {
	if (inImage == null) {
	    prefSize.height = prefSize.width = 0;
	    return;
	}

	// Extreme brutality here, as we ensure that the image
	// is loaded.  If it's unknown, we attempt to load it and
	// block here awaiting completion.
	// We must do this so that the image's actual height info
	// will be available.
	Util.waitForImage(parentPanel, inImage);

	// Apply the filter to the image so that it is transparent
	image =
	    createImage((new FilteredImageSource(inImage.getSource(),
						 new TransparentImageFilter())));
	prefSize.height = inImage.getHeight(parentPanel);
	prefSize.width = inImage.getWidth(parentPanel);
	if (prefSize.height < 0 || prefSize.width < 0)
	    prefSize.height = prefSize.width = 0;
    }

    /**
     * Restores the last saved patch; the drag image is not drawn again.
     */
    public void destroy() {
	Graphics bgc = parentPanel.getBgc();
	// Draw the patch of Panel surface back beneath us
	bgc.drawImage(underLaymentImage, x, y, parentPanel);
	parentPanel.redraw();
	parentPanel.releaseBgc();
    }

    /**
     * The drag type is one of DRAG_COPY, DRAG_MOVE or DRAG_LINK.
     */
    public void droppedOn(ManagedObject dropObject) {
	dropObject.performDropAction(sourceObjects, dragType);
    }
}
