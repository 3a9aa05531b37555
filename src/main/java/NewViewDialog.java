/*
 * Modal-style picker that lists the client's view labels plus a trailing monitor-view label and
 * opens the chosen one. The constructor captures the client's view vectors and fills the list;
 * reset refills it from the stored vector. OK or apply passes the selected label to showView,
 * which asks the client for a new view window; OK or cancel then hides the dialog. When attached,
 * the list is widened to fit its longest label.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class NewViewDialog extends SmsDialog {

    public NewViewDialog(ViewWindow viewWindow, Smc client, DaemonListener daemonListener, SmsResourceBundle msgs) {
        super(viewWindow, msgs);

        this.viewWindow = viewWindow;
        this.smc = client;
        listener = daemonListener;
        // Reset rebuilds from this stored vector rather than asking the client again.
        this.contViews = smc.getViewList();
        this.attnGroupViews = smc.getAttnGroupViewList();

        setTitle(messages.getString("SMS") + " " + messages.getString("NEW_VIEW_DIALOG"));

        viewList = new List(SmsDialog.TEXT_ROWS);
        viewList.addKeyListener(this);
        for (int v = 0; v < contViews.size(); v++) {
            View view = (View) contViews.elementAt(v);
            viewList.add(view.getLabel());
        }
        // Always appended last, so the list holds one item even with no views.
        viewList.add(messages.getString("MONITOR_VIEW_LABEL"));
        upperPanel.add("Center", viewList);
        pack();
    }

    public void reset(Smc client) {
        // Clearing first keeps the refilled order identical to the constructor's.
        if (viewList.getItemCount() > 0) {
            viewList.removeAll();
        }
        for (int v = 0; v < contViews.size(); v++) {
            View view = (View) contViews.elementAt(v);
            viewList.add(view.getLabel());
        }
        viewList.add(messages.getString("MONITOR_VIEW_LABEL"));
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof Button) {
            Button button = (Button) e.getSource();

            // With nothing selected getSelectedItem gives null and nothing opens; OK falls through
            // to the hide below as well.
            if (button == okButton || button == applyButton) {
                String selectedItem = viewList.getSelectedItem();
                if (selectedItem != null) {
                    showView(selectedItem);
                }
            }
            if (button == okButton || button == cancelButton) {
                setVisible(false);
            }
        }
    }

    /**
     * Show the chosen view: here in a new view window.
     */
    protected void showView(String label) {
        smc.createViewWindow(label);
    }

    public void addNotify() {
        super.addNotify();

        Font ft = this.getFont();
        // A missing font, metrics or empty list leaves the size untouched.
        if (ft == null) {
            return;
        }
        FontMetrics fm = getFontMetrics(ft);
        if (fm == null) {
            return;
        }
        String[] items = viewList.getItems();
        if ((items == null) || (items.length == 0)) {
            return;
        }
        // Width only grows and height is kept: a current width of 80 pixels with labels measuring
        // 60 and 120 becomes 120.
        Dimension ts = viewList.getSize();
        for (int i = 0; i < items.length; i++) {
            ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
        }
        viewList.setSize(ts);
    }
    private DaemonListener listener;
    private List viewList;
    private Vector contViews;
    private Vector attnGroupViews;
    protected ViewWindow viewWindow;
    private Smc smc;
}
