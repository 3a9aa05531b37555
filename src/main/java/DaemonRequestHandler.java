import java.util.Vector;

/** The DaemonRequestHandler class is used by the DaemonListener Class.
 * It constantly checks the connection stack ({@see ResponseStackEntry}) for the
 * notifications the daemon sends on its own (state change, new, defunct and
 * moved objects, new and defunct views, process failed), pulls the changes
 * and applies them to the repository and the windows of the Smc.
 */
public
class DaemonRequestHandler extends Thread {

    /**
     * Notifications wait on the stack up to this long before they are handled.
     */
    public static final int SNORE = 250;	// poll interval in ms

    private DaemonListener listener;
    private Smc smc;
    private SmsResourceBundle messages;

    /**
     * Volatile so that a stop set from another thread is seen by the polling loop.
     */
    private volatile boolean stopped = false;

    /**
     * Creates a DaemonRequestHandler, saves the arguments and finally calls
     * start().
     *
     * @param l the Daemon Listener object whose response stack is watched
     * @param client the Smc object whose windows are updated
     * @param msgs the message catalog
     */
    public
    DaemonRequestHandler(DaemonListener l, Smc client, SmsResourceBundle msgs) {
        listener = l;
        smc = client;
        messages = msgs;
        // The thread runs from here, so every field is assigned before this call.
        start();
    }

    // Polls the response stack for daemon notifications.
    //
    public void run () {
	while (!stopped) {
	    try {
		// An interrupt only cuts the wait short; only stopped ends the loop.
		sleep (SNORE);
	    } catch (InterruptedException ex) {
	    }
	    ResponseStackEntry ptr;
	    // Drains every pending notification before sleeping again, and checks stopped between
	    // them.
	    while (!stopped && (ptr = nextNotification()) != null)
		handle(ptr);
	}
    }

    // Removes and returns the first notification on the stack, or null.
    //
    private ResponseStackEntry nextNotification() {
	// Scanning and removal happen under the stack's lock. Entries of other types stay on the stack
	// in their order.
	synchronized(listener.responseStack) {
	    for (int k=0; k<listener.responseStackSize; k++) {
		ResponseStackEntry ptr = (ResponseStackEntry)
		    listener.responseStack.elementAt(k);
		int type = ptr.header.type;
		if (type == DaemonListener.SmsCOMM_STATE_NOTIFY ||
		    type == DaemonListener.SmsCOMM_NEW_OBJECT_NOTIFY ||
		    type == DaemonListener.SmsCOMM_DEFUNCT_OBJECT_NOTIFY ||
		    type == DaemonListener.SmsCOMM_PROCESS_FAILED_NOTIFY ||
		    type == DaemonListener.SmsCOMM_MOVED_NOTIFY ||
		    type == DaemonListener.SmsCOMM_NEW_VIEW_NOTIFY ||
		    type == DaemonListener.SmsCOMM_DEFUNCT_VIEW_NOTIFY) {
		    // The counter and the vector change together under the lock, so they stay equal.
		    listener.responseStackSize--;
		    listener.responseStack.removeElementAt(k);
		    return ptr;
		}
	    }
	}
	// No notification is waiting, which ends the drain in run.
	return null;
    }

    private void handle(ResponseStackEntry ptr) {
	Vector windows = smc.getViewWindows();
	Vector names;
	int i, w;

	switch (ptr.header.type) {
	  case DaemonListener.SmsCOMM_STATE_NOTIFY:	// state change
	    // Objects come before the groups and their lights.
	    setObjectStates(listener.getChangedObjects());
	    setGroupStates(listener.getChangedGroups());
	    break;
	  case DaemonListener.SmsCOMM_NEW_OBJECT_NOTIFY:	// new objects
	    names = smc.addNewObjectsInfo(listener.getNewObjects());
	    // With null nothing was added, and the windows are left alone.
	    if (names != null)
		for (w = 0; w < windows.size(); w++)
		    ((ViewWindow)windows.elementAt(w)).addObjects(names);
	    break;
	  case DaemonListener.SmsCOMM_DEFUNCT_OBJECT_NOTIFY:	// defunct objects
	    names = listener.getDefunctObjects();
	    smc.removeObjectsInfo(names);
	    for (w = 0; w < windows.size(); w++)
		for (i = 0; i < names.size(); i++)
		    ((ViewWindow)windows.elementAt(w)).removeObject((String)names.elementAt(i));
	    break;
	  case DaemonListener.SmsCOMM_MOVED_NOTIFY:	// moved objects
	    names = listener.getMovedObjects();
	    // An empty reply has no count to parse in movedNames, so nothing is moved.
	    if (names.size() == 0)
		break;
	    smc.moveObjectsInfo(names);
	    // The repository is moved first; the windows then move each object by name.
	    names = movedNames(names);
	    for (w = 0; w < windows.size(); w++)
		for (i = 0; i < names.size(); i++)
		    ((ViewWindow)windows.elementAt(w)).moveObject((String)names.elementAt(i));
	    break;
	  case DaemonListener.SmsCOMM_NEW_VIEW_NOTIFY:	// new view
	    smc.getViewInfo((String)ptr.response.elementAt(0));
	    break;
	  case DaemonListener.SmsCOMM_DEFUNCT_VIEW_NOTIFY:	// defunct view
	    smc.removeView((String)ptr.response.elementAt(0));
	    break;
	  case DaemonListener.SmsCOMM_PROCESS_FAILED_NOTIFY:	// process failed
	    // The response strings are joined by single spaces, so [a, b] gives "a b".
	    String failed = "";
	    for (i = 0; i < ptr.response.size(); i++)
		failed += (i > 0 ? " " : "") + ptr.response.elementAt(i);
	    Vector strings = new Vector();
	    strings.addElement(messages.getString("PROCESS_FAILED"));
	    strings.addElement(failed);
	    MessageDialog messageDialog = new MessageDialog(0, strings, messages);
	    messageDialog.show();
	    break;
	}
    }

