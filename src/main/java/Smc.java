/*
 * Manages one client session's windows and data for a monitoring daemon. It opens the first view
 * windows according to the listener's default-window code, tracks the monitor window, view
 * windows, dialogs and a count of open windows, and ends the session when closeWindow finds
 * nothing left visible. View and attention-group definitions arrive from the DaemonListener as
 * flat vectors of strings, which are parsed on first use into View objects and cached in viewList
 * and attnGroupViewList. Object records are parsed into objectRepository, keyed by object name,
 * and the add, move and remove methods keep their parent and child links in step. Adding, removing
 * or deleting a view pushes the change to every window's menus and to any open dialogs.
 */
import java.awt.Button;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An instance is bound to one DaemonListener and registers itself as its client in the
 * constructor. Most methods assume disposeAllWindows has not yet run, because that method sets
 * viewWindows and messages to null.
 */
public class Smc {

    /**
     * Created by the first createMonitorWindow call, or by ViewWindowCreator when the target view
     * is invalid. It is null again after disposeAllWindows.
     */
    private MonitorWindow monitorWindow = null;
    /**
     * Filled by ViewWindowCreator threads, which add under a lock on this vector. Closed windows
     * stay in it, so the loops here filter on isVisible.
     */
    public Vector viewWindows = new Vector();

    /**
     * Cache of the daemon's view definitions. It is null until first loaded. If loading fails,
     * getViewList replaces it with an empty vector, and getViewsInfo then never asks the daemon
     * again.
     */
    private Vector viewList = null;
    /**
     * Attention-group views and their aggregated status, keyed by group name. getAttnGroupsInfo
     * fills the two together, or getAttnGroupViewList sets both to empty.
     */
    private Vector attnGroupViewList = null;
    private Hashtable attnGroupsStatus = null;
    private Vector statusLights = new Vector();

    /**
     * Event viewer started by createEventWindow; it is replaced once it is no longer alive.
     */
    private Suitlet eventWindow = null;

    public DaemonListener daemonListener;
    public SmsApplet parent;
    public String host;
    public SmsResourceBundle messages;
    public Object ob;
    /**
     * Set by OverWriteViewDialog's button handler and read by isLegalNewViewName right after that
     * dialog is shown.
     */
    private boolean overWriteView;

    /**
     * Raised when a window is created or made visible again, lowered by closeWindow and reset to
     * zero by disposeAllWindows. updateCloseItems decides from it whether windows may offer a
     * close item.
     */
    private int windowCount = 0;
    /**
     * ObjectInfo records keyed by object name, filled by parseObjectsInfo and linked to each other
     * through parent and child name lists.
     */
    private Hashtable objectRepository = new Hashtable(128);

    /**
     * Dialogs created on first use by the popup methods and reused afterwards. When the view list
     * changes, any of them that is visible is reset.
     */
    private DeleteViewDialog deleteViewDialog = null;
    private DefaultViewDialog defaultViewDialog = null;
    private InitialWindowDialog initialWindowDialog = null;
    /**
     * Holds one EventDataDialog per attention group, found by group name. No shown code removes
     * entries.
     */
    private Vector eventDataDialogs = new Vector(5);

    /**
     * Kept so that disposeAllWindows can stop it.
     */
    FillRepositoryThread filler = null;

    public Smc(String host, DaemonListener daemonListener, SmsApplet parent, SmsResourceBundle messages) {
        this.daemonListener = daemonListener;
        daemonListener.registerClient(this);
        daemonListener.getDefaultBunch();
        // The default-window code chooses the first windows. A value of 0 or 2 opens one view
        // window for the monitor view label. A value of 1 opens the default view plus that monitor
        // view window. Any other value opens none.
        int createView = daemonListener.getDefaultWindow();
                
        // These fields must be set before the switch below, because the ViewWindowCreator threads
        // it starts read host, messages and parent from this object.
        this.host = host;
        this.messages = messages;
        this.parent = parent;

        switch (createView) {
            case 0:
            case 2:
                createViewWindow(messages.getString("MONITOR_VIEW_LABEL"));
                break;
            case 1:
                createViewWindow(true);
                break;
        }

        filler = new FillRepositoryThread(this, daemonListener); // start filling the object repository
    }

    public void createMonitorWindow() {
        if (monitorWindow == null) {
            monitorWindow = new MonitorWindow(host, daemonListener, this, parent, messages);
        } else {
            // A window that is already visible is only brought forward and is not counted again,
            // so windowCount stays at one per open window.
            if (monitorWindow.isVisible()) {
                monitorWindow.show();
                return;
            } else {
                monitorWindow.setVisible(true);
            }
        }
        // Reached both for a new window and for a hidden one made visible again.
        windowCount++;
        updateCloseItems();
    }

    public void createEventWindow() {
        // Only one event viewer runs at a time. A new Suitlet is started only when none exists or
        // the previous one has finished.
        if ((eventWindow == null) || (!eventWindow.isAlive())) {
            eventWindow = new Suitlet(host, "tasks/evmviewer/evmviewer", "");
            eventWindow.start();
        }
    }

    /**
     * Starts one creator thread for the daemon's default view and, when asked, a second for the
     * monitor view label. Each start raises windowCount at once, before the thread has added its
     * window to viewWindows. updateCloseItems may therefore run before the new window is in the
     * list.
     */
    public void createViewWindow(boolean launchMonitorWindow) {
        ViewWindowCreator creator = new ViewWindowCreator(this, daemonListener.getDefaultView());
        creator.start();

        windowCount++;
        updateCloseItems();

        if (launchMonitorWindow) {
            ViewWindowCreator creator1 = new ViewWindowCreator(this, messages.getString("MONITOR_VIEW_LABEL"));
            creator1.start();
            windowCount++;
            updateCloseItems();
        }
    }

    /**
     * Opens a window for the view with this name on a separate thread and counts it immediately.
     */
    public void createViewWindow(String name) {
        ViewWindowCreator creator = new ViewWindowCreator(this, name);
        creator.start();
        windowCount++;
        updateCloseItems();

    }

    /**
     * Same as the name variant, but the creator thread receives the View object itself as its
     * target.
     */
    public void createViewWindow(View view) {
        ViewWindowCreator creator = new ViewWindowCreator(this, view);
        creator.start();

        windowCount++;
        updateCloseItems();
    }

