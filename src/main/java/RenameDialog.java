/*
 * Dialog that renames a managed object by showing its current name beside a field for the new one,
 * placed in the upper panel of the SmsDialog base. OK and Apply check the entered name with the
 * owning view window and, if it passes, call rename on the object. Cancel and a successful OK then
 * hide the dialog. An empty or rejected name opens a message dialog and leaves this dialog open.
 */
import graphics.DecTextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class RenameDialog extends SmsDialog {

    private ManagedObject object;
    private DecTextField nameField;
    private Label oldName;
    private ViewWindow viewWindow;

    public RenameDialog(ViewWindow parentWindow, ManagedObject sourceObject, SmsResourceBundle msgs) {
        super(parentWindow, msgs);

        viewWindow = parentWindow;
        object = sourceObject;

        setTitle( messages.getString("SMS") + " " +
                  messages.getString("RENAME_DIALOG") + object.getName());

        Panel oldNamePanel = new Panel();
        oldNamePanel.setLayout(new BorderLayout());
        Label oldNameLabel = new Label(messages.getString("OLD_NAME_TXT"));
        oldName = new Label(object.getName());
        oldNamePanel.add("West", oldNameLabel);
        oldNamePanel.add("Center", oldName);

        Panel newNamePanel = new Panel();
        newNamePanel.setLayout(new BorderLayout());
        Label newNameLabel = new Label(messages.getString("NEW_NAME_TXT"));
        nameField = new DecTextField(TEXT_COLUMNS);
        nameField.addKeyListener(this);
        newNamePanel.add("West", newNameLabel);
        newNamePanel.add("Center", nameField);

        upperPanel.add("North", oldNamePanel);
        upperPanel.add("South", newNamePanel);

        setSize(350, 175);
        repaint();
    }

    /**
     * Refreshes the shown name from the object and clears the entry, so a reused dialog shows the
     * object's current name.
     */
    public void reset() {
        oldName.setText(object.getName());
        nameField.setText("");
    }

    public void actionPerformed(ActionEvent e) {
        Button button = (Button)e.getSource();
        if (button == okButton || button == applyButton) {
            String newName = nameField.getText();
            // An empty name, or one the view window does not report as new, opens a
            // DUPLICATE_ILLEGAL message with the entered text. The early return skips the rename
            // and also skips hiding, so even OK leaves the dialog open.
            if (newName.length() <= 0 || !viewWindow.isNewGroupName(newName)) {
                Vector strings = new Vector(2);
                strings.addElement(messages.getString("DUPLICATE_ILLEGAL"));
                strings.addElement(newName);
                MessageDialog messageDialog = new MessageDialog(0, 
                                                                strings, messages);
                messageDialog.show();
                return;
            }
            object.rename(newName);
            // Show the new name as the old one and clear the field so Apply can be used again.
            oldName.setText(newName);
            nameField.setText("");
        }
        if (button == cancelButton || button == okButton) {
            setVisible(false);
        }
    }
    public void addNotify() {
        super.addNotify();
        nameField.setColumns(TEXT_COLUMNS);
    }

    public void windowActivated(WindowEvent e) {
        nameField.requestFocus();
    }
}
