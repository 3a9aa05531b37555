import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//////////////////////////////////////////////////////////////////////
//
// A class to report when a new view has been selected
//
//////////////////////////////////////////////////////////////////////

public class ChooserItemListener implements ItemListener {

    private SmcWindow sourceWindow;

    /////////////////////
    // c'tor
    /////////////////////

    ChooserItemListener(SmcWindow w) {
        sourceWindow=w;
    }


    /////////////////////
    // item Listener implementation
    /////////////////////

    public void itemStateChanged(ItemEvent e) {
        // set the view to the current item
        //
        if (!(sourceWindow instanceof ViewWindow)) {
            // the Monitor window opens the chosen view in a view window
            if (sourceWindow.viewChooser.getSelectedIndex() > 0) {
                View view = sourceWindow.getClient().findView((String)e.getItem());
                sourceWindow.viewChooser.select(0);
                if (view != null)
                    sourceWindow.setView(view);
            }
            return;
        }
        ViewWindow win=(ViewWindow)sourceWindow;

        if ( win != null )
            win.setView((String)e.getItem());
    }

}
