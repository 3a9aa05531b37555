import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.concurrent.Callable;

import smd.SmdStandIn;

/**
 * Test helper: starts the daemon stand-in and the program as its user starts it (the start class
 * sms, once per test JVM), and drives the AWT windows as a user would, through the event queue.
 */
public class SmsSession {

    static SmdStandIn daemon;

    /** The stand-in on a free loopback port and `sms host=127.0.0.1 port=...` on it. */
    static synchronized void start() throws Exception {
        if (daemon != null) {
            return;
        }
        // SmsApplet takes ports below 32000 only, so no ephemeral port: try free ones in 20000-31999
        for (int port = 20000 + (int) (Math.random() * 11000); daemon == null; port++) {
            try {
                daemon = new SmdStandIn(port, "stubs/smd/smd-data.txt");
                daemon.start();
            } catch (RuntimeException inUse) {
                daemon = null;
            }
        }
        sms.main(new String[] {"host=127.0.0.1", "port=" + daemon.getPort()});
    }

    /**
     * A DaemonListener of the program on a loopback daemon of one connection, which takes any login, reads the
     * connect request, sends these bytes and closes; throws what the listener's connection throws.
     */
    static DaemonListener listenerOn(final byte[] sent) throws Exception {
        java.net.ServerSocket server = null;
        for (int port = 20000 + (int) (Math.random() * 11000); server == null; port++) {  // below 32000, as above
            try {
                server = new java.net.ServerSocket(port, 1, java.net.InetAddress.getByName("127.0.0.1"));
            } catch (java.io.IOException inUse) {
            }
        }
        final java.net.ServerSocket listening = server;
        new Thread() {
            public void run() {
                try (java.net.ServerSocket s = listening; java.net.Socket c = s.accept()) {
                    java.io.DataInputStream in = new java.io.DataInputStream(c.getInputStream());
                    for (int b = 0; b != '\n'; b = in.readByte()) { }  // LOGIN <user> <password>
                    c.getOutputStream().write("OK root\n".getBytes("UTF-8"));
                    in.readFully(new byte[20]);  // the connect request
                    c.getOutputStream().write(sent);
                } catch (java.io.IOException e) {
                }
            }
        }.start();
        SmsApplet applet = new SmsApplet();
        applet.setApplication(true);
        applet.parseArgs(new String[][] {{"port", "" + listening.getLocalPort()}});
        return new DaemonListener("127.0.0.1", null, null, SmsApplet.getResourceMessages(), applet);
    }

