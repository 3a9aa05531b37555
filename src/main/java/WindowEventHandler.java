import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a window does what File > Close does: the last window of a
 * session ends that session, and the last session the program (Smc.closeWindow).
 */
public class WindowEventHandler extends WindowAdapter {

    private SmcWindow window;

    public WindowEventHandler(SmcWindow window) {
        this.window = window;
    }

    public void windowClosing(WindowEvent e) {
        window.getClient().closeWindow(window);
    }
}
