import java.awt.Button;
import java.awt.event.ActionEvent;

/**
 * Pick a view and show it in this view window: the New View Window dialog,
 * but OK switches this window to the chosen view.
 */
public class SwitchViewDialog extends NewViewDialog {

    public SwitchViewDialog(ViewWindow viewWindow, Smc client, DaemonListener daemonListener, SmsResourceBundle msgs) {
        super(viewWindow, client, daemonListener, msgs);
        setTitle(messages.getString("SMS") + " " + messages.getString("SWITCH_VIEW_DIALOG"));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof Button) {
            Button button = (Button) e.getSource();

            if (button == okButton || button == applyButton) {
                String selectedItem = viewList.getSelectedItem();
                if (selectedItem != null) {
                    viewWindow.setView(selectedItem);
                }
            }
            if (button == okButton || button == cancelButton) {
                setVisible(false);
            }
        }
    }
}
