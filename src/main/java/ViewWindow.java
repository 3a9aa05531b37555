import graphics.DecWindowManager;

import java.awt.Button;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.List;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * This class handles the main view boxes inwhich objects are drawn.
 * 
 */
public class ViewWindow extends SmcWindow implements ItemListener {

    // Buffered panel for the view
    private BufferedGraphicsPanel viewPanel;

    // Buffered panel for the monitor
    private BufferedPanel monitorPanel;

    // Scrollpane for the view panel
    private ScrollPane viewScrollPane;

    // Vector of names of views being cycled
    private String[] cycledViews;


    /// LIST OF SELECTED OBJECTS ///

    // List of currently selected objects
    private Vector selectedObjects = new Vector(5, 5);


    /// LISTS FOR THE CURRENT VIEW ///

    // Vector of icons in the view
    private VectorMap iconList;

    // Vector of icons in view by device label
    private VectorMap iconListByLabel;

    // Vector of root icons in view
    private Vector rootList;

	// List of status lights for monitor
	private Vector statusLights = new Vector();


    /// MOUSE CLICK HANDLERS ///

    // Panel pointer feedback handler
    private PanelPointerMessagesHandler viewPanelPFHListener;

    // Monitor panel pointer feedback handler
    private PointerMessagesHandler monitorPanelPFHListener;

    // Object pointer feedback handler
    private PointerMessagesHandler objectPFHListener;

    // SNAPview pointer feedback list handler
    private PointerMessagesHandler snapViewListPanelPFHListener;


    /// STRING VERSIONS OF LISTS ///

    // Children names for use by group node dialog
    private Vector childrenNames;


    /// DIALOGS ASSOCIATED WITH THIS WINDOW ///

    // Group name dialog
    private GroupNameDialog groupNameDialog = null;

    // Find object dialog
    private FindObjectDialog findObjectDialog = null;

    // Change view dialog
    private CycleViewsDialog cycleViewsDialog = null;

    // View name dialog
    private SaveContViewDialog saveContViewDialog = null;

    // Save view dialog
    private SaveViewDialog saveViewDialog = null;

    // New container view dialog
    private NewViewDialog newViewDialog = null;

    // Switch view dialog
    private SwitchViewDialog switchViewDialog = null;


    /// WINDOW STATE BOOLEANS ///

    // Flag: Monitor or view?
    private boolean monitorMode = false;

    // Flag: Save view?
    private boolean saveView;

    /* Flag: Has the current view changed since it was 
             opened or last saved? */
    private boolean viewChanged;


    /// VIEW CYCLING STUFF ///

    // Thread fior cycling views
    private CycleViewThread cycleViewThread = null;

    // Runnable for cycling views
    ViewCycler viewCycler = null;


    /// CURRENT VIEW ///

    // Current View
    private View currentView = null;

    // Mouse handler
    ObjectMouseHandler mouseHandler;


    /**
	 * Constructor.  
	 *
	 * @param   name   Window title
	 * @param   listener Daemon listener
	 * @param   smc    Smc instance
	 * @param   app    Applet instance
	 * @param   msgs   Message resource bundle instance
     *
	 */
    public ViewWindow
	(String name, DaemonListener listener,
	 Smc smc, SmsApplet app,
	 SmsResourceBundle msgs)
			throws InvalidViewException {

        // Use the listener's default view
		this(name, listener, smc, app,
		     listener.getDefaultView(), msgs);
    }


    /**
	 * Constructor with view or view name specified.
	 * If ob is a view name, first check validity, then
     * create the window.
	 *
	 * @param   name   Window title
	 * @param   listener Daemon listener
	 * @param   smc    Smc instance
	 * @param   app    Applet instance
	 * @param   ob     A View or String view name
	 * @param   msgs   Message resource bundle instance
     *
	 */
    public ViewWindow
	(String name, DaemonListener listener,
	 Smc smc, SmsApplet app,
	 Object ob, SmsResourceBundle msgs)
			throws InvalidViewException {

		super(VIEW_WINDOW, name, smc, app, listener, msgs);
		
		View view = null;
		String vname = null;

		// Anything other than a View or a String returns here, after super but before any menus,
		// panels or population are built.
		if (ob instanceof View)
			view = (View) ob;
		else if (ob instanceof String)
			vname = (String) ob;
		else
			return;	// neither a View nor a view name
		
        /// CREATE MENUS ///
		
		// create view window menus and add menu bar
		createMenubar(VIEW_WINDOW,pfhArea);
		setMenuBar(mbar);

		// initialize some menu items
		setGroupMenu();
		setActionMenu();
		
        /// CREATE MAIN CONTAINING ELEMENTS ///

        // Create view scrollpane and monitor and view panels
        viewScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		// The monitor panel holds the real viewPanel inside
		// viewScrollPane.
		monitorPanel = new BufferedPanel();
        // viewPanel sits inside monitorPanel, which sits inside the scroll pane. Mode switches
        // change monitorPanel's layout and show or hide viewPanel; the scroll pane's child never
        // changes.
        viewPanel = new BufferedGraphicsPanel();

        // Set layout for view
        HardwareLayout hardwareLayout = new HardwareLayout(this);
        viewPanel.setLayout(hardwareLayout);

		// Create mouse handler and register for events via separate
		// objects so that we don't fet called twice for the same event
		mouseHandler = new ObjectMouseHandler(viewPanel, this, smc, app);
		// This must follow the handler's creation, because giveMouseHandler does nothing while
		// mouseHandler is null.
		giveMouseHandler(viewPanel);

		// Create PFH listeners; one for views and one for monitor
		viewPanelPFHListener =
			new PanelPointerMessagesHandler(pfhArea, viewPanel, this,
											messages, "VIEW_PANEL_PFH",
											"OBJECT_PFH_MESSAGE");
		viewPanel.addMouseListener(viewPanelPFHListener);
		viewPanel.addMouseMotionListener(viewPanelPFHListener);
		
		monitorPanelPFHListener =
			new PointerMessagesHandler
			(pfhArea, messages, "MONITOR_PANEL_PFH");

		// The monitor panel always stays in the scrollpane; the view
		// panel inside it is shown or hidden as the mode changes.
		// See similar code in setMonitorView.
		monitorPanel.addMouseListener(monitorPanelPFHListener);
		viewScrollPane.add(monitorPanel);

		// Make the monitor panel 1 by 1 so that whichever panel
		// is added to it will fill the entire space
		monitorPanel.setLayout(new GridLayout(1, 1));

		// Add the "default" view panel (in 1 by 1 monitor panel)
		monitorPanel.add(viewPanel);

		// Initialize state
		monitorMode = false;
	
        // Add layout adjustment listener to handle scrolling
        ViewAdjustmentHandler viewAdjustmentHandler =
			new ViewAdjustmentHandler(hardwareLayout);
        // One handler serves both axes, so the hardware layout follows horizontal and vertical
        // scrolling.
        viewScrollPane.getHAdjustable().
				addAdjustmentListener(viewAdjustmentHandler);
        viewScrollPane.getVAdjustable().
				addAdjustmentListener(viewAdjustmentHandler);


        // Add the scrollpane to the viewspanel
        viewsPanel.add("Center", viewScrollPane);


        /// POPULATE VIEW ///

        // Populate View according to what was passed
        if (view != null)
        {
            // Populate according to View object passed
            setView(view);
        }
        else
        {
            // Populate according to view name passed
            if (!setView(vname))
				throw new InvalidViewException();
        }


        /// FINISH SETTING WINDOW STUFF ///

		setLocation(SmsApplet.newTopCorner());
		setSize(700, 500);
        // setView(String) with the monitor label leaves monitorMode true, which is why the mode is
        // tested only after population. A monitor window is shrunk to 700 by 350 and cascaded from
        // the corner. A view window stays 700 by 500 and is cascaded from the center.
        if (monitorMode) {
			setSize(700, 350);
			DecWindowManager.cornerCascade(this, true);
		}
		else {
			DecWindowManager.centerCascade(this, true);
		}
        setVisible(true);
        toFront();

		// start the working widget
		workingThread.start();
    }


    /**
     * Add notification
     *
     */ 
    public void addNotify() {
		super.addNotify();
	
		// Get handles to the scrollbar adjustables...
		viewScrollPane.getHAdjustable();
		viewScrollPane.getVAdjustable();
    }

