/*
 * Tests the View menu's jobs end to end. Each test starts a session and finds a populated view
 * window through viewWindow, which polls until a window with icons, not in monitor mode, appears.
 * It then opens a dialog from the menu, selects list items with choose and presses OK. It checks
 * the window, the view choosers, message boxes, the cycling thread, or the daemon's state and
 * request log. choose selects items without raising events, so each dialog reads its list only
 * when its button is pressed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The View menu's jobs: switch view, cycle views, delete a saved view and open a new view window,
 * through the running program on the daemon stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewManagementTest {

    @Test
    public void a_switchViewShowsTheChosenViewInThisWindow() throws Exception {
        SmsSession.start();
        ViewWindow w = SmsSession.viewWindow("Hardware");
        SmsSession.press(SmsSession.menuItem(w, "Switch View..."));
        SwitchViewDialog dialog = (SwitchViewDialog) SmsSession.window(SwitchViewDialog.class);
        choose(dialog, "Storage");
        SmsSession.press(dialog.okButton);
        // The chosen view replaces the current one in the same window object.
        assertSame(w, SmsSession.viewWindow("Storage"));
        final Choice chooser = (Choice) SmsSession.find(w, Choice.class, null);
        // The window's chooser follows the switch later, so it is polled.
        SmsSession.waitFor("Storage in the view chooser", new Callable() {
            public Object call() { return Boolean.valueOf("Storage".equals(chooser.getSelectedItem())); }
        });
    }

    @Test
    public void b_cycleViewsSwitchesUntilStopped() throws Exception {
        SmsSession.start();
        final ViewWindow w = viewWindow(null, null);
        SmsSession.press(SmsSession.menuItem(w, "Cycle Views..."));
        CycleViewsDialog dialog = (CycleViewsDialog) SmsSession.window(CycleViewsDialog.class);
        // Both views are selected, giving the cycle two views to switch between.
        choose(dialog, "Hardware");
        choose(dialog, "Storage");
        SpinButtonHelper arrows = (SpinButtonHelper) SmsSession.find(dialog, SpinButtonHelper.class, null);
        for (int i = 0; i < 60; i++) {  // presses on the down arrow: from 60 to the least, 1
            // Each press falls at x=2 and 2 pixels above the arrows' bottom edge, with one click
            // and no popup trigger.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(arrows, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 2, arrows.getSize().height - 2, 1, false));
        }
        // Drains the queue so that all 60 presses are handled before the field is read.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        assertEquals("1", SmsSession.textFields(dialog)[0].getText());
        ((Checkbox) SmsSession.find(dialog, Checkbox.class, "Seconds")).setState(true);
        SmsSession.press(dialog.okButton);
        final Vector shown = new Vector();
        SmsSession.waitFor("two switches", new Callable() {
            public Object call() {
                View v = w.getCurrentView();  // null while a switch clears the window
                String label = v == null ? null : v.getLabel();
                // Records a label only when it differs from the last one recorded, skipping nulls.
                // Three entries, for example Hardware, Storage, Hardware, mean two switches.
                if (label != null && (shown.isEmpty() || !label.equals(shown.lastElement()))) {
                    shown.addElement(label);
                }
                return Boolean.valueOf(shown.size() >= 3);
            }
        });
        Thread cycler = null;  // the thread that switches the views
        // Scans every live thread for a CycleViewThread; the last one found is kept.
        for (java.util.Iterator t = Thread.getAllStackTraces().keySet().iterator(); t.hasNext(); ) {
            Object thread = t.next();
            cycler = thread instanceof ViewWindow.CycleViewThread ? (Thread) thread : cycler;
        }
        MenuItem stop = SmsSession.menuItem(w, "Stop Cycling Views");
        // Stop is enabled only while cycling. After it is pressed, the thread must end within 30 s
        // and Stop must be disabled again.
        assertTrue(stop.isEnabled());
        SmsSession.press(stop);
        cycler.join(30000);
        assertFalse("still switching", cycler.isAlive());
        assertFalse(stop.isEnabled());
    }

    @Test
    public void c_deleteViewReachesTheDaemonAndEveryChooser() throws Exception {
        SmsSession.start();
        ViewWindow w = viewWindow(null, null);
        // Network, shown in a window closed again, is the default view
        SmsSession.press(SmsSession.menuItem(w, "New View Window..."));
        NewViewDialog newView = (NewViewDialog) SmsSession.window(NewViewDialog.class);
        choose(newView, "Network");
        SmsSession.press(newView.okButton);
        // The Network window must be a different window from w and must show Network before it is
        // closed.
        final ViewWindow network = viewWindow(w, "Network");
        SmsSession.press(SmsSession.menuItem(network, "Close"));
        SmsSession.waitFor("Network window closed", () -> !network.isShowing());
        SmsSession.press(SmsSession.menuItem(w, "Set Default View..."));
        DefaultViewDialog defaultView = (DefaultViewDialog) SmsSession.window(DefaultViewDialog.class);
        choose(defaultView, "Network");
        SmsSession.press(defaultView.okButton);
        // The daemon takes the new default asynchronously, so it is polled.
        SmsSession.waitFor("default view Network", () -> "Network".equals(SmsSession.daemon.getDefaultView()));

        SmsSession.press(SmsSession.menuItem(w, "Delete View..."));
        DeleteViewDialog dialog = (DeleteViewDialog) SmsSession.window(DeleteViewDialog.class);
        // The delete dialog must list exactly one deletable view, Network.
        assertEquals("[Network]", Arrays.asList(((List) SmsSession.find(dialog, List.class, null)).getItems()).toString());
        choose(dialog, "Network");
        SmsSession.press(dialog.okButton);
        SmsSession.waitFor("view deleted", new Callable() {
            public Object call() {
                return Boolean.valueOf(!SmsSession.daemon.hasView("Network"));
            }
        });
        // one box for the default view; none for the closed window
        String boxes = "";
        // Polls every 100 ms. Each box reporting a deletion has its first line recorded and is
        // dismissed, and each such box pushes the 3 s deadline back so that a later box can still
        // arrive.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            Vector shown = SmsSession.windows(MessageDialog.class);
            for (int i = 0; i < shown.size(); i++) {
                final MessageDialog box = (MessageDialog) shown.elementAt(i);
                if (SmsSession.textOf(box).indexOf("was deleted") >= 0) {
                    boxes += SmsSession.textOf(box).split("\n")[0] + ";";
                    SmsSession.press(box.okButton);
                    SmsSession.waitFor("box closed", () -> !box.isShowing());
                    end = System.currentTimeMillis() + 3000;
                }
            }
        }
        // Exactly one box, the one for the default view, must have shown.
        assertEquals("The default view was deleted.;", boxes);
        assertTrue(SmsSession.daemon.requests.contains("PUT 4 Network"));
        Vector windows = SmsSession.windows(ViewWindow.class);
        // No chooser in any remaining view window may still list Network.
        for (int i = 0; i < windows.size(); i++) {
            Choice c = (Choice) SmsSession.find((ViewWindow) windows.elementAt(i), Choice.class, null);
            for (int j = 0; j < c.getItemCount(); j++) {
                assertFalse("Network".equals(c.getItem(j)));
            }
        }
    }

    @Test
    public void d_newViewWindowOpensOnTheChosenView() throws Exception {
        SmsSession.start();
        ViewWindow w = viewWindow(null, null);
        SmsSession.press(SmsSession.menuItem(w, "New View Window..."));
        NewViewDialog dialog = (NewViewDialog) SmsSession.window(NewViewDialog.class);
        choose(dialog, "Storage");
        final StringBuffer boxes = new StringBuffer();  // the texts of the message boxes that open
        // Catches the opening of any MessageDialog and records its text. eventDispatched cannot
        // throw checked exceptions, so they are rethrown unchecked.
        AWTEventListener opened = new AWTEventListener() {
            public void eventDispatched(AWTEvent e) {
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof MessageDialog) {
                    try {
                        boxes.append(SmsSession.textOf((MessageDialog) e.getSource()));
                    } catch (Exception e2) {
                        throw new RuntimeException(e2);
                    }
                }
            }
        };
        // Registered before OK is pressed, so that a box that opens and closes quickly is still
        // recorded.
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        SmsSession.press(dialog.okButton);
        // Waits for a populated Storage window other than w. The listener is removed afterwards so
        // that it does not outlive the test.
        viewWindow(w, "Storage");
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        assertTrue(boxes.toString(), boxes.indexOf("Creating a view window") >= 0);
    }

    @Test
    public void e_cyclingFewerThanTwoViewsIsRefused() throws Exception {
        SmsSession.start();
        SmsSession.press(SmsSession.menuItem(viewWindow(null, null), "Cycle Views..."));
        CycleViewsDialog dialog = (CycleViewsDialog) SmsSession.window(CycleViewsDialog.class);
        List list = (List) SmsSession.find(dialog, List.class, null);
        // Clears every selection and then selects only the first item, leaving one view.
        for (int i = 0; i < list.getItemCount(); i++) {
            list.deselect(i);
        }
        list.select(0);
        SmsSession.press(dialog.okButton);
        SmsSession.answerMessage("Select at least two views");
        // After the refusal the dialog stays open, so Cancel closes it.
        assertTrue(dialog.isShowing());
        SmsSession.press(SmsSession.find(dialog, Button.class, "Cancel"));
    }

    /** A populated view window other than one, on the view with that label (any if null). */
    private static ViewWindow viewWindow(final ViewWindow other, final String label) throws Exception {
        // The Callable returns null until a match exists, and the result of waitFor is cast to the
        // matching window. A window qualifies if it is not other, not in monitor mode and has a
        // current view with at least one icon whose label matches.
        return (ViewWindow) SmsSession.waitFor("view window " + label, new Callable() {
            public Object call() {
                Vector all = SmsSession.windows(ViewWindow.class);
                for (int i = 0; i < all.size(); i++) {
                    ViewWindow w = (ViewWindow) all.elementAt(i);
                    View v = w.getCurrentView();
                    if (w != other && !w.getMonitorMode() && v != null && v.getIcons(w).size() > 0
                        && (label == null || label.equals(v.getLabel()))) {
                        return w;
                    }
                }
                return null;
            }
        });
    }

    /** Selects an item of the dialog's list, as a click on it does. */
    private static void choose(SmsDialog dialog, String item) {
        List list = (List) SmsSession.find(dialog, List.class, null);
        // Selects every item equal to item, not just the first; with no match, nothing is
        // selected.
        for (int i = 0; i < list.getItemCount(); i++) {
            if (item.equals(list.getItem(i))) {
                list.select(i);
            }
        }
    }
}
