/**
 * Shows the given views in turn in a ViewWindow, each for the given
 * interval, until stopped.
 */
public class ViewCycler implements Runnable {

    private ViewWindow viewWindow;
    private String[] viewLabels;
    private int interval;
    private volatile boolean stopped = false;

    /**
     * @param viewWindow The window to switch
     * @param viewLabels Labels of the views to show
     * @param interval Time each view is shown, in ms
     */
    public ViewCycler(ViewWindow viewWindow, String[] viewLabels, int interval) {
        this.viewWindow = viewWindow;
        this.viewLabels = viewLabels;
        this.interval = interval;
    }

    public void run() {
        for (int i = 0; !stopped; i = (i + 1) % viewLabels.length) {
            viewWindow.setView(viewLabels[i]);
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
            }
        }
    }

    /** Stop after the current view. */
    public void stopIt() {
        stopped = true;
    }
}
