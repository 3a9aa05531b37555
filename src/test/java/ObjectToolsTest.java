/*
 * Exercises the Hardware view's object handling end to end: popup and Tools menu actions, dragging
 * disks onto a channel, the Properties and Find dialogs, icon sizes, nested groups, scrolling
 * during a drag and a group's warning image. Each test selects objects with mouse events posted at
 * icon centres, presses a menu item, and then polls until the daemon's recorded requests or the
 * window's components show the result. The window is looked up again before every test, and g
 * replaces it with a new session's window. One test taps the client's private output stream to
 * check the framing of the bytes it sends.
 */
import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.Menu;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

import jclass.table3.Table;
import jclass.table3.VectorDataSource;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Running tools on objects (popup actions, drag and drop), their properties, finding one by label and the
 * icon sizes, through the running program on the daemon stand-in's Hardware view.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ObjectToolsTest {

    /**
     * The Hardware window each test works on; start sets it, and g replaces it with the new
     * session's window.
     */
    private ViewWindow w;

    /**
     * Before each test the window must be laid out, because every click aims at the middle of an
     * icon's bounds.
     */
    @Before
    public void start() throws Exception {
        SmsSession.start();
        w = SmsSession.viewWindow("Hardware");
        SmsSession.waitLaidOut(w);
    }

    @Test
    public void a_popupActionRunsTheToolOnTheObject() throws Exception {
        ManagedObject dsk2 = w.findObject("dsk2");  // frozen, incapable of disk_format
        Point p = SmsSession.middle(dsk2);
        // A right-button press and release opens the object's popup menu; invokeAndWait lets the
        // queued events be handled before the menu is read.
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON3_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, p, InputEvent.BUTTON3_MASK);
        EventQueue.invokeAndWait(() -> { });
        assertEquals("[Hide, -, Monitor Status, Disk Tools, Thaw, -, Properties...]", labels(dsk2.popupMenu));
        Menu tools = (Menu) SmsSession.menuItem(dsk2.popupMenu, "Disk Tools");
        assertEquals("[Edit Label]", labels(tools));
        // Pressing the only Disk Tools item sends one RUN request naming the tool and the object.
        SmsSession.press(tools.getItem(0));
        waitRequest("RUN 0 disk_label dsk2");
    }

    @Test
    public void b_draggingDisksOntoAChannelRunsItsDropTool() throws Exception {
        DaemonListener daemon = w.getClient().daemonListener;  // what it sends is copied to sent
        // The private stream is read by reflection so that it can be swapped for a tee and put
        // back afterwards.
        java.lang.reflect.Field out = DaemonListener.class.getDeclaredField("outputDataStream");
        out.setAccessible(true);
        final OutputStream wire = (OutputStream) out.get(daemon);
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Only write(int) is overridden, so byte-array writes go through OutputStream's default
        // one-byte loop and every byte is copied both to sent and to the real stream; flush is
        // passed on so nothing stays buffered.
        out.set(daemon, new DataOutputStream(new OutputStream() {
            public void write(int b) throws IOException {
                sent.write(b);
                wire.write(b);
            }
            public void flush() throws IOException {
                wire.flush();
            }
        }));
        // dsk0 is selected first and the ctrl click adds dsk1, so the drag that starts on dsk1
        // carries both disks.
        SmsSession.click(w, w.findObject("dsk0"), 1);
        Point dsk1 = SmsSession.middle(w.findObject("dsk1")), fc0 = SmsSession.middle(w.findObject("fc0"));
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, dsk1, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, dsk1, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, dsk1, InputEvent.BUTTON1_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_DRAGGED, new Point(dsk1.x + 5, dsk1.y + 5), InputEvent.BUTTON1_MASK);
        EventQueue.invokeAndWait(() -> { });  // the queue would merge two drags in a row into the last
        SmsSession.mouse(w, MouseEvent.MOUSE_DRAGGED, fc0, InputEvent.BUTTON1_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, fc0, InputEvent.BUTTON1_MASK);
        // The drop sends one RUN request naming the channel first and then the dragged disks.
        waitRequest("RUN 7 disk_move fc0 dsk0 dsk1");
        // The real stream is put back before the assertion, so a failure does not leave the tee in
        // place for later tests.
        out.set(daemon, wire);
        // The check holds only if the captured bytes form one message: a 20-byte header whose int
        // at offset 16, read big-endian as ByteBuffer does by default, is the length of the rest.
        // For example, 52 bytes sent must hold 32 there.
        assertEquals(sent.size() - 20, ByteBuffer.wrap(sent.toByteArray()).getInt(16));  // the header's size is the body's
    }

    @Test
    public void c_propertiesShowTheDaemonsNameValuePairs() throws Exception {
        // Properties... applies to the selected object, so alpha1 is selected first.
        SmsSession.click(w, w.findObject("alpha1"), 1);
        SmsSession.press(SmsSession.menuItem(w, "Properties..."));
        PropertiesDialog dialog = (PropertiesDialog) SmsSession.window(PropertiesDialog.class);
        Table table = (Table) SmsSession.find(dialog, Table.class, null);
        // The rows are read from the table's private data field, so the values themselves are
        // compared rather than what is painted.
        java.lang.reflect.Field data = Table.class.getDeclaredField("data");
        data.setAccessible(true);
        VectorDataSource rows = (VectorDataSource) data.get(table);
        String shown = "";
        // Each row becomes name=value; and the whole table becomes one string. For example, the
        // row Model, AlphaServer ES40 gives Model=AlphaServer ES40;.
        for (int r = 0; r < rows.getNumRows(); r++) {
            shown += rows.getTableDataItem(r, 0) + "=" + rows.getTableDataItem(r, 1) + ";";
        }
        assertEquals("Model=AlphaServer ES40;Operating system=Tru64 UNIX V5.1B;", shown);
        SmsSession.press(dialog.okButton);
    }

    @Test
    public void d_findSelectsTheObjectWithTheLabelOrSaysItDoesNotExist() throws Exception {
        // alpha1 starts selected so the test can see that Find replaces the selection rather than
        // adding to it.
        SmsSession.click(w, w.findObject("alpha1"), 1);
        find("dsk2");
        SmsSession.waitFor("dsk2 alone selected", () -> w.getSelectedObjects().size() == 1
                           && w.getSelectedObjects().contains(w.findObject("dsk2")));
        find("nosuch");
        // A label that no object has brings up a message naming it.
        SmsSession.answerMessage("nosuch does not exist");
    }

    @Test
    public void e_iconSizesChangeTheObjectsSizesAndTheLayoutStaysClear() throws Exception {
        final ManagedObject dsk0 = w.findObject("dsk0");
        // The small-icon size is the reference: large icons must be taller, text only narrower,
        // and small icons must give back exactly this size.
        final Rectangle small = dsk0.getBounds();  // the windows open with small icons
        SmsSession.press(SmsSession.menuItem(w, "Large Icons"));
        SmsSession.waitFor("large icons", () -> dsk0.getBounds().height > small.height);
        // Each switch waits for the layout to settle before the next one, so the next bounds are
        // not read in the middle of a layout.
        SmsSession.waitLaidOut(w);
        SmsSession.press(SmsSession.menuItem(w, "Text Only"));
        SmsSession.waitFor("text only", () -> dsk0.getBounds().width < small.width);
        SmsSession.waitLaidOut(w);
        SmsSession.press(SmsSession.menuItem(w, "Small Icons"));
        SmsSession.waitFor("small icons", () -> dsk0.getBounds().getSize().equals(small.getSize()));
        SmsSession.waitLaidOut(w);
    }

    @Test
    public void f_aToolOfAToolsSubMenuRunsOnceOnEachObject() throws Exception {
        SmsSession.click(w, w.findObject("dsk0"), 1);
        Point dsk2 = SmsSession.middle(w.findObject("dsk2"));
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, dsk2, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, dsk2, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.waitFor("dsk0 and dsk2 selected", () -> w.getSelectedObjects().size() == 2);
        int before = SmsSession.daemon.requests.size();
        // With two objects selected, Format sends one RUN request per object.
        SmsSession.press(SmsSession.menuItem(w, "Format"));
        waitRequest("RUN 0 disk_format dsk0");
        waitRequest("RUN 0 disk_format dsk2");
        // Waiting for the two expected requests cannot show a duplicate, so the pause gives any
        // extra request time to arrive before the count.
        Thread.sleep(1000);
        synchronized (SmsSession.daemon.requests) {
            // The RUN requests since before are sorted because the two may arrive in either order.
            assertEquals("[RUN 0 disk_format dsk0, RUN 0 disk_format dsk2]", SmsSession.daemon.requests
                .subList(before, SmsSession.daemon.requests.size()).stream().filter(r -> r.startsWith("RUN"))
                .sorted().collect(java.util.stream.Collectors.toList()).toString());
        }
    }

    @Test
    public void g_findTakesAnObjectOutOfNestedGroups() throws Exception {
        // grouping factor 2, then a new session: dsk1 is in the disk group below KZPBA 0 in the adapter group
        SmsSession.press(SmsSession.menuItem(w, "Grouping Values..."));
        GroupingFactorDialog values = (GroupingFactorDialog) SmsSession.window(GroupingFactorDialog.class);
        // The grouping factor 2 shows in a new session, which connect opens next with an empty
        // name and a null password.
        SmsSession.textFields(values)[0].setText("2");
        SmsSession.press(values.okButton);
        waitRequest("PUT 2 2");
        SmsSession.connect("", null);
        // The new session's window is the one other than the old w whose current view contains
        // dsk1; returning null keeps waitFor polling.
        w = (ViewWindow) SmsSession.waitFor("the new session's Hardware window", () -> {
            for (Object o : SmsSession.windows(ViewWindow.class)) {
                ViewWindow vw = (ViewWindow) o;
                if (vw != w && vw.getCurrentView() != null && vw.findObject("dsk1") != null) {
                    return vw;
                }
            }
            return null;
        });
        // Before Find, dsk1 is a group member and kzpba0 is hidden inside the outer group.
        SmsSession.waitFor("dsk1 grouped", () -> w.findObject("dsk1").isGroupMember() && !w.findObject("kzpba0").isVisible());
        find("dsk1");
        SmsSession.waitFor("dsk1 found and the visible objects laid out clear of each other", () -> {
            // Find must select dsk1 and open the groups around it, which makes scsi0 and kzpba0
            // visible.
            if (!w.findObject("dsk1").isSelected() || !w.findObject("scsi0").isVisible() || !w.findObject("kzpba0").isVisible()) {
                return false;
            }
            Vector icons = w.getCurrentView().getIcons(w);
            // Each pair of icons is checked once, with j below i, and any two visible icons whose
            // bounds overlap fail the wait.
            for (int i = 0; i < icons.size(); i++) {
                for (int j = 0; j < i; j++) {
                    ManagedObject a = (ManagedObject) icons.elementAt(i), b = (ManagedObject) icons.elementAt(j);
                    if (a.isVisible() && b.isVisible() && a.getBounds().intersects(b.getBounds())) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    @Test
    public void h_aDragReleasedPastTheViewportEdgeStopsTheScroller() throws Exception {
        Point dsk0 = SmsSession.middle(w.findObject("dsk0"));
        java.awt.ScrollPane pane = w.getViewScrollPane();
        // A point 20 pixels right of the visible area, in view coordinates. For example, a scroll
        // x of 100 and a viewport width of 400 give x 520.
        Point past = new Point(pane.getScrollPosition().x + pane.getViewportSize().width + 20, dsk0.y);
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, dsk0, InputEvent.BUTTON1_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_DRAGGED, new Point(dsk0.x + 5, dsk0.y + 5), InputEvent.BUTTON1_MASK);
        EventQueue.invokeAndWait(() -> { });  // the queue would merge two drags in a row into the last
        SmsSession.mouse(w, MouseEvent.MOUSE_DRAGGED, past, InputEvent.BUTTON1_MASK);
        // Dragging past the edge starts the scrolling thread, and the release must end it.
        SmsSession.waitFor("the scroller", () -> scroller() != null);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, past, InputEvent.BUTTON1_MASK);
        SmsSession.waitFor("the scroller ended", () -> scroller() == null);
    }

    @Test
    public void i_aGroupWithAWarningShowsTheWarningInEachIconSize() throws Exception {
        // The group is made from cpu0 and cpu1, and it must show cpu1's warning.
        SmsSession.click(w, w.findObject("cpu0"), 1);
        Point cpu1 = SmsSession.middle(w.findObject("cpu1"));  // warns
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, cpu1, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, cpu1, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK);
        SmsSession.waitFor("Group enabled", () -> SmsSession.menuItem(w, "Group").isEnabled());
        SmsSession.press(SmsSession.menuItem(w, "Group"));
        SmsSession.press(((GroupNameDialog) SmsSession.window(GroupNameDialog.class)).okButton);
        ManagedObject group = SmsSession.waitFor("the group", () -> w.findObject("cpu Group CPU 0"));
        assertEquals(3, group.getDisplayState());
        SmsSession.press(SmsSession.menuItem(w, "Large Icons"));
        // Images are compared by identity, so the test relies on listener.getImage returning the
        // object the panel holds; large icons use the .s image and small icons the .t image.
        SmsSession.waitFor("large, warning", () -> group.panel.getStatusImage() == group.listener.getImage("sms_warn.s.gif"));
        SmsSession.press(SmsSession.menuItem(w, "Small Icons"));
        SmsSession.waitFor("small, warning", () -> group.panel.getStatusImage() == group.listener.getImage("sms_warn.t.gif"));
    }

    /** The thread that scrolls the view while a drag is past the viewport's edge, or null. */
    private static Thread scroller() {
        // Every thread is scanned, and only a PaneScroller that is still alive counts, so a
        // finished one reads as none.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof ObjectMouseHandler.PaneScroller && t.isAlive()) {
                return t;
            }
        }
        return null;
    }

    private void find(String label) throws Exception {
        SmsSession.press(SmsSession.menuItem(w, "Find..."));
        EventQueue.invokeAndWait(() -> { });  // the dialog shown again is cleared first
        FindObjectDialog dialog = (FindObjectDialog) SmsSession.window(FindObjectDialog.class);
        // Fills the first text field with the label and presses OK; the caller checks the result.
        SmsSession.textFields(dialog)[0].setText(label);
        SmsSession.press(dialog.okButton);
    }

    private static String labels(Menu menu) {
        Vector labels = new Vector();
        // Labels in menu order, so a separator shows as "-".
        for (int i = 0; i < menu.getItemCount(); i++) {
            labels.addElement(menu.getItem(i).getLabel());
        }
        return labels.toString();
    }

    private static void waitRequest(final String request) throws Exception {
        // Polls until the exact request string appears among the daemon's recorded requests.
        SmsSession.waitFor(request, () -> SmsSession.daemon.requests.contains(request));
    }
}
