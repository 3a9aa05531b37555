import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Image helper.
 */
public class Util {

    /**
     * Block until img is loaded, so that its width and height are known.
     */
    public static void waitForImage(Component c, Image img) {
        MediaTracker tracker = new MediaTracker(c);
        tracker.addImage(img, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) { }
    }
}