    /** Polls until the call answers something other than null or false; fails after 30 s. */
    static <T> T waitFor(String what, Callable<T> call) throws Exception {
        for (int i = 0; i < 300; i++) {
            T t = call.call();
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(100);
        }
        StringBuffer shown = new StringBuffer();
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            shown.append(' ').append(all[i].getClass().getName()).append(all[i].isShowing() ? "+" : "-");
        }
        throw new AssertionError("timed out waiting for " + what + "; windows:" + shown);
    }

    /** The visible windows of a class (dialogs and frames). */
    static Vector windows(Class type) {
        Vector found = new Vector();
        Window[] all = Window.getWindows();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i]) && all[i].isShowing()) {
                found.addElement(all[i]);
            }
        }
        return found;
    }

    /** Waits for a visible window of that class and returns the first. */
    static Window window(final Class type) throws Exception {
        return (Window) waitFor(type.getName(), new Callable() {
            public Object call() {
                Vector w = windows(type);
                return w.isEmpty() ? null : w.firstElement();
            }
        });
    }

    /** The view window showing the view with that label, once it is populated. */
    static ViewWindow viewWindow(final String label) throws Exception {
        return (ViewWindow) waitFor("view window " + label, new Callable() {
            public Object call() {
                Vector w = windows(ViewWindow.class);
                for (int i = 0; i < w.size(); i++) {
                    ViewWindow vw = (ViewWindow) w.elementAt(i);
                    View v = vw.getCurrentView();
                    if (!vw.getMonitorMode() && v != null && label.equals(v.getLabel())
                        && v.getIcons(vw).size() > 0) {
                        return vw;
                    }
                }
                return null;
            }
        });
    }

    /** The first component of a class below a container whose label (Button, Label, Checkbox) is text, or any if text is null. */
    static Component find(Container c, Class type, String text) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i]) && (text == null || text.equals(labelOf(all[i])))) {
                return all[i];
            }
            if (all[i] instanceof Container) {
                Component f = find((Container) all[i], type, text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static String labelOf(Component c) {
        if (c instanceof Button) return ((Button) c).getLabel();
        if (c instanceof java.awt.Label) return ((java.awt.Label) c).getText();
        if (c instanceof java.awt.Checkbox) return ((java.awt.Checkbox) c).getLabel();
        return null;
    }

    /** A menu item of a frame's menu bar by its label. */
    static MenuItem menuItem(Frame f, String label) {
        MenuBar bar = f.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            MenuItem m = menuItem(bar.getMenu(i), label);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    static MenuItem menuItem(Menu menu, String label) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem m = menu.getItem(i);
            if (label.equals(m.getLabel())) {
                return m;
            }
            if (m instanceof Menu && (m = menuItem((Menu) m, label)) != null) {
                return m;
            }
        }
        return null;
    }

    /** Presses a button or chooses a menu item: the action event goes through the event queue, as a click's does. */
    static void press(Object source) {
        String command = source instanceof Button ? ((Button) source).getActionCommand()
                                                  : ((MenuItem) source).getActionCommand();
        EventQueue q = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
        q.postEvent(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
    }

    /** Tells a check box's listeners that it was selected, as a click does after changing its state. */
    static void postItemEvent(java.awt.Checkbox box) {
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new java.awt.event.ItemEvent(box, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, box.getLabel(),
                                         java.awt.event.ItemEvent.SELECTED));
    }

    /** File > New Connection..., host 127.0.0.1, as yourself (no password) with that user field, or as that user. */
    static void connect(String user, String password) throws Exception {
        final Vector before = windows(NewConnectionDialog.class);  // a refused login shows its dialog again
        press(menuItem(viewWindow("Hardware"), "New Connection..."));
        NewConnectionDialog dialog = (NewConnectionDialog) waitFor("a new connection dialog", new Callable() {
            public Object call() {
                Vector shown = windows(NewConnectionDialog.class);
                shown.removeAll(before);
                return shown.isEmpty() ? null : shown.firstElement();
            }
        });
        java.awt.Checkbox as = (java.awt.Checkbox) find(dialog, java.awt.Checkbox.class,
                                                        password == null ? "Connect as yourself" : "Connect as another user");
        as.setState(true);
        postItemEvent(as);
        java.awt.TextField[] fields = textFields(dialog);
        fields[0].setText("127.0.0.1");
        fields[1].setText(user);
        if (password != null) {
            fields[2].setText(password);
        }
        press(dialog.okButton);
    }

    /** The text fields below a container, in the order they were added. */
    static java.awt.TextField[] textFields(Container c) {
        Vector found = new Vector();
        collect(c, java.awt.TextField.class, found);
        java.awt.TextField[] fields = new java.awt.TextField[found.size()];
        found.copyInto(fields);
        return fields;
    }

    static void collect(Container c, Class type, Vector found) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (type.isInstance(all[i])) {
                found.addElement(all[i]);
            }
            if (all[i] instanceof Container) {
                collect((Container) all[i], type, found);
            }
        }
    }

    /** Waits for a message box whose text contains the fragment, presses its OK and returns the text. */
    static String answerMessage(final String fragment) throws Exception {
        MessageDialog box = (MessageDialog) waitFor("message " + fragment, new Callable() {
            public Object call() throws Exception {
                Vector w = windows(MessageDialog.class);
                for (int i = 0; i < w.size(); i++) {
                    if (textOf((Container) w.elementAt(i)).indexOf(fragment) >= 0) {
                        return w.elementAt(i);
                    }
                }
                return null;
            }
        });
        String text = textOf(box);
        press(box.okButton);
        return text;
    }

    /** All text shown by the labels below a container. */
    static String textOf(Container c) throws Exception {
        java.lang.reflect.Field label = graphics.DecMultiLineLabel.class.getDeclaredField("label");
        label.setAccessible(true);
        StringBuffer text = new StringBuffer();
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof graphics.DecMultiLineLabel) {
                text.append(label.get(all[i])).append('\n');
            } else if (labelOf(all[i]) != null) {
                text.append(labelOf(all[i])).append('\n');
            }
            if (all[i] instanceof Container) {
                text.append(textOf((Container) all[i]));
            }
        }
        return text.toString();
    }

    /** The drawing surface of a view window. */
    static BufferedGraphicsPanel panel(ViewWindow w) {
        return (BufferedGraphicsPanel) SmsSession.find(w, BufferedGraphicsPanel.class, null);
    }

    /** A click (clickCount 2: the second of a double click) in the middle of an object's icon. */
    static void click(ViewWindow w, ManagedObject mo, int count) {
        java.awt.Rectangle r = mo.getBounds();
        int x = r.x + r.width / 2, y = r.y + r.height / 2;
        post(panel(w), java.awt.event.MouseEvent.MOUSE_PRESSED, x, y, count);
        post(panel(w), java.awt.event.MouseEvent.MOUSE_RELEASED, x, y, count);
        post(panel(w), java.awt.event.MouseEvent.MOUSE_CLICKED, x, y, count);
    }

    static void post(BufferedGraphicsPanel panel, int id, int x, int y, int count) {
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.MouseEvent(
            panel, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_MASK, x, y, count, false));
    }

    /** Waits until all 14 objects are shown, inside the panel and overlapping none; else fails telling why. */
    static void waitLaidOut(final ViewWindow w) throws Exception {
        final String[] problem = {null};
        try {
            waitFor("layout", new Callable() {
                public Object call() {
                    java.awt.Rectangle area = new java.awt.Rectangle(panel(w).getSize());
                    Vector icons = w.getCurrentView().getIcons(w);
                    problem[0] = icons.size() == 14 ? null : icons.size() + " icons";
                    for (int i = 0; i < icons.size() && problem[0] == null; i++) {
                        ManagedObject mo = (ManagedObject) icons.elementAt(i);
                        java.awt.Rectangle r = mo.getBounds();
                        if (!mo.isVisible() || r.isEmpty() || !area.contains(r)) {
                            problem[0] = mo.getName() + " visible=" + mo.isVisible() + " at " + r + " in " + area;
                        }
                        for (int j = 0; j < i && problem[0] == null; j++) {
                            ManagedObject other = (ManagedObject) icons.elementAt(j);
                            if (r.intersects(other.getBounds())) {
                                problem[0] = mo.getName() + " " + r + " overlaps " + other.getName() + " " + other.getBounds();
                            }
                        }
                    }
                    return Boolean.valueOf(problem[0] == null);
                }
            });
        } catch (AssertionError timedOut) {
            throw new AssertionError(problem[0]);
        }
    }

    /** The view window in Monitor mode, once it shows its lights. */
    static ViewWindow monitorView() throws Exception {
        return (ViewWindow) waitFor("Status Monitor view window", new Callable() {
            public Object call() {
                Vector w = windows(ViewWindow.class);
                for (int i = 0; i < w.size(); i++) {
                    ViewWindow vw = (ViewWindow) w.elementAt(i);
                    if (vw.getMonitorMode() && vw.getStatusLights().size() > 0) {
                        return vw;
                    }
                }
                return null;
            }
        });
    }

    /** The status light with that label in a window. */
    static StatusLight light(Container window, String label) {
        Vector lights = new Vector();
        collect(window, StatusLight.class, lights);
        for (int i = 0; i < lights.size(); i++) {
            if (label.equals(((StatusLight) lights.elementAt(i)).getLabel())) {
                return (StatusLight) lights.elementAt(i);
            }
        }
        throw new AssertionError("no light " + label);
    }

    /** A left click (clickCount 2: the second of a double click) on a status light's image (its mouse handler listens there). */
    static void click(StatusLight light, int count) {
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new java.awt.event.MouseEvent(
            find(light, ImagePanel.class, null), java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
            java.awt.event.InputEvent.BUTTON1_MASK, 5, 5, count, false, java.awt.event.MouseEvent.BUTTON1));
    }

    /** The middle of an object's icon. */
    static Point middle(ManagedObject mo) {
        Rectangle r = mo.getBounds();
        return new Point(r.x + r.width / 2, r.y + r.height / 2);
    }

    /** A mouse event on a view window's panel; a right-button press is the popup trigger. */
    static void mouse(ViewWindow w, int id, Point p, int modifiers) {
        boolean noClick = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_EXITED || id == MouseEvent.MOUSE_DRAGGED;
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(panel(w), id,
            System.currentTimeMillis(), modifiers, p.x, p.y, noClick ? 0 : 1,
            id == MouseEvent.MOUSE_PRESSED && modifiers == InputEvent.BUTTON3_MASK));
    }
}
