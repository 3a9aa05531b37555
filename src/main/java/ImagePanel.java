/*
 * Shows one image on an AWT canvas, centred in whatever area the layout gives the canvas. setImage
 * passes the image to Util.waitForImage before reading its width and height into prefSize.
 * prefSize then serves as both the preferred and the minimum size. paint and print both place the
 * image with findUpperLeft; print also scales the position and size by a factor.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImagePanel extends Canvas {
    /**
     * getMinimumSize and getPreferredSize return this same object rather than a copy. It stays 0x0
     * until an image or an explicit size is given.
     */
    protected Dimension prefSize = new Dimension(0,0);
    protected Image image = null;
    private String name = null;
    private int borderType;
    
    public ImagePanel(Image image) {
        if (image != null) {
            setImage(image);
        }	
    }
    
    
    /**
     * Only reserves space: image stays null, so paint draws nothing.
     */
    public ImagePanel(int w, int h) {
        prefSize.width = w;
        prefSize.height = h;
    }
    
    
    /** Set the panel's image. */
    public void setImage(Image image) {
        if(image == null) {
            this.image = null;
            // A null image collapses the size to 0x0, so the layout gives it no room.
            prefSize.height = prefSize.width = 0;
            return;
        }
        Util.waitForImage(this, image);
        
        this.image = image;
        prefSize.height = image.getHeight(this);
        prefSize.width = image.getWidth(this);
        // Image.getWidth/getHeight return -1 while the dimensions are unknown; a negative value in
        // either resets both to 0.
        if(prefSize.height < 0 || prefSize.width < 0)
            prefSize.height = prefSize.width = 0;
    }
    
    
    public Image getImage() {
        return image;
    }
    
    
    public String getName() {
        return name;
    }
    
    
    public void setName(String name) {
        this.name = name;
    }
    
    
    public Dimension getMinimumSize() {
        return prefSize;
    }
    
    
    public Dimension getPreferredSize() {
        return prefSize;
    }
    
    
    public void setSize(int w, int h) {
        setBounds(getLocation().x, getLocation().y, w, h);
    }
    
    
    public void setBorderType(int type) {
        borderType = type;
        repaint();
    }
    
    
    public void setBounds(int x, int y, int w, int h) {	
        super.setBounds(x, y, w, h);
    }
    
    
    public boolean isInside(int x, int y) {
        Dimension size = getSize();
        return (x >= 0) && (x < size.width) && (y >= 0) && (y < size.height);
    }
    
    
    private Point findUpperLeft() {
        Dimension size = getSize();
        // Centres prefSize inside the current size. For example, a 200x100 canvas with a 50x40
        // image gives (75,30); odd sizes round down per term.
        return new Point(size.width / 2 - prefSize.width / 2, size.height / 2 - prefSize.height / 2);
    }
    
    
    public void paint(Graphics g) {
        Point upperLeft = findUpperLeft();
        // The field is read once, so the null check and the draw below use the same reference.
        Image image = this.image;
        
        if(g == null || image == null) {
            return;
        }
        
        g.setColor(SmsApplet.BACKGROUND);
        // The fill starts at the image corner but uses the whole canvas size, so it clears to the
        // right and below the image.
        g.fillRect(upperLeft.x, upperLeft.y, getSize().width, getSize().height);
        g.drawImage(image, upperLeft.x, upperLeft.y, prefSize.width, prefSize.height, this);
    }
    
    public void print(Graphics g, float d){
        Point upperLeft = findUpperLeft();
        Image image = this.image;
        
        if(g == null || image == null) {
            return;
        }
        // Image size and offset are both scaled and truncated. With d=0.5, a 50x40 image and
        // corner (75,30), this gives dx=25, dy=20, ux=37, uy=15.
        int dx = (int) (d*prefSize.width);
        int dy = (int) (d*prefSize.height);
        int ux = (int) (d*upperLeft.x);
        int uy = (int) (d*upperLeft.y);
        g.setColor(SmsApplet.BACKGROUND);
        g.fillRect (ux, uy, dx, dy);
        // This overload maps the full source rectangle onto the destination corners, which
        // rescales the image to the printed size.
        g.drawImage(image, ux, uy, ux + dx, uy + dy, 0, 0,
                    prefSize.width, prefSize.height,this);
        
    }
}
