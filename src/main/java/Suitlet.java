import authentication.client.AuthenticatedSocket;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Stack;

/**
 * A suitlet session: a program on the managed host whose windows are built
 * here from a text stream (see SuitWindow). After login on the daemon port
 * the client sends one line "SUITLET <path> <args>"; then the server sends
 * records "window ..." and "<name> <cmd> ... ^C", the client sends callback
 * and reply lines.
 */
public class Suitlet extends Thread {

    /** Daemon and authentication ports; the start class sets them. */
    public static int port = 596;
    public static int authPort = 316;

    protected String host;
    protected String path;
    protected String args;
    protected String user;		// null: as the user running this program
    protected String passwd;
    private AuthenticatedSocket sock;
    Stack windows = new Stack();	// open SuitWindows, newest on top

    public Suitlet(String host, String suitletPath, String args) {
        this.host = host;
        this.path = suitletPath;
        this.args = args;
    }

    public void run() {
        try {
            String env = System.getProperty("os.name") + ",,application," + Locale.getDefault();
            sock = new AuthenticatedSocket(host, user, passwd, port, authPort, env, false, true);
            PrintStream out = new PrintStream(sock.getOutputStream(), true);
            out.println("SUITLET " + path + " " + args);
            Comm stdio = new Comm(sock.getInputStream(), out);
            for (int t = stdio.nextToken(); t != Comm.TT_EOF && t != 0; t = stdio.nextToken()) {
                Assert.notFalse(t == Comm.TT_WORD, "Expecting a window or node name");
                String name = stdio.sval();
                if (name.equals("window"))
                    windows.push(new SuitWindow(stdio, this));
                else
                    dispatch(name);
            }
        } catch (IOException e) {
            System.out.println("Suitlet " + path + ": " + e);
        } catch (Error e) {		// an Assert: the stream is out of step
            System.out.println("Suitlet " + path + ": " + e.getMessage());
        } finally {
            done();
        }
    }

    /** Hand the rest of a "<name> <cmd> ... ^C" record to the window that knows name. */
    private void dispatch(String name) {
        for (int i = 0; i < windows.size(); i++)
            if (((SuitWindow) windows.elementAt(i)).dispatch(name))
                return;
        Assert.notFalse(false, "Unknown node: " + name);
    }

    /** End the session: close the connection (wakes the reader) and the windows. */
    public synchronized void done() {
        try {
            if (sock != null)
                sock.close();
        } catch (IOException e) {
        }
        while (!windows.empty())
            ((SuitWindow) windows.pop()).dispose();
    }
}
