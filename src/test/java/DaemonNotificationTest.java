import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Choice;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The running program follows the daemon's notifications (DaemonRequestHandler): changes typed on the
 * daemon stand-in's stdin recolour objects and lights, add, remove and move objects, and add and remove views.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DaemonNotificationTest {

    @Test
    public void a_statusChangeRecoloursObjectAndGroupLight() throws Exception {
        final ViewWindow hw = start();
        final StatusLight processors = light("Processors");
        // The group light starts at 3, the status of its one warning member, and the test expects
        // it to reach 4 once cpu0 fails.
        assertEquals(3, processors.getStatus());  // cpu1 warns; cpu0, mem0 ok
        SmsSession.daemon.command("status cpu0 4");
        SmsSession.waitFor("cpu0 failed and Processors light red", new Callable() {
            public Object call() {
                ManagedObject cpu0 = object(hw, "cpu0");
                // The status, the displayed state and the group light must all have changed before
                // polling stops.
                return Boolean.valueOf(cpu0.getStatus() == 4 && cpu0.getDisplayState() == 4
                                       && processors.getStatus() == 4);
            }
        });
    }

    @Test
    public void b_newObjectAppearsUnderItsParent() throws Exception {
        final ViewWindow hw = start();
        SmsSession.daemon.command("add cpu2 CPU2 cpu alpha1");
        final ManagedObject cpu2 = (ManagedObject) SmsSession.waitFor("cpu2 under alpha1", new Callable() {
            public Object call() {
                ManagedObject mo = object(hw, "cpu2");
                // Returning null keeps waitFor polling, and the object returned once it sits under
                // alpha1 becomes waitFor's result, so cpu2 can be checked again later.
                return mo != null && parentNames(mo).equals("alpha1") ? mo : null;
            }
        });
        // Selecting alpha1 with button 1 makes Expand act on it, and only after that is cpu2
        // expected to be shown.
        SmsSession.click(hw, object(hw, "alpha1"), 1);
        SmsSession.press(SmsSession.menuItem(hw, "Expand"));
        SmsSession.waitFor("cpu2 shown", new Callable() {
            public Object call() {
                return Boolean.valueOf(cpu2.isVisible() && !cpu2.isHidden());
            }
        });
    }

    @Test
    public void c_defunctObjectDisappears() throws Exception {
        final ViewWindow hw = start();
        assertTrue(object(hw, "tu0") != null);
        SmsSession.daemon.command("defunct tu0");
        SmsSession.waitFor("tu0 gone", new Callable() {
            public Object call() {
                // findObject answers null once the icon has left the window's name map.
                return Boolean.valueOf(object(hw, "tu0") == null);
            }
        });
    }

    @Test
    public void d_movedObjectChangesParent() throws Exception {
        final ViewWindow hw = start();
        SmsSession.daemon.command("move dsk2 scsi0");
        SmsSession.waitFor("dsk2 under scsi0", new Callable() {
            public Object call() {
                return Boolean.valueOf(parentNames(object(hw, "dsk2")).equals("scsi0"));
            }
        });
    }

    @Test
    public void e_newViewJoinsTheChooserAndADeletedOneLeavesIt() throws Exception {
        ViewWindow hw = start();
        // The first Choice found in the window is taken as the view chooser.
        final Choice chooser = (Choice) SmsSession.find(hw, Choice.class, null);
        SmsSession.daemon.command("addview Disks disk");
        SmsSession.waitFor("Disks in the chooser", new Callable() {
            public Object call() {
                return Boolean.valueOf(listed(chooser, "Disks"));
            }
        });
        SmsSession.daemon.command("delview Disks");
        SmsSession.waitFor("Disks out of the chooser", new Callable() {
            public Object call() {
                return Boolean.valueOf(!listed(chooser, "Disks"));
            }
        });
    }

    @Test
    public void f_objectMovedUnderAContractedParentShowsWhenItIsExpanded() throws Exception {
        final ViewWindow hw = start();
        final ManagedObject scsi0 = object(hw, "scsi0"), cpu1 = object(hw, "cpu1");
        SmsSession.click(hw, scsi0, 1);
        SmsSession.press(SmsSession.menuItem(hw, "Contract"));
        // Lambdas stand in for the anonymous Callables, and dsk0 turning invisible is the sign
        // that scsi0 is contracted.
        SmsSession.waitFor("scsi0 contracted", () -> !object(hw, "dsk0").isVisible());
        SmsSession.daemon.command("move cpu1 scsi0");
        SmsSession.waitFor("cpu1 hidden under scsi0", () -> parentNames(cpu1).equals("scsi0") && !cpu1.isVisible());
        SmsSession.click(hw, scsi0, 1);
        SmsSession.press(SmsSession.menuItem(hw, "Expand"));
        // A larger y than scsi0 means cpu1 is laid out below its new parent.
        SmsSession.waitFor("cpu1 shown under scsi0", () -> cpu1.isVisible() && cpu1.getBounds().y > scsi0.getBounds().y);
    }

    /** Moves listed after that of an object this client skipped (it came defunct), and a move under such an object. */
    @Test
    public void g_movesOfAndUnderAnObjectNotKnownHere() throws Exception {
        final ViewWindow hw = start();
        synchronized (SmsSession.daemon) {  // the client pulls the changes after all four
            SmsSession.daemon.command("add cpu3 CPU3 cpu alpha1");
            SmsSession.daemon.command("status cpu3 6");
            SmsSession.daemon.command("move cpu3 scsi0");
            SmsSession.daemon.command("move tape0 fc0");
        }
        SmsSession.waitFor("tape0 under fc0", () -> parentNames(object(hw, "tape0")).equals("fc0"));
        SmsSession.daemon.command("move tape0 cpu3");
        // cpu3 is not known here, so moving tape0 under it leaves tape0 with no parent shown,
        // which is the empty string.
        SmsSession.waitFor("tape0 under no parent shown", () -> parentNames(object(hw, "tape0")).equals(""));
        SmsSession.daemon.command("move tape0 scsi0");
        SmsSession.waitFor("tape0 back under scsi0", () -> parentNames(object(hw, "tape0")).equals("scsi0"));
    }

    /** The reader skips a packet for a request it does not know, body and end flag, before and inside a message. */
    @Test
    public void h_aPacketForAnUnknownRequestIsSkippedWhole() throws Exception {
        SmsSession.start();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(sent);
        // Five ints of the connect answer must come before any response packet.
        for (int i : new int[] {15, 3, 0, 2, 0}) {
            d.writeInt(i);  // the connect answer
        }
        // Packets 98 and 99 are for unknown requests and must be skipped whole, 99 arriving inside
        // message 7. Flag 4 opens message 7 and flag 8 on its second packet ends it, so the
        // message collects a1 and a2.
        packet(d, 8, 98, "x");
        packet(d, 4, 7, "a1");
        packet(d, 8, 99, "y");
        packet(d, 8, 7, "a2");
        final DaemonListener listener = SmsSession.listenerOn(sent.toByteArray());
        try {
            ResponseStackEntry first = (ResponseStackEntry) SmsSession.waitFor("a message",
                () -> listener.responseStack.isEmpty() ? null : listener.responseStack.firstElement());
            assertEquals(7, first.responseId);
            assertEquals("[a1, a2]", first.response.toString());
        } finally {
            // Disposing in finally releases the listener even when an assertion fails.
            listener.dispose(false);
        }
    }

    /** A response packet (type 5) with the element count if it begins a message, then NUL-terminated strings. */
    private static void packet(DataOutputStream d, int flags, int id, String... strings) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Only a packet that begins a message carries the count: packet(d, 4, 7, "a1") gives a
        // body of the int 1, then 'a', '1' and 0, which is 7 bytes.
        if ((flags & 4) != 0) {
            new DataOutputStream(body).writeInt(strings.length);
        }
        for (String s : strings) {
            body.write(s.getBytes("UTF-8"));
            body.write(0);
        }
        // The header is 15, type 5, the flags, the id and the body length, so the example above
        // sends 15, 5, 4, 7, 7 and then its body.
        for (int i : new int[] {15, 5, flags, id, body.size()}) {
            d.writeInt(i);
        }
        body.writeTo(d);
    }

    private static ViewWindow start() throws Exception {
        SmsSession.start();
        return SmsSession.viewWindow("Hardware");
    }

    private static ManagedObject object(ViewWindow w, String name) {
        // Only the current view's icon map for this window is searched; the result is null when no
        // icon has that name.
        return (ManagedObject) w.getCurrentView().getIcons(w).findObject(name);
    }

    /** The names of the object's parents, space-separated. */
    private static String parentNames(ManagedObject mo) {
        Object[] parents = mo.getParents().toArray();
        String names = "";
        for (int i = 0; i < parents.length; i++) {
            // Parents alpha1 and scsi0 give "alpha1 scsi0", and no parents give "".
            names += (i > 0 ? " " : "") + ((ManagedObject) parents[i]).getName();
        }
        return names;
    }

    /** The status light of an attention group in the Status Monitor window. */
    private static StatusLight light(String group) throws Exception {
        Vector windows = SmsSession.windows(ViewWindow.class);
        for (int i = 0; i < windows.size(); i++) {
            ViewWindow w = (ViewWindow) windows.elementAt(i);
            // Only monitor-mode windows are searched; for any other window the loop condition
            // fails at once.
            for (int k = 0; w.getMonitorMode() && k < w.getStatusLights().size(); k++) {
                StatusLight light = (StatusLight) w.getStatusLights().elementAt(k);
                if (light.getName().equals(group)) {
                    return light;
                }
            }
        }
        // Reaching this line fails the test, because no window shows a light for the group.
        throw new AssertionError("no light " + group);
    }

    private static boolean listed(Choice c, String item) {
        for (int i = 0; i < c.getItemCount(); i++) {
            if (item.equals(c.getItem(i))) {
                return true;
            }
        }
        return false;
    }
}
