import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The monitor jobs: Set Default View, the Event Viewer item, hiding a status light, the monitor
 * tools after view switches, the row layout of the lights, and the monitor window (opened for an invalid
 * view) with its Monitor menu and Statistics. The last two open a second connection, so they run last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MonitorTest {

    /**
     * Events posted here are dispatched like a user's input.
     */
    private static final EventQueue QUEUE = Toolkit.getDefaultToolkit().getSystemEventQueue();

    @Before
    public void start() throws Exception {
        SmsSession.start();
    }

    @Test
    public void a_setDefaultViewChangesTheDaemonsDefault() throws Exception {
        setDefaultView("Storage");
    }

    @Test
    public void b_eventViewerItemOpensTheEventViewer() throws Exception {
        SmsSession.press(SmsSession.menuItem(SmsSession.viewWindow("Hardware"), "Event Viewer"));
        SmsSession.waitFor("Event Viewer window", () -> {
            for (Object w : SmsSession.windows(SuitWindow.class)) {
                if (((Frame) w).getTitle().startsWith("Event Viewer")) {
                    return w;
                }
            }
            return null;
        });
    }

    @Test
    public void c_hideRemovesTheLightOfAGroupNamedOtherThanItsLabel() throws Exception {
        ViewWindow monitor = SmsSession.monitorView();
        StatusLight light = SmsSession.light(monitor, "Disk Watch");
        SmsSession.click(light, 1);
        SmsSession.press(SmsSession.menuItem(monitor, "Hide"));
        SmsSession.waitFor("Disk Watch light gone", () -> !light.isShowing());
    }

    @Test
    public void d_oneResetAfterTwoSwitchesToMonitor() throws Exception {
        ViewWindow monitor = SmsSession.monitorView();
        for (String view : new String[] {"Hardware", "Status Monitor", "Hardware", "Status Monitor"}) {
            // Selecting by program fires no ItemEvent in AWT, so the event is posted here by hand.
            monitor.viewChooser.select(view);
            QUEUE.postEvent(new ItemEvent(monitor.viewChooser, ItemEvent.ITEM_STATE_CHANGED, view, ItemEvent.SELECTED));
            EventQueue.invokeAndWait(() -> { });  // the switch is done
            // The Status Monitor has no current view; other views must have icons laid out.
            SmsSession.waitFor("view " + view, () -> monitor.getCurrentView() == null ? view.equals("Status Monitor")
                : view.equals(monitor.getCurrentView().getLabel()) && monitor.getCurrentView().getIcons(monitor).size() > 0);
        }
        SmsSession.click(SmsSession.light(monitor, "Processors"), 1);
        // the click puts the tools into the Tools menu anew, which drops events already posted to them
        EventQueue.invokeAndWait(() -> { });
        // Only requests from here on are counted.
        int before = SmsSession.daemon.requests.size();
        SmsSession.press(SmsSession.menuItem(monitor, "Reset States"));
        SmsSession.press(SmsSession.menuItem(monitor, "Clear Events"));  // its request follows all of Reset's
        SmsSession.waitFor("PUT 94 Processors", () -> requestsSince(before).contains("PUT 94 Processors"));
        // After two switches to the monitor, Reset must still send its request once, not once per
        // switch. The list is shown on failure.
        assertEquals(requestsSince(before).toString(), 1, Collections.frequency(requestsSince(before), "PUT 95 Processors"));
    }

    @Test
    public void dd_rowLayoutOfTheLightsSizesEveryRowAndPlacesAtTheBottom() {
        // packed: the last row counts though its last component is hidden
        Container packed = new Container();
        packed.add(box(50, 20));
        packed.add(box(30, 10));
        packed.add(box(40, 40)).setVisible(false);
        // Width 85 is 50 + 30 plus one gap of 5; height 20 is the taller shown box.
        assertEquals(new Dimension(85, 20), new RowLayout().minimumLayoutSize(packed));
        // even and wrapped, not sized yet (narrower than a component): one column
        Container even = new Container();
        even.add(box(50, 20));
        even.add(box(30, 10));
        // EVEN gives every cell the largest size, so one column is 20 + 5 + 20 = 45 high.
        assertEquals(new Dimension(50, 45),
                     new RowLayout(Orientation.CENTER, Orientation.CENTER, 5, RowLayout.EVEN, true).minimumLayoutSize(even));
        // at the bottom, laid out with no parent (as a top-level window has none)
        Container bottom = new Container();
        bottom.setLayout(new RowLayout(Orientation.CENTER, Orientation.BOTTOM));
        Component placed = bottom.add(box(20, 10));
        bottom.setSize(200, 100);
        bottom.doLayout();
        // Centred: x = (200 - 20) / 2 = 90. At the bottom: y = 100 - 10 = 90.
        assertEquals(new Rectangle(90, 90, 20, 10), placed.getBounds());
    }

    private static Component box(int width, int height) {
        Canvas box = new Canvas();
        box.setPreferredSize(new Dimension(width, height));
        return box;
    }

    @Test
    public void e_monitorWindowForAnInvalidViewHidesAGroupByItsCheckBox() throws Exception {
        MonitorWindow window = monitorWindow();
        StatusLight light = SmsSession.light(window, "Disk Watch");
        assertTrue(light.isShowing());
        CheckboxMenuItem box = (CheckboxMenuItem) SmsSession.menuItem(window, "Disk Watch");
        box.setState(false);  // as a click does, then its item event
        QUEUE.postEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.DESELECTED));
        SmsSession.waitFor("Disk Watch light hidden", () -> !light.isShowing());
    }

    @Test
    public void f_statisticsShowTheHeartbeatsFigures() throws Exception {
        SmsSession.press(SmsSession.menuItem(monitorWindow(), "Statistics..."));
        List list = (List) SmsSession.find(SmsSession.window(StatisticsDialog.class), List.class, null);
        // Two lines, and the second one carries the three counts.
        SmsSession.waitFor("the heartbeat's statistics", () -> list.getItemCount() == 2
                           && list.getItem(1).matches("\\d+ objects, \\d+ views, \\d+ groups"));
    }

    @Test
    public void g_monitorWindowSelectsALightOpensAChosenViewAndShowsItsClock() throws Exception {
        MonitorWindow window = monitorWindow();
        StatusLight light = SmsSession.light(window, "Processors");
        SmsSession.click(light, 1);
        SmsSession.waitFor("light selected", () -> light.isSelected());
        // A second click on a selected light deselects it.
        SmsSession.click(light, 1);
        SmsSession.waitFor("light deselected", () -> !light.isSelected());

        window.viewChooser.select("Storage");
        QUEUE.postEvent(new ItemEvent(window.viewChooser, ItemEvent.ITEM_STATE_CHANGED, "Storage", ItemEvent.SELECTED));
        SmsSession.viewWindow("Storage");
        // Choosing a view opens it in its own window, and the chooser returns to its first entry.
        assertEquals(0, window.viewChooser.getSelectedIndex());

        // the clock's two lines, which start after the busy indicator, fit in the widget
        WorkingWidget clock = (WorkingWidget) SmsSession.find(window, WorkingWidget.class, null);
        // The clock's text lines are private, so they are read by reflection.
        java.lang.reflect.Field lines = WorkingWidget.class.getDeclaredField("lines");
        lines.setAccessible(true);
        java.awt.FontMetrics fm = clock.getFontMetrics(clock.getFont());
        SmsSession.waitFor("the clock fits its text", () -> {
            java.util.Vector text = (java.util.Vector) lines.get(clock);
            int width = 0;
            for (Object line : text) {
                width = Math.max(width, fm.stringWidth((String) line));
            }
            // 79 pixels go before the text; the widest line must fit after them.
            return text.size() == 2 && clock.getHeight() >= 2 * fm.getHeight() && clock.getWidth() >= 79 + width;
        });
    }

    /** View > Set Default View..., choose the view, OK; waits until the daemon has it as its default. */
    private static void setDefaultView(String view) throws Exception {
        SmsSession.press(SmsSession.menuItem(SmsSession.viewWindow("Hardware"), "Set Default View..."));
        DefaultViewDialog dialog = (DefaultViewDialog) SmsSession.window(DefaultViewDialog.class);
        List list = (List) SmsSession.find(dialog, List.class, null);
        // The view is chosen by its position among the list's items.
        list.select(java.util.Arrays.asList(list.getItems()).indexOf(view));
        SmsSession.press(dialog.okButton);
        SmsSession.waitFor("default view " + view, () -> view.equals(SmsSession.daemon.getDefaultView()));
    }

    /** The monitor window, opened by a new connection whose default view the daemon no longer has. */
    private static MonitorWindow monitorWindow() throws Exception {
        // Opened once; later tests reuse the same window.
        if (SmsSession.windows(MonitorWindow.class).isEmpty()) {
            setDefaultView("Network");
            // Deleting the new default view makes the next connection find no valid view.
            SmsSession.daemon.command("delview Network");
            SmsSession.connect("admin", "secret");
            // After this message the program opens the monitor window.
            SmsSession.answerMessage("The view is not valid.");
        }
        return (MonitorWindow) SmsSession.window(MonitorWindow.class);
    }

    private static java.util.List<String> requestsSince(int from) {
        synchronized (SmsSession.daemon.requests) {
            // Copied under the lock, so requests added later do not change the copy.
            return new ArrayList<String>(SmsSession.daemon.requests.subList(from, SmsSession.daemon.requests.size()));
        }
    }
}
