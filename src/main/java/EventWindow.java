import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.ScrollPane;

/**
 * Top-level window for events: a scrolling panel above the shared processing panel, shown as soon
 * as it is constructed.
 */
public class EventWindow extends SmcWindow
{
   public EventWindow(String name,
                      DaemonListener listener,
                      Smc smc,
                      SmsApplet smsApplet,
                      SmsResourceBundle msgs)
   {
      super(EVENT_WINDOW, name, smc, smsApplet, listener, msgs);

      // Write the title.
      setTitle(messages.getString("SYSTEM_MANAGEMENT_STATION") + " " +
               messages.getString("RUNNING_ON") +
               name);

      // Create the Menu Bar and the menus.
      createMenubar(EVENT_WINDOW, pfhArea);

      // Add the menubar.
      setMenuBar(mbar);

      // Create a Scrollpane and a Panel to hold all the objects and their
      // settings. Add this composite object to the main display.
      ScrollPane eventScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
      Panel eventPanel = new Panel();
      // The panel sits inside the scroll pane, so content larger than the window scrolls instead
      // of being clipped.
      eventScrollPane.add(eventPanel);

      // Indent this Panel from the edges.
      InsetPanel mainPanel = new InsetPanel();
      add("Center", mainPanel);

      // Populate this panel.
      mainPanel.setLayout(new BorderLayout());
      mainPanel.add("Center", eventScrollPane);

      // Add the Processing Panel.
      mainPanel.add("South", pfhPanel);

      // Add the Close event handler for this window.
      addWindowListener(new WindowEventHandler(this));

      // The size is set before setVisible so the window first appears at 700 by 500.
      setSize(700, 500);

      // Enable the display of the window.
      setVisible(true);
   }

   /**
    * Empty: wait-cursor requests leave this window's cursor unchanged.
    */
   public void setDialogWaitCursor(boolean value)
   {
   }     
}
