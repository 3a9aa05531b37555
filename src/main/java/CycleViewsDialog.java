/*
 * Builds a dialog whose multi-select list holds every view label followed by one monitor-view
 * entry, plus a spin box and a seconds/minutes choice for the cycling interval. The constructor
 * and reset both fill the list and select the entries matching the current or given labels. On OK
 * or Apply the selection and interval are checked, the interval is turned into milliseconds, and
 * the list is handed to the view window; OK and Cancel then hide the dialog. addNotify widens the
 * list to its longest label.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

/** The CycleViewsDialog class implements the Cycle through Views dialog
*   <p>
*      @see SmsDialog
*/

public
class CycleViewsDialog extends SmsDialog {

    private Vector views;
    private Vector attnGroupViews;
    private List viewList;
    private SpinButton spinBox;
    private Checkbox secondsButton;
    private Checkbox minutesButton;
    private ViewWindow viewWindow;

    /** Constructor.<br>
    *   This method constructs the Cycle Views dialog.
    */
    public CycleViewsDialog(ViewWindow viewWindow, 
			    Vector views, 
			    Vector attnGroupViews,
			    String currentView,
			    SmsResourceBundle msgs) {

        super(viewWindow, msgs);

        this.views = views;
	this.viewWindow = viewWindow;
        setTitle( messages.getString("SMS") + " " + 
                  messages.getString("CYCLE_VIEWS_DIALOG") );

        viewList = new List( TEXT_ROWS );
	viewList.addKeyListener( this );
	viewList.setMultipleMode( true );
	int v;
        // v is declared outside the loop so that afterwards it equals views.size(), the index of
        // the monitor entry added next.
        for (v = 0; v < views.size(); v++) {
            View view = (View)views.elementAt(v);
            viewList.add( view.getLabel() );
	    // Multiple mode is on, so if several views share the current label, each of them is
	    // selected.
	    if (currentView.equals(view.getLabel())) {
		viewList.select(v);
	    }
        }
        viewList.add(messages.getString("MONITOR_VIEW_LABEL"));
	// An empty current-view label while the window is in monitor mode means the monitor view is
	// current.
	if ("".equals(currentView) && (viewWindow.getMonitorMode())) {
	    viewList.select(v);
	}
        upperPanel.add("Center", viewList);

	spinBox = new SpinButton(1, 60, 1, 60, false);
	spinBox.addKeyListener( this );
	spinBox.setEditable(true);
	InsetPanel timeIntervalPanel = new InsetPanel(10, 0, 0, 0);
	timeIntervalPanel.setLayout(new BorderLayout());
	Label timeIntervalLabel = new Label(messages.getString("TIME_INTERVAL_TXT"));
	timeIntervalPanel.add("Center", spinBox);
	timeIntervalPanel.add("West", timeIntervalLabel);

	secondsButton = new Checkbox(messages.getString("SECONDS_TXT"));
	RedrawablePanel intervalUnitsPanel = new RedrawablePanel();
	intervalUnitsPanel.setLayout( new FlowLayout() );
	intervalUnitsPanel.add( secondsButton );
	minutesButton = new Checkbox(messages.getString("MINUTES_TXT"));
	intervalUnitsPanel.add( minutesButton );
	// The shared group makes seconds and minutes mutually exclusive; seconds is the default set
	// below.
	CheckboxGroup viewTypeGroup = new CheckboxGroup();
	secondsButton.setCheckboxGroup(viewTypeGroup);
	minutesButton.setCheckboxGroup(viewTypeGroup);
	secondsButton.setState(true);
	timeIntervalPanel.add("East", intervalUnitsPanel);
        upperPanel.add("South", timeIntervalPanel);

        pack();
    }

    /** reset method rebuilds the view list and reselects the given views
    */