    public void close() {
		if (viewChanged) {
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("VIEW_CHANGED"));
			// saveView is written by SaveViewDialog.actionPerformed. It is read once show() has
			// returned and 100 ms have passed. Only a Yes opens the save dialog, and saveView is
			// then reset so the next prompt starts from No.
			saveViewDialog = new SaveViewDialog
				(this, 4,
				 strings, messages);
			saveViewDialog.show();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			};
			if (saveView) {
				// Passing true skips the view-cycling check. It also requests a modal dialog if
				// the save dialog is created by this call.
				popupSaveContViewDialog(true);
				saveView = false;
			}
		}
		super.close();
		// The view menus are refreshed only after super.close() has run.
		smc.updateViewMenus();
    }


    /**
     * Populate the view according to the selected View's attributes
     *
     */
    private void populateView() {

        String groupName;
        boolean found = false;
		Vector viewExcludedObjects, viewExcludedClasses;

        // Get the current View's lists (make new if necessary)
        iconList = currentView.getIcons(this);
        iconListByLabel = currentView.getIconsByLabel(this);
        rootList = currentView.getRoots(this);

        // Save current View's exclusion lists
        Vector viewClasses = currentView.getObjectClasses();
        viewExcludedObjects = currentView.getExcludedObjects();
        viewExcludedClasses = currentView.getExcludedClasses();

        /// GET OBJECTS ///

		// Get the vector of ManagedClasses which meet criteria
		Vector classVector = listener.getManagedClasses(viewClasses);

		// Get the vector of ManagedObjects from ManagedClasses
		Vector objectBuffer = listener.getClassObjects(classVector);

		// Get the vector of ManagedObjects for the View
		Vector viewObjects = currentView.getObjects();
		if (viewObjects != null)
			 viewObjects = listener.getManyObjects(viewObjects);
		
		// Add ManagedObjects for the View
		if (viewObjects != null) {
			// The view's own objects are appended to the vector returned by getClassObjects. A
			// name present in both lists still creates only one object, because addObjects finds
			// it in the icon list the second time.
			if (objectBuffer != null) {
				// copy the view objects into the buffer
				int viewObjectsSize = viewObjects.size();
				for (int obj=0; obj<viewObjectsSize; obj++)
					 objectBuffer.addElement(viewObjects.elementAt(obj));
			}
			else
				objectBuffer = viewObjects;	
		}

        // Populate view with objects
        addObjects(objectBuffer, false, false, currentView, null);

        /// DECODE GROUPS ///

        // Create the ManagedObjectGroups for current View
        Vector viewGroups = currentView.getGroups();
        ManagedObject object;
        for (int group=0; group<viewGroups.size(); group++) {
            groupName = (String)viewGroups.elementAt(group);
            Vector viewGroupMembers =
	            currentView.getGroupMembers(groupName);
            int vgms = viewGroupMembers.size();
            // A group with no listed members creates nothing.
            if (vgms > 0) {

                // Get vector of members
                Vector groupMembers = new Vector(vgms);
                // groupMembers receives only objects this call creates. Members already in the
                // icon list are left out of the group, and if none are created no group is built.
                objectBuffer = listener.getManyObjects(viewGroupMembers);

                if (objectBuffer != null) {

                    // Add objects to view, returning view's new objects
                    addObjects(objectBuffer, true, false,
							   currentView, groupMembers);

                    // Create group from members and add groupNode as a child
                    if (groupMembers.size() > 0) {

                        // Create a group object with the same class as the
                        // first member in the group
                        object = (ManagedObject)groupMembers.firstElement();
                        // The group takes the class and the parents of its first member.
                        // createManagedObjectGroup detaches members only from those parents.
                        createManagedObjectGroup(groupName,
												 object.getObjectClass(),
												 groupMembers,
												 object.getParents(),
												 currentView);
                    }

                }
            }
        }

        /// HIDE EXCLUDED OBJECTS ///

        // Make sure no excluded objects are showing
		int iconListSize = iconList.size();
		// Exclusion hides an object but keeps it in iconList. Both exclusion lists must be
		// non-null, since nameFoundInList calls contains on them.
		for (int obj=0; obj<iconListSize; obj++) {
			object = (ManagedObject)iconList.elementAt(obj);
			if (nameFoundInList(object.getName(), viewExcludedObjects)
				|| nameFoundInList(object.getObjectClass().getName(),
								   viewExcludedClasses)) {
				object.hideObject();
			}
        }
		
        /// FIND AND DESIGNATE ROOT OBJECTS ///

        // Traverse icons and designate any parentless
        // objects as view root objects.
		iconListSize = iconList.size();
		// This runs after the exclusion pass, so a parentless object is made visible even when its
		// name or class is excluded.
		for (int obj=0; obj<iconListSize; obj++) {
            object = (ManagedObject)iconList.elementAt(obj);
            if (object.getParents().size() == 0) {
                synchronized (rootList) {
                    object.setVisible(true);
                    object.setHidden(false);
                    rootList.addElement(object);
                }
			}
        }

        /// SET EXPANSION FOR OBJECTS PROPERLY ///

		// Set the descendant display and has-all-children flags
		// of every icon.
		iconListSize = iconList.size();
        // Groups start collapsed and always count as complete. Other objects show descendants when
        // any child is loaded, and are complete when the loaded children equal the declared count.
        // Declared 4 with 3 loaded gives hasAllChildren false.
        for (int obj=0; obj<iconListSize; obj++) {
			object = (ManagedObject)iconList.elementAt(obj);
            Vector objectChildren = object.getChildren();
			if (object instanceof ManagedObjectGroup) {
				object.setHasAllChildren(true);
                object.setShowDescendent(false);
            }
            else {
                if (objectChildren.size() > 0)
					object.setShowDescendent(true);
				else
					object.setShowDescendent(false);
                if (object.getNumberOfChildren() == objectChildren.size())
					object.setHasAllChildren(true);
				else
					object.setHasAllChildren(false);
            }
        }

        /// PROPOGATE STATUS ///

		// Propagate every non-zero status
		iconListSize = iconList.size();
		// Objects in OK status are skipped. propagateState does nothing in this class.
		for (int obj=0; obj<iconListSize; obj++) {
			object = (ManagedObject)iconList.elementAt(obj);
			int status = object.getStatus();
			if (status != Icon.OK)
				propagateState(object, status);
		}

        /// SET VIEW'S STATUS AND LISTS

		// Set view's root and icon lists in case some of the lists
		// were generated or modified.
        viewChanged = false;
		// viewChanged has just been cleared because populating is not a user change. Switching
		// away right after loading does not prompt to save.
		currentView.setIcons(this, iconList);
		currentView.setIconsByLabel(this, iconListByLabel);
		currentView.setRoots(this, rootList);

        /// GROUP CHILDREN AS NEEDED FOR VIEW TYPES 0 AND 3 ///

		if (currentView.getType() == 0
			|| currentView.getType() == 3) {
			// Each root's whole subtree goes through groupChildren before the root's own children
			// are grouped by class.
			for (int obj=0; obj<rootList.size(); obj++) {
				object = (ManagedObject)rootList.elementAt(obj);
				groupChildren(currentView, object);
				object.groupChildrenByClass(currentView, smc, smsApplet, true);
			}
		}

        /// CONTRACT POWERED OFF OBJECTS ///

		// Do this outside last loop to avoid messiness with
		// expansions/contractions during traversal
		iconListSize = iconList.size();
		for (int obj=0; obj<iconListSize; obj++) {
			object = (ManagedObject)iconList.elementAt(obj);
            if (object.getAccessState() == Icon.POWERED_OFF)
				object.contract();
        }

        // Draw the View
        redrawView();
        invalidate();
		validate();
    }

	/**
	 * Traverse children and group them if they all have the same
	 * attributes.
	 *
	 * @param view The View with the children
	 * @param object The object whose children are to be grouped by class
	 */
	public void groupChildren(View view, ManagedObject object) {
		Vector actualChildren = object.getChildren();
		int actualNumChildren = actualChildren.size();
		boolean hasAllChildren = 
			actualNumChildren == object.getNumberOfChildren();
		if (hasAllChildren) {
			object.setHasAllChildren(true);
			object.setShowDescendent(true);
		}				
		// Depth-first: a child's subtree is grouped before that child's own children are. Flags
		// are only ever set to true here, never cleared. An object reachable through several
		// parents is visited once per parent.
		for (int chld=0; chld<actualNumChildren; chld++) {
			ManagedObject child = (ManagedObject)actualChildren.elementAt(chld);
			groupChildren(view, child);
			child.groupChildrenByClass(view, smc, smsApplet, true);
		}
	}

    /**
	 * Test the given name against all the Strings in the the given
	 * list of Strings.  Return true if matched.
	 *
	 * @param name Name of object to test
	 * @param list Vector of names to check for match
	 */
    public final boolean nameFoundInList(String name, Vector list) {
        // The match is an exact, case-sensitive String.equals, and list must not be null.
        return list.contains(name);
    }

    /**
	 * Test the given name against names of all the objects in the the given
	 * list of ManagedObjects.  Return true if matched.
	 *
	 * @param name Name of object to test
	 * @param list Vector of objects to check for match
	 */
    public boolean nameFoundInListOfObjects(String name, Vector list) {
        int curObject = 0;
        boolean found = false;
		ManagedObject object = null;
		// A linear scan that stops at the first match. name must not be null, and an empty list
		// gives false.
		while (curObject < list.size() && !found) {
			object = (ManagedObject)list.elementAt(curObject);
			if (name.equals(object.getName()))
				found = true;
			else
				curObject++;
		}
        return found;
    }

    /**
	 * Use object.getName() to get the string name for the object.
	 * Test the string name against all the Strings in the the given
	 * list of Strings.  Return true if matched.
	 *
	 * @param object Object to test
	 * @param list Vector of names to check for match
	 */
    public final boolean objectFoundInList(ManagedObject object, Vector list)
    {
        String name = object.getName();
        return list.contains(name);
    }

    /**
	 * Return monitorMode.
	 *
	 */
    public final boolean getMonitorMode() {
        return monitorMode;
    }

    /**
	 * Add a new icon to the current view.
	 *
     * @param object Icon to draw
	 */
    public final void addIcon(ManagedObject object) {
        // Only iconList is updated; iconListByLabel and rootList are left to the caller.
        viewPanel.addIcon(object);
		iconList.vm_addElement(object);
    }

    /**
	 * Remove an icon from the current view.
	 *
     * @param object Icon to remove
	 */
    public final void removeIcon(ManagedObject object) {
        viewPanel.removeIcon(object);
		iconList.vm_removeElement(object);
    }

    /**
	 * Get the list of objects that are at the root of the current view.
     *
	 * @return Vector of root object
	 */
    public final Vector getRootList() {
        return rootList;
    }

    /**
	 * Contract the children of the given object.
     *
	 * @param object Icon to contract
	 */
    public void contractObject(ManagedObject object) {
        // A leaf that is not a group returns before viewChanged is set. Groups contract even with
        // no children.
        if (!object.hasChildren()
			&& !(object instanceof ManagedObjectGroup)) {
			return;
		}
        object.contract();
		setGroupMenu();
        redrawView();
        viewChanged = true;
    }

    /**
	 * Hide the given object from the view.
     *
	 * @param object Icon to hide
	 */
    public void hideObject(ManagedObject object) {
        object.hideObject();
		setGroupMenu();
        redrawView();

		// viewPanel does not notify scrollpane!
		pack();


        viewChanged = true;
    }

    /**
	 * Expand the children of the given node.
     *
	 * @param object Icon to expand
	 */
    public void expandObject(ManagedObject object) {
        boolean found = false;
        if (!object.hasChildren()
			&& !(object instanceof ManagedObjectGroup)) {
			return;
		}
		smc.startWorkingWidgets();
		object.expand(currentView, smc, smsApplet);
		setGroupMenu();
		redrawView();
		smc.stopWorkingWidgets();
        viewChanged = true;
    }

    /**
	 * Expand all the children of the given node.
     *
	 * @param object Icon to expand
	 */
    public void expandAllObject(ManagedObject object) {
        boolean found = false;
		// Unlike expandObject, there is no check for children here.
		smc.startWorkingWidgets();
		object.expandAll(currentView, smc, smsApplet);
		setGroupMenu();
		redrawView();
		smc.stopWorkingWidgets();
        viewChanged = true;
    }

    /**
	 * Expand all the children of selected nodes in current view.
	 *
	 */
    public void expandSelected() {
        for (int obj=0; obj < selectedObjects.size(); obj++) {
			ManagedObject object =
                (ManagedObject)selectedObjects.elementAt(obj);
            expandObject(object);
        }
    }

    /**
	 * Expand full node descendant trees of all selected nodes.
	 *
	 */
    public void expandAllSelected() {
        for (int obj=0; obj < selectedObjects.size(); obj++) {
			ManagedObject object =
                (ManagedObject)selectedObjects.elementAt(obj);
            expandAllObject(object);
        }
    }

    /**
	 * Rename each selected group object.
	 *
	 */

    public void renameSelected() {
        Vector strings;
        // If a view is being cycled, put up a message dialog
        // and return
        if (viewsAreBeingCycled()) {
            strings = new Vector(2);
            strings.addElement(messages.getString("VIEW_BEING_CYCLED"));
            MessageDialog dialog =
				new MessageDialog(1,
								  strings, messages, this);
            dialog.show();
            return;
        }
        for (int obj=0; obj < selectedObjects.size(); obj++) {
			ManagedObject object =
                (ManagedObject)selectedObjects.elementAt(obj);
			if (object instanceof ManagedObjectGroup)
				object.rename();
        }
    }

    /**
	 * Re-sort the object in the label list after its label has changed.
	 *
	 */
    public void changeObjectName(ManagedObject mo) {
        // The object is removed first, so the re-add files it under its current label.
        iconListByLabel.removeElement(mo);
        iconListByLabel.vm_addElement(mo);
    }

    /**
	 * Contract all selected nodes.
	 *
	 */
    public void contractSelected() {
		int obj;
		ManagedObject object;
        for (obj=0; obj < selectedObjects.size(); obj++) {
			object = (ManagedObject)selectedObjects.elementAt(obj);
            contractObject(object);
        }

        // Deselect and remove any objects that are no longer visible
        // NOTE: we step backwards so we don't miss removing anything when
        // the vector gets adjusted as we remove
		for (obj = selectedObjects.size() - 1; obj >= 0; obj--) {
			object = (ManagedObject)selectedObjects.elementAt(obj);
            if (object.isVisible() == false) {
                object.deselect();
                if (selectedObjects.contains(object))
                    selectedObjects.removeElement(object);
            }
        }
    }

    /**
	 * Hide any selected objects or status lights (in monitor)
	 *
	 */
    public void hideSelected() {
		int obj;
        if (monitorMode) {

			// For monitor, the only objects are the attn groups,
			// so we just remove those selected.
            for (obj = 0; obj < selectedObjects.size(); obj++) {
                // In monitor mode the selections are StatusLights. removeGroup takes them off the
                // panel by label but leaves them in selectedObjects and statusLights.
                StatusLight hideStatusLight =
                    (StatusLight)selectedObjects.elementAt(obj);
                removeGroup(hideStatusLight.getLabel(), false);
            }
            hideItem.setEnabled(false);
            return;
        }

        // Not in monitor; remove selected objects
        for (obj = 0; obj < selectedObjects.size(); obj++) {
			ManagedObject object =
                (ManagedObject)selectedObjects.elementAt(obj);
            // Each hideObject packs and redraws the window.
            hideObject(object);
        }
        deselectAllObjects();
    }

    /**
	 * Group any selected nodes which satisfy criteria for making groups
	 *
	 */
    public void groupSelected() {
        Vector groupList;
        Vector strings;
        Vector parents;
        ManagedObject parent;
        ManagedClass objectClass;

        // If a view is being cycled, put up a message dialog
        // and return
        if (viewsAreBeingCycled()) {
            strings = new Vector(2);
            strings.addElement(messages.getString("VIEW_BEING_CYCLED"));
            MessageDialog dialog =
				new MessageDialog(1,
								  strings, messages, this);
            dialog.show();
            return;
        }

        // Each pass takes the first selected object plus every other selected non-group object
        // that has its first parent and class. All of them are deselected and removed from the
        // selection whether or not a group follows. The dialog is shown only when at least two
        // were collected.
        while (selectedObjects.size() > 1) {
            groupList = new Vector(5, 5);
            ManagedObject object =
                (ManagedObject)selectedObjects.firstElement();

            if (!(object instanceof ManagedObjectGroup))
				  groupList.addElement(object);

            parents = object.getParents();
            // The first object must have a parent, since firstElement throws on an empty Vector.
            // The menu entry is enabled only when areSelectedGroupable holds, and that rejects
            // parentless objects.
            parent = (ManagedObject)parents.firstElement();
            objectClass = object.getObjectClass();
            for (int obj=1; obj < selectedObjects.size(); obj++) {
                object = (ManagedObject)selectedObjects.elementAt(obj);
                ManagedObject objectParent =
                    (ManagedObject)object.getParents().firstElement();
                if (object.getParents().contains(parent)
					&&
                    object.getObjectClass().compareTo(objectClass) == 0
					&&
                    !(object instanceof ManagedObjectGroup)) {
                    groupList.addElement(object);
                }
            }

            for (int obj=0; obj < groupList.size(); obj++) {
                object = (ManagedObject)groupList.elementAt(obj);
                selectedObjects.removeElement(object);
                deselectObject(object);
            }

            if (groupList.size() > 1) {
                // One dialog is reused across passes and calls through reset.
                if (groupNameDialog == null) {
                    groupNameDialog =
                        new GroupNameDialog(this, smc, groupList,
											objectClass, messages);
                }
                else
                    groupNameDialog.reset(groupList, objectClass);
                groupNameDialog.show();
            }
        }
    }

    /**
	 * Create a group icon in the view and
     * hide the selected objects that are to be a group within the group.
	 *
     *  @param groupList Vector of objects to be added to group
     *  @param groupName Name assigned to the group
	 */
    public void createGroup(Vector groupList, String groupName) {
        String childName = null;
        // The group takes the parents of the first listed object. Groups in groupList are left out
        // of the members.
        Vector parents =
            ((ManagedObject)groupList.firstElement()).getParents();
        parents.size();
        int gls = groupList.size();
        Vector groupMembers = new Vector(gls);
		Vector members = new Vector(gls);
        for (int obj=0; obj < gls; obj++) {
			ManagedObject object = (ManagedObject)groupList.elementAt(obj);
            if (!(object instanceof ManagedObjectGroup)) {
                groupMembers.addElement(object.getName());
                members.addElement(object);
            }
        }
        // The class comes from the first listed object, even when that object is a group.
        ManagedObject child = (ManagedObject)groupList.firstElement();
        ManagedClass objectClass = child.getObjectClass();
        createManagedObjectGroup(groupName, objectClass, members,
								 parents, currentView);
        redrawView();
        pack();
        viewChanged = true;
    }

    /**
	 * Stop cycling views.
	 *
     *  @param newView The view managed by this window when
     *  the timer was stopped
	 */
    public final void stopCyclingViews(String newView) {
        if (cycleViewThread != null) {
            cycleViewThread.stopIt();
            cycleViewThread = null;
            // The dialog's next reset preselects only the view shown when cycling stopped.
            cycledViews = new String[1];
            cycledViews[0] = newView;
            viewCycler = null;
        }
        // These menu updates run even when no cycle thread was active.
        cycleViewsStopItem.setEnabled(false);

		// re-enable printing if the print item exists
		if (printItem != null)
			printItem.setEnabled(true);
    }

    public final boolean setMonitorView() {

		// start the working widget
		smc.startWorkingWidgets();

		// This is the same save prompt as in close(). The working widgets are stopped while the
		// dialog is up and restarted after it.
		if (viewChanged) {
			// stop the working widget because popping up a dialog
			smc.stopWorkingWidgets();
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("VIEW_CHANGED"));
			saveViewDialog = new SaveViewDialog
				(this, 4,
				 strings, messages);
			saveViewDialog.show();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			};
			if (saveView) {
				popupSaveContViewDialog(true);
				saveView = false;
			}
			// Wake the working widget after popping down dialogs
			smc.startWorkingWidgets();
		}
		
		// If already in monitor mode, only the old lights are removed; the panels and the layout
		// stay as they are.
		if (monitorMode) {
			// Remove all the status lights which are currently
			// managed by this view window.
			Component[] comps = monitorPanel.getComponents();
			for (int c=0; c<comps.length; c++) {
				if (comps[c] instanceof StatusLight)
					monitorPanel.remove(comps[c]);
			}
		}
		else {
			// Entering monitor mode clears the view first, which also nulls iconList and rootList.
			// viewPanel is then hidden inside monitorPanel, not removed.
			clearView();

			// Hide the view panel while in monitor mode
			viewPanel.setVisible(false);

			// Set layout for monitor mode
			monitorPanel.setLayout
				(new RowLayout(Orientation.CENTER, Orientation.CENTER, true));

			// We are now in monitor mode
			monitorMode = true;
		}

        // Get the list of managed groups, and their status
        // from Smc
        Vector attnGroupViewList = smc.getAttnGroupViewList();
        int attnGroupViewListSize = attnGroupViewList.size();
        Hashtable attnGroupsStatus = smc.getAttnGroupsStatus();
		
		// The same Vector is emptied and refilled. Lights hidden later stay in it, so it lists
		// every light, shown or not.
		statusLights.removeAllElements();
		setSize(700,500);

        // Draw a status light for each element in the list
		PointerMessagesHandler statusLightPFHListener =
			new PointerMessagesHandler(pfhArea, messages, "OBJECT_PFH_MESSAGE");
        for (int group=0; group < attnGroupViewListSize; group++) {
            View view = (View)attnGroupViewList.elementAt(group);
            String groupName = view.getName();
            String groupLabel = view.getLabel();
			StatusLight statusLight =
				new StatusLight(groupName, groupLabel, view,
								statusLightPFHListener, listener, this);
			statusLight.addMouseListener
				(new StatusLightMouseHandler(statusLight, this, smc, smsApplet));
            // Status is looked up by group name, while removeGroup and locateLabels match lights
            // by label.
            Integer hostStatus = (Integer) attnGroupsStatus.get(groupName);
            statusLight.setStatus(hostStatus);
            monitorPanel.add(statusLight);
			statusLights.addElement(statusLight);
		}
		// currentView is null in monitor mode. Printing, saving and popupCycleDialog test this to
		// tell the two modes apart.
		currentView = null;

		// inform smc of new status lights
		smc.setStatusLights(statusLights);

		// force repaint of light
		invalidate();
		validate();

        // Update view menus and enable, disable items as appropriate
		smc.updateViewMenus();
        viewChooser.select(messages.getString("MONITOR_VIEW_LABEL"));
        saveViewItem.setEnabled(false);
        textOnlyItem.setEnabled(false);
        groupingItem.setEnabled(false);
        contractItem.setEnabled(false);
        hideItem.setEnabled(false);
        showAllItem.setEnabled(false);

        // Disable the tools menu
        toolsMenu.setEnabled(false);

        // The earlier selections were view objects; from here on the list holds StatusLights only.
        selectedObjects.removeAllElements();
        viewChanged = false;

		// stop the working widget
		smc.stopWorkingWidgets();
        return true;
    }

    /**
	 * Get the status lights.
	 *
	 */
    public final Vector getStatusLights() {
        return statusLights;
    }

    /**
	 * Set the menu tools item for monitor mode.
	 *
	 */
    public final void setMonitorTools(boolean on) {
        if (on) {
            toolsMenu.removeAll();
            toolsMenu.add(showEventsItem);
            toolsMenu.add(resetObjStatesItem);
            toolsMenu.add(clearEventsItem);
            toolsMenu.setEnabled(true);
        }
        else {
            toolsMenu.removeAll();
            toolsMenu.setEnabled(false);
        }
    }

    /**
	 * Show or remove the status light with the given label in the monitor.
	 *
	 */
    public void removeGroup(String groupLabel, boolean on) {
        StatusLight statusLight = null;
		int light = 0;
		int vis = 0;
		int nl = statusLights.size();
		// on=true only makes matching lights visible. on=false hides them and takes them off
		// monitorPanel but keeps them in statusLights, so unhideAll and locateLabels can add them
		// back. Every light with this label is affected.
		for (light = 0; light < nl; light++) {
			statusLight = (StatusLight)statusLights.elementAt(light);
			if (statusLight.getLabel().equals(groupLabel)) {
				if (on) {
					statusLight.setVisible(true);
				}
				else {
					statusLight.setVisible(false);
					monitorPanel.remove(statusLight);
					invalidate();
					validate();
				}
			}
		}
		
		// count the visible lights
		for (light = 0; light < nl; light++) {
			statusLight = (StatusLight)statusLights.elementAt(light);
			if (statusLight.isVisible())
				vis++;
		}
		if (vis == 0) {
			doLayout();
			return;
		}

        doLayout();
    }

    /**
	 * A view has been selected from the view list;
	 * set the view and draw the icons.
	 *
	 */
    public final boolean setView(String viewName) {

		// if the view is "Monitor", go to monitor mode and return
		if (viewName.equals(messages.getString("MONITOR_VIEW_LABEL"))) {
			// The monitor label comes from the message bundle, so a view whose label equals it
			// cannot be reached by name.
			setMonitorView();
			return true;
		}

        // Leaving monitor mode mirrors setMonitorView: the lights are removed, the 1 by 1 layout
        // returns so viewPanel fills the pane, and viewPanel is shown again.
        if (monitorMode) {
			Component[] comps = monitorPanel.getComponents();
			for (int c=0; c<comps.length; c++) {
				if (comps[c] instanceof StatusLight)
					monitorPanel.remove(comps[c]);
			}

			// Resize view panel layout to fill whole ScrollPane
			monitorPanel.setLayout(new GridLayout(1, 1));

			// Show the view panel again
			viewPanel.setVisible(true);

			// We are now in view mode
			monitorMode = false;
		}

        // Find the selected View in the list
		View newView = smc.findView(viewName);
        // On a failed lookup, monitor mode has already been left and currentView is still null.
        // The caller gets false, which the constructor turns into InvalidViewException.
        if (newView != null) {
            setView(newView);
			return true;

        }

		// Failed to locate the view; put up a message dialog
		Vector strings = new Vector(2);
		strings.addElement(messages.getString("INVALID_VIEW"));
		MessageDialog failedDialog =
			new MessageDialog(2, strings, messages, this);
		failedDialog.show();
		return false;
    }

    /**
	 * Set a View.
	 *
	 * @param newView The View to display.
	 */
    public void setView(View newView) {

        boolean found;
		int v;
		
		// If new view is same as old and visible, just redraw
		if (newView == currentView && currentView.contains(this)) {
			// Choosing the view already shown in this window only redraws it, with no save prompt
			// and no repopulation.
			redrawView();
			return;
		}
		
		// start the working widget
		smc.startWorkingWidgets();
		
        if (currentView != null) {
            found = false;
            for (v=0; v < viewChooser.getItemCount() && !found; v++) {
                if (currentView.getLabel().equals(viewChooser.getItem(v)))
                    found = true;
            }
        }
		
		if (viewChanged) {
			// stop the working widget because popping up a dialog
			smc.stopWorkingWidgets();
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("VIEW_CHANGED"));
			saveViewDialog = new SaveViewDialog
				(this, 4,
				 strings, messages);
			saveViewDialog.show();
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			};
			if (saveView) {
				popupSaveContViewDialog(true);
				saveView = false;
			}
			// Wake the working widget after popping down dialogs
			smc.startWorkingWidgets();
		}

		// clearView empties the old View's lists for this window before currentView is replaced.
		clearView();
        viewPanel.clear();
        
        // Set View as current view for this window
        currentView = newView;

		// Temporarily disable tools menu
        toolsMenu.setEnabled(false);
       
		// Every view change returns the window to 700 by 500, replacing the 700 by 350 of a
		// monitor window.
		setSize(700,500);
		// Display the view
        populateView();
        found = false;
        for (v=0; v < viewChooser.getItemCount() && !found; v++) {
            if (currentView.getLabel().equals(viewChooser.getItem(v))) {
                found = true;
            }
        }
        // The chooser is moved only when the view's label is listed in it.
        if (found) {
			viewChooser.select(currentView.getLabel());
        }

        // Reenable view menus and enable, disable items as appropriate
        smc.updateViewMenus();
        // contractItem and hideItem are not re-enabled here; setGroupMenu sets them when the
        // selection changes.
        saveViewItem.setEnabled(true);
        textOnlyItem.setEnabled(true);
        groupingItem.setEnabled(true);
        showAllItem.setEnabled(true);

		// stop the working widget
		smc.stopWorkingWidgets();
    }

    /**
	 * Reset a View.
	 *
	 * @param newView The View to display.
	 */
    public void resetView(View newView) {
        // This is like setView(View) but without the save prompt, the working widgets or
        // clearView. saveContView calls clearView itself before calling this.
        boolean found;
		int v;
        if (currentView != null) {
            found = false;
            for (v=0; v < viewChooser.getItemCount() && !found; v++) {
                if (currentView.getLabel().equals(viewChooser.getItem(v)))
                    found = true;
            }
			viewPanel.clear();   
        }
        currentView = newView;
       
        // Display the view
        populateView();
        found = false;
        for (v=0; v < viewChooser.getItemCount() && !found; v++) {
            if (currentView.getLabel().equals(viewChooser.getItem(v)))
                found = true;
        }
        if (found)
            viewChooser.select(currentView.getLabel());

        // Update view menus
        smc.updateViewMenus();
    }

    /**
	 * Restore the current View's lists and re-add its icons,
	 * hiding the members of groups.
     *
	 */
    public void restoreView() {

        // Retrieve lists from view
        currentView.getGroups();
        // This reuses the lists this window already has in the View; nothing is fetched from the
        // listener. Group members are put on the panel too, but invisible.
        iconList = currentView.getIcons(this);
        iconListByLabel = currentView.getIconsByLabel(this);
        rootList = currentView.getRoots(this);

		// Add the icons in the VectorMap to the view panel
		for (int i=0; i<iconList.size(); i++) {
			ManagedObject object = (ManagedObject)iconList.elementAt(i);
			viewPanel.addIcon(object);
			
			if (object instanceof ManagedObjectGroup) {
				ManagedObjectGroup groupObject =
					(ManagedObjectGroup)object;
				Vector memberList = groupObject.getMembers();
				for (int m=0; m<memberList.size(); m++) {
					ManagedObject member =
						(ManagedObject)memberList.elementAt(m);
					viewPanel.addIcon(member);
					// Group members are invisible
					member.setVisible(false);
				}
			}
		}

        pack();
        viewChanged = false;
    }

    /**
	 * Clear current view from screen.
	 *
	 */
    public void clearView() {
        if (currentView != null) {

            // Look up the current view in viewChooser
            boolean found = false;
            for (int v=0;
				 v < viewChooser.getItemCount() && !found; v++) {
                if (currentView.getLabel().equals(viewChooser.getItem(v)))
				{
                    found = true;
                }
            }
			
			// clear lists
			currentView.clearIcons(this);
			currentView.clearIconsByLabel(this);
			currentView.clearRoots(this);

			// clear view itself
			currentView = null;
        }

		viewPanel.removeAll();
		redrawView();
		repaint();

		// iconList and rootList stay null until the next populateView or restoreView, while
		// iconListByLabel keeps its reference. Methods that read them need a populated view.
		iconList = null;
		rootList = null;
     }


    /**
	 * This method sets the iconSizes instance variable.
     * In monitor mode, the sizes of the status lights are set instead.
	 *
     * @param size The new icon size
	 */
    public void setIconSize(int size) {

        // In monitor mode only the lights are resized and iconSizes is not changed. Outside it,
        // iconSizes is stored for objects created later, and iconList must be non-null.
        if (monitorMode) {

			synchronized (statusLights) {
				int numLights = statusLights.size();
				for (int k=0; k<numLights; k++) {
					StatusLight light =
						(StatusLight)statusLights.elementAt(k);
					light.setIconSize(size);
				}
				redrawView();
			}

			return;
		}

		// set default icon sizes
		iconSizes = size;
		
		int numIcons = iconList.size();
		Icon icon;
		int buttonHeight = 0;
		int height = 0;

		// lock the iconList while we are sizing the icons
		synchronized (iconList) {
			for (int i=0; i < numIcons; i++) {
				icon = (Icon)iconList.elementAt(i);
				icon.setIconSize(iconSizes);
			}
		}
		
		// redraw the icon in new size
		redrawView();
    }
    
    /**
	 * Select the object and add it to the selected list.
	 *
     * @param obj The object which is to be drawn
     * with a highlighted frame
	 */
    public void selectObject(ManagedObject obj) {
        // The object is appended with no containment check, so selecting one that is already in
        // the list lists it twice.
        obj.select();
        selectedObjects.addElement(obj);
		setGroupMenu();
        setActionMenu();
    }

    /**
	 * Select every visible object that lies entirely within the
	 * rectangle spanned by the two points and deselect the others.
	 *
     * @param anchor One corner of the rectangle
     * @param end The opposite corner of the rectangle
	 */
    public void rubberbandSelect(Point anchor, Point end) {

        if (iconList == null)
            return;

        // Only objects lying fully inside are selected. With anchor (50,40) and end (10,10) the
        // box is x 10..50 and y 10..40. An icon at (12,15), 30 by 20, reaches (42,35) and is
        // selected; at 40 wide it reaches 52 and is deselected.
        int minX = Math.min(anchor.x, end.x);
        int minY = Math.min(anchor.y, end.y);
        int maxX = Math.max(anchor.x, end.x);
        int maxY = Math.max(anchor.y, end.y);
        for (int obj=0; obj < iconList.size(); obj++) {
			ManagedObject object = (ManagedObject)iconList.elementAt(obj);
            // Hidden objects keep whatever selection state they had.
            if (object.isVisible()) {
				Rectangle bounds = object.getBounds();
				if (bounds.x >= minX && bounds.y >= minY
					&&
					bounds.x + bounds.width <= maxX
					&&
					bounds.y + bounds.height <= maxY) {
					if (!object.isSelected()) {
						object.select();
						if (!selectedObjects.contains(object))
							selectedObjects.addElement(object);
					}
				}
				else {
					if (object.isSelected()) {
						object.deselect();
						if (selectedObjects.contains(object))
							selectedObjects.removeElement(object);
					}
				}
            }
        }
		setGroupMenu();
        setActionMenu();
    }

    /**
	 * Select a vector of ManagedObjects.
	 *
     */
    public void selectObjects(Vector objs) {
        ManagedObject object = null;
        int numObjects = objs.size();
		// An empty vector leaves the current selection in place. The group and action menus are
		// not refreshed after these selections.
		if (numObjects <= 0)
			return;

        deselectAllObjects();
        for (int obj=0; obj<numObjects; obj++) {
            object = (ManagedObject)objs.elementAt(obj);
            if (!object.isSelected()) {
                object.select();
                if (!selectedObjects.contains(object))
                    selectedObjects.addElement(object);
            }
        }
    }

    /**
	 * Clear the frame highlighting of the selected
     * object within the view.
	 *
     * @param obj The object to clear
	 */
    public void deselectObject(ManagedObject obj) {
        obj.deselect();
        selectedObjects.removeElement(obj);
		setGroupMenu();
        setActionMenu();
    }


    /**
	 * Clear the frame highlighting of all selected
     * objects within the view.
	 *
     */
    public void deselectAllObjects() {
        int numSelected = selectedObjects.size();
		Object object = null;
		// An empty selection returns without refreshing the menus.
		if (numSelected <= 0)
			return;

		// Selections are StatusLights in monitor mode and ManagedObjects otherwise. Entries of any
		// other type are dropped without a deselect call.
		for (int obj=0; obj<numSelected; obj++) {
			object = selectedObjects.elementAt(obj);
			if (object instanceof StatusLight)
				((StatusLight)object).deselect();
			else if (object instanceof ManagedObject)
				((ManagedObject)object).deselect();
		}

        selectedObjects.removeAllElements();
		setGroupMenu();
        setActionMenu();
    }

    /**
	 * Locate a ManagedObject instance given its name, null if
     * it does not exist.
	 *
     * @param name Name of the object to locate
	 */
    public final ManagedObject findObject(String name) {
        return (ManagedObject)iconList.findObject(name);
    }

    /**
	 * Enable or disable the hide menu item.
	 *
	 */
    public final void setHideMenuItem(boolean hide) {
        hideItem.setEnabled(hide);
    }

    /**
	 * Iterate through selected list of objects and set group menu.
	 *
	 */
    public void setGroupMenu() {
        boolean groups = false;
        int obj;

        // Start with all elements disabled and set as necessary
        contractItem.setEnabled(false);
        expandItem.setEnabled(false);
        expandAllItem.setEnabled(false);
        renameItem.setEnabled(false);
        groupItem.setEnabled(false);
        propertiesItem.setEnabled(false);
        hideItem.setEnabled(false);

        // Enable elements as needed
        ManagedObject object;
        // rootList is read only when something is selected, so it may be null while nothing is.
        int size = selectedObjects.size();

        // If at a root of the view, disable the hide menu option
        if (size > 0) {
            // Hide ends up enabled only when no selected object is a root. [child, root] enables
            // it and then disables it; [root, child] disables it and stops.
            for (obj=0; obj < size; obj++) {
                object = (ManagedObject)selectedObjects.elementAt(obj);
                if (rootList.contains(object)) {
                    hideItem.setEnabled(false);
                    break;
                }
                hideItem.setEnabled(true);
            }
        }
        // areSelectedGroupable needs a non-empty selection, which the size test guarantees.
        if (size > 1 && areSelectedGroupable())
			groupItem.setEnabled(true);

        for (obj=0; obj < size; obj++) {
            object = (ManagedObject)selectedObjects.elementAt(obj);

            // If there is a group object in selected list,
            // enable rename option
            if (object instanceof ManagedObjectGroup)
                groups = true;

            // Contract is offered while descendants are showing; otherwise expand is offered
            // unless the object is powered off.
            if (object.showDescendent()
				 && object.getNumberOfChildren() > 0) {
                contractItem.setEnabled(true);
			}
			// Enable the expand only if not powered off
            else if (object.getNumberOfChildren() > 0
					 && object.getAccessState() != Icon.POWERED_OFF)
            {
                expandItem.setEnabled(true);
                expandAllItem.setEnabled(true);
            }

            // Now, enable expand all if we had at least one child
			// and expandAll is not yet enabled
			// and one of my descendents is not yet
			// visible (shown)
			if ((object.getNumberOfChildren() > 0)
				&& !expandAllItem.isEnabled()
				&& object.hasHiddenOffspring()) {

				expandAllItem.setEnabled(true);
			}
        }

        // If there is only one element, allow access
        // to the properties menu option
        if (size == 1
			&&
			!((ManagedObject)selectedObjects.elementAt(0)
			  instanceof ManagedObjectGroup)) {
			propertiesItem.setEnabled(true);
        }

        // If there are groups in selected list,
        // enable rename option
        if (groups)
			renameItem.setEnabled(true);
    }

	/**
	 * Check that objects to be grouped are valid.
	 *
	 */
    public boolean areSelectedGroupable() {
        Vector parents;
        ManagedObject parent;
        ManagedClass objectClass;
        Vector objectParents;

        // The selection must be non-empty, because firstElement throws NoSuchElementException on
        // an empty Vector.
        ManagedObject object = (ManagedObject)selectedObjects.firstElement();
        parents = object.getParents();
        objectClass = object.getObjectClass();
		
        if (object instanceof ManagedObjectGroup)
			return false;
		
        if (!parents.isEmpty())
			parent = (ManagedObject)parents.firstElement();
		else // a group of roots would have no parent to lay it out and show its members
			return false;
		
        // Every other object needs the same number of parents, the first object's first parent
        // among its own, an equal class by compareTo, and no group type. Parents [A] against [A,
        // B] fails on the count.
        for (int obj=1; obj < selectedObjects.size(); obj++) {
            object = (ManagedObject)selectedObjects.elementAt(obj);
            objectParents = object.getParents();
            if (objectParents.size()!=parents.size()
				||
				(parent != null
				&& !object.getParents().contains(parent))
				||
				object.getObjectClass().compareTo(objectClass) != 0
				||
				object instanceof ManagedObjectGroup) {
				return false;
			}
        }
        return true;
    }

    /**
	 * Make sure every selected object is the same class.
	 *
	 */
    public boolean selectedAllTheSameClass() {

        // An empty selection counts as not all the same class.
        if (selectedObjects.size() <= 0)
			return false;

        ManagedObject object = (ManagedObject)selectedObjects.firstElement();
        ManagedClass objectClass = object.getObjectClass();
        for (int obj=1; obj < selectedObjects.size(); obj++) {
            object = (ManagedObject)selectedObjects.elementAt(obj);
            if (!object.getObjectClass().equals(objectClass))
                return false;
        }
        return true;
    }

    /**
	 * Check the selected list of objects and set the actions
	 * for the selected list.
	 *
	 */
    public void setActionMenu() {

        boolean groups = false;

		synchronized (toolsMenu) {
			// The menu is always rebuilt from empty. No selection or mixed classes leave it empty
			// and disabled, so deselectAllObjects also drops the monitor tools set by
			// setMonitorTools.
			toolsMenu.removeAll();
			toolsMenu.setEnabled(false);
	   
			int numSelected = selectedObjects.size();
			if (numSelected == 1
				||
				(numSelected > 1 && selectedAllTheSameClass())) {

				// Set menu to list actions shared by all in list
				ManagedObject object = 
					(ManagedObject)selectedObjects.firstElement();
				object.addActionItemsToMenu(toolsMenu);
				toolsMenu.setEnabled(true);
	   			
				// If more than a single object item is selected,
				// then all the components under this action menu
				// go to all the objects in the list.
				if (selectedObjects.size() > 1) {
					for (int obj=1; obj < numSelected; obj++) {
						object = (ManagedObject)selectedObjects.elementAt(obj);
						object.addObjectToToolsMenu(toolsMenu);
					}
				}
			}
		}
    }

    /**
	 * A find object has been selected from the menu;
	 * show the find dialog.
	 *
	 */
    public void findItem() {
        if (findObjectDialog == null)
            findObjectDialog = new FindObjectDialog(this, messages);
        else
            findObjectDialog.reset();
        findObjectDialog.show();
    }

    /**
	 * A cycle view has been selected from the menu;
	 * show the cycle view dialog.
	 *
	 */
    public void popupCycleDialog() {
        // The dialog is created once, with the current label or "" in monitor mode. Later calls
        // reset it with cycledViews, which is the last chosen list or the single view left by
        // stopCyclingViews.
        if (cycleViewsDialog == null) {
            // Pass current view label if it exists
            if (currentView != null) {
                cycleViewsDialog =
					new CycleViewsDialog(this, smc.getViewList(),
										 smc.getAttnGroupViewList(),
										 currentView.getLabel(), messages);
            }
            else {
                cycleViewsDialog =
					new CycleViewsDialog(this, smc.getViewList(),
										 smc.getAttnGroupViewList(),
										 "", messages);
            }
        }
        else {
            cycleViewsDialog.reset(smc.getViewList(),
								   smc.getAttnGroupViewList(), cycledViews);
        }
        cycleViewsDialog.show();
    }

    /**
	 * Find the named object in the current view, adding it to the
	 * view if needed, then extract it from its group and show it.
	 *
	 * @param objectName The name of the object
     * @return The object if successful
	 */
    public ManagedObject locateObject(String objectName) {
        ManagedObject object = findObject(objectName);
        if (object == null) {
			Vector objectBuffer = new Vector(1);
			objectBuffer.addElement(objectName);
			objectBuffer = listener.getManyObjects(objectBuffer);
			// An empty or null result means the name is unknown to the listener.
			if (objectBuffer == null || objectBuffer.size() == 0) {
				return null;
			}
			else {
				int classType = currentView.getViewType();
				int nob = objectBuffer.size();
				// Counting down keeps removeElementAt from shifting elements that have not been
				// checked yet.
				for(int n=nob-1; n>=0; n--) {	// counting down
					String name = (String)objectBuffer.elementAt(n);
					ObjectInfo objectInfo = smc.getObjectInfo(name);
					if (objectInfo == null)
						objectBuffer.removeElementAt(n);
					else if (!objectInfo.manClass.inView(classType))
						objectBuffer.removeElementAt(n);
				}
				if (objectBuffer == null || objectBuffer.size() == 0)
					return null;
				else {
					addObjects(objectBuffer, false, false, currentView, null);
					// The recursive call now finds the object that addObjects created, then
					// extracts and shows it. Only the first remaining name is located.
					object = locateObject((String)objectBuffer.firstElement());
					return object;
				}
			}
        }

		// Unhide groups if necessary
        if (object.isGroupMember())
			extractObjectFromGroup(object);
		
        // Show and select object
        showObject(object);
		
		// return resulting object
		return object;
    }

    /**
     * Show the given object
	 *
	 * @param object The object to show
     */
    public void showObject(ManagedObject object) {
        if (object == null)
			return;  
        object.setVisible(true);
        object.setHidden(false);
		
        // Deselect all objects
        deselectAllObjects();
        // The located object becomes the only selection.
        selectObject(object);
      
        // Show the parents of the object
        Vector objectParents = object.getParents();

		// Since icons got unhidden, we need to pack()
        showObjectParents(objectParents);
		pack();

        viewChanged = true;

		// Set a flag for centering because the newly-shown objects'
		// coordinates may not be set yet.
		object.centerOnMeLater(true);
        redrawView();
    }

    /**
	 * Extract the given object from any group parents, recursing
	 * through non-group parents.
	 *
	 * @param object The object to extract from its group.
	 */
    public void extractObjectFromGroup(ManagedObject object) {
        ManagedObject parent;

        Vector objectParents = object.getParents();
		if (objectParents == null || objectParents.size() == 0) {
			return;
		}

		parent = (ManagedObject)objectParents.firstElement();
        // Only the first parent is tested. If it is not a group, each parent is recursed into so
        // groups higher up are dissolved. If it is, every parent is cast to ManagedObjectGroup.
        if (!(parent instanceof ManagedObjectGroup)) {
			for (int p=0; p<objectParents.size(); p++) {
				parent = (ManagedObject)objectParents.elementAt(p);
				extractObjectFromGroup(parent);
			}
			return;
		}

        for (int p=0; p<objectParents.size(); p++) {
			parent = (ManagedObject)objectParents.elementAt(p);
			((ManagedObjectGroup) parent).extract(object);
        }
		// Extraction gives the object new parents, so the recursion repeats until no parent is a
		// group or a root is reached.
		extractObjectFromGroup(object);	// on up through the parents it has now
    }

    /**
	 * Search for an object or status light by it's label property
     * then show and place a highlighted frame around the
     * objects matching the given label in the view
     * and center on the first one.
	 *
	 * @param objectName The label of the object
     * @return The object if successful
	 */
    public ManagedObject locateLabels(String objectName) {
		
		boolean foundLight = false;
		
		// Monitor-mode; does matching status light exist?
		if (monitorMode) {

			// Select the matching light and deselect the others
			for (int i=0; i<statusLights.size(); i++) {
				StatusLight light = (StatusLight)statusLights.elementAt(i);
				// Matching is by label. A hidden matching light is put back on the panel, and each
				// match replaces the selection, so only the last match stays selected. Lights that
				// do not match are deselected.
				if (objectName.equals(light.getLabel())) {
					if (!light.isVisible()) {				
						light.setVisible(true);
						monitorPanel.add(light);
						invalidate();
						validate();
					}				
					light.select();
					selectedObjects.removeAllElements();
					selectedObjects.addElement(light);
					foundLight = true;
				}
				else
					light.deselect();
			}
			
			// Monitor mode returns null even on success, since lights are not ManagedObjects.
			if (foundLight)
				return null;
			
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("DOES_NOT_EXIST"));
			strings.addElement(objectName);
			MessageDialog messageDialog =
				new MessageDialog(0,
								  strings, messages, this);
			messageDialog.show();
			return null;
		}

		// Do objects with this label exist?
		Vector objects = iconListByLabel.findObjects(objectName);
		ManagedObject object;
		// null means no icon in this view has the label; the listener is then searched by label.
		if (objects == null) {

			// Database search
			Vector objectBuffer = new Vector(1);
			Vector addObjectBuffer = new Vector(1);
			objectBuffer.addElement(objectName);
			objectBuffer = listener.getManyObjectsByLabel(objectBuffer);
			if (objectBuffer == null || objectBuffer.size() == 0) {
				Vector strings = new Vector(2);
				strings.addElement(messages.getString("DOES_NOT_EXIST"));
				strings.addElement(objectName);
				MessageDialog messageDialog =
					new MessageDialog(0,
									  strings, messages, this);
				messageDialog.show();
				return null;
			}

			// objectBuffers now has some object names
			int size = objectBuffer.size();
			int classType = currentView.getViewType();
			for (int i=0; i<size; i++) {
				String name = (String)objectBuffer.elementAt(i);
				ObjectInfo objectInfo = smc.getObjectInfo(name);
				if (objectInfo != null
					&&
					objectInfo.manClass.inView(classType)) {
					addObjectBuffer.addElement(name);
				}
			}

			if (addObjectBuffer.size() > 0) {

				// Add objects and create a vector for results
				addObjects(addObjectBuffer, false, false, currentView, null);
				viewChanged = true;

				// And each and every object
				int objs = objectBuffer.size();
				objects = new Vector(objs);
				object = null;
				// All names from the label search go through locateObject, including those
				// filtered out above. For those it returns null, which showObject ignores. Each
				// showObject leaves only its own object selected, which is why the loop below
				// reselects them all.
				for (int obj=0; obj<objs; obj++) {
					object =
						locateObject((String)objectBuffer.elementAt(obj));
					showObject(object);
					if (object != null)
						objects.addElement(object);
				}
				objs = objects.size();
				if (objs > 0) {
					for (int obj=0; obj<objs; obj++) {
						object = (ManagedObject)objects.elementAt(obj);
						selectObject(object);
					}
					// This path returns the last located object; the path below returns the first.
					return object;
				}
				else { // no objects were located
					Vector strings = new Vector(2);
					strings.addElement(messages.getString("DOES_NOT_EXIST"));
					strings.addElement(objectName);
					MessageDialog messageDialog =
						new MessageDialog(0,
										  strings, messages, this);
					messageDialog.show();
					return null;
				}
			}
			else { // none of the objects belong in this view
				Vector strings = new Vector(2);
				strings.addElement(messages.getString("DOES_NOT_EXIST"));
				strings.addElement(objectName);
				MessageDialog messageDialog =
					new MessageDialog(0,
									  strings, messages, this);
				messageDialog.show();
				return null;
			}
		}
		
		// Unhide the objects and their parents
		for (int obj=0, numObjs = objects.size(); obj<numObjs; obj++) {
			object = (ManagedObject)objects.elementAt(obj);

			// Unhide groups if necessary
			if (object.isGroupMember()) {
				extractObjectFromGroup(object);
				viewChanged = true;
			}
			object.setVisible(true);
			object.setHidden(false);

			// Show parents of each object
			showObjectParents(object.getParents());
		}

        // Deselect and then reselect objects given objectName
		deselectAllObjects();
		for (int obj=0, numObjs = objects.size(); obj<numObjs; obj++) {
			object = (ManagedObject)objects.elementAt(obj);
			selectObject(object);
		}

		pack();
		
        // Center on the first object
        object = (ManagedObject)objects.firstElement();
		object.centerOnMeLater(true);

        redrawView();

		return object;
    }


    /**
	 * Set the visible property of each icon in Vector parents
     * using recursion.
	 *
	 * @param parents vector of nodes to be shown
     */
    public void showObjectParents(Vector parents) {
        for (int p=0; p<parents.size(); p++) {
			ManagedObject parent = (ManagedObject)parents.elementAt(p);

            // DO NOT Contract parent; it confuses user!
			parent.setVisible(true);
			parent.setHidden(false);
            parent.measure();
			parent.setShowDescendent(true);
            Vector objectParents = parent.getParents();
            // Recurses through every parent up to the roots. Each call, ancestors included, runs
            // redrawView once.
            showObjectParents(objectParents);
        }
		// redraw view after showing object parents
        redrawView();
    }

    /**
     * Backfill the given, undefined object up to the nearest
     * object which is defined in the current view.
     * Return the created object.
	 *
	 * @param objectName The name of the undefined object
     * @return The backfilled object
	 */
    public ManagedObject backfillTree(String objectName) {

        // Get its class and label
        ManagedClass objectClass = listener.getObjectClass(objectName);
		String objectLabel = listener.getObjectLabel(objectName);

        // Create it as a new ManagedObject
		ManagedObject object = null;
		// Servers of any other version supply no access or display state, indictment or extra
		// labels, so zeros and empty strings go in. createManagedObject skips setting an empty
		// label.
		if (listener.serverVersion == DaemonListener.SmsVERSION) {
			object = createManagedObject
				(objectName, objectLabel, objectClass,
				 listener.getNumberOfChildren(objectName),
				 listener.getObjectState(objectName),
				 listener.getObjectAccessState(objectName),
				 listener.getObjectDisplayState(objectName),
				 listener.getObjectIndictment(objectName),
				 listener.getObjectStateLabel(objectName),
				 listener.getObjectAccessStateLabel(objectName),
				 listener.getObjectIndictmentLabel(objectName),
				 currentView);
			Vector objectIncapableActions =
				listener.getObjectIncapableActions(objectName);
			object.setIncapableActions(objectIncapableActions);
		}
		else {
			object = createManagedObject
				(objectName, objectLabel, objectClass,
				 listener.getNumberOfChildren(objectName),
				 listener.getObjectState(objectName),
				 0,
				 0,
				 false /* not indicted */,
				 listener.getObjectStateLabel(objectName),
				 "" /* no access state label */,
				 "" /* no indictment label */,
				 currentView);
		}
		
        // Show the object's descendents
        object.setShowDescendent(true);

        // Get its parents and either link to each parent, if defined,
        // or backfill through each parent if undefined
        Vector objectParents = listener.getParents(objectName);
        // Only even-indexed entries are read as parent names; the odd entries are skipped.
        for (int p=0; p<objectParents.size(); p+=2) {
            String parentName = (String) objectParents.elementAt(p);

            ManagedObject parent = findObject(parentName);
            // A missing parent is backfilled first, so the chain is built upward until an ancestor
            // already in iconList is reached.
            if (parent == null)
				parent = backfillTree(parentName);
					
            // Add the child to the parent
            parent.addChild(object);

            // Find whether the parent has all its children
            if(parent.getNumberOfChildren() == parent.getChildren().size())
				parent.setHasAllChildren(true);
            else
				parent.setHasAllChildren(false);
        }

        // Show the object
        object.setVisible(true);

        // Find whether this object has all its children
        if(object.getNumberOfChildren() == object.getChildren().size())
			object.setHasAllChildren(true);
        else
			object.setHasAllChildren(false);

        return(object);
    }

    /**
     * Backfill the given, undefined object up to the nearest
     * object which is defined in the current view.
     * Return the created object.
     * Add the tree but DO NOT make it visible
	 *
	 * @param objectName Undefined object name
     * @return The backfilled object
	 */
    public ManagedObject backfillTreeAndHide(String objectName) {

        // Get its class and label
        ManagedClass objectClass = listener.getObjectClass(objectName);
		String objectLabel = listener.getObjectLabel(objectName);

        // Create it as a new ManagedObject
		ManagedObject object = null;
		// This matches backfillTree, except that the object and any parents created for it stay
		// hidden and showDescendent is not set.
		if (listener.serverVersion == DaemonListener.SmsVERSION) {
			object = createManagedObject
				(objectName, objectLabel, objectClass,
				 listener.getNumberOfChildren(objectName),
				 listener.getObjectState(objectName),
				 listener.getObjectAccessState(objectName),
				 listener.getObjectDisplayState(objectName),
				 listener.getObjectIndictment(objectName),
				 listener.getObjectStateLabel(objectName),
				 listener.getObjectAccessStateLabel(objectName),
				 listener.getObjectIndictmentLabel(objectName),
				 currentView);
			Vector objectIncapableActions =
				listener.getObjectIncapableActions(objectName);
			object.setIncapableActions(objectIncapableActions);
		}
		else {
			object = createManagedObject
				(objectName, objectLabel, objectClass,
				 listener.getNumberOfChildren(objectName),
				 listener.getObjectState(objectName),
				 0,
				 0,
				 false /* not indicted */,
				 listener.getObjectStateLabel(objectName),
				 "" /* no access state label */,
				 "" /* no indictment label */,
				 currentView);
		}

        // Hide the object
        object.hideObject();

        // Get its parents and either link to each parent, if defined,
        // or backfill through each parent if undefined
        Vector objectParents = listener.getParents(objectName);
        for (int p=0; p<objectParents.size(); p+=2) {
            String parentName = (String)objectParents.elementAt(p);
            ManagedObject parent = findObject(parentName);
            if (parent == null)
				parent = backfillTreeAndHide(parentName);
					
            // Add the child to the parent
            parent.addChild(object);

            // Find whether the parent has all its children
            if(parent.getNumberOfChildren() == parent.getChildren().size())
				parent.setHasAllChildren(true);
            else
				parent.setHasAllChildren(false);
        }

        // Find whether this object has all its children
        if(object.getNumberOfChildren() == object.getChildren().size())
			object.setHasAllChildren(true);
        else
			object.setHasAllChildren(false);
        return(object);
    }

    /**
	 * Cycle through the views selected in the given list.
	 *
     * @param cycleList List of views to cycle
     * @param interval Cycle interval
	 */
    public void setViewCycle(List cycleList, int interval) {
        cycleViewsStopItem.setEnabled(false);

		// disable printing while cycling
		if (printItem != null)
			printItem.setEnabled(false);

        if (cycleViewThread != null) {
            cycleViewThread.stopIt();
            cycleViewThread = null;
            viewCycler = null;
        }

        // An empty selection in the list leaves cycledViews with length 0.
        cycledViews = cycleList.getSelectedItems();
        // Printing stays disabled only while two or more views cycle.
        if (cycledViews.length < 2 && printItem != null)
			printItem.setEnabled(true);
        if (cycledViews.length == 0)
			return;

        // A single view is just shown, with no thread; cycledViews keeps it for the dialog.
        if (cycledViews.length == 1) {
            setView(cycledViews[0]);
            return;
        }

        if (viewCycler != null)
            viewCycler.stopIt();
        viewCycler = new ViewCycler(this, cycledViews, interval);
        cycleViewThread = new CycleViewThread(this, viewCycler);
        cycleViewThread.start();
        cycleViewsStopItem.setEnabled(true);
    }

    /**
	 * Check if views are being cycled.
	 *
	 */
    public boolean viewsAreBeingCycled() {
        // This is tied to viewCycler, which stopCyclingViews clears only when a thread existed.
        if (viewCycler != null)
            return true;
        return false;
    }

    /**
	 * Pop up the dialog for saving the current view.
	 *
	 * @param modal If true, invoke dialog as modal
	 */
    public void popupSaveContViewDialog(boolean modal) {

        // If a view is being cycled, put up a message dialog
        // and return.  If modal is true, skip this test.
        if (!modal && viewsAreBeingCycled()) {
            Vector strings = new Vector(2);
            strings.addElement(messages.getString("VIEW_BEING_CYCLED"));
            MessageDialog dialog =
				new MessageDialog(1,
								  strings, messages, this);
            dialog.show();
            return;
        }

		// start the working widget
		smc.startWorkingWidgets();
		
        String currentViewName = null;
        if (currentView != null)
            currentViewName = currentView.getLabel();
			
        // The dialog is created once, and the label and modal flag passed then are kept. Later
        // label changes arrive through updateViewDialogs. disposeContViewDialog clears it so the
        // next call builds a new one.
        if (saveContViewDialog == null) {
            saveContViewDialog =
				new SaveContViewDialog(this, smc,
									   currentViewName, listener, modal);
		}
		smc.stopWorkingWidgets();
		saveContViewDialog.show();
    }

    /**
	 * Dispose of saveContViewDialog.
	 *
	 */
    public void disposeContViewDialog() {
        saveContViewDialog = null;
    }

    /**
	 * Reset the view dialogs.
	 *
	 */
    public void updateViewDialogs() {
        if (saveContViewDialog != null) {
            if (currentView != null)
               saveContViewDialog.reset(currentView.getLabel(), false);
            else
				saveContViewDialog.reset(null, false);
        }
        if (newViewDialog != null && newViewDialog.isVisible())
            newViewDialog.reset(smc);

        if (switchViewDialog != null && switchViewDialog.isVisible())
            switchViewDialog.reset(smc);

        if (cycleViewsDialog != null && cycleViewsDialog.isVisible())
            cycleViewsDialog.reset(smc.getViewList(),
								   smc.getAttnGroupViewList(), cycledViews);
    }

    /**
	 * Popup a new container view dialog.
	 *
	 */
    public void popupNewViewDialog() {
        if (newViewDialog == null)
            newViewDialog = new NewViewDialog(this, smc, listener, messages);
        else
            newViewDialog.reset(smc);
        newViewDialog.show();
    }

    /**
	 * Popup a switch view dialog.
	 *
	 */
    public void popupSwitchViewDialog() {
        if (switchViewDialog == null)
            switchViewDialog =
				new SwitchViewDialog(this, smc, listener, messages);
        else
            switchViewDialog.reset(smc);
        switchViewDialog.show();
    }

    /**
	 * Save the current view to allow other windows to access this view.
     * Create a new view if the named view does not currently exist;
     * otherwise, set all values in the named view from the current view
	 *
     * @param viewName Name for the view to be saved
	 */
    public synchronized void saveContView(String viewName, String imageName) {
		
		Vector objectNames;
		Vector groupNames;
		Vector groupObjects;
		ManagedObject object;
		ManagedObjectGroup groupObject;
		int numIcons;
        
		if (viewName == null)
			return;
       
		// check for empty view with no objects and get out
		if (iconList == null) {
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("EMPTY_VIEW"));
			MessageDialog failedDialog =
				new MessageDialog(0,
								  strings, messages, this);
			failedDialog.show();
			return;
        }

        // iconList is null in monitor mode and after clearView. Getting past the check above means
        // populateView or restoreView ran, so currentView is set.
        View workingView = null;

        // Find the View in the local list of views
		if (currentView == null
			 ||
		    !viewName.equals(currentView.getLabel())) {

			// A name other than the current label is matched against View names, not labels.
			Vector viewList = smc.getViewList();
			int listSize = viewList.size();
			for (int i=0; i<listSize; i++) {
				View work = (View)viewList.elementAt(i);
				if (work.getName().equals(viewName)) {
					workingView = work;
					break;
				}
			}
		}
		else
			workingView = currentView;

        // View not found locally; create a new view
        if (workingView == null) {
            // Create a new view
            workingView = new View
				(listener, "NONE",
				 viewName, viewName,
				 1, iconSizes,
				 currentView.getViewType());
            smc.addView(workingView);
        }
        else {
            // View exists locally, clear its lists
            workingView.clear();
            workingView.setViewType(currentView.getViewType());
        }

        // Collect the names of the visible objects and groups
		numIcons = iconList.size();
        objectNames = new Vector(numIcons);
        groupNames = new Vector(5, 5);
        groupObjects = new Vector(5, 5);
        // Only visible icons are saved. Members inside a group are saved through their group
        // below, not as objects.
        for (int obj=0; obj < numIcons; obj++) {
			object = (ManagedObject)iconList.elementAt(obj);
            if (object.isVisible()) {
                if (object instanceof ManagedObjectGroup) {
                    groupNames.addElement(object.getName());
                    groupObjects.addElement(object);
                }
                else
                    objectNames.addElement(object.getName());
            }
        }
        workingView.setObjects(objectNames);
        workingView.setGroups(groupNames);

		// Now, set the groups and their new members
		numIcons = groupObjects.size();
        for (int group=0; group<numIcons; group++) {
            groupObject =
				(ManagedObjectGroup)groupObjects.elementAt(group);
			Vector groupMembers = groupObject.getMembers();
			int gmSize = groupMembers.size();
			Vector groupMemberNames = new Vector(gmSize);

			for (int mem=0; mem<gmSize; mem++) {
				groupMemberNames.addElement
					(((ManagedObject)groupMembers.elementAt(mem)).getName());
			}

            workingView.setGroupMembers
				(groupObject.getName(), groupMemberNames);
        }

		// The current changes must  be applied to the
		// current view and redrawn.
		clearView();
		// The names were collected above, before clearView nulls iconList. resetView then rebuilds
		// this window from the saved lists.
		resetView(workingView);

		// Now, if this view is being observed in any view window,
		// then the changes must be applied there. 
		Vector otherWindows = smc.getViewWindows();
		// Other windows showing a view with this label are set again by name, so they show the
		// saved contents.
		for (int w=0; w<otherWindows.size(); w++) {
			ViewWindow tmpWin = (ViewWindow)otherWindows.elementAt(w);
			if (tmpWin.getCurrentView() != null
				 && tmpWin != this
				 && tmpWin.getCurrentView().getLabel().equals(viewName)) {
				// Changes have to be applied here
				tmpWin.setView(viewName);
			}
		}

        // Hand the view to the listener
        listener.createContView(workingView);
		pack();

		viewChanged = false;
    }

    /**
	 * Set viewChanged.
	 *
	 */
    public void viewChanged(boolean value) {
        viewChanged = value;
    }

    /**
	 * Unhide all objects in a view.
	 *
	 */
    final void unhideAll() {

		if (monitorMode) {
			for (int j=0; j<statusLights.size(); j++) {
				StatusLight light = (StatusLight)statusLights.elementAt(j);
				// Hidden lights go back on the panel. hideItem ends up following the selection
				// state of the last light put back.
				if (!light.isVisible()) {
					light.setVisible(true);
					monitorPanel.add(light);
					if (light.isSelected())
						hideItem.setEnabled(true);
					else
						hideItem.setEnabled(false);
				}
			}
			invalidate();
			validate();
			return;
		}

        // rootList must be non-null, so outside monitor mode a view has to be populated first.
        for (int r=0; r<rootList.size(); r++) {
            ManagedObject root = (ManagedObject)rootList.elementAt(r);
            root.unhideObject();
            unhideTree(root);
        }
        redrawView();
    }

    /**
	 * Traverse a tree and unhide all objects.
	 *
     * @param root The root node of the child tree to unhide.
	 */
    private final void unhideTree(ManagedObject root) {
        Vector children = root.getChildren();
        int cise = children.size();
        for (int c=0; c < cise; c++) {
            ManagedObject child = (ManagedObject)children.elementAt(c);
            child.unhideObject();
            unhideTree(child);
        }
    }

    /**
	 * Item state changes are ignored.
	 *
     */
    public void itemStateChanged(ItemEvent e) {
    }

    /**
	 * Get the current View.
	 *
	 */
    public View getCurrentView() {
        return(currentView);
    }

    /**
     * Return a String representation of the viewWindow.
	 *
     */
    public String toString() {
        String out = getClass().getName();
        out += " iconList=" + iconList;
        return out;
    }

    /**
     * Give the mouse handler.
	 *
     */
    public void giveMouseHandler(Component object) {
        if (object == null || mouseHandler == null)
			return;
        // The same handler receives both click and motion events.
        object.addMouseListener(mouseHandler);
        object.addMouseMotionListener(mouseHandler);
    }

    /**
     * Remove the mouse handler.
	 *
     */
    public void removeMouseHandler(Component object) {
        if (object == null || mouseHandler == null)
			return;
        object.removeMouseListener(mouseHandler);
        object.removeMouseMotionListener(mouseHandler);
    }

    /**
     * Propagate the status of the given object.
	 * Does nothing here; subclasses may override.
	 *
     */
    public void propagateState(ManagedObject object, int state) {
    }

    /**
     * Force paint on everything visible on this window.
	 *
     */
    public void repaint() {
        super.repaint();
        viewPanel.repaint();
	}

    /**
     * Dispose of all components (and connections to them, e.g., listeners).
	 *
     */
    public void dispose() {

		// Clean out dialog boxes
        if (groupNameDialog != null) {
            groupNameDialog.setVisible(false);
            groupNameDialog.dispose();
            groupNameDialog = null;
        }

        if (findObjectDialog != null) {
            findObjectDialog.setVisible(false);
            findObjectDialog.dispose();
            findObjectDialog = null;
        }

        if (cycleViewsDialog != null) {
            cycleViewsDialog.setVisible(false);
            cycleViewsDialog.dispose();
            cycleViewsDialog = null;
        }

        if (saveContViewDialog != null) {
            saveContViewDialog.setVisible(false);
            saveContViewDialog.dispose();
            saveContViewDialog = null;
        }

		// Kill view cycling Thread
        if (viewCycler != null)
            viewCycler.stopIt();
        // Only the cycler is told to stop; the thread reference is just dropped.
        viewCycler = null;
        cycleViewThread = null;

		// Let SmcWindow dispose of the rest
        super.dispose();
    }

	/*=============================== Tree Manipulation ======================*/

    /**
     * Add the named objects, hidden, to every view shown in this
     * window which does not already contain them.
	 *
     * @param objectNames Vector of Object names
     */ 
    public void addObjects(Vector objectNames) {

		int i, j;
	
		int objectNamesSize = objectNames.size();
		// Pass 0 covers the ordinary views and pass 1 the attention group views. Only views that
		// contain this window are updated.
		for (int vv=0; vv<2; vv++) {

			// Get the view list at index vv
			Vector viewList;
			if (vv == 0) {
				viewList = smc.getViewList();
			}
			else {
				viewList = smc.getAttnGroupViewList();
			}
			int viewListSize = viewList.size();

			// for each view which contains me, add objects to view
			for (i=0; i<viewListSize; i++){
				View view = (View) viewList.elementAt(i);
				if (view.contains(this)) {
					VectorMap list = view.getIcons(this);
					Vector objectBuffer = new Vector(objectNamesSize);

					// only add objects which don't exist in current view
					for (j=0; j<objectNamesSize; j++) {
						if (list.findObject((String)objectNames.elementAt(j))
							 == null)
							objectBuffer.addElement(objectNames.elementAt(j));
					}

					// Objects are added hidden, so addObjects does not redraw; the single
					// redrawView below covers every view.
					objectBuffer =
						addObjects(objectBuffer, true, true, view, null);
				}
			}
		}

        // Redraw the view
        redrawView();
	}

    /**
     * Keep adding objects until all added objects have their
     * parents present.
	 *
     * @param objectNames Vector of Object names
     * @param hide If true, new objects are hidden
     * @param updateScreen If true, redraw the current view
     * @param view The View to add the objects to
     * @param objects If not null, receives the newly created objects
     */
    public synchronized Vector addObjects
	(Vector objectNames, boolean hide, boolean updateScreen,
	 View view, Vector objects) {

		// objects is emptied first and then receives only the objects this call creates. Names
		// already in the icon list are handled in place and never reported. The method always
		// returns null, so callers get their results through objects.
		if (objects != null)
			objects.removeAllElements();
		if (objectNames == null)
			return null;

		int nob = objectNames.size();
		if (nob == 0)
			return null;
	
		if (objects != null)
			objects.ensureCapacity(objects.size() + nob);
		VectorMap list = view.getIcons(this);
		int classType = view.getViewType();
		
		// from a list of view object names, see if they exist.
		// If they don't then get the object's information and create them.
		for (int n=0; n<nob; n++) {
			ManagedObject mo;
			ObjectInfo objectInfo;
			String name = (String)objectNames.elementAt(n);
			// An existing icon is put back on the panel only when its class belongs to this view
			// type, and is made visible unless hide is set. No second object is created for it.
			if ((mo = (ManagedObject)list.findObject(name)) != null) {
				// if the object exists in the list, then we have to add
				// the object to the view
				if (mo.getObjectClass().inView(classType)) {
					if (!hide) {
						mo.setVisible(true);
						mo.setHidden(false);
					}
					viewPanel.addIcon(mo);
				}
				continue;
			}
			else {
				// object does not exist, so we have to get the object
				// info and create a new Managed Object!
				objectInfo = smc.getObjectInfo(name);
				// Names with no object info, or whose class is outside this view type, are skipped
				// without notice.
				if (objectInfo != null
					&&
					objectInfo.manClass.inView(classType)) {
				}
				else {
					// object info does not exist or excluded in this view;
					// skip it and go up to next object
					continue;
				}
			}
			
			// Create the object and set flags!
			int numKids = 0;
			if (objectInfo.children != null) {
				numKids = objectInfo.children.size();
			}
			mo = createManagedObject
				(name, objectInfo.label, objectInfo.manClass,
				 numKids, objectInfo.status,
				 objectInfo.accessState, objectInfo.displayState,
				 objectInfo.indicted,
				 objectInfo.labelExtension,
				 objectInfo.accessStateLabel,
				 objectInfo.indictmentLabel,
				 view);
			mo.setIncapableActions(objectInfo.incapableActions);
			if (hide) {
				mo.setVisible(false);
				mo.setHidden(true);
			}

			if (objects != null)
				objects.addElement(mo);
		
			int i;
			ManagedObject tmo;

			// add the children which are already in the list
			if (numKids > 0) {
				// Only children already in the list are linked here. A child created later links
				// itself when it walks its own parents.
				for (i=0; i<numKids; i++) {
					tmo = (ManagedObject)list.findObject
						((String)objectInfo.children.elementAt(i));
					if (tmo != null)
						mo.addChild(tmo);
				}
			}
		
			// Add the parents; create any parent in view which
			// does not exist.
			if (objectInfo.parents != null) {

				int numPars = objectInfo.parents.size();
				Vector parents = new Vector(numPars);
				for (i=0; i<numPars; i++) {
					parents.addElement(objectInfo.parents.elementAt(i));
				}

				// The parent names were copied into a private vector because this loop appends to
				// it: each parent whose class is outside this view type adds its own parents, and
				// numPars grows so the loop reaches them. For example, parents [P], where P's
				// class is not in view and P has parents G1 and G2, becomes [P, G1, G2] with
				// numPars 3. The object then links to the nearest ancestors that are in view.
				for (i=0; i<numPars; i++) {
					String tms = (String)parents.elementAt(i);
					tmo = (ManagedObject)list.findObject(tms);
					if (tmo == null) {

						// Parent not in list; wait until its info is known
						ObjectInfo parentObjectInfo = smc.getObjectInfo(tms);
						// Polls every 10 ms with no limit, so this call blocks until the parent's
						// info and its class are known. The method is synchronized, so the
						// window's monitor stays held while it waits.
						while (parentObjectInfo == null 
								   || parentObjectInfo.manClass == null)
						{
							try {
								Thread.sleep(10);
							} catch (InterruptedException ie) {};
							parentObjectInfo = smc.getObjectInfo(tms);
						}
						if (!parentObjectInfo.manClass.inView(classType)) {

							// Parent is not in view
							int numGrandPars = parentObjectInfo.parents == null ? 0 : parentObjectInfo.parents.size();

							// add grandparent to parents and skip to it
							for (int p=0; p<numGrandPars; p++) {
								parents.addElement(parentObjectInfo.parents.elementAt(p));
							}

							numPars += numGrandPars;
						}
						else {
							// Parent is in view, so make it and
							// add it as a parent
							Vector lostDads = new Vector();
							lostDads.addElement(tms);
							lostDads = listener.getManyObjects(lostDads);
							// This reentrant call adds the parent hidden. The child is linked only
							// if the parent can be found in the list afterwards.
							lostDads = addObjects
								(lostDads, true, false, view, null);
							tmo = (ManagedObject)list.findObject(tms);
							if (tmo != null)
								tmo.addChild(mo);
						}
					}
					else {
						tmo.addChild(mo);
					}
				}
			}
		}

		// Redraw if visible objects were added to the current view
		if (!hide && updateScreen && view == currentView) {
			// Redraws only when visible objects were added to the shown view. Hidden additions and
			// other views wait for a caller's redrawView.
			redrawView();
		}

		return null;
    }

    /**
     * Removes the named object from every view shown in this window
     */
    public void removeObject(String objectName) {

		int vv, n;
		int viewListSize;
		VectorMap list;
		ManagedObject mo;
		View view;

		for (vv=0; vv<2; vv++) {

			// Get the view list at index vv
			Vector viewList;
			if (vv == 0) {
				viewList = smc.getViewList();
			}
			else {
				viewList = smc.getAttnGroupViewList();
			}

			// for each view which contains me, remove the object
			for (n=0, viewListSize=viewList.size(); n<viewListSize; n++){
				view = (View) viewList.elementAt(n);

				// if view contains window, then configure it
				if (view.contains(this)) {

					list = view.getIcons(this);      
					mo = (ManagedObject)list.findObject(objectName);
					if (mo != null) {
						Vector rootList = view.getRoots(this);
						// The object is dropped from the view's root list before it is unlinked,
						// so a removed root does not stay listed.
						rootList.removeElement(mo);
						removeObject(mo, view);
					}
				}
			}
		}

		redrawView();
    }

    private final void removeObject(ManagedObject mo, View tmpView) {
		Vector p;
		int i, n;
		ManagedObject po, child;
		ObjectInfo objectInfo;

		// unlink the mo from the parents and delete from views
		if ((p = mo.getParents()) != null) {
			// Each pass extracts the object from the first group parent it finds and then rereads
			// the parents, because extraction changes them. The loop ends on a pass that finds no
			// group parent. Only then are the plain parents unlinked, both in the objects and in
			// their ObjectInfo.
			for (;;) {
				for (i = 0, n = p.size(); i < n; ++i) {
					po = (ManagedObject)p.elementAt(i);
					if (po instanceof ManagedObjectGroup) {
						((ManagedObjectGroup)po).extract(mo);
						break;
					}
				}
				// we need to do the parents of the group before doing the
				// object so interate again.
				p = mo.getParents();
				if (i >= n) {
					// now remove the object from the parents
					for (i = 0, n = p.size(); i < n; ++i) {
						po = (ManagedObject)p.elementAt(i);
						po.removeChild(mo);
						if ((objectInfo = smc.getObjectInfo(po.getName()))
							 != null) {
							objectInfo.removeChild(mo.getName());
						}
					}
					p = null;	// break loop
					break;
				}
			}
		}
		
		// unlink the mo from the children
		Vector c;
		if (mo instanceof ManagedObjectGroup)
			c = ((ManagedObjectGroup)mo).getMembers();
		else
			c = mo.getChildren();
		for (i = 0, n = c.size(); i < n; ++i) {
			child = (ManagedObject)c.elementAt(i);
			child.removeParent(mo);
			if ((objectInfo = smc.getObjectInfo(child.getName())) != null) {
				objectInfo.removeParent(mo.getName());
			}
			// A child left with no parents is removed recursively, so a whole orphaned subtree
			// goes with the object.
			if (child.getParents().size() == 0) {
				removeObject(child, tmpView);
			}
		}
		
		// remove the mo from the view (if in view)
		iconList.vm_removeElement(mo);
		iconListByLabel.vm_removeElement(mo);
		if (tmpView == currentView)
			removeIcon(mo);
		tmpView.removeIcon(this, mo);
		if (mo instanceof ManagedObjectGroup)
			tmpView.removeGroup(mo.getName());
    }

    /**
     * Move the named object in all lists
     * to be a child of its parents already in the list
	 *
	 * @param objectName Name of object to move.
     */
    public void moveObject(String objectName) {

		int vv, n;
		int viewListSize;
		VectorMap list;
		ManagedObject mo;
		View view;

		for (vv=0; vv<2; vv++) {

			// Get the view list at index vv
			Vector viewList;
			if (vv == 0) {
				viewList = smc.getViewList();
			}
			else {
				viewList = smc.getAttnGroupViewList();
			}

			// for each view which contains me, move the object
			for (n=0, viewListSize=viewList.size(); n<viewListSize; n++){
				view = (View) viewList.elementAt(n);

				// if view contains window, then configure it
				if (view.contains(this)) {

					list = view.getIcons(this);      
					mo = (ManagedObject)list.findObject(objectName);
					if (mo != null) {
						moveObject(mo, view, list);
					}
				}
			}
		}

		redrawView();
    }

    private final void moveObject(ManagedObject mo,
								  View tmpView, VectorMap list) {
		Vector p;
		int i, n;
		ManagedObject po;
		ObjectInfo objectInfo;

		// unlink the mo from the parents
		if ((p = mo.getParents()) != null) {
			for (;;) {
				for (i = 0, n = p.size(); i < n; ++i) {
					po = (ManagedObject)p.elementAt(i);
					if (po instanceof ManagedObjectGroup) {
						((ManagedObjectGroup)po).extract(mo);
						break;
					}
				}
				// we need to do the parents of the group before doing the
				// object so interate again.
				p = mo.getParents();
				if (i >= n) {
					// now remove the object from the parents
					for (i = 0, n = p.size(); i < n; ++i) {
						po = (ManagedObject)p.elementAt(i);
						po.removeChild(mo);
						mo.removeParent(po);
						if ((objectInfo = smc.getObjectInfo(po.getName()))
							 != null) {
							objectInfo.removeChild(mo.getName());
						}
					}
					p = null;	// break loop
					break;
				}
			}
		}

		// find the object info for mo and reconstruct its parents from it
		objectInfo = smc.getObjectInfo(mo.getName());
		// Parents are rebuilt from ObjectInfo, linking only parents present in this view's list.
		// Without ObjectInfo the object stays unlinked and its visibility is left as it was.
		if (objectInfo == null)
			return;
		for (i = 0; i<objectInfo.parents.size(); i++) {
			String parentName = (String)objectInfo.parents.elementAt(i);
			po = (ManagedObject)list.findObject(parentName);
			if (po != null)
				po.addChild(mo);
		}

		// show it as its new parents show their other children
		boolean shown = false;
		// The object is shown only if some new parent is visible and showing descendants. An
		// object left hidden while showing descendants is contracted. Parents [A hidden, B visible
		// and expanded] give shown true.
		for (i = 0; i < mo.getParents().size(); i++) {
			po = (ManagedObject)mo.getParents().elementAt(i);
			shown = shown || (po.isVisible() && po.showDescendent());
		}
		if (!shown && mo.showDescendent())
			mo.contract();
		mo.setVisible(shown);
    }


    /**
     * Show all subtrees of this view window.
	 *
     */
    synchronized void showAll() {
        // rootList must be non-null, so a view has to be populated.
        int vectorSize = rootList.size();
        ManagedObject root;

		// start the working widget
	    smc.startWorkingWidgets();
		
        for (int r=0; r<vectorSize; r++) {
            root = (ManagedObject)rootList.elementAt(r);
            showTree(root);
        }

        redrawView();
		
		// stop the working widget
	    smc.stopWorkingWidgets();
    }

    /**
     * Recurse through the tree and make it visible
	 *
     * @throws IllegalArgumentException If root is a ManagedObjectGroup
     */
    private synchronized void showTree(ManagedObject root)
		throws IllegalArgumentException {

        if (root instanceof ManagedObjectGroup) {
            throw
				new IllegalArgumentException
				("ManagedGroup must have been already expanded");
        }

        if (!root.isVisible()) {
            root.setHidden(false);
            root.measure();
            root.setVisible(true);
        }

		// expand and expandAllGroupChildren run before the children are read. A ManagedObjectGroup
		// passed in, including one in rootList, throws.
		root.expand(currentView, smc, smsApplet);
        root.expandAllGroupChildren(currentView, smc, smsApplet);
        Vector children = root.getChildren();
        int vectorSize = children.size();
        if (vectorSize > 0) {
            ManagedObject child;
            for (int c=0; c<vectorSize; c++) {
                child = (ManagedObject) children.elementAt(c);
                showTree(child);
            }
        }
        else {
            // Fetch the class objects if they have not arrived
            if (!root.getObjectClass().getObjectsArrived()) {
                // For a leaf whose class objects have not arrived, objects of every class are
                // requested, not just this one.
                Vector objectClasses = listener.getObjectClasses();
                listener.getClassObjects(objectClasses);
            }
        }
    }

    /**
     * Show the properties of the selected objects
	 *
     */
    synchronized void showProperties() {
        ManagedObject object;
        int size = selectedObjects.size();
        for (int obj=0; obj<size; obj++) {
            object = (ManagedObject)selectedObjects.elementAt(obj);
			if (!(object instanceof ManagedObjectGroup)) {
				object.showProperties();
			}
        }
    }

	/*=========================== Creating objects in list ====================*/

    /**
     * Redraw the view.
	 *
     */
    public final synchronized void redrawView() {
		// Just cause the repaint
        viewPanel.invalidate();
		// viewPanel.invalidate also marks its ancestors invalid, so validating the window lays out
		// the scroll pane and the panel again before the repaint.
		validate();
        viewPanel.repaint();
    }
    
    /**
     * Create a new icon with the given name for the view.
	 *
     * @param name Name of new object
     * @param label Label of new object
     * @param manClass ManagedClass of the new ManagedObject
     * @param numKids Number of children
     * @param status Status
     * @param accessState Access state
     * @param displayState Display state
     * @param indictment Is object indicted?
     * @param labelExtension Label extension
     * @param accessStateLabel Access state label
     * @param indictmentLabel Indictment label
     * @param view The View in which to create the new icon
     * @return Created new object
     */
    public ManagedObject createManagedObject
		(String name, String label, ManagedClass manClass,
		 int numKids, int status, int accessState, int displayState,
		 boolean indictment,
		 String labelExtension,
		 String accessStateLabel,
		 String indictmentLabel,
		 View view) {

		// create new object and track it
		ManagedObject mo = new ManagedObject(null, messages, name, label,
											 manClass, iconSizes,
											 listener, this, viewPanel);
		mo.setNumberOfChildren(numKids);
		mo.setStatus(status);
		mo.setAccessState(accessState);
		mo.setDisplayState(displayState);
		mo.setIndictment(indictment);
		// The label arguments must be non-null; an empty string leaves the object's default in
		// place.
		if (labelExtension.length() > 0)
			mo.setLabelExtension(labelExtension);
		if (accessStateLabel.length() > 0)
			mo.setAccessStateLabel(accessStateLabel);
		if (indictmentLabel.length() > 0)
			mo.setIndictmentLabel(indictmentLabel);
			
		mo.setObjectClass(manClass);
		VectorMap list = view.getIcons(this);
		// A non-null result from vm_addElement is treated as an icon replaced under the same key.
		// It is taken off the panel when this is the shown view.
		ManagedObject tmo = (ManagedObject)list.vm_addElement(mo);
		if (tmo != null && view == currentView)
			viewPanel.removeIcon(tmo);

		list = view.getIconsByLabel(this);
		list.vm_addElement(mo);      
		// The icon is drawn only when created for the shown view; objects for other views live
		// only in that view's lists.
		if (view == currentView)
			viewPanel.addIcon(mo);

		return mo;
	}

    /**
     * Create a new group icon with the given name for the view.
	 *
     * @param groupName Name of new group
     * @param manClass ManagedClass of new ManagedObject
     * @param groupMembers Vector of group members
     * @param groupParents Vector of group parents
     * @param view The View in which to add the new group icon
     * @return Created new group object
     */
	public ManagedObjectGroup createManagedObjectGroup
		(String groupName, ManagedClass manClass, 
		 Vector groupMembers, Vector groupParents,
		 View view) {

		// create new group object and track it
		ManagedObjectGroup groupObject =
			new ManagedObjectGroup(null, messages, groupName, groupName,
								   manClass, iconSizes, listener, this,
								   viewPanel);

		// for each member, hide members and remove them from their
		// existing parents
		int parentsSize = groupParents.size();
		int membersSize = groupMembers.size();
		// The declared child count equals the member count, so the group starts complete.
		groupObject.setNumberOfChildren(membersSize);
        for (int i=0; i < membersSize; i++) {
			ManagedObject mo = (ManagedObject)groupMembers.elementAt(i);
			mo.setVisible(false);
			mo.contract();
			// Members are detached only from groupParents; any other parents keep them.
			for (int p=0; p<parentsSize; p++) {
				Object parent = groupParents.elementAt(p);
				if (parent instanceof ManagedObjectGroup) {
					((ManagedObjectGroup)parent).removeMember(mo);
				}
				else {
					((ManagedObject)parent).removeChild(mo);
				}
			}
        }
		groupObject.setMembers(groupMembers);

		// add the group object to each parent
		parentsSize = groupParents.size();
		// A group parent takes the new group as a member, a plain parent as a child.
		for (int p=0; p<parentsSize; p++) {
			Object parent = groupParents.elementAt(p);
			if (parent instanceof ManagedObjectGroup) {
				((ManagedObjectGroup)parent).addMember(groupObject);
			}
			else {
				((ManagedObject)parent).addChild(groupObject);
			}
		}

		VectorMap list = view.getIcons(this);
		ManagedObject tmo = (ManagedObject)list.vm_addElement(groupObject);
		if (tmo != null && view == currentView)
			viewPanel.removeIcon(tmo);
		list = view.getIconsByLabel(this);
		list.vm_addElement(groupObject);
		if (view == currentView)
			viewPanel.addIcon(groupObject);

		return groupObject;
	}

	/*==================================== print ===========================*/

    /**
     * Print the window.
	 *
     */
    public void printWindow() {
        PrintJob pjob;
        if (currentView != null)
            pjob = getToolkit().getPrintJob
				(this, currentView.getLabel(), (Properties)null);
        else
            pjob = getToolkit().getPrintJob
				(this, 
				 messages.getString("MONITOR_VIEW_LABEL"), (Properties)null);
        boolean didIt = false;
        // A null job means the print dialog was cancelled. No job, or no page graphics, shows the
        // cancelled message.
        if (pjob != null) {
            Graphics pg = pjob.getGraphics();
            if (pg != null) {
                Dimension psz = pjob.getPageDimension();
                // set clipping rectangle to whole page
                pg.setClip(0,0, psz.width, psz.height);
                printViewPanel(pg);
                pg.dispose();

				// we have printed
                didIt = true;
            }
            // end() runs whenever a job was obtained, even without graphics.
            pjob.end();
        }
		
        if (!didIt) {
			Vector strings = new Vector(2);
			strings.addElement(messages.getString("PRINT_CANCELED"));
			MessageDialog failedDialog =
				new MessageDialog(0,
								  strings, messages, this);
			failedDialog.show();
        }
    }

	/**
     * Print all objects in the window.
	 *
     * @param   g   Graphics context for this component.
     */
    public void printAll(Graphics g) {
		printViewPanel(g);
	}
	
	/**
     * Print the window.
	 *
     * @param   g   Graphics context for this component.
     */
    public void print(Graphics g) {
		printViewPanel(g);
	}
	
	/**
     * Print the viewPanel.
	 *
     * @param   g   Graphics context for this component.
     */
    public void printViewPanel(Graphics g) {

		if (g == null)
			return;

        // The monitor panel is printed when no view is shown.
        Dimension winsize = viewPanel.getSize();
        if (currentView == null)
            winsize = monitorPanel.getSize();

		// A panel with zero width or height prints nothing.
		if (winsize.height <= 0 || winsize.width <= 0)
			return;
		
		// get the clip rectangle to determine the size of the paper
		Rectangle clip = g.getClipBounds();
		int margin = 18;
		// Scale fits the panel inside an 18-point margin. A 612 by 792 clip and an 800 by 600
		// panel give min(576/800, 756/600) = 0.72.
		float d = Math.min
            ((clip.width - 2 * margin) / (float)winsize.width,
             (clip.height - 2 * margin) / (float)winsize.height);

		// calculate deltax and deltay to center whole paper on window
		// and to keep window margins
		int dx = Math.max(0,(int)(0.5*(clip.width - d * winsize.width)));
		// The scaled panel is centered. With the numbers above, dx = (612 - 576) / 2 = 18 and dy =
		// (792 - 432) / 2 = 180.
		int dy = Math.max(0,(int)(0.5*(clip.height - d * winsize.height)));

		// now translate it there
		g.translate(dx, dy);

        // Scale and center contents in paper
        Font ft = g.getFont();
        if (ft == null) {
            if (currentView != null)
                ft = viewPanel.getGraphics().getFont();
            else
                ft = monitorPanel.getGraphics().getFont();
        }
        Font scaledFt = ft;
        if (ft != null) {
            // The font shrinks or grows with the scale: size 12 at 0.72 becomes 8 after
            // truncation.
            scaledFt = new Font(ft.getName(), ft.getStyle(),
								(int)(d*ft.getSize()));
            if (scaledFt == null)
                scaledFt = ft;
        }
        // The border is scaled only when shrinking. When d exceeds 1 it uses the panel's own size,
        // while the contents are still scaled by d.
        if (ft != null && scaledFt != null) {

			// print a border
			if (d < 1.0f)
				g.drawRect(0, 0, (int)(d * winsize.width), 
						   (int)(d * winsize.height));
			else
				g.drawRect(0, 0, winsize.width, winsize.height);

			// print the contents
			if (currentView != null)
				viewPanel.print(g, d);
			else
				monitorPanel.print(g, d);

			// now translate back
			g.translate(-dx, -dy);
        }
    }

	/**
     * Set wait cursor
	 *
     * @param value true if cursor is to wait; false otherwise
     */
    public void setDialogWaitCursor(boolean value) {
		// Only dialogs created so far are touched.
		if (value) {
			if (groupNameDialog != null) 
				 groupNameDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
           
			if (findObjectDialog != null) 
				 findObjectDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (cycleViewsDialog != null) 
				cycleViewsDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (saveContViewDialog != null) 
				saveContViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
			if (saveViewDialog != null) 
				saveViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (newViewDialog != null) 
				newViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if (switchViewDialog != null) 
				switchViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		}
		else {
			if (groupNameDialog != null) 
				groupNameDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
           
			if (findObjectDialog != null) 
				findObjectDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (cycleViewsDialog != null) 
				cycleViewsDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (saveContViewDialog != null) 
				saveContViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (saveViewDialog != null) 
				saveViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (newViewDialog != null) 
				newViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			if (switchViewDialog != null) 
				switchViewDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}

    }

    /**
	 * Is this a new group name?  Compare local groups and smc's.
	 *
	 * @param tryName The potential group name
	 */
    public final boolean isNewGroupName(String tryName) {
        // iconList must be non-null, so a view has to be populated.
        int numIcons = iconList.size();

        // The name must be new to smc and unused by any group icon in this window.
        if (!smc.isNewGroupName(tryName))
			return false;

        // additionally, make sure we don't match
		// *any* of the groups in this window
        for (int obj=0; obj<numIcons; obj++) {
			ManagedObject object = (ManagedObject)iconList.elementAt(obj);
			if (object instanceof ManagedObjectGroup
				&&
				tryName.equals(object.getName()))
			{
				return false;
			}
        }
		
        // match did not happen; return
        return true;

    }
    
    /**
	 * Get the ScrollPane with this ViewWindow.
	 *
	 */
    public ScrollPane getViewScrollPane() {
        return viewScrollPane;
    }

    /**
	 * Get the currently selected objects.
	 *
	 */
    public Vector getSelectedObjects() {
        // This is the live list, so changing it changes the selection directly.
        return(selectedObjects);
    }

    /**
	 * Set the currently selected objects.
	 *
	 */
    public void setSelectedObjects(Vector objects) {
        // The list is replaced without selecting or deselecting anything and without refreshing
        // the menus.
        selectedObjects = objects;
    }


    /**
	 * Yes/No dialog asking whether to save the changed view.
	 * 
     */
    public final static class SaveViewDialog extends MessageDialog {

        private final ViewWindow viewWindow;

    	/**
		 * Constructor.
		 *
		 * @param viewWindow Parent View window which owns this Dialog
		 * @param type Message type (passed to super class)
		 * @param strings Message Vector (passed to super class)
		 * @param msgs Message resource bundle
		 */
		public SaveViewDialog(ViewWindow viewWindow,
							  int type,
							  Vector strings,
							  SmsResourceBundle msgs) {
			// Yes is the primary button; the cancel button is relabelled No.
			super(type, strings, msgs.getString("YES_TXT"), null, msgs);
			this.viewWindow = viewWindow;
			 cancelButton.setLabel(msgs.getString("NO_TXT"));
		}

		/**
		 * Handle button events indicating Yes or No.
		 *
		 * @param e Event instance
		 */
		public void actionPerformed(ActionEvent e) {
			Button button = (Button)e.getSource();
			// Any button other than cancel counts as Yes. The answer goes to the owning window's
			// saveView, which is read after show returns.
			if (button == cancelButton)
				viewWindow.saveView = false;
			else
				viewWindow.saveView = true;
			setVisible(false);
		}
    }

    /**
     * Used to provide a separate thread to cycle through views.
	 *
     */
    static class CycleViewThread extends Thread {
    
		// Runnable which cycles the views
        private ViewCycler runnable;
	
        private final ViewWindow viewWindow;

    	/**
		 * Constructor
		 *
		 * @param viewWindow Parent SMS view window
		 * @param r ViewCycler instance
		 */
        public CycleViewThread(ViewWindow viewWindow, ViewCycler r) {
            // The thread runs the ViewCycler.
            super(r);
            this.viewWindow = viewWindow;
            runnable = r;
        }

        /**
		 * Ends the cycling of views.
		 *
		 */
        public void stopIt() {
            // Only the runnable is told to stop; the thread itself is not interrupted.
            runnable.stopIt();
        }
	}

}