    public boolean restoreViewWindow(Object whichView) {
        int j;
        String name;

        // A View target matches by identity against each window's current view, so an equal but
        // distinct View object is not found.
        if (whichView instanceof View) {
            View view = (View) whichView;
            for (j = 0; j < viewWindows.size(); j++) {
                ViewWindow viewWindow = (ViewWindow) viewWindows.elementAt(j);
                View currentView = viewWindow.getCurrentView();
                if (view == currentView) {
                    // Only a hidden window adds to windowCount, so restoring a visible one does
                    // not count it twice.
                    if (!viewWindow.isVisible()) {
                        viewWindow.setVisible(true);
                        windowCount++;
                        updateCloseItems();
                    }
                    // Menus are rebuilt before the window is raised, so every Windows menu lists
                    // it again.
                    updateViewMenus();
                    viewWindow.toFront();
                    viewWindow.redrawView();

                    return true;
                }
            }
            return false;
        } else if (whichView instanceof String) {
            name = (String) whichView;
            for (j = 0; j < viewWindows.size(); j++) {
                ViewWindow viewWindow = (ViewWindow) viewWindows.elementAt(j);
                View currentView = viewWindow.getCurrentView();
                // Windows with no current view are skipped, and names are compared with equals.
                if (currentView != null && name.equals(currentView.getName())) {
                    if (!viewWindow.isVisible()) {
                        viewWindow.setVisible(true);
                        windowCount++;
                        updateCloseItems();
                    }
                    updateViewMenus();
                    viewWindow.toFront();
                    viewWindow.redrawView();
                    return true;
                }
            }
            return false;

        } else if (whichView instanceof ViewWindow) {
            // A ViewWindow target is restored directly, without checking that it is in
            // viewWindows.
            ViewWindow viewWindow = (ViewWindow) whichView;

            if (!viewWindow.isVisible()) {
                viewWindow.setVisible(true);
                windowCount++;
                updateCloseItems();
            }
            updateViewMenus();
            viewWindow.toFront();
            viewWindow.redrawView();
            return true;
        }

        // Any other argument type, including null, is not handled and returns false.
        return false;
    }

    /**
     * Parses the whole SmsVIEWS reply once. It returns early, leaving viewList as it was, if the
     * cache is already set or the reply is null or empty. Each record holds name, label, image
     * name, view type, view mask, four counted lists, a group count, and then for each group its
     * name, member count and members. Example: name, label, image, "1", "0", "2", c1, c2, "0",
     * "0", "0", "0" is 12 strings and gives classes c1 and c2, three empty lists and no groups.
     */
    private synchronized void getViewsInfo() {
        if (null != viewList) {
            return;
        }

        Vector stream = daemonListener.getAllData(DaemonListener.SmsVIEWS); // request for all views
        if (null == stream) {
            return;
        }
        int lines = stream.size();
        if (lines == 0) {
            return;
        }

        Vector tmpList = new Vector(4);
        String name, label;
        int nl, i, vectorSize, numGroups, viewType, viewMask;
        Vector dataVector;

// populate the vector
        for (nl = 0; nl < lines; ) {
            // nl advances with every read, so every field must be present in order. A short record
            // makes elementAt throw.
            name = (String) stream.elementAt(nl++);   //name
            label = (String) stream.elementAt(nl++);  // label
            String imageName = (String) stream.elementAt(nl++);  // image name
            viewType = Integer.valueOf((String) stream.elementAt(nl++)).intValue();  // view type
            viewMask = Integer.valueOf((String) stream.elementAt(nl++)).intValue();  // view mask
            View view = new View(daemonListener, imageName, name, label, viewType, 0, viewMask);
            tmpList.addElement(view);

// classes, excluded classes, object names, and excluded names -- in that order
            for (i = 0; i < 4; i++) {
                // Each list starts with its count. A zero count still yields an empty vector
                // rather than null.
                vectorSize = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
                if (vectorSize == 0) {
                    dataVector = new Vector();
                } else {
                    dataVector = new Vector(vectorSize);
                }
                for (; vectorSize > 0; vectorSize--) {
                    dataVector.addElement(stream.elementAt(nl++));
                }
                // The loop index picks the setter, so the four lists must arrive in exactly the
                // order named above.
                switch (i) {
                    case 0:
                        view.setObjectClasses(dataVector);
                        break;
                    case 1:
                        view.setExcludedClasses(dataVector);
                        break;
                    case 2:
                        view.setObjects(dataVector);
                        break;
                    case 3:
                        view.setExcludedObjects(dataVector);
                        break;
                }
            }

            numGroups = Integer.valueOf((String) stream.elementAt(nl++)).intValue(); // # of groups
            // When the group count is zero, setGroups is not called at all.
            if (numGroups != 0) {
                Vector viewGroups = new Vector(numGroups);
                for (; numGroups > 0; numGroups--) {
                    String groupName = (String) stream.elementAt(nl++);
                    viewGroups.addElement(groupName);
                    vectorSize = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
                    if (vectorSize == 0) {
                        dataVector = new Vector();
                    } else {
                        dataVector = new Vector(vectorSize);
                    }
                    for (; vectorSize > 0; vectorSize--) {
                        dataVector.addElement(stream.elementAt(nl++));
                    }
                    view.setGroupMembers(groupName, dataVector);
                }
                view.setGroups(viewGroups);
            }
        }
// replace the member vector
        viewList = tmpList;
    }

