import java.awt.Button;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Pick a view and show it in this view window.
 */
public class SwitchViewDialog extends SmsDialog {

    private List viewList;
    private ViewWindow viewWindow;

    public SwitchViewDialog(ViewWindow viewWindow, Smc client, DaemonListener daemonListener, SmsResourceBundle msgs) {
        super(viewWindow, msgs);
        this.viewWindow = viewWindow;

        setTitle(messages.getString("SMS") + " " + messages.getString("SWITCH_VIEW_DIALOG"));

        viewList = new List(SmsDialog.TEXT_ROWS);
        viewList.addKeyListener(this);
        reset(client);
        upperPanel.add("Center", viewList);
        pack();
    }

    /**
     * List the client's views again.
     */
    public void reset(Smc client) {
        Vector views = client.getViewList();
        viewList.removeAll();
        for (int v = 0; v < views.size(); v++) {
            viewList.add(((View) views.elementAt(v)).getLabel());
        }
        viewList.add(messages.getString("MONITOR_VIEW_LABEL"));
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
