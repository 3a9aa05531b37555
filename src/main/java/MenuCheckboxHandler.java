/*
 * Reacts to a checkbox menu item being toggled, acting by a code fixed at construction.
 * MONITOR_GROUP shows or hides the status light whose label matches the item's label, following
 * the checkbox state. VIEW_VIEW first asks the client to restore a view window by that label.
 */
import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class MenuCheckboxHandler implements ItemListener
{
        // Menu Bar Options menu items
        public static final int MONITOR_GROUP   = 26;
        /**
         * This value is matched only by this class's itemStateChanged, so it does not collide with
         * MenuActionHandler codes.
         */
        public static final int VIEW_VIEW       = 28;

        private SmcWindow       sourceWindow;           // Window that spawned this menu item
        private Smc             sourceClient;
        private SmsApplet       sourceApplet;
        private CheckboxMenuItem menuItem;
	private int             action;                 // menu item to process

	public MenuCheckboxHandler(
                int menuAction,
                CheckboxMenuItem menuItem,
                SmcWindow window,
                Smc client,
                SmsApplet applet
                )
	{
		sourceWindow = window;
                sourceClient = client;
                sourceApplet = applet;
		action = menuAction;
		this.menuItem = menuItem;
	}

        public void itemStateChanged(ItemEvent e)
        {
		if( action == MONITOR_GROUP ) {
			sourceWindow.removeGroup( menuItem.getLabel(), menuItem.getState() );
                }
		if( action == VIEW_VIEW ) {
			// Only when the client returns false is the existing source window reused: cycling is
			// stopped and the window switches to the labelled view, so the source must then be a
			// ViewWindow.
			if( sourceClient.restoreViewWindow(
				    menuItem.getLabel())) {
                                // A new window was created.
                                return;
                        } else {
				( (ViewWindow) sourceWindow).stopCyclingViews(
					menuItem.getLabel() );
                                ( (ViewWindow) sourceWindow).setView(
                                        menuItem.getLabel() );
			}
                }
	}
}
