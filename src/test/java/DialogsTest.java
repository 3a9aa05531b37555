import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The dialog jobs through the running program on the daemon stand-in: a group's events with Reset States
 * and Clear Events, the grouping values, grouping and renaming objects, help, and the window manager's
 * close. The close runs last: it hides the Status Monitor window.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogsTest {

    /**
     * Events posted here are dispatched on the event dispatch thread like real input, so they
     * reach the component's listeners instead of calling its handlers directly.
     */
    private static final EventQueue QUEUE = Toolkit.getDefaultToolkit().getSystemEventQueue();

    /**
     * Runs before every test; whatever the earlier tests changed in the program stays in place, so
     * each test depends on the alphabetical order.
     */
    @Before
    public void start() throws Exception {
        SmsSession.start();
    }

    @Test
    public void a_eventDialogListsResetsAndClearsAGroupsEvents() throws Exception {
        // A click count of 2 is a double click on the Processors light, which opens its events
        // dialog.
        StatusLight light = SmsSession.light(SmsSession.monitorView(), "Processors");
        SmsSession.click(light, 2);
        EventDataDialog dialog = (EventDataDialog) SmsSession.window(EventDataDialog.class);
        List list = (List) SmsSession.find(dialog, List.class, null);
        // The group starts with exactly one event, and the whole list is compared as one string.
        assertEquals("[2024-05-02 08:55:41 cpu1: temperature above the warning threshold]", Arrays.toString(list.getItems()));
        // Apply must both send PUT 95 for the group and close the dialog, so the condition checks
        // both, since the request alone does not show that the dialog went away.
        SmsSession.press(dialog.applyButton);
        SmsSession.waitFor("PUT 95", () -> SmsSession.daemon.requests.contains("PUT 95 Processors") && !dialog.isShowing());
        // The test keeps using the dialog and list from the first opening, relying on the light
        // showing the same dialog object again.
        SmsSession.click(light, 2);
        SmsSession.window(EventDataDialog.class);
        SmsSession.press(dialog.cancelButton);
        // The list empties asynchronously, so it is polled together with the PUT 94 request.
        SmsSession.waitFor("PUT 94, list emptied", () -> SmsSession.daemon.requests.contains("PUT 94 Processors")
                           && list.getItemCount() == 0);
        SmsSession.click(light, 2);  // the daemon has none left
        // With no events left, the dialog shows a single placeholder item instead of an empty
        // list.
        SmsSession.waitFor("No events.", () -> dialog.isShowing() && list.getItemCount() == 1 && list.getItem(0).equals("No events."));
    }

    @Test
    public void b_groupingValuesArrowsReachTheDaemon() throws Exception {
        GroupingFactorDialog dialog = groupingValues();
        Vector arrows = new Vector();
        // collect gathers every SpinButtonHelper in the dialog in the order found; the first
        // drives the value sent as PUT 2 and the second the value sent as PUT 3.
        SmsSession.collect(dialog, SpinButtonHelper.class, arrows);
        press((SpinButtonHelper) arrows.elementAt(0), 2);  // upper half: up, 8 -> 9
        press((SpinButtonHelper) arrows.elementAt(1), ((SpinButtonHelper) arrows.elementAt(1)).getHeight() - 2);  // down, 8 -> 7
        // OK sends both changed values, and each is checked separately because their order is not
        // asserted.
        SmsSession.press(dialog.okButton);
        SmsSession.waitFor("PUT 2 9, PUT 3 7", () -> SmsSession.daemon.requests.contains("PUT 2 9")
                           && SmsSession.daemon.requests.contains("PUT 3 7"));
    }

    @Test
    public void c_badGroupingValuesAreRefused() throws Exception {
        GroupingFactorDialog dialog = groupingValues();
        // Requests recorded before this point are left out when checking what the refused attempts
        // sent.
        int before = SmsSession.daemon.requests.size();
        TextField[] fields = SmsSession.textFields(dialog);
        // An empty grouping factor makes OK show an error message instead of sending;
        // answerMessage expects that exact text.
        fields[0].setText("");
        SmsSession.press(dialog.okButton);
        SmsSession.answerMessage("\"Grouping factor\" is not valid");
        // A valid first field is not enough on its own: the empty second field is refused next.
        fields[0].setText("5");
        fields[1].setText("");
        SmsSession.press(dialog.okButton);
        SmsSession.answerMessage("\"Expansion factor\" is not valid");
        SmsSession.press(dialog.cancelButton);
        SmsSession.waitFor("PUT 2 5", () -> SmsSession.daemon.requests.contains("PUT 2 5"));
        // The list is locked while its tail is filtered, and only PUT requests are compared, so
        // PUT 2 5 must be the only one and neither empty value was sent.
        synchronized (SmsSession.daemon.requests) {  // no bad value sent
            assertEquals("[PUT 2 5]", SmsSession.daemon.requests.subList(before, SmsSession.daemon.requests.size())
                         .stream().filter(r -> r.startsWith("PUT")).collect(Collectors.toList()).toString());
        }
    }

    @Test
    public void d_groupTwoCpusThenRenameTheGroup() throws Exception {
        ViewWindow w = SmsSession.viewWindow("Hardware");
        // Clicks aim at the middle of an icon's bounds, so the layout must be finished first.
        SmsSession.waitLaidOut(w);
        ManagedObject cpu0 = w.findObject("cpu0"), cpu1 = w.findObject("cpu1");
        // A plain click selects cpu0 alone; the ctrl click below adds cpu1.
        SmsSession.click(w, cpu0, 1);
        click(w, cpu1, InputEvent.CTRL_MASK);
        // Group is enabled only after the selection change has been handled, so it is polled
        // before being pressed.
        SmsSession.waitFor("Group enabled", () -> SmsSession.menuItem(w, "Group").isEnabled());
        SmsSession.press(SmsSession.menuItem(w, "Group"));
        GroupNameDialog name = (GroupNameDialog) SmsSession.window(GroupNameDialog.class);
        SmsSession.press(name.okButton);
        // waitFor hands back the object once findObject returns it.
        ManagedObject group = SmsSession.waitFor("group icon", () -> w.findObject("cpu Group CPU 0"));
        SmsSession.waitFor("group shown instead", () -> group.isVisible() && !cpu0.isVisible() && !cpu1.isVisible());

        SmsSession.click(w, group, 1);
        SmsSession.waitFor("Rename enabled", () -> SmsSession.menuItem(w, "Rename...").isEnabled());
        SmsSession.press(SmsSession.menuItem(w, "Rename..."));
        RenameDialog rename = (RenameDialog) SmsSession.window(RenameDialog.class);
        // A name already used is refused with a message and the dialog stays open, so the same
        // text field is filled again.
        SmsSession.textFields(rename)[0].setText("CPU 1");
        SmsSession.press(rename.okButton);
        SmsSession.answerMessage("\"CPU 1\" is empty or already in use");
        SmsSession.textFields(rename)[0].setText("Both CPUs");
        SmsSession.press(rename.okButton);
        // Success shows as the new label together with the dialog closing.
        SmsSession.waitFor("label Both CPUs", () -> "Both CPUs".equals(group.getLabel()) && !rename.isShowing());
    }

    @Test
    public void e_helpOverviewOpensTheHelpWindow() throws Exception {
        SmsSession.press(SmsSession.menuItem(SmsSession.viewWindow("Hardware"), "Overview"));
        String url = "http://127.0.0.1:2301/SYSMAN/suitlet_help/html/en_US.ISO8859-1/help_sms/_hometopic.html";
        // A frame counts as the help window when it holds a Label whose text is the help home
        // page's address; returning null keeps waitFor polling.
        SmsSession.waitFor("help window", () -> {
            for (Object f : SmsSession.windows(Frame.class)) {
                if (SmsSession.find((Frame) f, Label.class, url) != null) {
                    return (Frame) f;
                }
            }
            return null;
        });
    }

    @Test
    public void f_closingOneOfTwoWindowsHidesOnlyIt() throws Exception {
        ViewWindow monitor = SmsSession.monitorView(), hardware = SmsSession.viewWindow("Hardware");
        // Posting WINDOW_CLOSING acts like the window manager's close box on the Status Monitor
        // window.
        QUEUE.postEvent(new WindowEvent(monitor, WindowEvent.WINDOW_CLOSING));
        // the last window's Close is disabled, so its close box cannot end the program
        SmsSession.waitFor("Status Monitor hidden, Close disabled", () -> !monitor.isShowing()
                           && !SmsSession.menuItem(hardware, "Close").isEnabled());
        assertTrue(hardware.isShowing());
    }

    /**
     * Opens Grouping Values... from the Hardware window and returns the dialog it shows.
     */
    private static GroupingFactorDialog groupingValues() throws Exception {
        SmsSession.press(SmsSession.menuItem(SmsSession.viewWindow("Hardware"), "Grouping Values..."));
        return (GroupingFactorDialog) SmsSession.window(GroupingFactorDialog.class);
    }

    /** A mouse press on a spin button's arrows at height y, as a user's. */
    private static void press(SpinButtonHelper arrows, int y) {
        // The x is the arrows' horizontal middle; only y decides which arrow is hit, with the
        // upper half stepping up and the lower half stepping down.
        QUEUE.postEvent(new MouseEvent(arrows, MouseEvent.MOUSE_PRESSED,
            System.currentTimeMillis(), InputEvent.BUTTON1_MASK, arrows.getWidth() / 2, y, 1, false, MouseEvent.BUTTON1));
    }

    /** A click with modifiers (ctrl: add to the selection) in the middle of an object's icon. */
    private static void click(ViewWindow w, ManagedObject mo, int modifiers) {
        // The press, release and click sequence a real click produces, each carrying button 1 plus
        // the given modifiers, such as CTRL_MASK to extend the selection.
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int id : ids) {
            SmsSession.mouse(w, id, SmsSession.middle(mo), InputEvent.BUTTON1_MASK | modifiers);
        }
    }
}
