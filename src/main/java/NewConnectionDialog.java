/*
 * Builds an AWT dialog that collects a host name, a choice between connecting as the current user
 * or as another user with a password, and, in application mode, an optional display. It then
 * starts a background thread that asks the SmsApplet to open the connection. The constructor fills
 * the inherited upperPanel, choosing between an editable host field (application) and a message
 * naming the code-base host (applet). The two user checkboxes share one group, and
 * itemStateChanged enables the credential fields only for "new user". actionPerformed checks the
 * input on OK or Apply and hands it to NewConnectionCreator, while keyPressed turns Enter into
 * focus moves or an OK press.
 */
import graphics.DecTextField;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.Vector;

public class NewConnectionDialog extends SmsDialog implements ItemListener {

    /**
     * Runs createNewConnection on its own thread so the dialog's event handler returns at once;
     * the values are fixed at construction and run only reads them.
     */
    static class NewConnectionCreator extends Thread {
        private String hostName;
        private String userName;
        private String passWord;
        private String display;
        private final NewConnectionDialog dialog;

        public NewConnectionCreator(NewConnectionDialog dialog, String hostName, String userName, String passWord, String display) {
            this.dialog = dialog;
            this.hostName = hostName;
            this.userName = userName;
            this.passWord = passWord;
            this.display = display;
        }

        public void run() {
            dialog.smsApplet.createNewConnection(hostName, userName, passWord, display);
        }
    }

    /**
     * Uses an empty host name and the "SMS" title key; in applet mode the constructor then
     * replaces the empty name with the code-base host.
     */
    public NewConnectionDialog(SmsApplet smsApplet, SmcWindow parentWindow, boolean useDisplay, SmsResourceBundle msgs) {
        this(smsApplet, parentWindow, useDisplay, msgs, "", "SMS");
    }

    public NewConnectionDialog(SmsApplet smsApplet, SmcWindow parentWindow, boolean useDisplay, SmsResourceBundle msgs,
            String name) {
        this(smsApplet, parentWindow, useDisplay, msgs, name, "SMS");
    }

