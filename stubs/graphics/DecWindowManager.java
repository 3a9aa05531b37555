/* Stand-in for the DEC graphics library's DecWindowManager: places new windows
   cascaded from the screen centre or from the top-left corner. */
package graphics;

import java.awt.Dimension;
import java.awt.Window;

public class DecWindowManager {

    private static final int STEP = 20;
    private static final int MAX_STEPS = 10;

    private static int centerCount = 0;
    private static int cornerCount = 0;

    /**
     * Centre the window on the screen; if cascade is true, shift it down and right
     * of the previous window placed this way.
     */
    public static synchronized void centerCascade(Window w, boolean cascade) {
        Dimension screen = w.getToolkit().getScreenSize();
        Dimension size = w.getSize();
        int offset = cascade ? STEP * (centerCount++ % MAX_STEPS) : 0;
        w.setLocation(Math.max(0, (screen.width - size.width) / 2) + offset,
                      Math.max(0, (screen.height - size.height) / 2) + offset);
    }

    /**
     * Put the window at the top-left corner of the screen; if cascade is true, shift it
     * down and right of the previous window placed this way.
     */
    public static synchronized void cornerCascade(Window w, boolean cascade) {
        int offset = cascade ? STEP * (cornerCount++ % MAX_STEPS) : 0;
        w.setLocation(offset, offset);
    }
}
