import graphics.DecTextArea;

/**
 * Thread that, each time it is notified, shows the window's status
 * message in the text area and keeps it locked for five seconds.
 */
public class StatusHandler extends Thread {

    private SmcWindow window;
    private DecTextArea pfhArea;
    private volatile boolean stopped = false;


    public StatusHandler (SmcWindow smcWindow, DecTextArea textArea) {
        super();
        
        window = smcWindow;
        pfhArea = textArea;
        
        setPriority(Math.max(getPriority()-1, Thread.MIN_PRIORITY));
        start();
    }

    public void run () {

        while (!stopped) {
            
            // Blocks until another thread calls notify on this handler. Each notify shows one
            // message.
            synchronized (this) {
                try { wait(); } catch (InterruptedException ie) { }
            }
            // stopIt interrupts the wait, so the flag is checked again before the text area is
            // touched.
            if (stopped) return;
            
            synchronized (pfhArea) {
                pfhArea.setText(window.getStatusMessage());
                pfhArea.setLocked(true);
            }

            // The message stays locked for 5000 ms. An interrupt ends the lock early.
            try { Thread.sleep (5000); } catch (InterruptedException ie) { }
            pfhArea.setLocked(false);
        }
    }
    
    public void stopIt () {
        stopped = true;
        interrupt();    // out of its wait or sleep
    }
}
