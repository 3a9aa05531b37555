/*
 * Asks the user for a name for a new group of managed objects, proposing a default built from the
 * class name and the label of the first object in the list. The constructor and reset fill the
 * field the same way and store the object list. OK checks the text with the view window before
 * asking it to create the group from that list. Any rejection shows a message and keeps the dialog
 * open. Apply is hidden.
 */
import graphics.DecTextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * A dialog to get the name of a new group object.
 *
 */
public class GroupNameDialog extends SmsDialog {

  private DecTextField nameField;
  private Label oldNameLabel;
  private String groupName;
  private ViewWindow viewWindow;
  private Vector groupList;
  private Smc smc;


  public GroupNameDialog(ViewWindow viewWindow, Smc smc, Vector objectList,
    ManagedClass mClass, SmsResourceBundle resourceBundle)
  {
    super(viewWindow, resourceBundle);

    // objectList must hold at least one ManagedObject; an empty Vector throws here.
    ManagedObject mObject = (ManagedObject)objectList.elementAt(0);
    this.viewWindow = viewWindow;
    this.smc = smc;
    groupList = objectList;
    setTitle(messages.getString("SMS")+" "+
              messages.getString("GROUP_NAME_DIALOG"));
    Panel newNamePanel = new Panel();
    newNamePanel.setLayout(new BorderLayout());
    Label newNameLabel = new Label(messages.getString("NEW_NAME_TXT"));
    nameField = new DecTextField(30);
    nameField.addKeyListener(this);
    // For example, class name "Disk" and first label "d1" give "Disk Group d1".
    groupName = mClass.getName() + " Group " + (mObject.getLabel());
    nameField.setText(groupName);
    newNamePanel.add("West", newNameLabel);
    newNamePanel.add("Center", nameField);
    upperPanel.add("North", newNamePanel);
    applyButton.setVisible(false);
    lowerPanel.doLayout();
    pack();
    setSize(350,175);
  }

  /**
   * Reuses the dialog for a new selection, with the same non-empty list precondition as the
   * constructor.
   */
  public void reset(Vector objectList, ManagedClass mClass)
  {
    ManagedObject mObject = (ManagedObject)objectList.elementAt(0);
    groupList = objectList;
    groupName = mClass.getName() + " Group " + (mObject.getLabel());
    nameField.setText(groupName);
  }

  public void actionPerformed(ActionEvent event)
  {
    Button button = (Button) event.getSource();

    if (button == okButton || button  == applyButton)
    {
      //get the desired new groupname.
      String newName = nameField.getText();
      // Empty text or a name the view window says is not new is rejected. The message shows the
      // reason and the typed name, and the return keeps the dialog visible for editing.
      if (newName.length() <= 0 || !viewWindow.isNewGroupName(newName))
      {
        Vector v = new Vector(2);
        v.addElement(messages.getString("DUPLICATE_ILLEGAL"));
        v.addElement(newName);
        MessageDialog md =
          new MessageDialog(0, v, messages);
        md.show();
        return;
      }
      else viewWindow.createGroup(groupList, newName);
    }

    // Reached on Cancel, or on OK after the group was created. The dialog is hidden rather than
    // disposed, so reset can reuse it.
    if  (button == cancelButton || button == okButton)
    {
      setVisible(false);
    }
  }
}
