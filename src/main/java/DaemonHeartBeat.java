import java.awt.Button;
import java.awt.event.ActionEvent;
import java.util.Vector;

/** The DaemonHeartBeat class is used by the DaemonListener Class.
 * The DaemonHeartBeat constantly check the connection stack ({@see ResponseStackEntry}) and retrieve
 * the heart-beat signals.
 *
 * It local variable wait_time is set to 0 (zero), whenever a heart-beat signal. The local variable
 * retry_time is initialized to 0 (zero) when the Retry dialog is issued to the user.
 *
 */
public
class DaemonHeartBeat extends Thread {

    // constants

    public static final int SNORE = 90000;	// 90 seconds
    /**
     * Both counters step in SNORE/FRACT = 450 ms units. 30000000 ms is about 8.3 hours of
     * stalled-dialog time before the connection is declared closed.
     */
    public static final int MAX_WAIT = 30000000; //  about 8 hours
    public static final int FRACT = 200;

    // local copy

    private DaemonListener listener;
    private Smc smc;
    private int wait_time = 0;
    private int retry_time = 0;
    boolean wait = true;
    boolean retry = false;
    boolean conn_disposed = false;

    /**
     * This is volatile because stopIt runs on another thread. run holds this object's lock for its
     * whole life, so stopIt can act only through this flag.
     */
    private volatile boolean stopped = false;

    TimedDialog tdl = null;
    String stalled;
    String waiting;
    String retry_failed;
    String host;
    String closed;

    /**
     * Creates a DaemonHeartBeat, saves the arguments and finally calls
     * start().
     *
     * @param l the Daemon Listener object whose response stack is watched
     * @param client the Smc object, used to update the statistics
     */
    public
    DaemonHeartBeat(DaemonListener l, Smc client) {

        listener = l;
        smc = client;
	stalled = listener.getMessages().getString("CONNECTION_STALLED");
	waiting = listener.getMessages().getString("CONNECTION_WAITING");
	closed = listener.getMessages().getString("CONNECTION_CLOSED");
	retry_failed = listener.getMessages().getString("RETRY_FAILED");

	host = listener.getHost();

        // Raise the priority by one, capped at the maximum.
        //
        setPriority(Math.min(getPriority()+1, MAX_PRIORITY));
        // The thread starts at the end of the constructor, after all fields are set.
        start();
    }

    // Polls the response stack for heart beat signals.
    // 

    synchronized
    public void run () {

        ResponseStackEntry ptr = null;
        ResponseStackEntry beat = null;	// the heart beat taken off the stack
        boolean flag = false;
	while (true) {
	    // FRACT+1 = 201 sleeps of 450 ms is about 90.45 s. If no heart beat arrives in that
	    // window, the stalled dialog is raised below.
	    for (int kk=0; kk<FRACT+1; kk++) {
		// Check for stopIt();
		//
		if (stopped)
		    return;

		// An interrupt only ends the sleep early. With stopped checked before and after, a stop
		// takes effect within one 450 ms sleep.
		try {
		    sleep (SNORE/FRACT);
		} catch (InterruptedException ex) {
		}
		if (stopped)
		    return;

		synchronized(listener.responseStack) {
		    
		    flag = false;
		    int k;
		    // Each removal breaks out and rescans from index 0. The loop ends only when a full
		    // pass finds no heart beat, so all are removed and beat holds the last one.
		    do {
			for (k=0; k<listener.responseStackSize; k++) {
			    ptr = (ResponseStackEntry)
				listener.responseStack.elementAt(k);
			    // 7 is the heart beat signal type
			    if (ptr.header.type == DaemonListener.SmsCOMM_HEART_BEAT) {
				flag = true;
				beat = ptr;
				// responseStackSize must be kept equal to the Vector's size by hand.
				listener.responseStackSize--;
				listener.responseStack.removeElementAt(k);
				break;
			    }
			}
		    } while (k<listener.responseStackSize);
		}

		if (flag) {
		    // Statistics come from the last heart beat removed, and only when it carries data.
		    if (smc != null && beat.response.size() > 0) 
			smc.updateStatistics(beat.response);

		    // Destroy the TimedDialog
		    //
		    if (tdl != null) {
			tdl.dispose();
			tdl = null;
			wait = true;
			retry = false;
			retry_time = 0;
			wait_time = 0;
		    }	    
		    // Leaving the inner loop on a beat restarts the 90-second window from zero.
		    break;
		} else {
		    // The counters advance only while the stalled dialog is up.
		    if (tdl != null) {
			// The responseStack does not contain any Heart Beat Signals
			// Send out a warning ! to the user
			//

			if (wait_time > MAX_WAIT) {
			    if (listener != null && ! stopped) {
				SmsApplet taplet = listener.getSmsApplet();

				Vector strings = new Vector();
				strings.addElement(closed);
				strings.addElement(host);
				DisconnectedDialog dd = 
				    new DisconnectedDialog(this, 
							   3,
							   true,
							   strings,
							   taplet,
							   host,
							   listener.getMessages());

				// Dispose of the Timed Dialog
				//
				if (tdl != null) {
				    tdl.dispose();
				    tdl = null;
				    wait = true;
				    retry_time = 0;
				    wait_time = 0;
				}	    

				dd.show();

				listener.dispose(true); // force the system to clean !!!
				listener = null;
			    }
			} else if (retry && retry_time >= SNORE) {
			    // User pushed the Retry button, and nothing came about
			    //
			    if (listener != null && ! stopped) {
				SmsApplet taplet = listener.getSmsApplet();
				Vector strings = new Vector();
				strings.addElement(retry_failed);
				strings.addElement(host);
				DisconnectedDialog dd = 
				    new DisconnectedDialog(this, 
							   3,
							   false,
							   strings,
							   taplet, // = listener->smsapplet();
							   host,
							   listener.getMessages());

				// Dispose of the Timed Dialog
				//
				if (tdl != null) {
				    tdl.dispose();
				    tdl = null;
				    wait = true;
				    retry_time = 0;
				    wait_time = 0;
				}	    

				dd.show();
				listener.dispose(true); // force the system to clean !!!
				listener = null;
			    }
			} else {
			    // The dialogs set conn_disposed after requesting a new connection, and the old
			    // listener is disposed here.
			    if (conn_disposed) {
				listener.dispose(true); // force the system to clean !!!
				listener = null;
			    } else {
				wait_time += SNORE/FRACT;
				if (retry)
				    retry_time += SNORE/FRACT;
			    }
			}
		    }
		}
	    }
	    // The dialog is shown on its own thread, so this loop keeps polling while it is open.
	    if (! flag && tdl == null) {
		tdl = new TimedDialog();
		new Thread(tdl).start();
		wait_time = 0;
	    } 
	} 
    }

