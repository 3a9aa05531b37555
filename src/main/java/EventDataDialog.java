/*
 * Shows one group's event strings in an AWT list, and reuses the inherited apply and cancel
 * buttons as reset-states and clear-events actions. The constructor builds the list and then calls
 * reset, which can be called again later to retitle the dialog and refill the list for another
 * group. Every button hides the dialog, and apply and cancel first pass the stored group name to
 * the client.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class EventDataDialog extends SmsDialog
{
   private List eventDataList;

   // Method Buttons
   private Button clearButton;

   private Smc smc;
   /**
    * The group the buttons act on is whichever group the most recent reset stored.
    */
   private String groupName;

   public EventDataDialog(SmcWindow parentWindow,
                          Smc client,
                          String group,
                          Vector strings,
                          SmsResourceBundle msgs)
   {
      super(parentWindow, msgs);

      smc = client;
      groupName = group;

      eventDataList = new List(TEXT_ROWS);

      // Add the elements to the upper panel.
      upperPanel.add("North", new Label(messages.getString("EVENTS_TXT")));
      upperPanel.add("Center", eventDataList);

      // Write strings to applied to the inherited controls
      applyButton.setLabel(messages.getString("RESET_STATES_TXT"));
      cancelButton.setLabel(messages.getString("CLEAR_EVENTS_TXT"));

      // The constructor fills the list through reset, so first display and later refreshes share
      // one path.
      reset(groupName, strings);
   }

   public void reset(String group,
                     Vector strings)
   {
      groupName = group;

      // Write the title.
      setTitle(messages.getString("SMS") + " " + messages.getString("EVENT_DATA_DIALOG") + groupName);

      // Update the events list.
      if (eventDataList.getItemCount() > 0) eventDataList.removeAll();

      int numStrings = strings.size();
      if (numStrings > 0) {
         for (int v = 0; v < numStrings; v++)
            eventDataList.add((String) strings.elementAt(v));

         // This scrolls to the last, newest string and is skipped for an empty vector, where the
         // index would be -1.
         eventDataList.makeVisible(numStrings-1);
      }

      pack();
   }


   public void actionPerformed(ActionEvent e)
   {
      // Dispatch this event to the appropriate handler.
      if (e.getSource() instanceof Button) {
         Button button = (Button) e.getSource();
         if (button == okButton) {
            // Handle the OK button.
            setVisible(false);
         }

         // Handle the Apply button.
         if (button == applyButton) {
            smc.resetGroupStates(groupName);

            // Unmap from view.
            setVisible(false);
         }

         // Handle the Clear button.
         if (button == cancelButton) {
            smc.clearGroupEvents(groupName);

            // Unmap from view.
            setVisible(false);
         }
      }
   }

   public String getGroupName()
   {
      return groupName;
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Function:   addNotify
   //
   public void addNotify()
   {
      super.addNotify();

      // Get the font metrics
      Font ft = getFont();
      if (ft == null)
      {
         return;
      }
      FontMetrics fm = getFontMetrics(ft);
      if (fm == null)
      {
         return;
      }

      // Adjust the list width
      String items[] = eventDataList.getItems();
      if (items == null || items.length == 0)
      {
         return;
      }
      // The width only grows: a list 200 wide with a 260-pixel item becomes 260 wide, and narrower
      // items leave it at 200.
      Dimension ts = eventDataList.getSize();
      for (int i=0; i<items.length; i++)
      {
         ts.width = Math.max(ts.width, fm.stringWidth(items[i]));
      } 
      eventDataList.setSize(ts);
   }

}
