/*
 * Starts an external browser process from a command array. When a parent window is given, it first
 * posts a status message there. The started process is handed to a ProcessReturnHandler together
 * with a label. Any exception during the status update or the launch is reported in a
 * MessageDialog instead of being propagated.
 */
import java.util.Vector;

public class LaunchBrowser {
    /**
     * Used only by the second constructor. It always holds two elements, so arguments past index 1
     * in browserCmd are not passed on.
     */
    private String browserString[] = {"",""};
    Vector strings;
    private MessageDialog messageDialog;
    
    public LaunchBrowser(String browserCmd[], SmsResourceBundle messages, SmcWindow parentWindow) {
        try {
            if (parentWindow != null) {
                strings = new Vector();
                strings.addElement(messages.getString("LAUNCH_BROWSER"));
                strings.addElement(browserCmd[0]);
                parentWindow.setStatus(strings);
            }
            // exec with an array passes each element as a separate argument, with no shell
            // parsing.
            Process process = Runtime.getRuntime().exec(browserCmd);
        
            // Watch the browser process.
            new ProcessReturnHandler(process, browserCmd[0] + messages.getString("FOR_HELP"),messages);
        } catch (Exception e) {
            strings = new Vector();
            strings.addElement(messages.getString("BROWSER_EXCEPTION"));
            // Reached for any Exception from the status update or exec, for example an IOException
            // when the program cannot be started.
            messageDialog = new MessageDialog(0, strings,messages,parentWindow);
            messageDialog.show();
        }
    }
        
    /**
     * For example, {"browser","help.html"} with helpWith "topic" runs
     * {"browser","help.html#topic"}. These two lines run outside the try, so a browserCmd shorter
     * than two elements throws to the caller.
     */
    public LaunchBrowser(String browserCmd[], String helpWith, SmsResourceBundle messages, SmcWindow parentWindow) {
        browserString[0] = browserCmd[0];
        browserString[1] = browserCmd[1] + "#" + helpWith;
    
        try {
            if (parentWindow != null) {
                strings = new Vector();
                strings.addElement(messages.getString("LAUNCH_BROWSER"));
                strings.addElement(browserCmd[0]);
                parentWindow.setStatus(strings);
            }
            Process process = Runtime.getRuntime().exec(browserString);
        
            // Watch the browser process.
            new ProcessReturnHandler(process, browserCmd[0] + messages.getString("FOR_HELP"),messages);
        } catch (Exception e) {
            strings = new Vector();
            strings.addElement(messages.getString("BROWSER_EXCEPTION"));
            messageDialog = new MessageDialog(0, strings,messages,parentWindow);
            messageDialog.show();
        }
    }
}
