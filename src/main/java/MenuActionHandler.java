/*
 * Carries out one menu command, chosen by an integer action code fixed when the handler is built,
 * by calling the matching operation on the source window, the client or the applet. Each instance
 * is tied to one menu item and keeps the window, client, applet and optional parameter it was
 * given. actionPerformed ignores the event's contents and switches on the stored code. Before the
 * switch it works out an attention group name from the window's selection, which only the three
 * monitor popup actions use. Several cases cast the source window to ViewWindow or MonitorWindow,
 * so those codes only work when the handler was built with a window of that type.
 */
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MenuActionHandler implements ActionListener
{
        // Menu Bar File Menu items
        public static final int MONITOR_WINDOW  = 0;
        public static final int EVENT_WINDOW    = 1;
        public static final int VIEW_WINDOW     = 2;
        public static final int PRINT           = 3;
        public static final int NEW_CONNECTION  = 4;
        public static final int CLOSE           = 5;
        public static final int EXIT            = 6;

        // Menu Bar Options menu items
        public static final int GROUP           = 7;
        public static final int EXPAND          = 8;
        public static final int RENAME          = 9;
        public static final int GROUPING        = 10;
        public static final int SAVE_VIEW       = 11;
        public static final int SAVE_SNAPSHOT   = 12;
        public static final int SET_DEFAULT_VIEW= 13;
        public static final int DELETE_VIEW     = 14;
        public static final int FIND_ITEM       = 15;
        public static final int CYCLE_VIEWS     = 16;
        public static final int HIDE            = 17;
        public static final int POINTER_MESSAGES= 18;
        public static final int INITIAL_WINDOW  = 19;

        // Popup menu action items
        public static final int SMALL_ICONS     = 20;
        public static final int LARGE_ICONS     = 21;
        public static final int TEXT_ONLY       = 22;

        /**
         * Codes are unique within this class, and only this class's actionPerformed compares them,
         * so numbers that are skipped or reused by other menu handlers do not clash here.
         */
        public static final int HIDE_ACTIONS    = 23;
        public static final int SHOW_CAUSE      = 24;
        public static final int IGNORE_EVENT    = 25;
        public static final int CONTRACT        = 27;

        public static final int UNHIDE_ALL      = 28;
        public static final int SHOW_ALL        = 29;
        public static final int NEW_VIEW_WINDOW = 30;
        public static final int SWITCH_VIEW     = 31;
        public static final int PROPERTIES      = 32;
        public static final int CYCLE_VIEWS_STOP= 33;

        // Monitor Window Options menu item
        public static final int STATISTICS      = 34;
        public static final int EXPAND_ALL      = 35;

        // Monitor Window popup menu items
        public static final int SHOW_EVENTS     = 36;
        public static final int RESET_STATES    = 37;
        public static final int CLEAR_EVENTS    = 38;

        /**
         * Target of most window-level actions; the cases that cast it decide which concrete window
         * type each code needs.
         */
        private SmcWindow       sourceWindow;           // Window that spawned this menu item
        private Smc             sourceClient;
        private SmsApplet       sourceApplet;
        private MenuItem        menuItem;
	private int             action;                 // menu item to process
	/**
	 * Read only by the VIEW_WINDOW case: a ViewWindow here means restore that window rather than
	 * create one from the menu label.
	 */
	private Object          param;

	public MenuActionHandler(
                int menuAction,
                MenuItem menuItem,
                SmcWindow window,
                Smc client,
                SmsApplet applet,
                Object param)
	{
		sourceWindow = window;
                sourceClient = client;
                sourceApplet = applet;
		action = menuAction;
		this.menuItem = menuItem;
		this.param = param;
	}

        public void actionPerformed(ActionEvent e)
        {
                // Stays null unless the source is a ViewWindow in monitor mode with at least one
                // selected object, so SHOW_EVENTS, RESET_STATES and CLEAR_EVENTS receive null in
                // every other case.
                String attnGroupName = null;
		if( sourceWindow instanceof ViewWindow ) {
                        ViewWindow vw = (ViewWindow) sourceWindow;
                        if( vw.getMonitorMode() &&
                            vw.getSelectedObjects().size() > 0) {
                                // Only the first selected object counts, and in monitor mode it is
                                // cast to StatusLight so that its name can be used as the group
                                // name.
                                attnGroupName = ((StatusLight)vw.getSelectedObjects().firstElement()).getName();
                        }
                }
		switch( action ) {
		case MONITOR_WINDOW:    // Create a monitor window
			sourceClient.createMonitorWindow();
			break;
		case EVENT_WINDOW:      // Create an event window
			sourceClient.createEventWindow();
			break;
                case VIEW_WINDOW:       // Create a view window
			if( param != null &&
                                param instanceof ViewWindow ) {
				sourceClient.restoreViewWindow( (ViewWindow) param );
			} else {
                                // The view name is the label with its last " " + VIEW_WINDOW_TXT
                                // suffix cut off. For example, if that text were "Window", the
                                // label "Net Window" gives "Net". The label must contain the
                                // suffix, because lastIndexOf returns -1 otherwise and substring
                                // then throws.
                                String viewName = menuItem.getLabel();
				viewName = viewName.substring(
                                        0, viewName.lastIndexOf(
                                                " " + sourceApplet.getMessages().
                                                getString("VIEW_WINDOW_TXT")));
				sourceClient.createViewWindow( viewName );
			}
			break;
		case PRINT:
			sourceWindow.printWindow();
			break;

                case NEW_CONNECTION:
                         sourceApplet.openNewConnection( sourceWindow );
                        break;
		case CLOSE:
			sourceClient.closeWindow( sourceWindow );
			break;
		case EXIT:
			sourceApplet.stopStation ();
			break;
		case GROUP:
			sourceWindow.groupSelected();
			break;
		case EXPAND:
			sourceWindow.expandSelected();
			break;
		case EXPAND_ALL:
			sourceWindow.expandAllSelected();
			break;
		case CONTRACT:
                        sourceWindow.contractSelected();
			break;
		case RENAME:
			sourceWindow.renameSelected();
			break;
                case GROUPING:
			sourceWindow.changeGroupingFactors();
			break;
                case SAVE_VIEW:
			( (ViewWindow) sourceWindow).popupSaveContViewDialog( false );
			break;
		case SAVE_SNAPSHOT:
			/* TODO for Save Snapshot
			 */
			break;
		case SET_DEFAULT_VIEW:
			sourceClient.popupDefaultViewDialog( sourceWindow );
			break;
                case DELETE_VIEW:
			sourceClient.popupDeleteViewDialog( sourceWindow );
			break;
		case FIND_ITEM:
		       ((ViewWindow) sourceWindow).findItem();
			break;
                case CYCLE_VIEWS:
                        ( (ViewWindow) sourceWindow).popupCycleDialog();
			break;
                case HIDE:
			sourceWindow.hideSelected();
			break;
                case POINTER_MESSAGES:
                        /* TODO for Show Pointer Messages
                         * Is a Checkbox
                         */
                        break;
                case UNHIDE_ALL:
                        ((ViewWindow) sourceWindow).unhideAll();
			break;
                case SHOW_ALL:
                        ((ViewWindow) sourceWindow).showAll();
			break;
                case NEW_VIEW_WINDOW:
                        ((ViewWindow) sourceWindow).popupNewViewDialog();
			break;
                case SWITCH_VIEW:
                        ((ViewWindow) sourceWindow).popupSwitchViewDialog();
			break;
                case INITIAL_WINDOW:
                        sourceClient.popupInitialWindowDialog( sourceWindow );
			break;
                case PROPERTIES:
                        ((ViewWindow) sourceWindow).showProperties();
			break;
                case SMALL_ICONS:
                        sourceWindow.setIconSize( Icon.SMALL_ICON );
			break;
                case LARGE_ICONS:
                        sourceWindow.setIconSize( Icon.LARGE_ICON );
			break;
		case TEXT_ONLY:
                        sourceWindow.setIconSize( Icon.TEXT_ONLY );
			break;
                case CYCLE_VIEWS_STOP:
                        ( (ViewWindow) sourceWindow).stopCyclingViews( "" );
			break;
                case STATISTICS:
                        ( (MonitorWindow) sourceWindow).popupStatisticsDialog();
			break;

                case SHOW_EVENTS:
                        // The window is passed along with the group name so that the client knows
                        // where the request came from.
                        sourceClient.showAttnGroupEvent( sourceWindow, attnGroupName );
			break;
                case RESET_STATES:
                        sourceClient.resetGroupStates( attnGroupName );
			break;
                case CLEAR_EVENTS:
                        sourceClient.clearGroupEvents( attnGroupName );
			break;
		// Any code with no case here, for example 26, is silently ignored.
		default:
			break;
		}
	}
}
