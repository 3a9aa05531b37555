/*
 * Tests the Hardware view's layout through the running program. Each session test starts its own
 * session and gets the Hardware window. It then presses menu items or posts mouse events on the
 * drawing panel. It checks visibility, selection, pixels painted into an off-screen image, or the
 * daemon's request log. The last test checks VectorMap directly without a session. The tests run
 * in name order, so cc runs between c and d.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.image.BufferedImage;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The Hardware view (host, local devices, PCI, bus adapters, a bus and a channel) laid out, expanded and
 * contracted, rubberband-selected and saved, through the running program on the daemon stand-in.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ViewLayoutTest {

    @Test
    public void a_showAllPlacesEveryObjectWithoutOverlap() throws Exception {
        SmsSession.start();
        ViewWindow w = SmsSession.viewWindow("Hardware");
        // Has no assertion of its own: the test passes when waitLaidOut returns for the window
        // after Show All.
        SmsSession.press(SmsSession.menuItem(w, "Show All"));
        SmsSession.waitLaidOut(w);
    }

    @Test
    public void b_doubleClickContractsAndExpandExpands() throws Exception {
        SmsSession.start();
        final ViewWindow w = SmsSession.viewWindow("Hardware");
        SmsSession.waitLaidOut(w);
        ManagedObject scsi = w.findObject("scsi0");
        // A single click selects scsi0, and a double click then contracts it.
        SmsSession.click(w, scsi, 1);
        SmsSession.click(w, scsi, 2);
        // The three objects expected to vanish with the contraction; dsk2 must stay visible.
        final ManagedObject[] kids = {w.findObject("dsk0"), w.findObject("dsk1"), w.findObject("tape0")};
        // waitFor polls the Callable until it returns true; contraction must also enable the
        // Expand menu item.
        SmsSession.waitFor("scsi0 contracted", new Callable() {
            public Object call() {
                return Boolean.valueOf(!kids[0].isVisible() && !kids[1].isVisible() && !kids[2].isVisible()
                                       && SmsSession.menuItem(w, "Expand").isEnabled());
            }
        });
        assertTrue(scsi.isVisible() && scsi.isSelected() && w.findObject("dsk2").isVisible());
        // Expand is checked only through the wait for a complete layout.
        SmsSession.press(SmsSession.menuItem(w, "Expand"));
        SmsSession.waitLaidOut(w);
    }

    @Test
    public void c_rubberbandSelectsTheObjectsFullyInside() throws Exception {
        SmsSession.start();
        ViewWindow w = SmsSession.viewWindow("Hardware");
        SmsSession.waitLaidOut(w);
        SmsSession.click(w, w.findObject("alpha1"), 1);  // selected before, outside the band afterwards
        // The union of the two bounds, grown by 2 pixels on each side. For example, a union at
        // x=100, y=50, 60 by 80, becomes x=98, y=48, 64 by 84, so both objects lie fully inside
        // it.
        Rectangle band = w.findObject("dsk0").getBounds().union(w.findObject("tape0").getBounds());
        band.grow(2, 2);
        BufferedGraphicsPanel panel = SmsSession.panel(w);
        // The press must land where mouseInsideIcon finds no icon, so that the drag draws a band.
        assertNull("empty space at the anchor", panel.mouseInsideIcon(band.x, band.y));
        SmsSession.post(panel, MouseEvent.MOUSE_PRESSED, band.x, band.y, 1);
        SmsSession.post(panel, MouseEvent.MOUSE_DRAGGED, band.x + band.width, band.y + band.height, 0);
        SmsSession.post(panel, MouseEvent.MOUSE_RELEASED, band.x + band.width, band.y + band.height, 1);
        // Drains the queue so that the press, drag and release have all been handled before the
        // selection is read.
        EventQueue.invokeAndWait(new Runnable() { public void run() { } });
        Vector icons = w.getCurrentView().getIcons(w);
        for (int i = 0; i < icons.size(); i++) {
            ManagedObject mo = (ManagedObject) icons.elementAt(i);
            // Every icon must be selected exactly when it is dsk0, dsk1 or tape0. dsk1 lies
            // between the two corners, and alpha1 must have lost its earlier selection.
            boolean inside = mo.getName().matches("dsk0|dsk1|tape0");
            assertEquals(mo.getName(), inside, mo.isSelected());
        }
        assertEquals(3, w.getSelectedObjects().size());
    }

    @Test
    public void d_savedViewReachesTheDaemonAndEveryChooser() throws Exception {
        SmsSession.start();
        ViewWindow w = SmsSession.viewWindow("Hardware");
        SmsSession.press(SmsSession.menuItem(w, "Save View As..."));
        SaveContViewDialog dialog = (SaveContViewDialog) SmsSession.window(SaveContViewDialog.class);
        SmsSession.textFields(dialog)[0].setText("My Disks");
        SmsSession.press(dialog.okButton);
        // The save reaches the daemon asynchronously, so the test polls hasView before reading the
        // request log.
        SmsSession.waitFor("view saved", new Callable() {
            public Object call() {
                return Boolean.valueOf(SmsSession.daemon.hasView("My Disks"));
            }
        });
        assertTrue(SmsSession.daemon.requests.contains("PUT 0 My Disks"));
        Vector windows = SmsSession.windows(ViewWindow.class);
        assertEquals(2, windows.size());  // this one and the Status Monitor; the chooser was filled before the PUT
        // Every view window's chooser must list the new name.
        for (int i = 0; i < windows.size(); i++) {
            Choice chooser = (Choice) SmsSession.find((ViewWindow) windows.elementAt(i), Choice.class, null);
            boolean listed = false;
            for (int j = 0; j < chooser.getItemCount(); j++) {
                listed |= "My Disks".equals(chooser.getItem(j));
            }
            assertTrue(listed);
        }
    }

    @Test
    public void cc_connectorLinesAreDrawnAndAScrollDoesNotStopLaterLayouts() throws Exception {
        SmsSession.start();
        final ViewWindow w = SmsSession.viewWindow("Hardware");
        SmsSession.press(SmsSession.menuItem(w, "Show All"));
        SmsSession.waitLaidOut(w);
        // a text-coloured line ends just left of each child of the host
        final BufferedGraphicsPanel panel = SmsSession.panel(w);
        // An RGB image the size of the panel, which receives the panel's painting on the event
        // thread.
        final BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        EventQueue.invokeAndWait(() -> panel.paint(shot.getGraphics()));
        for (String child : new String[] {"cpu0", "cpu1"}) {
            Rectangle b = w.findObject(child).getBounds();
            boolean line = false;
            // Scans the column 3 pixels left of the child, down its full height; |= keeps any hit.
            // For example, bounds x=120, y=40, height 30 scan x=117 for y from 40 to 69.
            for (int y = b.y; y < b.y + b.height; y++) {
                line |= shot.getRGB(b.x - 3, y) == SmsApplet.TEXTCOLOR.getRGB();
            }
            assertTrue("a line to " + child, line);
        }

        // scrolled, the view closes up the place of a hidden object
        final ScrollPane scroll = w.getViewScrollPane();
        // Scrolled on the event thread, then read back to confirm the scroll took effect.
        EventQueue.invokeAndWait(() -> scroll.setScrollPosition(0, 40));
        assertEquals(40, scroll.getScrollPosition().y);
        final ManagedObject dsk0 = w.findObject("dsk0"), dsk1 = w.findObject("dsk1");
        // dsk0's top before hiding; once dsk0 is hidden, dsk1 must move up to exactly this y.
        final int y = dsk0.getBounds().y;
        SmsSession.mouse(w, MouseEvent.MOUSE_PRESSED, SmsSession.middle(dsk0), InputEvent.BUTTON3_MASK);
        SmsSession.mouse(w, MouseEvent.MOUSE_RELEASED, SmsSession.middle(dsk0), InputEvent.BUTTON3_MASK);
        EventQueue.invokeAndWait(() -> { });
        SmsSession.press(SmsSession.menuItem(dsk0.popupMenu, "Hide"));
        SmsSession.waitFor("dsk1 in the place of dsk0", () -> !dsk0.isVisible() && dsk1.getBounds().y == y);
    }

    @Test
    public void e_vectorMapKeepsItsKeysSortedAndUnique() {
        VectorMap map = new VectorMap(2, 2);
        String b = "b";
        // Adding a key not yet present returns null.
        assertNull(map.vm_addElement(b));
        map.vm_addElement("c");
        map.vm_addElement("a");
        // Adding an equal key returns the very element it replaced, which is why assertSame is
        // used.
        assertSame(b, map.vm_addElement(new String("b")));  // replaces the element with the same key
        map.vm_removeElement("a");
        map.vm_addElement("bb");
        // toString shows the keys in sorted order: "bb" falls between "b" and "c", and "a" is
        // gone.
        assertEquals("[b, bb, c]", map.toString());
        assertEquals("c", map.findObject("c"));
        // For a missing key, findObject and findObjects both return null.
        assertNull(map.findObject("a"));
        assertNull(map.findObjects("a"));
        VectorMap byLabel = new VectorMap(2, 2, true);  // labels may repeat
        byLabel.vm_addElement("x");
        // With repeats allowed, an equal key replaces nothing, so null is returned and findObjects
        // yields both elements.
        assertNull(byLabel.vm_addElement(new String("x")));
        assertEquals(2, byLabel.findObjects("x").size());
    }
}
