import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scrolling the view needs no new placement of the icons:
 * tell the layout to skip it.
 */
public class ViewAdjustmentHandler implements AdjustmentListener {

    private HardwareLayout hardwareLayout;

    public ViewAdjustmentHandler(HardwareLayout hardwareLayout) {
        this.hardwareLayout = hardwareLayout;
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        hardwareLayout.justDidIt = true;
    }
}
