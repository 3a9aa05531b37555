/*
 * Tests editing the Hardware view in a view window through the running program. Before each test,
 * start begins a session, finds the Hardware window and waits for its layout. The tests then drive
 * the window with synthetic mouse events, menu presses and posted item events. They check the
 * window, its objects, the pointer-message area and the requests the daemon object records. The
 * helpers post ItemEvents on the system event queue, so the window's listeners run on the event
 * thread as they would for a user's choice. popupItem opens an object's popup before pressing one
 * of its items. The tests run in name order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;

import graphics.DecTextArea;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Editing a view in its window: the offer to save a changed view, hiding and unhiding objects, the initial
 * window and the pointer messages, through the running program on the daemon stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewEditingTest {

    /**
     * The window under test, looked up anew before every test.
     */
    private ViewWindow w;

    @Before
    public void start() throws Exception {
        SmsSession.start();
        // The window is looked up only after the session has started, and the wait for its layout
        // lets every test click on objects that are already placed.
        w = SmsSession.viewWindow("Hardware");
        SmsSession.waitLaidOut(w);
    }

    @Test
    public void a_switchingAChangedViewOffersToSaveIt() throws Exception {
        // Selecting tape0 and hiding it changes the Hardware view, so choosing Storage next must
        // raise the offer to save.
        SmsSession.click(w, w.findObject("tape0"), 1);
        SmsSession.press(SmsSession.menuItem(w, "Hide"));
        choose("Storage");
        ViewWindow.SaveViewDialog offer = (ViewWindow.SaveViewDialog) SmsSession.window(ViewWindow.SaveViewDialog.class);
        assertTrue(SmsSession.textOf(offer).contains("The view has changed. Save it?"));
        // Answering No still switches this window to Storage, and the daemon's request log must
        // hold no "PUT 0" request.
        SmsSession.press(offer.cancelButton);  // No
        assertSame(w, SmsSession.viewWindow("Storage"));
        assertFalse("nothing saved", SmsSession.daemon.requests.toString().contains("PUT 0"));
        // A second change, this time on Storage, and a switch back to Hardware, where the offer is
        // accepted.
        SmsSession.click(w, w.findObject("dsk2"), 1);
        SmsSession.press(SmsSession.menuItem(w, "Hide"));
        choose("Hardware");
        offer = (ViewWindow.SaveViewDialog) SmsSession.window(ViewWindow.SaveViewDialog.class);
        SmsSession.press(offer.okButton);  // Yes
        // Yes leads to the Save View As dialog, whose first text field takes the new view's name.
        SaveContViewDialog dialog = (SaveContViewDialog) SmsSession.window(SaveContViewDialog.class);
        SmsSession.textFields(dialog)[0].setText("Edited");
        SmsSession.press(dialog.okButton);
        // The save reaches the daemon asynchronously, so the request log is polled instead of
        // checked at once.
        SmsSession.waitFor("PUT 0 Edited", () -> SmsSession.daemon.requests.contains("PUT 0 Edited"));
        // Each switch keeps the same window object rather than opening another.
        assertSame(w, SmsSession.viewWindow("Hardware"));
    }

    @Test
    public void b_popupHideHidesAnObjectAndItsParentsUnhideShowsIt() throws Exception {
        // Final so that the polling lambda can read it.
        final ManagedObject dsk0 = w.findObject("dsk0");
        popupItem(dsk0, "Hide");
        // Hiding is checked both ways: the object is no longer visible, and it is flagged as
        // hidden.
        SmsSession.waitFor("dsk0 hidden", () -> !dsk0.isVisible() && dsk0.isHidden());
        // dsk0 is no longer visible, so Unhide is reached through the popup of scsi0.
        popupItem(w.findObject("scsi0"), "Unhide");
        SmsSession.waitLaidOut(w);  // every object shown again
        assertFalse(dsk0.isHidden());
    }

    @Test
    public void c_initialWindowIsStoredByTheDaemon() throws Exception {
        SmsSession.press(SmsSession.menuItem(w, "Initial Windows..."));
        InitialWindowDialog dialog = (InitialWindowDialog) SmsSession.window(InitialWindowDialog.class);
        java.awt.List list = (java.awt.List) SmsSession.find(dialog, java.awt.List.class, null);
        // The dialog's list opens on the default window the daemon reported.
        assertEquals("Hardware Window", list.getSelectedItem());  // the daemon's default
        // List.select raises no item event, so the dialog reads this selection only when OK is
        // pressed.
        list.select(java.util.Arrays.asList(list.getItems()).indexOf("Storage Window"));
        SmsSession.press(dialog.okButton);
        SmsSession.waitFor("PUT 5 Storage", () -> SmsSession.daemon.requests.contains("PUT 5 Storage"));
        // Once "PUT 5 Storage" is seen, "PUT 6 1" must already be recorded, and the daemon's
        // defaults must read back as window 1 and view Storage.
        assertTrue(SmsSession.daemon.requests.contains("PUT 6 1"));
        assertEquals(1, SmsSession.daemon.getDefaultWindow());
        assertEquals("Storage", SmsSession.daemon.getDefaultView());
    }

    @Test
    public void d_pointerMessagesFollowThePointerUnlessAStatusIsShown() throws Exception {
        final DecTextArea pfh = (DecTextArea) SmsSession.find(w, DecTextArea.class, null);
        final Point dsk2 = SmsSession.middle(w.findObject("dsk2"));
        // Starting at the corner (2, 2) makes the move onto dsk2 a real change of place, which
        // brings up the object's message.
        SmsSession.mouse(w, MouseEvent.MOUSE_MOVED, new Point(2, 2), 0);
        SmsSession.mouse(w, MouseEvent.MOUSE_MOVED, dsk2, 0);
        SmsSession.waitFor("object message", () -> pfh.getText().startsWith("Double-click to expand"));
        SmsSession.mouse(w, MouseEvent.MOUSE_MOVED, new Point(2, 2), 0);
        SmsSession.waitFor("panel message", () -> pfh.getText().startsWith("Click an object to select it"));
        CheckboxMenuItem item = (CheckboxMenuItem) SmsSession.menuItem(w, "Pointer Messages");
        // check sets the menu item's state and posts the matching event, so the message area is
        // hidden and then shown again.
        check(item, false);
        SmsSession.waitFor("messages hidden", () -> !pfh.isShowing());
        check(item, true);
        SmsSession.waitFor("messages shown", () -> pfh.isShowing());
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, dsk2, InputEvent.BUTTON3_MASK);  // run Edit Label from the popup
        // An empty task run with invokeAndWait returns only after every event queued before it is
        // dispatched, so dsk2's popup exists before menuItem looks in it.
        EventQueue.invokeAndWait(() -> { });
        SmsSession.press(SmsSession.menuItem(w.findObject("dsk2").popupMenu, "Edit Label"));
        SmsSession.waitFor("status", () -> {
            synchronized (pfh) {  // the status handler shows and locks the status together
                return pfh.getText().equals("Starting Edit Label ...");
            }
        });
        // A move onto dsk2 and an exit to the corner would normally replace the text; the queue is
        // drained before the text is read.
        SmsSession.mouse(w, MouseEvent.MOUSE_MOVED, dsk2, 0);
        SmsSession.mouse(w, MouseEvent.MOUSE_EXITED, new Point(2, 2), 0);
        EventQueue.invokeAndWait(() -> { });
        assertEquals("Starting Edit Label ...", pfh.getText());  // locked for 5 s
    }

    /** Chooses a view in the window's chooser, as a click on it does. */
    private void choose(String view) {
        Choice chooser = (Choice) SmsSession.find(w, Choice.class, null);
        chooser.select(view);
        // select alone raises no ItemEvent, so one is posted for the window's listener.
        post(chooser, view, ItemEvent.SELECTED);
    }

    private static void check(CheckboxMenuItem item, boolean on) {
        // The state is set before the event is posted, so the item's state and the posted event
        // agree.
        item.setState(on);
        post(item, item.getLabel(), on ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
    }

    /**
     * Queues an ITEM_STATE_CHANGED event from source, dispatched later on the event thread;
     * callers wait for its effect rather than assume it.
     */
    private static void post(ItemSelectable source, String item, int state) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ItemEvent(source, ItemEvent.ITEM_STATE_CHANGED, item, state));
    }

    /** Opens an object's popup menu with the right button and chooses an item of it. */
    private void popupItem(ManagedObject mo, String label) throws Exception {
        // A right-button press and release at the middle of the object, then a drained queue, so
        // the popup is built before its item is looked up.
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, SmsSession.middle(mo), InputEvent.BUTTON3_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, SmsSession.middle(mo), InputEvent.BUTTON3_MASK);
        EventQueue.invokeAndWait(() -> { });
        java.awt.MenuItem item = SmsSession.menuItem(mo.popupMenu, label);
        // Fails with the item's label when the item is disabled, rather than pressing an item that
        // would do nothing.
        assertTrue(label + " enabled", item.isEnabled());
        SmsSession.press(item);
    }
}
