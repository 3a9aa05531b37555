/*
 * Builds the monitor-mode window, which holds one StatusLight for each attention group view that
 * the client reports. The lights sit in a single row of a grid bag panel inside a scroll pane.
 * Each light gets a mouse handler, a starting status taken from the client's status table, and a
 * checked menu item whose MenuCheckboxHandler calls removeGroup to show or hide it. The lights are
 * handed to the client with setStatusLights, and setIconSize and removeGroup later read them back
 * from the client. Window size is tuned by changing the scroll pane height and packing again, and
 * statistics are shown in a dialog that is refilled through updateStatistics.
 */
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.util.Hashtable;
import java.util.Vector;

/**
  * PURPOSE:   To act as the window in the Monitor mode of operation.
 */

public class MonitorWindow extends SmcWindow
{       
        private Panel                   monitorPanel;
        private ScrollPane              monitorScrollPane;
        /**
         * Keeps the last light made in the constructor loop; the other methods use local variables
         * of the same name.
         */
        private	StatusLight		statusLight;
        
        private Vector                  groupNames;
	private PointerMessagesHandler	monitorPanelPFHListener;
        private DaemonListener          listener;
        private Smc                     smc;

        private StatisticsDialog    statisticsDialog;

	public MonitorWindow(String title, DaemonListener listener, Smc smc, SmsApplet smsApplet, SmsResourceBundle msgs)
	{       
		super( MONITOR_WINDOW, title, smc, smsApplet, listener, msgs );
		// Filled in the loop and given to the client once every light has been made.
		Vector statusLights = new Vector();
                this.listener = listener;
                this.smc = smc;

		createMenubar(MONITOR_WINDOW, pfhArea);
		setMenuBar(mbar);
                
		monitorScrollPane = new ScrollPane( ScrollPane.SCROLLBARS_AS_NEEDED );
                monitorPanel = new Panel();
		monitorPanelPFHListener = new
                        PointerMessagesHandler( pfhArea, messages, "MONITOR_PANEL_PFH" );
		monitorPanel.addMouseListener( monitorPanelPFHListener );
                // Each light gets a 7-pixel margin on all four sides.
                Insets insets = new Insets(7,7,7,7);

                monitorPanel.setLayout( new GridBagLayout() );

                Vector attnGroupViewList = smc.getAttnGroupViewList();
                int attnGroupViewListSize = attnGroupViewList.size();
                Hashtable attnGroupsStatus =     smc.getAttnGroupsStatus();
                String groupName;
                String groupLabel;

                for( int i = 0; i < attnGroupViewListSize; i++ ) {
                        // Insert all the attention group status lights.
                        View view = (View) attnGroupViewList.elementAt(i);
                        groupName = view.getName();
                        groupLabel = view.getLabel();
                        statusLight =
                                new StatusLight(
                                        groupName,
                                        groupLabel,
                                        view,
                                        monitorPanelPFHListener,
                                        listener,
                                        this );
			statusLight.addMouseListener(
                                new StatusLightMouseHandler(
                                        statusLight, this, smc, smsApplet ));

                        // The status is looked up by group name, not label, in the table the
                        // client supplies.
                        Integer hostStatus =
                                (Integer) attnGroupsStatus.get( groupName );
                        statusLight.setStatus( hostStatus );

                        // The column is i and the row is 0, so lights run left to right in one
                        // row; with equal weights of 1.0 any extra space is shared evenly.
                        SmcWindow.addComponent(
                                monitorPanel,
                                statusLight,
                                i, 0,
                                1, 1,
                                GridBagConstraints.NONE,
                                GridBagConstraints.CENTER,
				insets,
				1.0,
                                1.0 );

			statusLights.addElement( statusLight );

                        // Starts checked, matching the light being shown; unchecking it hides the
                        // light with this label through removeGroup.
                        CheckboxMenuItem m = new CheckboxMenuItem(groupLabel);
                        m.setState( true );
                        m.addItemListener(
                                new MenuCheckboxHandler(
                                        MenuCheckboxHandler.MONITOR_GROUP,
                                        m,
                                        this,
                                        smc,
                                        smsApplet) );
                        monitorMenu.add(m);
                }
                smc.setStatusLights( statusLights );
                
		monitorScrollPane.add(monitorPanel);
		viewsPanel.add("Center", monitorScrollPane);

		// Packs once to learn the scroll pane size, then makes it 15 pixels taller.
		setSize(500,500);
		pack();
		Dimension d = monitorScrollPane.getSize();
		monitorScrollPane.setSize(d.width, d.height+15);
                // With at least one group the window is packed again to fit; with none it gets a
                // fixed 350 by 500 size.
                if( attnGroupViewListSize > 0 ) {
        		pack(); // recalculate size
                } else {
		        setSize(350,500);
                }
		setVisible(true);
                toFront();
                // The working thread starts only after the window has been shown.
                workingThread = new Thread(workingWidget);
                workingThread.start();
                // Made once with an empty list; updateStatistics later resets its contents.
                statisticsDialog =
                        new StatisticsDialog(
                                this,
                                smc,
                                new Vector(),
                                messages );
	}

