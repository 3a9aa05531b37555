/**
 * Pick a view and show it in this view window: the New View Window dialog,
 * but OK switches this window to the chosen view.
 */
public class SwitchViewDialog extends NewViewDialog {

    public SwitchViewDialog(ViewWindow viewWindow, Smc client, DaemonListener daemonListener, SmsResourceBundle msgs) {
        super(viewWindow, client, daemonListener, msgs);
        setTitle(messages.getString("SMS") + " " + messages.getString("SWITCH_VIEW_DIALOG"));
    }

    protected void showView(String label) {
        viewWindow.setView(label);
    }
}