    // Stops the thread and disposes of the stalled-connection dialog.
    //
    public final void stopIt() {
	stopped = true;
	listener = null;
	if (tdl != null) {
	    tdl.dispose();
	    tdl = null;
	}
    }

    /**
     * The registerClient method is used to declare (remember) the Smc Object
     * whose statistics are updated on each heart beat signal.
     *
     * @see DaemonListener
     * @see Smc
     * @param client the Smc object
     */
    public 
    void registerClient(Smc client) {
	smc = client;
    }

    public final class TimedDialog implements Runnable {

	private HeartBeatDialog yesnoDialog = null;

	public 
	TimedDialog() {
	    // Without a listener no dialog is built, and run and dispose do nothing.
	    if (listener == null)
		return;

	    Vector strings = new Vector();
	    strings.addElement(stalled);
	    strings.addElement(host);

	    yesnoDialog = new HeartBeatDialog(DaemonHeartBeat.this,
					      4,
					      strings, 
					      listener.getSmsApplet(),
					      listener.getHost(),
					      listener.getMessages());
	}

	public
	void run() {
	    if (yesnoDialog == null)
		return;
	    yesnoDialog.show();
	}

	public final
	void dispose() {
	    if (yesnoDialog == null)
		return;
	    yesnoDialog.setVisible(false);
	    yesnoDialog.dispose();
	    yesnoDialog = null;
	}
    }

    // HeartBeatDialog Class
    //
    public final static class HeartBeatDialog extends MessageDialog {

	private SmsApplet applet;
	private String host;
	private final DaemonHeartBeat heartBeat;

	public
	HeartBeatDialog(DaemonHeartBeat heartBeat, 
			int type, 
			Vector strings, 
			SmsApplet applet,
			String host,
			SmsResourceBundle msgs) {
	    // no parent frame
	    super(type, strings, msgs.getString("RETRY_TXT"),null, msgs);
	    this.heartBeat = heartBeat;
	    helpButton.setVisible(false);
	    this.applet = applet;
	    this.host = host;
	    pack();
	}

	public 
	void actionPerformed( ActionEvent e ) {
            Button button = (Button)e.getSource();
            if( button == okButton ) {
		Vector strings = new Vector();
		strings.addElement(heartBeat.waiting);
		strings.addElement(host);
		reset(strings);
		setVisible(false);
		// Retry can be pressed only once: OK is hidden, and retry makes the heartbeat thread start
		// counting retry_time.
		okButton.setVisible(false);
		heartBeat.retry = true;
		setVisible(true);
	    } else if( button == cancelButton ) {
		heartBeat.wait = false;

		if (applet != null) {
		    applet.createNewConnection(host,null,null, null);
		    heartBeat.conn_disposed = true;
		}

		dispose();  // kills this dialog
	    }
	}

    }

    // DisconnectedDialog Class
    //
    public final static class DisconnectedDialog extends MessageDialog {

	private SmsApplet applet;
	private String host;
	private final DaemonHeartBeat heartBeat;

	public
	DisconnectedDialog(DaemonHeartBeat heartBeat, 
			   int type, 
			   boolean timeoutflag, 
			   Vector strings, 
			   SmsApplet applet,
			   String host,
			   SmsResourceBundle msgs) {
	    super(type, strings, msgs.getString("RECONNECT_TXT"), null, msgs);
	    this.heartBeat = heartBeat;
	    cancelButton.setLabel(msgs.getString("EXIT_TXT")); // Special... exit button....
	    helpButton.setVisible(false);

	    // With timeoutflag the buttons keep the RECONNECT_TXT and EXIT_TXT labels, otherwise they
	    // read Yes and No. Either way, cancel exits the program.
	    if (! timeoutflag) {
		okButton.setLabel(msgs.getString("YES_TXT"));
		cancelButton.setLabel(msgs.getString("NO_TXT")); // Yes/No option....
	    }

	    this.applet = applet;
	    this.host = host;
	    pack();
	}

	public 
	void actionPerformed( ActionEvent e ) {

            Button button = (Button)e.getSource();

	    if (button == cancelButton) {
		    System.exit(0); // User asked for exit
	    } else if (button == okButton) {
		if (applet != null) {
		    applet.createNewConnection(host,null,null, null);
		    heartBeat.conn_disposed = true;
		}
		dispose(); // kill this dialog
	    }    
	}    

    }

} // DaemonHeartBeat
