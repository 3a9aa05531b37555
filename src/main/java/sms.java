import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * Start class of the SMS application:
 *   java sms host=<host> port=<port> auth_port=<port> display=<display> menu
 * It runs the SmsApplet as an application and is its AppletContext there
 * (nothing in application mode uses the context's methods).
 */
public class sms implements AppletContext {

    public static void main(String[] args) {
        String[][] pairs = new String[args.length][2];
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            pairs[i][0] = (eq < 0) ? args[i] : args[i].substring(0, eq);
            pairs[i][1] = (eq < 0) ? "" : args[i].substring(eq + 1);
        }

        SmsApplet applet = new SmsApplet();
        applet.setApplication(true);
        applet.setSms(new sms());
        applet.parseArgs(pairs);
        Suitlet.port = applet.getPort();
        Suitlet.authPort = applet.getAuthPort();
        applet.setLocale(Locale.getDefault());
        // init() starts the application itself; start() must not be called.
        applet.init();
    }

    public AudioClip getAudioClip(URL url) {
        return null;
    }

    public Image getImage(URL url) {
        return null;
    }

    public Applet getApplet(String name) {
        return null;
    }

    public Enumeration getApplets() {
        return new Vector().elements();
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return new Vector().iterator();
    }
}
