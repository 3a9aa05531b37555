import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.TextField;
import java.awt.event.ItemEvent;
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

    @Test
    public void a_logsInAndOpensTheDefaultView() throws Exception {
        SmsSession.start();
        ViewWindow window = SmsSession.viewWindow("Hardware");
        assertTrue(window.getTitle(), window.getTitle().indexOf("for user " + System.getProperty("user.name")) > 0);
        assertTrue(SmsSession.daemon.requests.contains("GET 75"));
    }

    @Test
    public void b_connectionDialogChecksAndARefusedPassword() throws Exception {
        SmsSession.start();
        ViewWindow window = SmsSession.viewWindow("Hardware");
        SmsSession.press(SmsSession.menuItem(window, "New Connection..."));
        final NewConnectionDialog dialog = (NewConnectionDialog) SmsSession.window(NewConnectionDialog.class);
        TextField host = (TextField) SmsSession.find(dialog, TextField.class, null);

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

        host.setText("127.0.0.1");
        newUser.setState(true);
        SmsSession.postItemEvent(newUser);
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
}