    public NewConnectionDialog(SmsApplet smsApplet, SmcWindow parentWindow, boolean useDisplay, SmsResourceBundle msgs,
            String name, String titleKey) {
        super(parentWindow, msgs);
        this.titleKey = titleKey;
        this.smsApplet = smsApplet;
        this.useDisplay = useDisplay;
        // The help button is hidden while the applet has no connections yet; reset repeats this
        // check each time the dialog is reused.
        if (smsApplet.hasNoConnections()) {
            helpButton.setVisible(false);
        } else {
            helpButton.setVisible(true);
        }
        // With the default key the title is the "SMS" message, a space, then the
        // "NEW_CONNECTION_DIALOG" message.
        setTitle(messages.getString(titleKey) + " " + messages.getString("NEW_CONNECTION_DIALOG"));
        Panel host = new Panel();
        host.setLayout(new BorderLayout());
        Label hostLabel = new Label(messages.getString("NEW_HOST_TXT"));
        String n = name;
        // In applet mode an empty name falls back to the host the applet was loaded from; in
        // application mode an empty name stays empty.
        if ((n.length() == 0) && (!smsApplet.isApplication())) {
            n = smsApplet.getCodeBase().getHost();
        }
        nameField = new DecTextField(n, SmsDialog.TEXT_COLUMNS);
        nameField.addKeyListener(this);
        if (smsApplet.isApplication()) {
            host.add("West", hostLabel);
            host.add("Center", nameField);
        } else {
            // In this branch nameField is never added to the layout, so the user cannot edit the
            // host, but it still holds n, which actionPerformed reads as the target host.
            String msg = (messages.getString("APPLET_NEW_CONNECTION_TXT"))
                    .concat(n)
                    .concat("\n")
                    .concat(messages.getString("APPLET_CONNECTION_LIMIT"));
            SmsMultiLineLabel textLabel = new SmsMultiLineLabel(msg, Label.LEFT);
            nameField.setText(n);
            host.add("Center", textLabel);
            textLabel.open();
            host.add("South", new Separator(Separator.HORIZONTAL));
        }
        upperPanel.add("North", host);

        // The user name and password labels come from a separate authentication catalog for the
        // default locale, not from messages.
        SmsResourceBundle authMessages = new SmsResourceBundle("authentication.client.DefaultMessageCatalog",
                Locale.getDefault());

        RedrawablePanel leftPanel = new RedrawablePanel();
        leftPanel.setLayout(new BorderLayout(5, 5));
        userNameLabel = new Label(authMessages.getString("AUTH_UNAME"));
        userNameLabel.addKeyListener(this);
        leftPanel.add("North", userNameLabel);
        // Credential widgets start disabled to match asUserButton being selected below;
        // itemStateChanged toggles them later.
        userNameLabel.setEnabled(false);
        userPasswdLabel = new Label(authMessages.getString("AUTH_PSWD"));
        userPasswdLabel.addKeyListener(this);
        leftPanel.add("South", userPasswdLabel);
        userPasswdLabel.setEnabled(false);

        RedrawablePanel rightPanel = new RedrawablePanel();
        rightPanel.setLayout(new BorderLayout(5, 5));
        userName = new DecTextField(SmsDialog.TEXT_COLUMNS);
        userName.addKeyListener(this);
        userName.setEnabled(false);
        // When a parent window is given, the user name is prefilled from its client, so it is
        // shown even while the field is disabled.
        if ((parentWindow != null) && (parentWindow instanceof SmcWindow)) {
            Smc client = parentWindow.getClient();
            userName.setText(client.getUserName());
        }

        userPasswd = new DecTextField(SmsDialog.TEXT_COLUMNS);
        userPasswd.setEchoChar('*');
        userPasswd.addKeyListener(this);
        userPasswd.setEnabled(false);
        rightPanel.add("North", userName);
        rightPanel.add("South", userPasswd);

        RedrawablePanel middlePanel = new RedrawablePanel();
        middlePanel.setLayout(new BorderLayout());
        asUserButton = new Checkbox(messages.getString("AS_SELF_TXT"));
        asUserButton.addItemListener(this);
        asUserButton.addKeyListener(this);
        RedrawablePanel radiopanel = new RedrawablePanel();
        radiopanel.setLayout(new FlowLayout());
        radiopanel.add(asUserButton);
        newUserButton = new Checkbox(messages.getString("NEW_USER_TXT"));
        newUserButton.addItemListener(this);
        newUserButton.addKeyListener(this);
        radiopanel.add(newUserButton);
        CheckboxGroup cbg = new CheckboxGroup();
        asUserButton.setCheckboxGroup(cbg);
        newUserButton.setCheckboxGroup(cbg);
        // A programmatic setState fires no item event, so the disabled state set above must
        // already agree with this initial selection.
        asUserButton.setState(true);
        middlePanel.add("North", radiopanel);
        middlePanel.add("Center", rightPanel);
        middlePanel.add("West", leftPanel);
        middlePanel.addKeyListener(this);
        upperPanel.add("Center", middlePanel);

        RedrawablePanel display = new RedrawablePanel();
        display.setLayout(new BorderLayout());
        setDisplayButton = new Checkbox(messages.getString("SET_DISPLAY"));
        setDisplayButton.setState(false);

        // In application mode the default display is the local host name plus ":0", for example
        // "hostA" becomes "hostA:0"; if the local host cannot be resolved, displayName stays null.
        String displayName = null;
        if (smsApplet.isApplication()) {
            try {
                InetAddress myAddress = InetAddress.getLocalHost();
                displayName = myAddress.getHostName();
                displayName = displayName.concat(":0");
            } catch (UnknownHostException e) {
                // empty on purpose
            }
        }
        displayField = new DecTextField(displayName, SmsDialog.TEXT_COLUMNS);
        displayField.addKeyListener(this);

        // The display row appears only in application mode and only when useDisplay is set;
        // otherwise setDisplayButton is never shown and stays unchecked.
        if (smsApplet.isApplication()) {
            display.add("North", new Separator(Separator.HORIZONTAL));
            display.add("West", setDisplayButton);
            display.add("Center", displayField);
            if (useDisplay) {
                upperPanel.add("South", display);
            }
        }
        // Layout is revalidated and then packed so the dialog sizes itself to whichever rows were
        // added.
        upperPanel.invalidate();
        lowerPanel.invalidate();
        validate();
        repaint();
        pack();
    }

    /**
     * Prepares the dialog for reuse; in applet mode the given name is overwritten by the code-base
     * host, so it only matters in application mode.
     */
    public final void reset(String name) {
        if (smsApplet.hasNoConnections()) {
            helpButton.setVisible(false);
        } else {
            helpButton.setVisible(true);
        }
        if (name != null) {
            nameField.setText(name);
        } else {
            nameField.setText("");
        }
        if (smsApplet.isApplication()) {
            // do nothing
        } else {
            nameField.setText(smsApplet.getCodeBase().getHost());
        }
        nameField.requestFocus();
        upperPanel.invalidate();
        lowerPanel.invalidate();
        validate();
        repaint();
        pack();
    }

    /**
     * Clears the host field in application mode.
     */
    public final void reset() {
        reset("");
    }

