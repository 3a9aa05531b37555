import graphics.DecTextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Dialog that asks for an object name. OK and Apply ask the view window to locate matching labels.
 * OK and Cancel hide the dialog.
 */
public class FindObjectDialog extends SmsDialog
{
   private DecTextField nameField;

   private ViewWindow viewWindow;

   private Vector groupList;

   //////////////////////////////////////////////////////////////////////////
   //
   // Function:   FindObjectDialog	Constructor
   //
   // Description:
   //   This method builds the dialog with a text field for the name of
   //   the object to find.
   //
   public FindObjectDialog(ViewWindow viewWindow, SmsResourceBundle msgs)
   {
      super(viewWindow, msgs);

      this.viewWindow = viewWindow;

      // Write the title.
      setTitle( messages.getString("SMS") + " " + messages.getString("FIND_OBJECT_DIALOG"));

      // Add the name panel to the upper panel.
      Panel findNamePanel = new Panel();
      findNamePanel.setLayout(new BorderLayout());
      Label findNameLabel = new Label(messages.getString("FIND_OBJECT_TXT"));
      // The column count of 50 is replaced by TEXT_COLUMNS in addNotify.
      nameField = new DecTextField(50);
      nameField.addKeyListener(this);

      // Add the elements to the upper panel.
      findNamePanel.add("West", findNameLabel);
      findNamePanel.add("Center", nameField);
      upperPanel.add("North", findNamePanel);

      repaint();
      pack( );
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Function:   reset
   //
   // Description:
   //   This method clears the name field.
   //
   public void reset()
   {
      nameField.setText("");
   }

   //////////////////////////////////////////////////////////////////////////
   //
   // Function:  actionPerformed
   //
   // Description:
   //   This method handles the requests initiated by the dialog buttons.
   //
   public void actionPerformed(ActionEvent e)
   {
      // Every action source is assumed to be a Button; any other source throws ClassCastException.
      Button button = (Button) e.getSource();

      if (button == okButton || button == applyButton) {
         // We get the text from the field and tell the ViewWindow to
         // locate the labels matching it in the view.
         String findName = nameField.getText();
         // An empty name starts no search, yet OK still hides the dialog.
         if (findName.length() > 0)
            viewWindow.locateLabels(findName);
      }

      if (button == cancelButton || button == okButton) {
         // Unmap from view.
         setVisible(false);
      }
   }

   ////////////////////////////////////////////////////////////////////////
   //
   // Function:   addNotify
   //
   // Description:
   //    We need capture this event to change the column count of the text
   //    field.
   //
   public void addNotify()
   {
      super.addNotify();

      // Set after super.addNotify, once the field has its peer, which replaces the 50 columns
      // given at construction.
      nameField.setColumns(TEXT_COLUMNS);
   }

   ////////////////////////////////////////////////////////////////////////
   //
   // Function:   windowActivated
   //
   // Description:
   //   We override this function to give the name field the keyboard
   //   focus.
   //   
   public void windowActivated(WindowEvent e)
   {
      // Refocused on every activation, so typing goes straight into the name field.
      nameField.requestFocus();
   }
}
