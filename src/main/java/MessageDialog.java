import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import utils.HelpBrowser;

/**
 * Message box.  The first string is a template whose "%s" are filled, in
 * order, by the following strings.  The type selects the title and the
 * modality: 0 error, 1 warning, 2 information, 3 connection closed,
 * 4 yes/no question, 5 bad input, 7 connection status.  Types 2 and 7
 * do not block; the others are modal.  Cancel is shown for types 3 and 4.
 */
public class MessageDialog extends SmsDialog {

  private static final String[] TITLE_KEYS = {
    "ERROR_TITLE", "WARNING_TITLE", "INFORMATION_TITLE", "CONNECTION_TITLE",
    "QUESTION_TITLE", "WARNING_TITLE", "INFORMATION_TITLE", "CONNECTION_TITLE"
  };

  private SmsMultiLineLabel text;

  public MessageDialog(int type, Vector strings, SmsResourceBundle msgs) {
    this(type, strings, msgs, null);
  }

  public MessageDialog(int type, Vector strings, String okLabel,
                       String helpLabel, SmsResourceBundle msgs) {
    this(type, strings, msgs, null);
    if (okLabel != null) {
      okButton.setLabel(okLabel);
    }
    if (helpLabel != null) {
      helpButton.setLabel(helpLabel);
    }
    pack();
  }

  public MessageDialog(int type, Vector strings, SmsResourceBundle msgs,
                       SmcWindow parent) {
    super(parent, msgs);
    setModal(type != 2 && type != 7);
    setTitle(messages.getString("SMS") + " " + messages.getString(TITLE_KEYS[type]));
    applyButton.setVisible(false);
    cancelButton.setVisible(type == 3 || type == 4);
    if (parent == null) {
      // SmsDialog's help handler needs a parent window: open the help here.
      helpButton.removeActionListener(helpButton.getActionListeners()[0]);
      helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          showHelp();
        }
      });
    }
    text = new SmsMultiLineLabel(PropertiesDialog.getStatusMessage(strings), Label.LEFT);
    text.open();
    upperPanel.add("Center", text);
    pack();
  }

  /**
   * Replace the message and lay the dialog out again.
   */
  public void reset(Vector strings) {
    text.setLabel(PropertiesDialog.getStatusMessage(strings));
    pack();
  }

  /**
   * OK (and Cancel) close the box.
   */
  public void actionPerformed(ActionEvent e) {
    setVisible(false);
    dispose();
  }

  /**
   * Help for a box without a parent window: the help location used last,
   * else the help on the applet's host or on this host.
   */
  private void showHelp() {
    String location = HelpActionHandler.helpLocation;
    if (location == null) {
      URL base = SmsApplet.getAppletBase();
      location = "http://" + (base == null ? "localhost" : base.getHost())
        + ":2301/SYSMAN/suitlet_help/html/en_US.ISO8859-1/help_sms/";
    }
    new HelpBrowser(location + getClass().getName().toLowerCase() + ".html",
                    messages.getString("SMS") + " " + messages.getString("HELP_TXT"));
  }
}
