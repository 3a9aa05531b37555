/*
 * Lets the user pick one or more views whose getType() returns 1 and delete them through the Smc.
 * OK or Apply turns each selected name back into a View object and passes the whole set to
 * smc.deleteViews() in one call. Apply then rebuilds the list so deleted names disappear. OK or
 * Cancel hides the dialog. The list shows names only, so the mapping back to View objects is done
 * by name.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DeleteViewDialog extends SmsDialog {
    private Smc smc;
    private List contViewList;

    public DeleteViewDialog(Smc inSmc, SmcWindow parentWindow, SmsResourceBundle msgs) {
	super(parentWindow, msgs);

	smc = inSmc;

	setTitle(messages.getString("SMS") + " " +
		 messages.getString("DELETE_VIEW_DIALOG"));

	contViewList = new List(TEXT_ROWS);
	// Multiple mode lets several views be marked and deleted in one action.
	contViewList.setMultipleMode(true);

	Vector views = smc.getViewList();
	View view;
	for (int v = 0; v < views.size(); v++) {
	    view = (View) views.elementAt(v);
	    // Only views of type 1 are listed. Views of any other type cannot be chosen here.
	    if (view.getType() == 1)
		contViewList.add(view.getName());
	}

	// The "continuous" label sits to the west and the list sits south inside a nested panel, which
	// is placed at the north of the dialog's upper panel.
	Panel upperUpperPanel = new Panel();
	upperUpperPanel.setLayout(new BorderLayout());

	upperUpperPanel.add("South", contViewList);
	upperUpperPanel.add("West",
			    new Label(messages.getString("CONTINUOUS_TXT") + ":"));

	upperPanel.add("North", upperUpperPanel);
 
	// All ready to go... pack
	pack();
    }

    public void reset() {
	Vector views = smc.getViewList();

	if (contViewList.getItemCount() > 0)
	    contViewList.removeAll();
	
	View view;
	for (int v = 0; v < views.size(); v++) {
	    view = (View) views.elementAt(v);
	    if (view.getType() == 1)
		contViewList.add(view.getName());
	}
    }

    public void actionPerformed(ActionEvent event) {
	// Handle any button events.
	View selectedView = null;
	if (event.getSource() instanceof Button) {
	    Button button = (Button) event.getSource();

	    if (button == okButton || button == applyButton) {
		int[] contSelected = contViewList.getSelectedIndexes();
		
		Vector deleted = new Vector();
		String selectedViewName;
		Vector views = smc.getViewList();
		boolean found;
		int view;
		// Each selected name is matched by linear search against the Smc's current view list, and
		// only the first view with an equal name is taken. A name with no match is skipped, so
		// deleted may hold fewer entries than were selected.
		for (int v = 0; v < contSelected.length; v++) {
		    selectedViewName = contViewList.getItem(contSelected[v]);
		    found = false;
		    view = 0;
		    while (view < views.size() && !found) {
			selectedView = (View) views.elementAt(view);
			if (selectedView.getName().equals(selectedViewName))
			    found = true;
			else
			    view++;
		    }
		    if (found)
			deleted.addElement(selectedView);
		}

		// deleteViews is called even when nothing is selected, with an empty Vector.
		smc.deleteViews(deleted);
		// Only Apply refreshes the list, because the dialog stays open. OK hides it instead.
		if (button == applyButton)
		    reset();
	    }
	    if (button == okButton || button == cancelButton)
		this.setVisible(false);		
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

	String[] items = contViewList.getItems();
	if (items == null || items.length == 0) return;

	// Widens the list to its longest name in pixels using the dialog's font metrics, and leaves
	// its height as it is.
	Dimension ts = contViewList.getSize();
	for (int i = 0; i < items.length; i++) {
	    ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
	}
	contViewList.setSize(ts);
    }
}