	/**
	 * The preferred size wraps the panel and the message area. For example, a 400x80 panel with a
	 * 40-high message area gives 430 wide and 80+100+40+30 = 250 high.
	 */
	public Dimension getPreferredSize() {
		Dimension d = new Dimension();
                
                Dimension md = monitorPanel.getPreferredSize();
                d.height = md.height + 100;
                d.width = md.width + 30;

		Dimension pd = pfhPanel.getPreferredSize();
                d.height += pd.height + 30;
                
		return d;
	}

        /**
         * Minimum is the same as preferred, so layouts treat the computed size as the smallest
         * allowed.
         */
        public Dimension getMinimumSize() {
                return getPreferredSize();
        }

	/**
	 * Sets the scroll pane height to the tallest light's preferred height plus 15, for example
	 * lights of 40 and 64 give 79, and then repacks.
	 */
	public void setIconSize( int size ) {

		StatusLight statusLight;
                int height = 0;
		Vector statusLights = smc.getStatusLights();

		for( int i = 0; i < statusLights.size(); i++ ) {
			statusLight =
				(StatusLight) statusLights.elementAt(i);
                        height = Math.max(height, statusLight.getPreferredSize().height );
		}
                Dimension d = monitorScrollPane.getSize();
                d.height = height + 15;
		monitorScrollPane.setSize(d);
		pack();
	}

	/**
	 * Every light whose label matches is switched, then the visible ones are counted; the window
	 * is packed only when at least one is still visible, otherwise it is just laid out again.
	 */
	public void removeGroup( String groupLabel, boolean on ) {
                StatusLight statusLight = null;
                int light = 0;
                int vis = 0;
                Vector statusLights = smc.getStatusLights();
                int nl = statusLights.size();


                for( light = 0; light < nl; light++ ) {
                        statusLight = (StatusLight) statusLights.elementAt(light);
                        if( statusLight.getLabel().equals( groupLabel )) {
                                /* Found the group label */
                                if( on ) {
                                        statusLight.setVisible(true);
                                } else {
                                        statusLight.setVisible(false);
                                }
                        }
                }
                for(light = 0; light < nl; light++ ) {
                        statusLight = (StatusLight) statusLights.elementAt(light);
                        if( statusLight.isVisible() ) {
                                vis++;
                        }
                }
                if( vis == 0 ) {
                        doLayout();
                } else {
                        doLayout();
                        pack();
                }
	}

	/**
	 * Sizes are adjusted after the peer exists, because font metrics are needed there.
	 */
	public void addNotify() {
		super.addNotify();
		adjustSizes();
	}

	/**
	 * Gives every light the same minimum size, taking the largest width and largest height
	 * separately; for example 60x40 and 80x30 give 80x40 for both.
	 */
	private void adjustSizes() {
		Component cs[] = this.monitorPanel.getComponents();
		Dimension dmax = new Dimension();
		Dimension td;
		int i;

		for (i=0; i < cs.length; i++)
		    if (cs[i] instanceof StatusLight) {
			td = cs[i].getMinimumSize();
			dmax.width = Math.max(dmax.width, td.width);
			dmax.height = Math.max(dmax.height, td.height);
		    }

		for (i=0; i < cs.length; i++)
		    if (cs[i] instanceof StatusLight)
			((StatusLight)cs[i]).setMinimumSize(dmax);

		FontMetrics fm = getFontMetrics(getFont());

		// Without font metrics the scroll pane height is left unchanged.
		if (fm == null)
		    return;

		// Add extra pixels on the bottom to avoid clipping.
		Dimension d = monitorScrollPane.getSize(); 
		// Adds one line height plus 5 pixels.
		monitorScrollPane.setSize(d.width, d.height + 5 + fm.getHeight());
	}

        /**
         * Asks the client for a new view window instead of changing this window.
         */
        public void setView( View newView ) {
                smc.createViewWindow( newView );
        }

        public void updateStatistics( Vector statistics ) {
                statisticsDialog.reset( statistics );
        }

        public void popupStatisticsDialog() {
                statisticsDialog.show();
        }
        
        /**
         * Both branches check for a null dialog before changing its cursor.
         */
        public void setDialogWaitCursor( boolean value ) {
                if( value ) {
                        if( statisticsDialog != null ) {
                        statisticsDialog.setCursor(
                                Cursor.getPredefinedCursor(
                                        Cursor.WAIT_CURSOR ));
                        }
                } else {
                        if( statisticsDialog != null ) {
                                statisticsDialog.setCursor(
                                        Cursor.getPredefinedCursor(
                                                Cursor.DEFAULT_CURSOR ));
                        }
                }
        }
}
