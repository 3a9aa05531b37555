import java.awt.image.RGBImageFilter;

/**
 * Makes an image half-transparent (the ghost image of a drag).
 */
public class TransparentImageFilter extends RGBImageFilter {

    public TransparentImageFilter() {
        canFilterIndexColorModel = true;
    }

    /**
     * Halve the alpha of the pixel.
     */
    public int filterRGB(int x, int y, int rgb) {
        return ((rgb >>> 25) << 24) | (rgb & 0x00ffffff);
    }
}
