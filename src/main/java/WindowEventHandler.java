import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a window does what File > Close does; where Close is disabled
 * (the last window of the application) it does what File > Exit does.
 */
public class WindowEventHandler extends WindowAdapter {

    private SmcWindow window;

    public WindowEventHandler(SmcWindow window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        if (window.closeItem.isEnabled()) {
            window.getClient().closeWindow(window);
        } else {
            window.smsApplet.stop2();
        }
    }
}
