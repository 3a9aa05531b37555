import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Lets the user choose which view opens as the initial window.
 */
public class InitialWindowDialog extends SmsDialog {
    private DaemonListener listener;
    private java.awt.List windowList;
    private Button defaultViewButton;
    private Smc smc;
    
    /**
     * Create a new InitialWindowDialog with the given parentSmcWindow and SmsResourceBundle.
     */
    public InitialWindowDialog(DaemonListener daemonListener, Smc smc, SmcWindow parentWindow, SmsResourceBundle msgs) {
        super(parentWindow, msgs);
        this.smc = smc;
        listener = daemonListener;
        
        setTitle(messages.getString("SMS") + " " + messages.getString("INITIAL_WINDOW_DIALOG"));
        
        // construct initial window selection list
        windowList = new java.awt.List(SmsDialog.TEXT_ROWS);
        windowList.addKeyListener(this);
        upperPanelLayout.setVgap(10);
        upperPanel.add("Center", windowList);
        // Apply is hidden, so only OK stores a choice.
        applyButton.setVisible(false);
        reset();
        pack();
    }
    
    
    /**
     * Reset the state of the Dialog's components based on the current viewList and the
     * SmsApplet's smc data structures.
     */
    public void reset() {
        Vector contViews = smc.getViewList();
        smc.getAttnGroupViewList();
        String defaultView = listener.getDefaultView();
        int defaultWindowType = listener.getDefaultWindow();
        
        windowList.removeAll();
        
        int itemCount = 0;
        for (int v = 0; v < contViews.size(); v++) {
            View view = (View) contViews.elementAt(v);
            // Each entry is the view label plus " " plus a suffix. actionPerformed strips that
            // suffix off again, so the two formats must stay in step.
            windowList.add(view.getLabel() + " " + messages.getString("VIEW_WINDOW_TXT"));
            // Window type 1 marks a view window. When the type is 1, the default view must be
            // non-null or this throws.
            if ((defaultWindowType == 1) && defaultView.equals(view.getLabel())) {
                windowList.select(itemCount);
            }
            itemCount++;
        }
    }
    
    
    /**
     * Implements ActionListener.  Handles OK, Apply and Cancel button clicks;
     * OK and Apply store the selected view as the default window.
     *
     * @param e action event
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof Button) {
            Button button = (Button) e.getSource();
            if ((button == okButton) || (button == applyButton)) {
                String viewName = windowList.getSelectedItem();
                
                if (viewName != null) {
                    // An empty label leaves the suffix at index 0, so nothing is stored for it.
                    // lastIndexOf keeps any earlier copy of the suffix text that sits inside the
                    // label.
                    int index = viewName.lastIndexOf(" " + messages.getString("VIEW_WINDOW_TXT"));
                    if (index > 0) {
                        viewName = viewName.substring(0, index);
                        listener.setDefaultWindow(1);
                        listener.setDefaultView(viewName);
                    }
                }
            }
            
            // Apply leaves the dialog open, OK stores and closes, and Cancel only closes.
            if ((button == okButton) || (button == cancelButton)) {
                this.setVisible(false);
            }
        }
    }
    
    
    /**
     * Create the peer and widen the list so its longest item fits.
     */
    public void addNotify() {
        // The peer is created first so that the font and its metrics can be measured.
        super.addNotify();
        Font ft = this.getFont();
        
        if (ft == null) {
            return;
        }
        
        FontMetrics fm = this.getFontMetrics(ft);
        if (fm == null) {
            return;
        }
        
        String items[] = windowList.getItems();
        if (items == null || items.length == 0) {
            return;
        }
        
        Dimension ts = windowList.getSize();
        // The list only ever grows to its widest item and never narrows. Items are measured in the
        // dialog's font.
        for (int i = 0; i < items.length; i++) {
            ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
        }
        windowList.setSize(ts);
    }
}