    public void reset(Vector views, Vector attnGroupViews, String [] selectedViews) {
	this.views = views;
	// Clearing first keeps old labels from piling up ahead of the new ones, since the rebuilt
	// entries are appended.
	if (viewList.getItemCount() > 0) {
	    viewList.removeAll();
	}
        for (int v = 0; v < views.size(); v++) {
            View view = (View)views.elementAt(v);
            viewList.add( view.getLabel() );
	    boolean found = false;
	    int s = 0;
	    // A null selectedViews array leaves every view unselected; otherwise this is a linear
	    // search per view.
	    if (selectedViews != null) {
		while ((s < selectedViews.length) && (!found)) {
		    if (selectedViews[s].equals(view.getLabel())) {
			found = true;
		    } else {
			s++;
		    }
		}
	    }
	    if (found) {
		viewList.select(v);
	    }
        }
        // The monitor entry is always appended last, so its index is getItemCount()-1.
        viewList.add(messages.getString("MONITOR_VIEW_LABEL"));
	boolean found = false;
	int s = 0;
	if (selectedViews != null) {
	    while ((s < selectedViews.length) && (!found)) {
		if (selectedViews[s].equals(messages.getString("MONITOR_VIEW_LABEL"))) {
		    viewList.select(viewList.getItemCount()-1);
		    found = true;
		} else {
		    s++;
		}
	    }
	}
    }



    /** The actionPerformed method is called when an event is triggered by
    *   buttons. It does the following:<br>
    *   - On OK and APPLY, checks that more than one view is selected and<br>
    *     that the interval is valid, then starts cycling the selected views.<br>
    *   - On OK and CANCEL, hides the dialog.
    *   @param e - the action event
    */

    public void actionPerformed( ActionEvent e ) {
        if (e.getSource() instanceof Button) {
            Button button = (Button)e.getSource();
            if (button == okButton || button == applyButton) {
		String selectedItems[] = viewList.getSelectedItems();
		// At least two entries must be selected, and the monitor entry counts as one, so views
		// plus monitor is enough.
		if (selectedItems.length <= 1) {
		    Vector strings = new Vector(1);
		    strings.addElement(messages.getString("SELECT_MORE_VIEW"));
		    MessageDialog messageDialog;
		    messageDialog = new MessageDialog(0, strings,
						      messages,
						      parentWindow);
		    messageDialog.show();
		    return;
		}
		if (!spinBox.isValueValid()) { //popup and return
		    Vector strings = new Vector(2);
		    strings.addElement(messages.getString("BAD_VALUE"));
		    strings.addElement(messages.getString("TIME_INTERVAL_TXT"));
		    MessageDialog messageDialog;
		    messageDialog = new MessageDialog(0, strings,
						      messages,
						      parentWindow);
		    messageDialog.show();
		    return;
		}
		int interval = spinBox.getValue();

		// The interval becomes milliseconds: 5 with seconds gives 5000, 5 with minutes gives
		// 300000; even 60 minutes, 3600000, fits in an int.
		if (secondsButton.getState()){
		    interval *= 1000;
		} else {
		    interval *= 60000;
		}
		// The list component itself is passed, so the view window reads the selection from it.
		viewWindow.setViewCycle(viewList, interval);
	    }
            
            // Apply leaves the dialog open; a failed check returns earlier, so OK with bad input
            // also keeps it visible.
            if (button == okButton || button == cancelButton) {
                setVisible( false );
            }
        }
    }



    /** The addNotify method is called when the dialog is open and used to
    *   widen the view list to fit its longest label.
    */

    public void addNotify() {

        super.addNotify();
        Font ft = getFont();
        // Without a font or its metrics no width can be measured, so the list keeps its size.
        if (ft == null) return;
        FontMetrics fm = getFontMetrics(ft);
        if (fm == null) return;

        String[] items = viewList.getItems();
        if (items == null || items.length == 0) return;
        Dimension ts = viewList.getSize();
        // Width only grows to the widest label in pixels; the height is left as it was.
        for( int i = 0; i < items.length; i++ )
          ts.width = Math.max( ts.width, fm.stringWidth(items[i]) );

        viewList.setSize( ts );
    }
}