    // Applies the 6-tuples (name, status, access state, display state,
    // indicted, label extension) to the repository and the objects shown.
    //
    private void setObjectStates(Vector list) {
	Vector windows = smc.getViewWindows();
	// Only whole 6-tuples are applied. With 14 elements the tuples start at 0 and 6, and elements
	// 12 and 13 are ignored.
	for (int x = 0; x + 5 < list.size(); x += 6) {
	    String name = (String)list.elementAt(x);
	    int status = Integer.parseInt((String)list.elementAt(x+1));
	    int access = Integer.parseInt((String)list.elementAt(x+2));
	    int display = Integer.parseInt((String)list.elementAt(x+3));
	    // Anything but exactly "TRUE", null included, counts as not indicted.
	    boolean indicted = "TRUE".equals(list.elementAt(x+4));
	    String labelExt = (String)list.elementAt(x+5);

	    ObjectInfo objectInfo = smc.getObjectInfo(name);
	    // An object missing from the repository is still updated in the windows that show it.
	    if (objectInfo != null) {
		objectInfo.setStatus(status);
		objectInfo.setAccessState(access);
		objectInfo.setDisplayState(display);
		objectInfo.setIndictment(indicted);
		objectInfo.setLabelExtension(labelExt);
	    }

	    // every view of every window which has an icon for the object
	    for (int w = 0; w < windows.size(); w++) {
		ViewWindow viewWindow = (ViewWindow)windows.elementAt(w);
		// Pass 0 covers the ordinary views and pass 1 the attention group views.
		for (int vv = 0; vv < 2; vv++) {
		    Vector viewList = (vv == 0) ? smc.getViewList()
						: smc.getAttnGroupViewList();
		    for (int v = 0; v < viewList.size(); v++) {
			View view = (View)viewList.elementAt(v);
			if (!view.contains(viewWindow))
			    continue;
			ManagedObject mo = (ManagedObject)
			    view.getIcons(viewWindow).findObject(name);
			if (mo != null)
			    mo.setStatusAndLabelExtension(status, access, display,
							  indicted, labelExt);
		    }
		}
	    }
	}
    }

    // Applies the pairs (group, status) to the Smc, the status lights
    // and the window icons.
    //
    private void setGroupStates(Vector list) {
	Vector windows = smc.getViewWindows();
	int w, x;

	// the lights of the monitor window and of view windows in monitor mode
	Vector lights = new Vector();
	addAll(lights, smc.getStatusLights());
	for (w = 0; w < windows.size(); w++) {
	    ViewWindow viewWindow = (ViewWindow)windows.elementAt(w);
	    if (viewWindow.getMonitorMode())
		addAll(lights, viewWindow.getStatusLights());
	}

	// Only whole pairs are applied; an odd last element is ignored.
	for (x = 0; x + 1 < list.size(); x += 2) {
	    String group = (String)list.elementAt(x);
	    int status = Integer.parseInt((String)list.elementAt(x+1));
	    smc.setAttnGroupsStatus(group, status);
	    for (int k = 0; k < lights.size(); k++) {
		StatusLight light = (StatusLight)lights.elementAt(k);
		if (light.getName().equals(group))
		    light.setStatus(status);
	    }
	}
	// x stays 0 when no pair was applied, for example with a list of one element. The icons are
	// then left as they are.
	if (x == 0)
	    return;

	// the window icons show the worst attention group state
	for (w = 0; w < windows.size(); w++)
	    ((SmcWindow)windows.elementAt(w)).setStateIcon();
	if (smc.getMonitorWindow() != null)
	    smc.getMonitorWindow().setStateIcon();
    }

    private static void addAll(Vector to, Vector from) {
	// A null list adds nothing.
	if (from != null)
	    for (int i = 0; i < from.size(); i++)
		to.addElement(from.elementAt(i));
    }

    // Returns the object names of a MOVED_OBJS reply (n, ObjRec x n);
    // the records are skipped as Smc.moveObjectsInfo does.
    //
    private Vector movedNames(Vector list) {
	Vector names = new Vector();
	int x = 0;
	// Layout: the count, then one record per object. The name is each record's first element.
	int n = Integer.parseInt((String)list.elementAt(x++));
	for (int i = 0; i < n; i++) {
	    names.addElement(list.elementAt(x));
	    // This server version has 10 fixed fields and a counted list of incapable actions; any
	    // other version has 5 fixed fields.
	    if (listener.serverVersion == DaemonListener.SmsVERSION) {
		x += 10;
		x += Integer.parseInt((String)list.elementAt(x)) + 1;	// incapable actions
	    } else
		x += 5;
	    // A counted list is skipped by its count plus one, so a count of "2" skips 3 elements.
	    x += Integer.parseInt((String)list.elementAt(x)) + 1;	// children
	    x += Integer.parseInt((String)list.elementAt(x)) + 1;	// parents
	}
	return names;
    }

    public final void stopIt() {
	// Does not interrupt: the loop ends after the current sleep or notification.
	stopped = true;
    }
}
