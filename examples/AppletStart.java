/*
 * Example, not part of the build: starts SmsApplet the way a browser does,
 * since no applet host runs on current JDKs.  It plays the browser's part and
 * no more: an AppletStub holding the page's parameters (name=value arguments,
 * e.g. host and port) and a code base (http://<host>/, where the page came
 * from), a Frame holding the applet, then init() and start().
 *
 * Run, with the daemon stand-in listening on port 5960:
 *   javac -cp target/classes -d /tmp/ex examples/AppletStart.java
 *   java -cp target/classes:/tmp/ex AppletStart host=127.0.0.1 port=5960
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

public class AppletStart implements AppletStub {

    private Hashtable parameters = new Hashtable();

    public static void main(String[] args) {
        AppletStart stub = new AppletStart();
        for (int i = 0; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            stub.parameters.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
        }
        SmsApplet applet = new SmsApplet();
        applet.setStub(stub);
        Frame page = new Frame("SMS applet");
        page.add("Center", applet);
        page.setSize(400, 150);
        page.setVisible(true);
        applet.init();
        applet.start();
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new URL("http://" + getParameter("host") + "/");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return (String) parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext() {
        return new sms();    // the application's trivial context will do
    }

    public void appletResize(int width, int height) {
    }
}
