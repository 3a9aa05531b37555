import java.awt.EventQueue;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scrolling the view needs no new placement of the icons:
 * tell the layout to skip it for the layout the scroll causes, if any
 * (an AWT ScrollPane moves its child without one), and no later one.
 */
public class ViewAdjustmentHandler implements AdjustmentListener {

    private HardwareLayout hardwareLayout;

    public ViewAdjustmentHandler(HardwareLayout hardwareLayout) {
        this.hardwareLayout = hardwareLayout;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        hardwareLayout.justDidIt = true;
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                hardwareLayout.justDidIt = false;
            }
        });
    }
}