    /**
     * Parses a single view record from the daemon's reply for this name, using the same layout as
     * getViewsInfo, and hands the result to addView. The name read from the reply replaces the
     * argument. viewList must already be loaded, because addView appends to it.
     */
    public synchronized void getViewInfo(String name) {
        Vector stream = daemonListener.getViewInfo(name);
        if (null == stream) {
            return;
        }
        int lines = stream.size();
        if (lines == 0) {
            return;
        }

        Vector tmpList = new Vector(4);
        String label;
        int nl, i, vectorSize, numGroups, viewType, viewMask;
        Vector dataVector;

// populate the vector

        nl = 0;
        name = (String) stream.elementAt(nl++);   //name
        label = (String) stream.elementAt(nl++);  // label
        String imageName = (String) stream.elementAt(nl++);  // image name
        viewType = Integer.valueOf((String) stream.elementAt(nl++)).intValue();  // view type
        viewMask = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
        View view = new View(daemonListener, imageName, name, label, viewType, 0, viewMask);
// classes, excluded classes, object names, and excluded names -- in that order
        for (i = 0; i < 4; i++) {
            vectorSize = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
            if (vectorSize == 0) {
                dataVector = new Vector();
            } else {
                dataVector = new Vector(vectorSize);
            }
            for (; vectorSize > 0; vectorSize--) {
                dataVector.addElement(stream.elementAt(nl++));
            }
            switch (i) {
                case 0:
                    view.setObjectClasses(dataVector);
                    break;
                case 1:
                    view.setExcludedClasses(dataVector);
                    break;
                case 2:
                    view.setObjects(dataVector);
                    break;
                case 3:
                    view.setExcludedObjects(dataVector);
                    break;
            }
        }

        numGroups = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
        if (numGroups > 0) {
            Vector viewGroups = new Vector(numGroups);
            for (; numGroups > 0; numGroups--) {
                String groupName = (String) stream.elementAt(nl++);
                viewGroups.addElement(groupName);
                vectorSize = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
                if (vectorSize == 0) {
                    dataVector = new Vector();
                } else {
                    dataVector = new Vector(vectorSize);
                }
                for (; vectorSize > 0; vectorSize--) {
                    dataVector.addElement(stream.elementAt(nl++));
                }
                view.setGroupMembers(groupName, dataVector);
            }
            view.setGroups(viewGroups);
        }
        addView(view);

    }

    public final Vector getViewList() {
        // Loads the view list on first use. If the daemon gave nothing, an empty vector is cached,
        // so later calls neither reload nor return null.
        if (viewList == null) {
            getViewsInfo();

            if (viewList == null) //an error returned
            {
                viewList = new Vector();
            }

        }
        return viewList;
    }

    public Vector getAttnGroupViewList() {
        // On failure, the list and the status table are both set to empty. getAttnGroupsStatus and
        // setAttnGroupsStatus can then rely on a non-null table.
        if (attnGroupViewList == null) {
            getAttnGroupsInfo();

            if (attnGroupViewList == null) {
                attnGroupViewList = new Vector();
                attnGroupsStatus = new Hashtable();
            }
        }
        return attnGroupViewList;
    }

    public Hashtable getAttnGroupsStatus() {
        if (attnGroupsStatus == null) {
            getAttnGroupViewList();  // an empty table if no groups came
        }
        return attnGroupsStatus;
    }

    public void setAttnGroupsStatus(String viewName, int status) {
        if (attnGroupsStatus == null) {
            getAttnGroupViewList();  // an empty table if no groups came
        }
        // The status is stored boxed under the view name and replaces any earlier value.
        attnGroupsStatus.put(viewName, new Integer(status));
    }

    /**
     * Each record holds group name, label, image name, view mask, an object count, that many
     * object-name and status pairs, and then the four counted lists. There is no type field and no
     * groups section. The reply is parsed once, and the list and status table are published
     * together at the end.
     */
    public synchronized void getAttnGroupsInfo() {
        if (null != attnGroupViewList) {
            return;
        }

        Vector stream = daemonListener.getAllData(DaemonListener.SmsATTNGROUPS); // request for group status
        if (null == stream) {
            return;
        }
        int lines = stream.size();
        if (lines == 0) {
            return;
        }

        Vector tmpGroupViewList = new Vector(4);
        Hashtable tmpGroupsStatus = new Hashtable(8);

        String name, label;
        int nl, i, vectorSize, viewMask;
        Vector dataVector;

// populate the vector
        for (nl = 0; nl < lines; ) {
            name = (String) stream.elementAt(nl++);      // group name
            label = (String) stream.elementAt(nl++);     // label
            String imageName = (String) stream.elementAt(nl++);  // image name
            viewMask = Integer.valueOf((String) stream.elementAt(nl++)).intValue();  // view mask
            // Attention-group views are always built with view type 3, since the record carries no
            // type.
            View view = new View(daemonListener, imageName, name, label, 3, 0, viewMask);
            tmpGroupViewList.addElement(view);

            //get count of objects in the group.Calculate its status from the objects
            int objCount = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
            Integer stat = new Integer(0);
            Integer tmp = null;

            while (objCount > 0) {
                // The object name is not kept; only its status takes part in the group status.
                nl++;  // skip object name
                tmp = new Integer((String) stream.elementAt(nl++));

                // older servers use a different status numbering
                if (daemonListener.serverVersion != DaemonListener.SmsVERSION) {
                    if (tmp.intValue() == 1) {
                        tmp = new Integer(4);
                    } else if (tmp.intValue() == 2) {
                        tmp = new Integer(3);
                    } else if (tmp.intValue() == 3) {
                        tmp = new Integer(5);
                    } else if (tmp.intValue() == 4) {
                        tmp = new Integer(6);
                    } else if (tmp.intValue() == 5) {
                        tmp = new Integer(1);
                    } else if (tmp.intValue() == 6) {
                        tmp = new Integer(2);
                    }
                }

                // A 4 overrides everything. A 3 is kept only while stat is still 0, and other
                // codes leave stat alone. For codes 3, 5, 4, stat goes 3, stays 3, then becomes 4.
                // For codes 5, 1, it stays 0.
                if (tmp.intValue() == 4) {
                    stat = tmp;
                } else if (stat.intValue() == 0 && tmp.intValue() == 3) {
                    stat = tmp;
                }

                objCount--;
            }

            tmpGroupsStatus.put(name, stat);

// classes, excluded classes, object names, and excluded names -- in that order
            for (i = 0; i < 4; i++) {
                vectorSize = Integer.valueOf((String) stream.elementAt(nl++)).intValue();
                if (vectorSize == 0) {
                    dataVector = new Vector();
                } else {
                    dataVector = new Vector(vectorSize);
                }
                for (; vectorSize > 0; vectorSize--) {
                    dataVector.addElement(stream.elementAt(nl++));
                }
                switch (i) {
                    case 0:
                        view.setObjectClasses(dataVector);
                        break;
                    case 1:
                        view.setExcludedClasses(dataVector);
                        break;
                    case 2:
                        view.setObjects(dataVector);
                        break;
                    case 3:
                        view.setExcludedObjects(dataVector);
                        break;
                }
            }
        }
// replace the member vector
        attnGroupViewList = tmpGroupViewList;
        attnGroupsStatus = tmpGroupsStatus;
    }

    /**
     * Loads the list if needed and returns the first view with this name. On a miss, it also sets
     * the daemon's default-window code to 1 before returning null, and removeView inherits that
     * side effect.
     */
    public View findView(String name) {

        getViewList();
        int v, vectorSize = viewList.size();
        for (v = 0; v < vectorSize; v++) {
            View view = (View) viewList.elementAt(v);
            if (name.equals(view.getName())) {
                return view;
            }
        }
        daemonListener.setDefaultWindow(1);
        return null;
    }

