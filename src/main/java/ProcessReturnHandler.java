/*
 * Watches an external process on a background thread that its own constructor starts, one priority
 * step below its creator. After the process ends, a nonzero exit status brings up a MessageDialog
 * with the failure text and the caller's error message.
 */
import java.util.Vector;

public class ProcessReturnHandler extends Thread {

    private Process process;
    private MessageDialog messageDialog;
    private String errorMessage;
    private SmsResourceBundle messages;

    public ProcessReturnHandler(Process process, String errorMessage, SmsResourceBundle msgs) {
        this.process = process;
        this.errorMessage = errorMessage;
        messages = msgs;
        // One step lower but never below 1: priority 5 becomes 4, and 1 stays 1.
        setPriority(Math.max(getPriority() - 1,1));
        start();
    }

    public void run() {
        try {
            process.waitFor();
        } catch (Exception e) {
        }
        int status = process.exitValue();

        // If it failed, put up a dialog
        if (status != 0) {
            Vector strings = new Vector();
            strings.addElement(messages.getString("PROCESS_FAILED"));
            strings.addElement(errorMessage);
            messageDialog = new MessageDialog(0, strings, messages);
            messageDialog.show();
        }
    }
}
