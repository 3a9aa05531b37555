import java.util.Vector;

/**
 * Non-modal "connecting to <host>" box, shown while the connection is made.
 */
public class WelcomeDialog extends MessageDialog {

    public WelcomeDialog(SmsApplet applet, String host, SmsResourceBundle msgs) {
        super(7, text(host, msgs), msgs);
        helpButton.setVisible(false);
        pack();
    }

    private static Vector text(String host, SmsResourceBundle msgs) {
        Vector strings = new Vector(2);
        strings.addElement(msgs.getString("WELCOME_TXT"));
        strings.addElement(host);
        return strings;
    }
}
