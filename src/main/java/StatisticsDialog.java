/*
 * Shows a read-only list of statistics strings in a dialog built on SmsDialog, with the apply and
 * cancel buttons hidden so that only OK is left, and OK hides the dialog. The constructor builds
 * the list and fills it through reset. Callers can call reset again later to refresh the title and
 * replace every row with the contents of a new Vector.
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

public class StatisticsDialog extends SmsDialog {

    // The list of strings for the statisticsList
    private List statisticsList;
    
    // Pointer to the parent client
    private Smc smc;
    
    // The buttons
    private Button clearButton;
    
    public StatisticsDialog (SmcWindow parentWindow, Smc client, Vector strings, SmsResourceBundle msgs) {
        super(parentWindow, msgs);
        
        smc = client;
        
        statisticsList = new List(TEXT_ROWS);
        // Multiple mode lets the user select several rows at once.
        statisticsList.setMultipleMode(true);

        upperPanelLayout.setVgap(10);
        Panel upperUpperPanel = new Panel();
        upperUpperPanel.setLayout(new BorderLayout());
        upperUpperPanel.add("Center", statisticsList);
        upperUpperPanel.add("North", new Label(messages.getString("STATISTICS_TXT")));
        upperPanel.add("Center", upperUpperPanel);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);

        // The rows are filled before pack, so the dialog is sized with its title and rows already
        // in place.
        reset(strings);
        pack();
    }
    
    /**
     * Every element must be a String, because a different type throws ClassCastException at the
     * cast. An empty Vector leaves the list empty.
     */
    public void reset(Vector strings) {
        /* Set the title text */
        setTitle(messages.getString("SMS") + " " + messages.getString ("STATISTICS_DIALOG"));
        
        // Reset the List
        if (statisticsList.getItemCount() > 0)
            statisticsList.removeAll();

        // Put the strings in the list
        int numStrings = strings.size();
        for (int v = 0; v < numStrings; v++)
            statisticsList.add((String) strings.elementAt(v));
    }
    
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() instanceof Button) {
            Button button = (Button) e.getSource();
            // Only the OK button is handled. It hides the dialog rather than disposing it, so
            // reset can refill the dialog and it can be shown again.
            if (button == okButton) {
                this.setVisible(false);
            }
            
        }
    }

    
    public void addNotify () {
        super.addNotify();
        
        // The method returns early while no font, font metrics or list items are available.
        Font ft = getFont();
        if (ft == null)
            return;
        
        FontMetrics fm = getFontMetrics(ft);
        if (fm == null)
            return;
        
        // Determine what width the list needs to hold all items
        String[] items = statisticsList.getItems();
        if (items == null || items.length == 0)
            return;
        
        Dimension ts = statisticsList.getSize();
        for (int i = 0; i < items.length; i ++) {
            ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
        }
    }
}
