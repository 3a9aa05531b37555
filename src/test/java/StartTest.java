import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The program started as its user starts it (sms on the daemon stand-in) logs in and opens its
 * first window on the default view; the connection dialog's checks end in their message boxes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    /**
     * The title must contain the running user's name after its first character; indexOf would give
     * -1 if it were absent and 0 if the title began with it.
     */
    @Test
    public void a_logsInAndOpensTheDefaultView() throws Exception {
        SmsSession.start();
        ViewWindow window = SmsSession.viewWindow("Hardware");
        assertTrue(window.getTitle(), window.getTitle().indexOf("for user " + System.getProperty("user.name")) > 0);
        assertTrue(SmsSession.daemon.requests.contains("GET 75"));
        // The stream walks the whole list, so it runs under the list's own lock; the single
        // contains call above does not take it.
        synchronized (SmsSession.daemon.requests) {
            assertTrue(SmsSession.daemon.requests.stream().anyMatch(r -> r.startsWith("GET 108 ")));  // CLASS_INFO(+100)
        }
    }

    /**
     * Three tries on one dialog, in order: an empty host, an empty user with "Connect as another
     * user", then a wrong password. Each answerMessage presses the box's OK before the next try.
     */
    @Test
    public void b_connectionDialogChecksAndARefusedPassword() throws Exception {
        SmsSession.start();
        ViewWindow window = SmsSession.viewWindow("Hardware");
        SmsSession.press(SmsSession.menuItem(window, "New Connection..."));
        final NewConnectionDialog dialog = (NewConnectionDialog) SmsSession.window(NewConnectionDialog.class);
        TextField host = (TextField) SmsSession.find(dialog, TextField.class, null);

        // With the host field empty, OK ends in the box that asks for a host name.
        host.setText("");
        SmsSession.press(dialog.okButton);
        SmsSession.answerMessage("Enter the name of the host");

        host.setText("127.0.0.1");
        Checkbox newUser = (Checkbox) SmsSession.find(dialog, Checkbox.class, "Connect as another user");
        newUser.setState(true);
        SmsSession.postItemEvent(newUser);
        SmsSession.textFields(dialog)[1].setText("");  // it holds the session's user
        SmsSession.press(dialog.okButton);
        SmsSession.answerMessage("Enter a user name");

        // Fills the host and selects the check box again before the third try, then waits until
        // the user field is enabled before typing into it.
        host.setText("127.0.0.1");
        newUser.setState(true);
        SmsSession.postItemEvent(newUser);
        // waitFor keeps polling while the call returns Boolean.FALSE, so this returns only once
        // the field is enabled.
        SmsSession.waitFor("user field enabled", new Callable() {
            public Object call() {
                return Boolean.valueOf(SmsSession.textFields(dialog)[1].isEnabled());
            }
        });
        SmsSession.textFields(dialog)[1].setText("admin");
        SmsSession.textFields(dialog)[2].setText("wrong");
        SmsSession.press(dialog.okButton);
        String text = SmsSession.answerMessage("Could not connect");
        assertTrue(text, text.indexOf("127.0.0.1") > 0);
    }

    /**
     * "Connect as yourself" with an empty user field signs in as the user running the program, and again as a
     * user who signed in with a password; the close box of that session's windows ends it and no other.
     */
    @Test
    public void c_connectAsYourselfAndTheCloseBoxOfOneSession() throws Exception {
        SmsSession.start();
        // An empty user field with "Connect as yourself" gives a session of the running user, next
        // to the one start opened, hence the count of 2.
        SmsSession.connect("", null);
        final String self = System.getProperty("user.name");
        SmsSession.waitFor("a second session of " + self, () -> sessions(self).size() == 2);
        SmsSession.connect("admin", "secret");
        SmsSession.waitFor("a session of admin", () -> sessions("admin").size() == 1);
        final Smc first = (Smc) sessions("admin").iterator().next();
        SmsSession.connect("admin", null);
        SmsSession.waitFor("a second session of admin", () -> sessions("admin").size() == 2);

        // sessions builds a new set on each call, so removing the first admin session leaves only
        // the second.
        Set other = sessions("admin");
        other.remove(first);
        final Smc second = (Smc) other.iterator().next();
        SmsSession.waitFor("both windows of the session", () -> windowsOf(second).size() == 2);
        // Closes one window at a time and waits until each is hidden before posting the next
        // WINDOW_CLOSING.
        for (final Object w : windowsOf(second)) {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent((Window) w, WindowEvent.WINDOW_CLOSING));
            SmsSession.waitFor("window closed", () -> !((Window) w).isShowing());
        }
        // Only the second admin session may end: the first admin session is kept and both sessions
        // of the running user remain.
        SmsSession.waitFor("the second admin session ended", () -> sessions("admin").size() == 1);
        assertTrue(sessions("admin").contains(first));
        assertEquals(2, sessions(self).size());
    }

    /** A daemon that closes the connection right after the login: the connection fails, with its box. */
    @Test
    public void d_aDaemonClosingAfterTheLoginFailsTheConnection() throws Exception {
        SmsSession.start();
        final Object[] outcome = {null};
        // Builds the listener on its own thread so that this thread is free to find and answer the
        // message box the failure shows.
        new Thread(() -> {
            try {
                outcome[0] = SmsSession.listenerOn(new byte[0]);
            } catch (Exception e) {
                outcome[0] = e;
            }
        }).start();
        SmsSession.answerMessage("The connection to the SMS daemon on 127.0.0.1 failed.");
        // outcome holds either the listener or what its construction threw; waitFor polls until
        // one of them is set.
        Object thrown = SmsSession.waitFor("the end of the connection", () -> outcome[0]);
        assertTrue(thrown.toString(), thrown instanceof IOException);
    }

    /** The sessions of a user that show a window. */
    private static Set sessions(String user) {
        // A set, so a session that shows two windows counts once.
        Set found = new HashSet();
        Vector windows = SmsSession.windows(SmcWindow.class);
        for (int i = 0; i < windows.size(); i++) {
            Smc smc = ((SmcWindow) windows.elementAt(i)).getClient();
            if (user.equals(smc.getUserName())) {
                found.add(smc);
            }
        }
        return found;
    }

    /** The windows a session shows. */
    private static Vector windowsOf(Smc smc) {
        Vector windows = SmsSession.windows(SmcWindow.class);
        // Walks from the end so that removeElementAt does not shift elements that are still to be
        // checked.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (((SmcWindow) windows.elementAt(i)).getClient() != smc) {
                windows.removeElementAt(i);
            }
        }
        return windows;
    }
}
