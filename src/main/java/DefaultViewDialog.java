/*
 * Shows a dialog listing the names of all views that the Smc returns, with the listener's current
 * default view preselected. OK or Apply stores the selected name as the listener's new default
 * view and has the Smc refresh its view menus. OK or Cancel hides the dialog. reset() rebuilds the
 * list from fresh Smc data, so a dialog that is kept can be shown again.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DefaultViewDialog extends SmsDialog {
    private DaemonListener listener;
    private List viewList;
    private Vector contViews, attnGroupViews;
    private Smc smc;

    public DefaultViewDialog(Smc inSmc, SmcWindow parentWindow, DaemonListener inListener, SmsResourceBundle msgs) {
	super(parentWindow, msgs);

	smc = inSmc;
	contViews = smc.getViewList();
	attnGroupViews = smc.getAttnGroupViewList();
	listener = inListener;
	setTitle(messages.getString("SMS") + " " + messages.getString("DEFAULT_VIEW_DIALOG"));

	viewList = new List(TEXT_ROWS);
	viewList.addKeyListener(this);  // register key handler

	// Every view is added, so loop index v is also its row in the list, and select(v) highlights
	// the matching name.
	String current = listener.getDefaultView();
	View view;
	for (int v = 0; v < contViews.size(); v++) {
	    view = (View) contViews.elementAt(v);
	    viewList.add(view.getName());
	    if (current.equals(view.getName()))
		viewList.select(v);
	}
	upperPanel.add("Center", viewList);

	// Auto-size the window to the contents.
	pack();
    }

    /**
     * Clears the list before refilling it, so repeated calls do not stack up duplicate names.
     */
    public void reset() {
	contViews = smc.getViewList();
	attnGroupViews = smc.getAttnGroupViewList();
	String current = listener.getDefaultView();

	View view;
	viewList.removeAll();
	for (int v = 0; v < contViews.size(); v++) {
	    view = (View) contViews.elementAt(v);
	    viewList.add(view.getName());
	    if (current.equals(view.getName()))
		viewList.select(v);
	}
    }

    public void actionPerformed(ActionEvent event) {
	// Handle any button events.
	if (event.getSource() instanceof Button) {
	    Button button = (Button) event.getSource();
	    
	    if (button == okButton || button == applyButton) {
		// getSelectedItem() is null when no row is chosen, and then the default view and the menus
		// stay unchanged.
		String selectedItem = viewList.getSelectedItem();
		if (selectedItem != null) {
		    listener.setDefaultView(selectedItem);
		    smc.updateViewMenus();
		}
	    }
	    // Apply keeps the dialog open, while OK hides it after saving.
	    if (button == okButton || button == cancelButton)			
		this.setVisible(false);     // Take down the dialog.
	}
    }

    // This work-around is to force AWT to pick a width based on the
    // names in the List.
    public void addNotify() {
	super.addNotify();

	Font ft = this.getFont();
	if (ft == null) return;

	FontMetrics fm = this.getFontMetrics(ft);
	if (fm == null) return;

	String[] items = viewList.getItems();
	if (items == null || items.length == 0) return;

	// The list keeps its current height and grows only in width, to the pixel width of its longest
	// name, and never shrinks.
	Dimension ts = viewList.getSize();
	for (int i = 0; i < items.length; i++) {
	    ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
	}

	viewList.setSize(ts);
    }
}