    /**
     * For each view, removes it from the cache and from the daemon and warns if it was the default
     * view. It then clears the view from any window showing it and drops its name from every
     * window's menu and the monitor's. Deleting the default view only warns; the default setting
     * is not changed here.
     */
    public void deleteViews(Vector deletedViews) {
        int v, vw;
        for (v = deletedViews.size() - 1; v >= 0; v--) {
            View view = (View) deletedViews.elementAt(v);
            viewList.removeElement(view);

            String viewName = view.getName();
            daemonListener.deleteView(viewName);

// check for the default view
            String defaultView = daemonListener.getDefaultView();
            if (viewName.equals(defaultView)) {
                Vector strings = new Vector(2);
                strings.addElement(messages.getString("DELETING_DEFAULT_VIEW"));
                MessageDialog messageDialog = new MessageDialog(2, strings,
                        messages);
                messageDialog.show();
            }

// clear any views from deleted view windows
            for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
                View currentView = ((ViewWindow) viewWindows.elementAt(vw)).getCurrentView();
                // A window showing the deleted view is cleared. The message appears only for
                // visible windows and is owned by that window.
                if (view == currentView) {
                    ((ViewWindow) viewWindows.elementAt(vw)).clearView();
                    if (((ViewWindow) viewWindows.elementAt(vw)).isVisible()) {
                        Vector strings = new Vector(2);
                        strings.addElement(messages.getString("DELETING_CURRENT_VIEW"));
                        MessageDialog failedDialog = new MessageDialog(2, strings,
                                messages, (ViewWindow) viewWindows.elementAt(vw));
                        failedDialog.show();
                    }
                }
                ((ViewWindow) viewWindows.elementAt(vw)).removeViewItem(viewName);
            }
            if (null != monitorWindow) {
                monitorWindow.removeViewItem(viewName);
            }
        }

// clear any old view names from dialogs if they haven't been opened
        for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
            ((ViewWindow) viewWindows.elementAt(vw)).updateViewDialogs(); // remove names from dialogs
        }

        // Only the initial-window dialog is reset here; the delete dialog is left as is.
        if ((null != initialWindowDialog) && (initialWindowDialog.isVisible())) {
            initialWindowDialog.reset();
        }
    }

    /**
     * Appends the view to the cache and adds it to each view window's and the monitor window's
     * view menu. It then refreshes each window's view dialogs and resets whichever of the delete
     * and initial-window dialogs is showing. viewList must be non-null.
     */
    public void addView(View newView) {
        viewList.addElement(newView);
        int vw;
        for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
            ((ViewWindow) viewWindows.elementAt(vw)).addViewItem(newView);
        }
        if (null != monitorWindow) {
            monitorWindow.addViewItem(newView);
        }

        for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
            ((ViewWindow) viewWindows.elementAt(vw)).updateViewDialogs(); // add names to dialogs
        }

        if ((null != deleteViewDialog) && (deleteViewDialog.isVisible())) {
            deleteViewDialog.reset();
        }
        if ((null != initialWindowDialog) && (initialWindowDialog.isVisible())) {
            initialWindowDialog.reset();
        }
    }

    /**
     * An unknown name returns without change, apart from findView's default-window side effect.
     * Unlike deleteViews, this neither tells the daemon to delete the view nor clears windows
     * currently showing it.
     */
    public void removeView(String viewName) {
        int vw;
        View defunctView = findView(viewName);
        if (null == defunctView) {
            return;
        }

        viewList.removeElement(defunctView);
        for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
            ((ViewWindow) viewWindows.elementAt(vw)).removeViewItem(viewName);
        }

        if (null != monitorWindow) {
            monitorWindow.removeViewItem(viewName);
        }

        for (vw = viewWindows.size() - 1; vw >= 0; vw--) {
            ((ViewWindow) viewWindows.elementAt(vw)).updateViewDialogs(); // remove names
        }

        if ((null != deleteViewDialog) && (deleteViewDialog.isVisible())) {
            deleteViewDialog.reset();
        }
        if ((null != initialWindowDialog) && (initialWindowDialog.isVisible())) {
            initialWindowDialog.reset();
        }
    }

    public void startWorkingWidgets() {
        int vw;
        // Only visible windows start their working indicator; hidden ones are skipped.
        if (null != monitorWindow) {
            if (monitorWindow.isVisible()) {
                monitorWindow.startWorkingWidget();
            }
        }
        for (vw = 0; vw < viewWindows.size(); vw++) //check all viewWindows
        {
            ViewWindow viewWindow = (ViewWindow) viewWindows.elementAt(vw);
            if (viewWindow.isVisible()) {
                viewWindow.startWorkingWidget();
            }
        }
    }

    public void stopWorkingWidgets() {
        int vw;
        // Mirrors startWorkingWidgets: only visible windows are stopped.
        if (null != monitorWindow) {
            if (monitorWindow.isVisible()) {
                monitorWindow.stopWorkingWidget();
            }
        }

        for (vw = 0; vw < viewWindows.size(); vw++) //check all viewWindows
        {
            ViewWindow viewWindow = (ViewWindow) viewWindows.elementAt(vw);
            if (viewWindow.isVisible()) {
                viewWindow.stopWorkingWidget();
            }
        }
    }

    public Vector getViewWindows() {
        // Returns the live vector, so callers see windows added later by creator threads.
        return viewWindows;
    }

    public MonitorWindow getMonitorWindow() {
        return monitorWindow;
    }

    public final Suitlet getEventWindow() {
        return eventWindow;
    }

    public Vector getStatusLights() {
        return statusLights;
    }

    public void setStatusLights(Vector statusLights) {
        // Keeps the caller's vector itself.
        this.statusLights = statusLights;
    }

    /**
     * While a listener is attached, this only disposes the listener and clears the reference.
     * Windows are torn down here only on a call made when daemonListener is already null.
     */
    public final void dispose(boolean logout) {
        if (null != daemonListener) {
            daemonListener.dispose(logout);
            daemonListener = null;
        } else {
            disposeAllWindows();
        }
    }

    /**
     * Stops the repository filler, disposes every window and dialog, and nulls their references,
     * including viewWindows, statusLights and messages. After this, methods that loop over
     * viewWindows or read messages would fail, so the object must not be used again.
     */
    public void disposeAllWindows() {
        if (filler != null) {
            filler.stopIt();
        }

        if (null != monitorWindow) {
            monitorWindow.removeAll();
            monitorWindow.dispose();
            monitorWindow = null;
        }
        if (null != eventWindow) {
            // The event viewer is ended only if it is still running; the reference is dropped
            // either way.
            if (eventWindow.isAlive()) {
                eventWindow.done();
            }
            eventWindow = null;
        }
        if (null != viewWindows) {
            for (int v = 0; v < viewWindows.size(); v++) {
                ViewWindow vw = (ViewWindow) viewWindows.elementAt(v);
                vw.dispose();
            }
            viewWindows = null;
        }

        statusLights = null;

        if (null != messages) {
            messages = null;
        }

        if (null != deleteViewDialog) {
            deleteViewDialog.setVisible(false);
            deleteViewDialog.dispose();
            deleteViewDialog = null;
        }
        if (null != defaultViewDialog) {
            defaultViewDialog.setVisible(false);
            defaultViewDialog.dispose();
            defaultViewDialog = null;
        }
        if (null != initialWindowDialog) {
            initialWindowDialog.setVisible(false);
            initialWindowDialog.dispose();
            initialWindowDialog = null;
        }

        windowCount = 0;
    }

    /**
     * Returns null, not an empty vector, for an empty class list. Otherwise it copies the class
     * names into an array and collects the name of every repository object whose class name equals
     * one of them. The order follows the Hashtable's enumeration.
     */
    public Vector getClassObjectsNames(Vector classVector) {
        int i = classVector.size();
        if (i == 0) {
            return null;
        }

        String[] manClass = new String[i];
        for (i = 0; i < manClass.length; i++) {
            manClass[i] = (String) classVector.elementAt(i);   // names of classes
        }

        int j;

        Vector objects = new Vector();
        Enumeration e = objectRepository.elements();
        while (e.hasMoreElements()) {
            ObjectInfo objectInfo = (ObjectInfo) e.nextElement();
            String className = objectInfo.manClass.getName();
            for (j = 0; j < manClass.length; j++) {
                if (className.equals(manClass[j])) {
                    objects.addElement(objectInfo.name);
                    // Stops at the first matching class, so each object is added at most once.
                    break;
                }
            }
        }

        return objects;
    }

    public final ObjectInfo getObjectInfo(String objectName) {
        return (ObjectInfo) objectRepository.get(objectName);
    }

    public final void removeObjectInfo(String objectName) {
        objectRepository.remove(objectName);
    }

    public final boolean containsObjectInfo(String objectName) {
        return objectRepository.containsKey(objectName);
    }

    /**
     * For each known name, first removes it from the child list of each recorded parent still in
     * the repository, then removes its own entry. Unknown names and a null list are ignored. The
     * records of its children are not updated here.
     */
    public void removeObjectsInfo(Vector objectList) {
        int i, j, sz;

        if (objectList == null) {
            return;
        }
        sz = objectList.size();
        for (i = 0; i < sz; i++) {
            String name = (String) objectList.elementAt(i);
            ObjectInfo objectInfo = getObjectInfo(name);
            if (objectInfo != null) {
                if (objectInfo.parents != null) // remove name of children from parent
                {

                    for (j = 0; j < objectInfo.parents.size(); j++) {
                        ObjectInfo parentInfo = getObjectInfo((String) objectInfo.parents.elementAt(j));
                        if (parentInfo != null) {
                            parentInfo.removeChild(name);
                        }
                    }
                }
                removeObjectInfo(name);
            }
        }
    }

    /**
     * The list starts with a record count, and each record has the layout parseObjectsInfo reads,
     * with the object name at x. The object is first detached from its old parents' child lists.
     * Its parents vector is then rebuilt from the record, and it is added as a child of each new
     * parent that is known.
     */
    public void moveObjectsInfo(Vector list) {
        int i, j, sz, numParents, numChildren, numIncapable;
        int x = 0;  // pointer to where we are
        String name, p_name;
        ObjectInfo objectInfo, parentInfo;

        if (list == null) {
            return;
        }
        sz = Integer.valueOf((String) list.elementAt(x++)).intValue();
        for (i = 0; i < sz; i++) {
            name = (String) list.elementAt(x);
            objectInfo = getObjectInfo(name);
            if (objectInfo != null && objectInfo.parents != null) // remove name of children from parent
            {

                for (j = 0; j < objectInfo.parents.size(); j++) {
                    parentInfo = getObjectInfo((String) objectInfo.parents.elementAt(j));
                    if (parentInfo != null) {
                        parentInfo.removeChild(name);
                    }
                }
            }

            // x has not moved past the name, so these skips cover the whole fixed head. For the
            // current server that is 10 fields (name, label, status, six more, class) and then the
            // counted incapable list; for older servers it is 5 fields. Example, older server:
            // name, label, s, e, cls, "1", k, "1", p. Here x moves 5, reads 1 and skips k, reads
            // 1, then reads p as the parent.
            if (daemonListener.serverVersion == DaemonListener.SmsVERSION) {
                x += 10;
                numIncapable = Integer.valueOf((String) list.elementAt(x++)).intValue(); //number of incapable objects
                x += numIncapable;
            } else {
                x += 5;
            }

            numChildren = Integer.valueOf((String) list.elementAt(x++)).intValue(); //number of names following that are children
            x += numChildren;          // length of children array
            numParents = Integer.valueOf((String) list.elementAt(x++)).intValue();  //number of names following that are parents
            if (objectInfo == null) {   // not known here: skip its parents
                x += numParents;
                continue;
            }
            // The old parent list is replaced, not merged. addParent then appends each name,
            // whether or not that parent is known.
            objectInfo.parents = new Vector(numParents);

            for (j = 0; j < numParents; j++) {
                p_name = (String) list.elementAt(x++);

                parentInfo = getObjectInfo(p_name);

                if (parentInfo != null) {
                    parentInfo.addChild(name);     // add this one as child of parent
                }
                objectInfo.addParent(p_name);
            }
        }
    }

    /**
     * Parses the packet into the repository, then adds each returned object to the child list of
     * each of its parents found there. Linking starts only after the whole packet is parsed, so a
     * parent appearing later in the same packet is also found. Returns null when parsing yields no
     * names, and passes IllegalArgumentException through.
     */
    public Vector addNewObjectsInfo(Vector objectList) {
        int j, sz;

        Vector objectNames = parseObjectsInfo(objectList);
        if (objectNames == null) {
            return objectNames;
        }

        sz = objectNames.size();
        for (int i = 0; i < sz; i++) {
            String name = (String) objectNames.elementAt(i);
            // parseObjectsInfo stores or keeps every name it returns, so the lookup finds an
            // entry. An entry that already existed keeps its earlier parents, because parsing does
            // not replace it.
            ObjectInfo objectInfo = getObjectInfo(name);

            if (objectInfo.parents != null) // add this one as a child to the parent
            {
                for (j = 0; j < objectInfo.parents.size(); j++) {
                    ObjectInfo parentInfo = getObjectInfo((String) objectInfo.parents.elementAt(j));
                    if (parentInfo != null) {
                        parentInfo.addChild(name);
                    }
                }
            }
        }
        return objectNames;
    }

    /**
     * Reads a packet made of blocks, each an object count followed by that many records, in two
     * passes. The first pass gathers distinct class names so one getManagedClasses call can fetch
     * them all. The second creates ObjectInfo entries and collects names. Records with status 6
     * are left out of both. Returns null for a null or empty packet or when every block count is
     * zero.
     */
    public Vector parseObjectsInfo(Vector objectList) throws java.lang.IllegalArgumentException {
        int nl, nob, status, numKids, numPars, numIncapable;
        String name, tmps;
        Vector objectNames = null;
        ManagedClass manClass = null;

        if (objectList == null) {
            return objectNames;
        }
        int lines = objectList.size();
        if (lines == 0) {
            return objectNames;
        }

//get all classes in first pass;
        nl = 0;
        nob = 0;

        Vector classNames = new Vector(16);
        for (nl = 0; nl < lines; ) {
            // A block count of zero is skipped, and the next string is read as another count.
            if (nob == 0) {
                nob = Integer.valueOf((String) objectList.elementAt(nl++)).intValue(); // number of objects
                if (nob == 0) {
                    continue;
                }
            }
            nl += 2; //name and label
            status = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            
            // After name, label and status come six more fields for the current server version, or
            // one for older ones. Then follow the class name, a counted incapable list (current
            // version only), a counted children list and a counted parents list. Older example:
            // "1", obj, Obj, "2", e, Cls, "0", "0" moves nl through 1, 3, 4, 5, 6, 7, 8 and ends
            // with nob at 0.
            if(daemonListener.serverVersion == DaemonListener.SmsVERSION)
            {
                nl += 6;
            }else
            {
                nl++;
            }

            tmps = (String) objectList.elementAt(nl++);
            if (!classNames.contains(tmps) && (status != 6)) {
                classNames.addElement(tmps);
            }

            if(daemonListener.serverVersion == DaemonListener.SmsVERSION)
            {
                numIncapable = Integer.valueOf((String) objectList.elementAt(nl++)).intValue(); //number of incapable objects
                nl += numIncapable;
            }
            
            numKids = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            nl += numKids;
            numPars = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            nl += numPars;

            nob--;
        }
        // A nonzero count here means the last block promised more records than the packet holds.
        // Throwing leaves the second pass to start only from a block boundary with nob at 0.
        if (nob != 0) {
            throw new java.lang.IllegalArgumentException("Bad Packet Format"); //indicates bad packet
        }

// got for one pass over all item for the purpose of retrieving all class data at once instead of one item at a time
        if (classNames.size() > 0) {
            daemonListener.getManagedClasses(classNames);
        }

// now parse up to get info on each object, including its class
        for (nl = 0; nl < lines; ) {
            if (nob == 0) {
                nob = Integer.valueOf((String) objectList.elementAt(nl++)).intValue(); // number of objects
                if (nob == 0) {
                    continue;
                }
                // The result vector is created at the first nonzero block. A packet holding only
                // status-6 records therefore returns an empty vector rather than null.
                if (objectNames == null) {
                    objectNames = new Vector(nob);
                }
            }

            name = (String) objectList.elementAt(nl);
            // ObjectInfo receives the index of the record's name and its list counts, together
            // with the whole list.
            int start = nl;
            nl += 2;  // name & label
            status = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            if(daemonListener.serverVersion == DaemonListener.SmsVERSION)
            {
                nl += 6;
            }else
            {
                nl++;
            }
            
            // Status-6 records skip the class lookup. manClass then still holds the previous
            // record's class, but it is not used for them.
            if (status != 6) {
                manClass = daemonListener.getManagedClass((String) objectList.elementAt(nl++));
            } else {
                nl++;
            }
            
            numIncapable = 0;
            if(daemonListener.serverVersion == DaemonListener.SmsVERSION)
            {
                numIncapable = Integer.valueOf((String) objectList.elementAt(nl++)).intValue(); //number of incapable objects
                nl += numIncapable;
            }
            numKids = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            nl += numKids;
            numPars = Integer.valueOf((String) objectList.elementAt(nl++)).intValue();
            nl += numPars;

            if (status != 6) {
                // An existing entry is kept unchanged, yet its name is still returned.
                if (!objectRepository.containsKey(name)) {
                    ObjectInfo objectInfo = new ObjectInfo(daemonListener.serverVersion == DaemonListener.SmsVERSION
                            , start, numIncapable, numKids, numPars, manClass, objectList);
                    objectRepository.put(name, objectInfo);
                }
                objectNames.addElement(name);   // accumulate to send to viewwindows
            }
            nob--;
        }

        if (nob != 0) {
            throw new java.lang.IllegalArgumentException("Bad Packet Format");    //indicates bad packet
        }
        return objectNames;
    }

    /**
     * Rebuilds the Windows menus. The monitor window lists every visible view window that has a
     * current view, by label. Each view window, visible or not, lists every visible view window
     * including itself, and lists a visible window with no view but in monitor mode under the
     * fixed text Status Monitor. The work grows with the square of the window count.
     */
    public synchronized void updateViewMenus() {
        int vw, j, numAdded = 0;

        ViewWindow viewWindow;

        if (null != monitorWindow) {
            monitorWindow.clearWindowsMenu();
            for (j = 0; j < viewWindows.size(); j++) {
                viewWindow = (ViewWindow) viewWindows.elementAt(j);
                if (viewWindow.isVisible()) {
                    View viewN = viewWindow.getCurrentView();
                    if (viewN != null) {
                        String viewName = viewN.getLabel();
                        monitorWindow.addNewViewWindowToMenu(viewName, viewWindow);
                        numAdded++;
                    }
                }
            }
        }

        for (vw = 0; vw < viewWindows.size(); vw++) {
            viewWindow = (ViewWindow) viewWindows.elementAt(vw);
            viewWindow.clearWindowsMenu();

            for (j = 0; j < viewWindows.size(); j++) {
                ViewWindow addedViewWindow = (ViewWindow) viewWindows.elementAt(j);
                if (addedViewWindow.isVisible()) {
                    View viewN = addedViewWindow.getCurrentView();
                    if (viewN != null) {
                        String viewName = viewN.getLabel();
                        viewWindow.addNewViewWindowToMenu(viewName, addedViewWindow);
                    } else if (addedViewWindow.getMonitorMode()) {
                        viewWindow.addNewViewWindowToMenu("Status Monitor", addedViewWindow);
                    }
                }
            }

        }
    }

    /**
     * With exactly one window counted, it disables the close item of the visible monitor window,
     * or else of the first visible view window, but only when the parent runs as an application.
     * With more than one, it enables close on every visible window whatever isApplication returns.
     * A count of zero changes nothing.
     */
    private void updateCloseItems() {
        if (windowCount == 1) {
            if ((monitorWindow != null) && (monitorWindow.isVisible())) {
                if (parent.isApplication()) {
                    monitorWindow.setCloseItem(false);
                }
            } else {
                for (int v = 0; v < viewWindows.size(); v++) {
                    ViewWindow vw = (ViewWindow) viewWindows.elementAt(v);
                    if (vw.isVisible()) {
                        if (parent.isApplication()) {
                            vw.setCloseItem(false);
                        }
                        return;
                    }
                }
            }
        } else if (windowCount > 1) {
            if ((monitorWindow != null) && (monitorWindow.isVisible())) {
                monitorWindow.setCloseItem(true);
            }

            for (int v = 0; v < viewWindows.size(); v++) {
                ViewWindow vw = (ViewWindow) viewWindows.elementAt(v);
                if (vw.isVisible()) {
                    vw.setCloseItem(true);
                }
            }
        }
    }

    /**
     * Creates the dialog once with the given parent window and reuses it afterwards. Later calls
     * reset it instead, and the parent argument is then not used.
     */
    public void popupDefaultViewDialog(SmcWindow parent) {
        if (null == defaultViewDialog) {
            defaultViewDialog = new DefaultViewDialog(this, parent, daemonListener, messages);
        } else {
            defaultViewDialog.reset();
        }
        defaultViewDialog.show();
    }

    /**
     * Same create-once, reset-on-reuse pattern as the default-view dialog.
     */
    public void popupDeleteViewDialog(SmcWindow parent) {
        if (null == deleteViewDialog) {
            deleteViewDialog = new DeleteViewDialog(this, parent, messages);
        } else {
            deleteViewDialog.reset();
        }
        deleteViewDialog.show();
    }

    /**
     * Same create-once, reset-on-reuse pattern; this dialog is also reset whenever views are
     * added, removed or deleted while it is visible.
     */
    public void popupInitialWindowDialog(SmcWindow parent) {
        if (null == initialWindowDialog) {
            initialWindowDialog = new InitialWindowDialog(daemonListener, this, parent, messages);
        } else {
            initialWindowDialog.reset();
        }
        initialWindowDialog.show();
    }

    /**
     * Shows a message and returns false for a null or empty name, or for a name already used by an
     * attention group. A name matching an existing view of type 1 asks whether to overwrite and
     * returns the answer. A match with any other type is refused. An unused name returns true.
     */
    public final boolean isLegalNewViewName(String tryName) {
        MessageDialog messageDialog;
        Vector strings;
        OverWriteViewDialog overWriteViewDialog = null;

        if ((tryName == null) || (tryName.equals(""))) {
            strings = new Vector(2);
            strings.addElement(messages.getString("BAD_VALUE"));
            strings.addElement(tryName);
            messageDialog = new MessageDialog(5, strings, messages);
            messageDialog.show();
            return false;
        }

// See if it's a duplicate group name
        View view;
        Vector groupViewList = getAttnGroupViewList();
        int i;
        for (i = groupViewList.size() - 1; i >= 0; i--) {
            view = (View) groupViewList.elementAt(i);
            if (view.getName().equals(tryName)) {
                strings = new Vector(2);
                strings.addElement(messages.getString("DUPLICATE_VIEW"));
                strings.addElement(tryName);
                messageDialog = new MessageDialog(5, strings, messages);
                messageDialog.show();
                return false;
            }
        }

        // The same variable now holds the ordinary view list.
        groupViewList = getViewList();

// See if view name is duplicated
        for (i = groupViewList.size() - 1; i >= 0; i--) {
            view = (View) groupViewList.elementAt(i);
            if (view.getName().equals(tryName)) {
                if (view.getType() == 1) {
                    strings = new Vector(2);
                    strings.addElement(messages.getString("OVERWRITE_VIEW"));
                    strings.addElement(tryName);
                    // The answer comes back through overWriteView, which the dialog's
                    // actionPerformed sets. It reflects this question only if show returns after
                    // the user has pressed a button.
                    overWriteViewDialog = new OverWriteViewDialog(this, 4, strings, messages);
                    overWriteViewDialog.show();
                    if (overWriteView) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    strings = new Vector(2);
                    strings.addElement(messages.getString("DUPLICATE_VIEW"));
                    strings.addElement(tryName);
                    messageDialog = new MessageDialog(5, strings, messages);
                    messageDialog.show();
                    return false;
                }
            }
        }
// No duplicates, so okay
        return true;
    }

    /**
     * Returns false if the name equals the label or the name of any object in the repository. View
     * and group names are not checked.
     */
    public final boolean isNewGroupName(String tryName) {
        ObjectInfo objectInfo;
        Enumeration e = objectRepository.elements();  //compare against all object labels and names
        String name;

        while (e.hasMoreElements()) {
            objectInfo = (ObjectInfo) e.nextElement();
            name = objectInfo.label;
            if (tryName.equals(name)) {
                return false;
            }

            name = objectInfo.name;
            if (tryName.equals(name)) {
                return false;
            }
        }

        return true;

    }

    /**
     * Builds one view window off the caller's thread while a progress message is shown. target
     * goes straight to the ViewWindow constructor, as a view name or a View here. If the view is
     * invalid, a new MonitorWindow replaces smc.monitorWindow and no view window is added. The
     * windowCount raised by the caller is not lowered in that case.
     */
    static class ViewWindowCreator extends Thread {

        private final Smc smc;
        private Object target;

        public ViewWindowCreator(Smc smc, Object target) {
            this.smc = smc;
            this.target = target;
        }

        public void run() {
            ViewWindow viewWindow;
            Vector strings = new Vector(2);
            strings.addElement(smc.messages.getString("CREATING_VIEW_WINDOW"));
            strings.addElement(smc.host);
            MessageDialog messageDialog = new MessageDialog(2, strings, smc.messages);
            messageDialog.show();
            try {
                viewWindow = new ViewWindow(smc.host, smc.daemonListener, smc, smc.parent, target, smc.messages);
            } catch (InvalidViewException e) {
                // A new monitor window is assigned even if one already exists.
                smc.monitorWindow = new MonitorWindow(smc.host, smc.daemonListener, smc, smc.parent, smc.messages);
                messageDialog.setVisible(false);
                messageDialog.dispose();
                return;
            }

            // Several creator threads may run at once, so the add is done holding the vector's
            // lock.
            synchronized (smc.viewWindows) {
                smc.viewWindows.addElement(viewWindow);
            }
            // Menus are rebuilt only after the window is in the list, so it can appear in them.
            smc.updateViewMenus();
            messageDialog.setVisible(false);
            messageDialog.dispose();
        }
    }

    /**
     * Closes the window and lowers windowCount. Once neither the monitor window nor any view
     * window is visible, it ends the whole session through the parent's disposeClient, or through
     * dispose(false) when there is no parent. With a null window, only the visibility check runs.
     */
    public void closeWindow(SmcWindow window) {
        int v;

        if (null != window) {
            window.close();
            windowCount--;
            updateCloseItems();
        }

        if ((monitorWindow != null) && (monitorWindow.isVisible())) {
            return;
        }

        for (v = 0; v < viewWindows.size(); v++) {
            if (((ViewWindow) viewWindows.elementAt(v)).isVisible()) {
                return;
            }
        }

        if (parent != null) {
            parent.disposeClient(this);
        } else {
            dispose(false);
        }
    }

    /**
     * Fetches the group's event data from the daemon, then either resets the dialog already kept
     * for this group with that data or creates and keeps a new one. Either way the dialog is
     * shown.
     */
    public void showAttnGroupEvent(SmcWindow parentWindow, String groupName) {
        Vector strings = daemonListener.getGroupEventData(groupName);
        EventDataDialog dialog = null;
        int i, numDialogs;
        boolean found = false;

// Is there already a dialog open for this group?
        numDialogs = eventDataDialogs.size();
        for (i = 0; (i < numDialogs) && (!found); i++) {
            dialog = (EventDataDialog) eventDataDialogs.elementAt(i);
            if (dialog.getGroupName().equals(groupName)) {
                found = true;
            }
        }

        // The search loop leaves dialog at the last element checked, so without a match it must be
        // cleared here.
        if (!found) {
            dialog = null;
        }

        if (dialog == null) {
            dialog = new EventDataDialog(parentWindow, this, groupName, strings, messages);
            eventDataDialogs.addElement(dialog);
        } else {
            dialog.reset(groupName, strings);
        }

        dialog.show();
    }

    /**
     * Asks the daemon to clear the group's events, then empties the matching dialog's data if one
     * exists. No dialog is created or shown.
     */
    public void clearGroupEvents(String groupName) {
        daemonListener.clearGroupEvents(groupName);
        EventDataDialog dialog = null;
        int i, numDialogs;
        boolean found = false;

// Is there already a dialog open for this group?
        numDialogs = eventDataDialogs.size();
        for (i = 0; (i < numDialogs) && (!found); i++) {
            dialog = (EventDataDialog) eventDataDialogs.elementAt(i);
            if (dialog.getGroupName().equals(groupName)) {
                found = true;
            }
        }

        if (found) {
            dialog.reset(groupName, new Vector());
        }
    }

    /**
     * Only forwards to the daemon; no local state or dialog changes.
     */
    public void resetGroupStates(String groupName) {
        daemonListener.resetGroupStates(groupName);
    }

    /**
     * statistics must start with a time string. For servers at or above SmsVERSION, element 1 is
     * appended on a new line, so the vector then needs two elements. The monitor window also
     * receives the whole vector and joins with the platform line separator. View windows get a
     * plain newline join and only the time.
     */
    public void updateStatistics(Vector statistics) {
        if (null != monitorWindow) {
            monitorWindow.updateStatistics(statistics);
            if (daemonListener.serverVersion < DaemonListener.SmsVERSION) {
                monitorWindow.updateTime((String) statistics.firstElement());
            } else {
                monitorWindow.updateTime((String) statistics.firstElement() + System.getProperty("line.separator")
                        + (String) statistics.elementAt(1));
            }
        }

        for (int i = 0; i < viewWindows.size(); i++) {
            ViewWindow vw = (ViewWindow) viewWindows.elementAt(i);
            if (daemonListener.serverVersion < DaemonListener.SmsVERSION) {
                vw.updateTime((String) statistics.firstElement());
            } else {
                vw.updateTime((String) statistics.firstElement() + "\n" + (String) statistics.elementAt(1));
            }
        }
    }

    /**
     * Returns an empty string once dispose has dropped the listener.
     */
    public String getUserName() {
        if (null != daemonListener) {
            return daemonListener.getUserName();
        }
        return "";
    }

    /**
     * Yes/no message dialog whose answer is written into the owning Smc's overWriteView flag.
     */
    public static final class OverWriteViewDialog extends MessageDialog {

        private final Smc smc;

        public OverWriteViewDialog(Smc smc, int type, Vector strings, SmsResourceBundle messages) {
            // The yes text and null go to the base constructor. The cancel button it provides is
            // then relabelled with the no text.
            super(type, strings, messages.getString("YES_TXT"), null, messages);
            this.smc = smc;
            cancelButton.setLabel(messages.getString("NO_TXT"));
        }

        public void actionPerformed(ActionEvent e) {
            Button button = (Button) e.getSource();
            // Only the cancel button, labelled No, means false; any other source counts as yes.
            // The dialog is hidden, not disposed.
            if (button == cancelButton) {
                smc.overWriteView = false;
            } else {
                smc.overWriteView = true;
            }
            setVisible(false);
        }
    }
}