    /**
     * OK and Cancel hide the dialog, and Cancel also tells the applet; Apply leaves it open. OK
     * and Apply share the submit path below.
     */
    public void actionPerformed(ActionEvent e) {
        Button button = (Button) e.getSource();

        if (button == okButton || button == cancelButton) {
            setVisible(false);
        }
        if (button == cancelButton) {
            smsApplet.cancelNewConnection();
        }
        if (button == okButton || button == applyButton) {
            String s = nameField.getText();
            if (s.length() > 0) {
                // get the set display as well
                String d = null;
                // A display is sent only when the display row is enabled and checked; otherwise
                // null is passed.
                if (useDisplay && setDisplayButton.getState()) {
                    d = displayField.getText();
                }
                String n;
                String p;
                // For "as self" the password is passed as null and the prefilled user name is sent
                // as is, even if empty.
                if (asUserButton.getState()) {
                    n = userName.getText();
                    p = null;
                    NewConnectionCreator ct = new NewConnectionCreator(this, s, n, p, d);
                    ct.start();
                    // After starting the thread the application clears the host for the next
                    // entry, while the applet keeps its code-base host.
                    if (smsApplet.isApplication()) {
                        nameField.setText("");
                    } else {
                        nameField.setText(s);
                    }
                } else {
                    n = userName.getText();
                    p = userPasswd.getText();

                    // "New user" requires a non-empty user name, but the password may be empty; on
                    // success both credential fields are cleared.
                    if (n.length() > 0) {
                        NewConnectionCreator ct = new NewConnectionCreator(this, s, n, p, d);
                        ct.start();
                        if (smsApplet.isApplication()) {
                            nameField.setText("");
                        } else {
                            nameField.setText(s);
                        }
                        userName.setText("");
                        userPasswd.setText("");
                    } else {
                        // The dialog is shown again because an OK press already hid it, and the
                        // error message is then displayed over it.
                        this.setVisible(true);
                        Vector<String> msgs = new Vector<String>(1);
                        msgs.addElement(messages.getString("AUTH_EMPTY_ILLEGAL"));
                        MessageDialog messageDialog = new MessageDialog(0, msgs,
                                messages, parentWindow);
                        messageDialog.show();
                        messageDialog.dispose();
                    }
                }
            } else {
                // Empty host: the dialog is shown again; in the applet branch s is empty here, so
                // both branches leave the field empty.
                this.setVisible(true);
                if (smsApplet.isApplication()) {
                    nameField.setText("");
                } else {
                    nameField.setText(s);
                }
                Vector<String> msgs = new Vector<String>(1);
                msgs.addElement(messages.getString("EMPTY_HOST"));
                MessageDialog messageDialog = new MessageDialog(0, msgs, messages, parentWindow);
                messageDialog.show();
            }
        }
    }

    /**
     * Once the native peer exists, the dialog's font is copied to the text fields and focus goes
     * to the host field.
     */
    public void addNotify() {
        super.addNotify();
        nameField.setColumns(SmsDialog.TEXT_COLUMNS);
        Font f = this.getFont();
        nameField.setFont(f);
        userName.setFont(f);
        userPasswd.setFont(f);
        nameField.requestFocus();
    }

    /**
     * Reads asUserButton's state rather than the event, so events from either grouped checkbox
     * give the same result.
     */
    public void itemStateChanged(ItemEvent event) {
        if (asUserButton.getState()) {
            userNameLabel.setEnabled(false);
            userName.setEnabled(false);
            userPasswdLabel.setEnabled(false);
            userPasswd.setEnabled(false);
        } else {
            userNameLabel.setEnabled(true);
            userName.setEnabled(true);
            userPasswdLabel.setEnabled(true);
            userPasswd.setEnabled(true);
        }
    }

    /**
     * Example in "new user" mode: Enter in the host field moves to the user name, Enter there
     * moves to the password, and Enter in the password submits as OK. In "as self" mode, Enter
     * anywhere except on a button submits at once.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            Component focusComp = this.getFocusOwner();
            if (focusComp instanceof Button && focusComp != setDisplayButton && focusComp != asUserButton
                    && focusComp != newUserButton) {
                actionPerformed(new ActionEvent(focusComp, ActionEvent.ACTION_PERFORMED,
                                ((Button) focusComp).getActionCommand()));
            } else {
                if (!asUserButton.getState()) {
                    if (focusComp == nameField || focusComp == asUserButton || focusComp == newUserButton) {
                        userName.requestFocus();
                    } else if (focusComp == userName) {
                        userPasswd.requestFocus();
                    } else {
                        // Focus on a checked display checkbox moves to the display field instead
                        // of submitting; this only applies in "new user" mode.
                        if (focusComp == setDisplayButton && setDisplayButton.getState()) {
                            displayField.requestFocus();
                        } else {
                            actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED,
                                    okButton.getActionCommand()));
                        }
                    }
                } else {
                    actionPerformed(new ActionEvent(okButton, ActionEvent.ACTION_PERFORMED, okButton.getActionCommand()));
                }
            }
        }
    }

    /**
     * Each time the window is activated, focus returns to the host field.
     */
    public void windowActivated(WindowEvent e) {
        nameField.requestFocus();
    }
    /**
     * Holds the target host; in applet mode it is never placed in the layout.
     */
    private DecTextField nameField;
    private SmsApplet smsApplet;
    private DecTextField userName;
    private DecTextField userPasswd;
    private DecTextField displayField;
    private Label userNameLabel;
    private Label userPasswdLabel;
    private Checkbox asUserButton;
    private Checkbox newUserButton;
    private Checkbox setDisplayButton;
    /**
     * Fixed at construction; it controls both whether the display row is laid out and whether its
     * value is sent.
     */
    private boolean useDisplay;
    private String titleKey;
}
