import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The suitlet jobs: SysMan Menu and event viewer sessions against the daemon stand-in.
 */
public class SuitletTest {

    private static final String HOST = "127.0.0.1";
    private Suitlet suitlet;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed, and the port actually used is read back with getPort.
        smd.SmdStandIn server = new smd.SmdStandIn(0, "stubs/smd/smd-data.txt");
        server.start();
        Suitlet.port = server.getPort();
    }

    @After
    public void endSession() throws Exception {
        suitlet.done();
        suitlet.join(5000);
    }

    /** Start the suitlet as SmsApplet (menu mode) or Smc (event viewer) do; wait for its window. */
    private Frame open(Suitlet s, String title) throws Exception {
        suitlet = s;
        s.start();
        // Up to 100 looks, 100 ms apart, so about 10 s. The title is matched by prefix because the
        // menu's title ends with the user ("SysMan Menu - admin"), and String.valueOf turns a null
        // title into "null" rather than failing.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            Frame[] frames = Frame.getFrames();
            for (int f = 0; f < frames.length; f++)
                if (frames[f].isShowing() && String.valueOf(frames[f].getTitle()).startsWith(title))
                    return frames[f];
        }
        fail("no window " + title);
        return null;
    }

    private Frame menu() throws Exception {
        return open(new SmsSuitlet(HOST, "sysman", "", "admin", "secret"), "SysMan Menu");
    }

    private Frame eventViewer() throws Exception {
        return open(new Suitlet(HOST, "tasks/evmviewer/evmviewer", ""), "Event Viewer");
    }

    /** The first component of the type under c named name (suitlet name, or checkbox/button label). */
    private static Component find(Container c, Class type, String name) {
        // Depth first, a container before its children. It matches by component name or by a check
        // box label, unlike SmsSession.find, which matches the labels of buttons, labels and check
        // boxes.
        Component[] k = c.getComponents();
        for (int i = 0; i < k.length; i++) {
            if (type.isInstance(k[i]) && (name == null || name.equals(k[i].getName())
                    || k[i] instanceof Checkbox && name.equals(((Checkbox) k[i]).getLabel())))
                return k[i];
            Component r = k[i] instanceof Container ? find((Container) k[i], type, name) : null;
            if (r != null)
                return r;
        }
        return null;
    }

    private static void post(AWTEvent e) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    /**
     * Checks up to 100 times, 100 ms apart, then asserts once more, so a condition that turns true
     * on the last wait still passes and a false one fails with what.
     */
    private static void until(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(what, cond.getAsBoolean());
    }

    @Test
    public void menuWindowOpensWithItsWidgets() throws Exception {
        Frame w = menu();
        assertEquals("SysMan Menu - admin", w.getTitle());
        for (String name : new String[] {"top", "category", "task", "host", "lists", "users.add"})
            assertNotNull(name, find(w, SuitWidget.class, name));
        assertEquals(4, ((List) find((Container) find(w, ListWidget.class, "users"), List.class, null)).getItemCount());
        assertNotNull(find((Container) find(w, ListWidget.class, "groups"), NewListMultiple.class, null));
        assertNotNull(find(w, Checkbox.class, "Monitoring"));
    }

    @Test
    public void enumChoiceReachesServerAndWindowIsEnabledAgain() throws Exception {
        Frame w = menu();
        Checkbox box = (Checkbox) find(w, Checkbox.class, "Hardware");
        Container task = (Container) find(w, EnumeratedWidget.class, "task");
        // setState alone fires no item event, so the test posts the event a click would send.
        box.setState(true);
        post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, "Hardware", ItemEvent.SELECTED));
        until("task list of category Hardware", () -> find(task, Choice.class, null) != null
              && ((Choice) find(task, Choice.class, null)).getItem(0).equals("View hardware hierarchy"));
        // The window must end up enabled with the default cursor once the server has answered the
        // choice.
        until("window enabled again", () -> w.isEnabled() && w.getCursorType() == Frame.DEFAULT_CURSOR);
    }

    @Test
    public void listButtonAddsItem() throws Exception {
        Frame w = menu();
        Button add = (Button) find((Container) find(w, Pushbutton.class, "users.add"), Button.class, null);
        List users = (List) find((Container) find(w, ListWidget.class, "users"), List.class, null);
        // The action event goes to the AWT Button inside the Pushbutton widget, as a click on it
        // would.
        post(new ActionEvent(add, ActionEvent.ACTION_PERFORMED, "Add"));
        until("new user in the list", () -> users.getItemCount() == 5 && users.getItem(4).equals("user1"));
    }

    @Test
    public void columnHeaderClickResortsRows() throws Exception {
        Mclist list = (Mclist) find(eventViewer(), Mclist.class, null);
        ButtonCanvas header = list.butcav;
        // colpositions holds the columns' left edges once the header is painted. With edges 0, 120
        // and 200, x = (120 + 200) / 2 = 160, inside the second column (index 1).
        until("header painted", () -> header.colpositions[2] > 0);
        int x = (header.colpositions[1] + header.colpositions[2]) / 2;
        post(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, x, 10, 1, false, MouseEvent.BUTTON1));
        post(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, 0, 0, x, 10, 1, false, MouseEvent.BUTTON1));
        // Index 1 is the clicked column; its values must end in ascending order.
        until("rows sorted by priority", () -> "100 200 300 400 600".equals(column(list, 1)));
    }

    /**
     * Joins the values of one column of all rows with single spaces, e.g. "100 200 300" for three
     * rows.
     */
    private static String column(Mclist list, int col) {
        Vector rows = list.getItems();
        String s = "";
        for (int i = 0; i < rows.size(); i++)
            s += (i > 0 ? " " : "") + ((Vector) rows.elementAt(i)).elementAt(col);
        return s;
    }

    @Test
    public void eventViewerClosesByItsCloseBoxAfterARowClick() throws Exception {
        Frame w = eventViewer();
        ListCanvas rows = ((Mclist) find(w, Mclist.class, null)).listcav;
        until("events listed", () -> ((Mclist) find(w, Mclist.class, null)).getItemCount() == 5);
        // A press, release and click near the top left of the row canvas, then a wait for its
        // focus before the close box is used.
        post(new MouseEvent(rows, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 10, 1, false, MouseEvent.BUTTON1));
        post(new MouseEvent(rows, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 10, 1, false, MouseEvent.BUTTON1));
        post(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0, 0, 20, 10, 1, false, MouseEvent.BUTTON1));
        until("the row's canvas has the focus", () -> rows.isFocusOwner());
        post(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
        until("window closed", () -> !w.isShowing());
    }

    @Test
    public void eventViewerOpensItsList() throws Exception {
        Mclist list = (Mclist) find(eventViewer(), Mclist.class, null);
        assertNotNull(list);
        until("events listed", () -> list.getItemCount() == 5);
        // Column 0 of the 5 events, in the order the list holds them.
        assertEquals("10:02:17 10:04:51 10:05:02 10:07:33 10:09:10", column(list, 0));
    }
}
