import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a class of managed objects.
 * It contains information common to all objects
 * of a particular class so it can be shared.
 */
public class ManagedClass {

	/**
	 * Layout types. The constructor accepts only HOST through PCI, so new values must keep the
	 * range contiguous or the check must change.
	 */
	public static final int		HOST = 1;
	public static final int		LOCAL = 2;
	public static final int		BUSADAPTER = 3;
	public static final int		CHANNEL = 4;
	public static final int		PCI = 5;

	/**
	 * Number of actions that follow each source class in a drop action list. The step through that
	 * list is one more than this.
	 */
	public static final int		NUM_DROP_ACTION_TYPES = 3;

	private String			name;
	private	int				type;
	private	int				priority;
	private int				viewMask;
	private	boolean			objectsArrived = false;
	private ImageList		imageList;
	private	Vector			normActions = null;
	private	Vector			inactiveActions = null;
	private	Vector			warnActions = null;
	private	Vector			troubleActions = null;
	private	Vector			availableActions = null;
	private	Vector			limitedActions = null;
	private	Vector			unavailableActions = null;
	private	Vector			brokenActions = null;
	private	Vector			offActions = null;
	private	Vector			testingActions = null;
	private	Hashtable		dropActions = null;
	private	Vector			operationalActions = null;
	private	Vector			frozenActions = null;
	private	Vector			offlineActions = null;
	private	Vector			disabledActions = null;
	private	Vector			poweredOffActions = null;
	private	Vector			unassignedActions = null;
	private	Vector			futureDisabledActions = null;
	private	Vector			futureUnassignedActions = null;
	private	Vector			indictedActions = null;
	private String			imageName;
	private DaemonListener	listener;

	/**
	 * Instantiate a managed object class
	 *
	 * @param nm the name of the class
	 * @param l the listener
	 */
	public ManagedClass(String nm, DaemonListener l) {
		// Defaults: the image prefix equals the class name and priority is 0. Mask -1 sets every
		// bit, so inView is true for any nonzero view. The this() call must come first, so the
		// lookup below can only overwrite type and priority afterwards.
		this(nm, nm, LOCAL, 0, -1, l);

		// Take the type and priority from the class of the same
		// name already known to the listener, if there is one
		ManagedClass        mc = l.getManagedClass(nm);
		// With no class of that name yet known, the LOCAL type and priority 0 stay.
		if (mc != null) {
			type = mc.type;
			priority = mc.priority;
		}
	}

	/**
	 * Instantiate a managed object class
	 *
	 * @param nm the name of the class
	 * @param imageName the name the image files, minus the .s.gif etc
	 * @param t the type of the class
	 * @param p the priority of the class
	 * @param mask the view mask
	 * @param l the listener
	 */
	public ManagedClass(String nm, String imageName, int t, int p, int mask, DaemonListener l) {

		// This check relies on the type constants forming the contiguous range 1 to 5. An
		// out-of-range type becomes LOCAL and is reported in a dialog built from the message text,
		// the rejected value and the class name, in that order.
		if (t < HOST || t > PCI) {
			type = LOCAL;
			Vector      strings = new Vector(3);
			strings.addElement(l.getMessages().getString("ILLEGAL_LAYOUT_TYPE"));
			strings.addElement((new Integer(t)).toString());
			strings.addElement(nm);
			new MessageDialog(1, strings, l.getMessages());
		} else {
			type = t;
		}
		name = nm;
		priority = p;
		listener = l;
		imageList = new ImageList();
		this.imageName = imageName;
		viewMask = mask;
	}

	/**
	 * Returns the name of the class
	 *
	 * @return the name of the class
	 */
	public final String getName() {
		return name;
	}

	/**
	 * return class name and type/priority
	 *
	 * @return the name string representation
	 */
    public String toString() {
        // Produces text such as "ManagedClass n=Disk t=2 p=0".
        return "ManagedClass n=" + name + " t=" + type + " p=" + priority;
    }

	/**
	 * Returns the type of the class
	 *
	 * @return the type of the class
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the type of the class
	 * @param t the type of the class
	 */
	public void setType(int t) {
		// Stores t as given, since only the constructor checks the range. A value outside 1 to 5
		// makes every isX method return false.
		type = t;
	}

	/**
	 * Returns the priority of the class
	 *
	 * @return the priority of the class
	 */
	public int getPriority() {
		return priority;
	}

	/**
	 * Sets the priority of the class
	 * @param p the priority of the class
	 */
	public void setPriority(int p) {
		priority = p;
	}

	/**
	 * Return the hash code
	 *
	 * @return the hash code of the name, which equals compares
	 */
	public int hashCode() {
		// Hashes the name only, matching equals. A fresh instance with the same name finds this
		// one in a hash table, whatever its type or priority.
		return name.hashCode();
	}

	/**
	 * Compare ourselves to another ManagedClass by
	 * first priority, then name
	 * @param cls the other class to compare this one to
	 * @return negative for less than, 0 for equal, or positive for greater than
	 */
	public int compareTo(ManagedClass cls) {

		// Uses plain comparisons rather than subtraction, so extreme priorities cannot overflow.
		// Lower priority sorts first, and the collator only breaks ties.
		if (priority < cls.priority)
			return -1;

		if (priority > cls.priority)
			return 1;

		// Order within a priority follows the collator, while equals uses exact String equality.
		// Two classes that compare 0 here need not be equal, and equal classes with different
		// priorities compare nonzero.
		return SmsApplet.getCollator().compare(name, cls.name);
	}

	/**
	 * Compare our name to a string
	 * @param cls the other string to compare ourselves to
	 * @return negative for less than, 0 for equal, or positive for greater than for comparing names
	 */
	public int compareTo(String cls) {
		return SmsApplet.getCollator().compare(name, cls);
	}

	/**
	 * equals - compare class names
	 *
	 * @param test the object to compare ourselves to
	 * @return true if the names are equal, false otherwise
	 */
	public boolean equals(Object test) {
		if (! (test instanceof ManagedClass))
			return false;
		return ((ManagedClass)test).getName().equals(name);
	}

    /**
     * Return whether or not we are host type.
     * @return true - type is host, false otherwise
     */
    public boolean isHost() {
        return (type == HOST);
    }

    /**
     * Return whether or not we are local type.
     * @return true - type is local, false otherwise
     */
    public boolean isLocal() {
        return (type == LOCAL);
    }

    /**
     * Return whether or not we are busadapter type.
     * @return true - type is busadapter, false otherwise
     */
    public boolean isBusadapter() {
        return (type == BUSADAPTER);
    }

    /**
     * Return whether or not we are channel type.
     * @return true - type is channel, false otherwise
     */
    public boolean isChannel() {
        return (type == CHANNEL);
    }

    /**
     * Return whether or not we are pci type.
     * @return true - type is pci, false otherwise
     */
    public boolean isPci() {
        return (type == PCI);
    }

	/*
	 * Sorts a flat list of (action, label, group) triples into per-group
	 * vectors of (action, label) pairs. For older servers, every named
	 * group is also listed once as an entry of the " " group.
	 */
	private void getActions(Vector actionList, Vector actions) {
		// Each entry of the result is a group vector: the group name at index 0, then (action,
		// label) pairs in arrival order. The input must hold whole triples, since a trailing one
		// or two elements make elementAt throw ArrayIndexOutOfBoundsException.
		Vector      groupActions = null;
		boolean     found;
		int         a;
		int         g;
		int         p;
		String      action;
		String      label;
		String      group;
		Vector      actionPair;

		// The index advances by three inside the body, once per element of the triple.
		for (a = 0; a < actionList.size(); ) {
			action = (String)actionList.elementAt(a++);
			label = (String)actionList.elementAt(a++);
			group = (String)actionList.elementAt(a++);
			actionPair = new Vector(2);
			actionPair.addElement(action);
			actionPair.addElement(label);
			// Linear search by group name. On exit groupActions holds the matching group only when
			// found is true; otherwise it holds the last group scanned, which is why the else
			// branch replaces it with a new vector.
			for (g = 0, found = false; g < actions.size() && !found; g++) {
				groupActions = (Vector)actions.elementAt(g);
				String      groupName = (String)groupActions.firstElement();
				if (groupName.equals(group))
					found = true;
			}
			if (found) {
				groupActions.addElement(actionPair);
			} else {
				groupActions = new Vector(10);
				groupActions.addElement(group);
				groupActions.addElement(actionPair);
				actions.addElement(groupActions);
			}

			// For servers older than SmsVERSION each named group is also listed as an entry of the
			// " " group, with the group name in the label slot. For example, the triple (stop,
			// Stop, Power) also adds (" ", "Power") to group " ". Actions of the " " group itself
			// never get such an entry.
			if (listener.serverVersion < DaemonListener.SmsVERSION &&
				! group.equals(" ")) {
				actionPair = new Vector(2);
				actionPair.addElement(" ");
				actionPair.addElement(group);
				for (g = 0, found = false; g < actions.size() && !found; g++) {
					groupActions = (Vector)actions.elementAt(g);
					String      groupName = (String)groupActions.firstElement();
					if (groupName.equals(" "))
						found = true;
				}
				if (found) {
					// Starts at 1 to skip the group name at index 0. This keeps each group listed
					// once in the " " group, however many actions it has.
					for (p = 1, found = false; p < groupActions.size() && !found; p++) {
						Vector      pair = (Vector)groupActions.elementAt(p);
						String      pairGroup = (String)pair.elementAt(1);
						if (group.equals(pairGroup))
							found = true;
					}
					if (! found) {
						groupActions.addElement(actionPair);
					}
				} else {
					// A " " group created here is appended after the groups already present, so
					// its position depends on the order the triples arrive in.
					groupActions = new Vector(10);
					groupActions.addElement(" ");
					groupActions.addElement(actionPair);
					actions.addElement(groupActions);
				}
			}
		}
	}

	/**
	 * Get the normal actions of the class
	 *
	 * @return a vector of normal actions
	 */
	public Vector getNormActions() {
		// The result is cached even when empty, so the listener is asked at most once per class
		// for this list. A set call made earlier also suppresses the fetch. The other lazy action
		// getters follow the same rule.
		if (normActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_NORM_ACTIONS, name);
			normActions = new Vector();
			getActions(actionList, normActions);
		}
		return normActions;
	}

	/**
	 * Get the inactive actions of the class
	 *
	 * @return a vector of inactive actions
	 */
	public Vector getInactiveActions() {
		if (inactiveActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_INACTIVE_ACTIONS, name);
			inactiveActions = new Vector();
			getActions(actionList, inactiveActions);
		}
		return inactiveActions;
	}

	/**
	 * Get the warning actions of the class
	 *
	 * @return a vector of warning actions
	 */
	public Vector getWarnActions() {
		if (warnActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_TROUBLED_ACTIONS, name);
			warnActions = new Vector();
			getActions(actionList, warnActions);
		}
		return warnActions;
	}

	/**
	 * Get the trouble actions of the class
	 *
	 * @return a vector of trouble actions
	 */
	public Vector getTroubleActions() {
		if (troubleActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_FAILED_ACTIONS, name);
			troubleActions = new Vector();
			getActions(actionList, troubleActions);
		}
		return troubleActions;
	}

	/**
	 * Get the available actions of the class
	 *
	 * @return a vector of available actions
	 */
	public Vector getAvailableActions() {
		if (availableActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_AVAILABLE_ACTIONS, name);
			availableActions = new Vector();
			getActions(actionList, availableActions);
		}
		return availableActions;
	}

	/**
	 * Get the limited actions of the class
	 *
	 * @return a vector of limited actions
	 */
	public Vector getLimitedActions() {
		if (limitedActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_LIMITED_ACTIONS, name);
			limitedActions = new Vector();
			getActions(actionList, limitedActions);
		}
		return limitedActions;
	}

	/**
	 * Get the unavailable actions of the class
	 *
	 * @return a vector of unavailable actions
	 */
	public Vector getUnavailableActions() {
		if (unavailableActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_UNAVAILABLE_ACTIONS, name);
			unavailableActions = new Vector();
			getActions(actionList, unavailableActions);
		}
		return unavailableActions;
	}

	/**
	 * Get the broken actions of the class
	 *
	 * @return a vector of broken actions
	 */
	public Vector getBrokenActions() {
		if (brokenActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_BROKEN_ACTIONS, name);
			brokenActions = new Vector();
			getActions(actionList, brokenActions);
		}
		return brokenActions;
	}

	/**
	 * Get the off actions of the class
	 *
	 * @return a vector of off actions
	 */
	public Vector getOffActions() {
		if (offActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_OFF_ACTIONS, name);
			offActions = new Vector();
			getActions(actionList, offActions);
		}
		return offActions;
	}

	/**
	 * Get the testing actions of the class
	 *
	 * @return a vector of testing actions
	 */
	public Vector getTestingActions() {
		if (testingActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_TESTING_ACTIONS, name);
			testingActions = new Vector();
			getActions(actionList, testingActions);
		}
		return testingActions;
	}

	/**
	 * Get the operational actions of the class
	 *
	 * @return a vector of operational actions
	 */
	public Vector getOperationalActions() {
		if (operationalActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_OPERATIONAL_ACTIONS, name);
			operationalActions = new Vector();
			getActions(actionList, operationalActions);
		}
		return operationalActions;
	}

	/**
	 * Get the frozen actions of the class
	 *
	 * @return a vector of frozen actions
	 */
	public Vector getFrozenActions() {
		if (frozenActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_FROZEN_ACTIONS, name);
			frozenActions = new Vector();
			getActions(actionList, frozenActions);
		}
		return frozenActions;
	}

	/**
	 * Get the offline actions of the class
	 *
	 * @return a vector of offline actions
	 */
	public Vector getOfflineActions() {
		if (offlineActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_OFFLINE_ACTIONS, name);
			offlineActions = new Vector();
			getActions(actionList, offlineActions);
		}
		return offlineActions;
	}

	/**
	 * Get the disabled actions of the class
	 *
	 * @return a vector of disabled actions
	 */
	public Vector getDisabledActions() {
		if (disabledActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_DISABLED_ACTIONS, name);
			disabledActions = new Vector();
			getActions(actionList, disabledActions);
		}
		return disabledActions;
	}

	/**
	 * Get the poweredOff actions of the class
	 *
	 * @return a vector of poweredOff actions
	 */
	public Vector getPoweredOffActions() {
		if (poweredOffActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_POWERED_OFF_ACTIONS, name);
			poweredOffActions = new Vector();
			getActions(actionList, poweredOffActions);
		}
		return poweredOffActions;
	}

	/**
	 * Get the unassigned actions of the class
	 *
	 * @return a vector of unassigned actions
	 */
	public Vector getUnassignedActions() {
		if (unassignedActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_UNASSIGNED_ACTIONS, name);
			unassignedActions = new Vector();
			getActions(actionList, unassignedActions);
		}
		return unassignedActions;
	}

	/**
	 * Get the futureDisabled actions of the class
	 *
	 * @return a vector of futureDisabled actions
	 */
	public Vector getFutureDisabledActions() {
		if (futureDisabledActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_FUTURE_DISABLED_ACTIONS, name);
			futureDisabledActions = new Vector();
			getActions(actionList, futureDisabledActions);
		}
		return futureDisabledActions;
	}

	/**
	 * Get the futureUnassigned actions of the class
	 *
	 * @return a vector of futureUnassigned actions
	 */
	public Vector getFutureUnassignedActions() {
		if (futureUnassignedActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_FUTURE_UNASSIGNED_ACTIONS, name);
			futureUnassignedActions = new Vector();
			getActions(actionList, futureUnassignedActions);
		}
		return futureUnassignedActions;
	}

	/**
	 * Get the indicted actions of the class
	 *
	 * @return a vector of indicted actions
	 */
	public Vector getIndictedActions() {
		if (indictedActions == null) {
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_INDICTED_ACTIONS, name);
			indictedActions = new Vector();
			getActions(actionList, indictedActions);
		}
		return indictedActions;
	}

	/**
	 * Get the drop actions of the class
	 *
	 * @param sourceClass the class that is being dropped onto us
	 * @return the drop actions for the source class
	 * OR null if not a drop site
	 */
	public Vector getDropActions(String sourceClass) {
		if (dropActions == null) {
			dropActions = new Hashtable();
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_DROP_ACTIONS, name);
			// Each entry is NUM_DROP_ACTION_TYPES + 1 = 4 elements: a source class name followed
			// by its three actions. For example, [Disk, a, b, c, Tape, d, e, f] maps Disk to [a,
			// b, c]. A later entry for the same source class replaces the earlier one.
			for (int a = 0; a < actionList.size(); a += (NUM_DROP_ACTION_TYPES + 1)) {
				String      actionClass = (String)actionList.elementAt(a);
				Vector      actions = new Vector(NUM_DROP_ACTION_TYPES + 1);
				for (int i = 0; i < NUM_DROP_ACTION_TYPES; i++)
					actions.addElement(actionList.elementAt(a + i + 1));
				dropActions.put(actionClass, actions);
			}
		}
		// Returns null when sourceClass has no entry; that null is how a caller tells this class
		// is not a drop site for it.
		return (Vector)dropActions.get(sourceClass);
	}

	/**
	 * Determine whether or not we are a drop site for
	 * a particular source class
	 *
	 * @param sourceClass the class that is being dropped onto us
	 * @return true is this is a drop site, false otherwise
	 */
	public boolean isDropSite(String sourceClass) {
		// Fills the same table as getDropActions, so whichever of the two is called first loads it
		// for both.
		if (dropActions == null) {
			dropActions = new Hashtable();
			Vector      actionList = listener.getClassActions(DaemonListener.SmsCLASS_DROP_ACTIONS, name);
			for (int a = 0; a < actionList.size(); a += (NUM_DROP_ACTION_TYPES + 1)) {
				String      actionClass = (String)actionList.elementAt(a);
				Vector      actions = new Vector(NUM_DROP_ACTION_TYPES + 1);
				for (int i = 0; i < NUM_DROP_ACTION_TYPES; i++)
					actions.addElement(actionList.elementAt(a + i + 1));
				dropActions.put(actionClass, actions);
			}
		}

		// An empty table means the listener returned no drop entries for this class.
		if (dropActions.isEmpty())
			return false;

		if (dropActions.get(sourceClass) != null)
			return true;
		return false;
	}

	/**
	 * Sets the image names of the class
	 *
	 * @param iName name of image prefix
	 */
	public void setImageName(String iName) {
		// Images already cached keep the files of the old prefix; only images not yet loaded use
		// the new one.
		imageName = iName;
	}

	/**
	 * get the large ok image
	 *
	 * @return the large ok image
	 */
	public Image getLargeOkImage() {
		// Each image is loaded on first use and then cached. A null from getImage is not cached,
		// so the load is retried on every call. File names join the prefix and a suffix, e.g.
		// prefix disk gives disk.s.gif here and disk_group_err.t.gif for the small trouble group
		// image. ".s.gif" names the large images and ".t.gif" the small ones.
		if (imageList.getLargeOkImage() == null)
			imageList.setLargeOkImage(listener.getImage(imageName + ".s.gif"));
		return imageList.getLargeOkImage();
	}

	/**
	 * get the large inactive image
	 *
	 * @return the large inactive image
	 */
	public Image getLargeInactiveImage() {
		if (imageList.getLargeInactiveImage() == null)
			imageList.setLargeInactiveImage(listener.getImage(imageName + "_inactive.s.gif"));
		return imageList.getLargeInactiveImage();
	}

	/**
	 * get the large warning image
	 *
	 * @return the large warning image
	 */
	public Image getLargeWarningImage() {
		if (imageList.getLargeWarningImage() == null)
			imageList.setLargeWarningImage(listener.getImage(imageName + "_warn.s.gif"));
		return imageList.getLargeWarningImage();
	}

	/**
	 * get the large trouble image
	 *
	 * @return the large trouble image
	 */
	public Image getLargeTroubleImage() {
		if (imageList.getLargeTroubleImage() == null)
			imageList.setLargeTroubleImage(listener.getImage(imageName + "_err.s.gif"));
		return imageList.getLargeTroubleImage();
	}

	/**
	 * get the small ok image
	 *
	 * @return the small ok image
	 */
	public Image getSmallOkImage() {
		if (imageList.getSmallOkImage() == null)
			imageList.setSmallOkImage(listener.getImage(imageName + ".t.gif"));
		return imageList.getSmallOkImage();
	}

	/**
	 * get the small inactive image
	 *
	 * @return the small inactive image
	 */
	public Image getSmallInactiveImage() {
		if (imageList.getSmallInactiveImage() == null)
			imageList.setSmallInactiveImage(listener.getImage(imageName + "_inactive.t.gif"));
		return imageList.getSmallInactiveImage();
	}

	/**
	 * get the small warning image
	 *
	 * @return the small warning image
	 */
	public Image getSmallWarningImage() {
		if (imageList.getSmallWarningImage() == null)
			imageList.setSmallWarningImage(listener.getImage(imageName + "_warn.t.gif"));
		return imageList.getSmallWarningImage();
	}

	/**
	 * get the small trouble image
	 *
	 * @return the small trouble image
	 */
	public Image getSmallTroubleImage() {
		if (imageList.getSmallTroubleImage() == null)
			imageList.setSmallTroubleImage(listener.getImage(imageName + "_err.t.gif"));
		return imageList.getSmallTroubleImage();
	}

	/**
	 * get the large ok group image
	 *
	 * @return the large ok group image
	 */
	public Image getLargeOkGroupImage() {
		if (imageList.getLargeOkGroupImage() == null)
			imageList.setLargeOkGroupImage(listener.getImage(imageName + "_group.s.gif"));
		return imageList.getLargeOkGroupImage();
	}

	/**
	 * get the large inactive group image
	 *
	 * @return the large inactive group image
	 */
	public Image getLargeInactiveGroupImage() {
		if (imageList.getLargeInactiveGroupImage() == null)
			imageList.setLargeInactiveGroupImage(listener.getImage(imageName + "_group_inactive.s.gif"));
		return imageList.getLargeInactiveGroupImage();
	}

	/**
	 * get the large warning group image
	 *
	 * @return the large warning group image
	 */
	public Image getLargeWarningGroupImage() {
		if (imageList.getLargeWarningGroupImage() == null)
			imageList.setLargeWarningGroupImage(listener.getImage(imageName + "_group_warn.s.gif"));
		return imageList.getLargeWarningGroupImage();
	}

	/**
	 * get the large trouble group image
	 *
	 * @return the large trouble group image
	 */
	public Image getLargeTroubleGroupImage() {
		if (imageList.getLargeTroubleGroupImage() == null)
			imageList.setLargeTroubleGroupImage(listener.getImage(imageName + "_group_err.s.gif"));
		return imageList.getLargeTroubleGroupImage();
	}

	/**
	 * get the small ok group image
	 *
	 * @return the small ok group image
	 */
	public Image getSmallOkGroupImage() {
		if (imageList.getSmallOkGroupImage() == null)
			imageList.setSmallOkGroupImage(listener.getImage(imageName + "_group.t.gif"));
		return imageList.getSmallOkGroupImage();
	}

	/**
	 * get the small inactive group image
	 *
	 * @return the small inactive group image
	 */
	public Image getSmallInactiveGroupImage() {
		if (imageList.getSmallInactiveGroupImage() == null)
			imageList.setSmallInactiveGroupImage(listener.getImage(imageName + "_group_inactive.t.gif"));
		return imageList.getSmallInactiveGroupImage();
	}

	/**
	 * get the small warning group image
	 *
	 * @return the small warning group image
	 */
	public Image getSmallWarningGroupImage() {
		if (imageList.getSmallWarningGroupImage() == null)
			imageList.setSmallWarningGroupImage(listener.getImage(imageName + "_group_warn.t.gif"));
		return imageList.getSmallWarningGroupImage();
	}

	/**
	 * get the small trouble group image
	 *
	 * @return the small trouble group image
	 */
	public Image getSmallTroubleGroupImage() {
		if (imageList.getSmallTroubleGroupImage() == null)
			imageList.setSmallTroubleGroupImage(listener.getImage(imageName + "_group_err.t.gif"));
		return imageList.getSmallTroubleGroupImage();
	}

	/**
	 * Sets the objectsArrived flag
	 *
	 * @param b the value of the flag
	 */
	public final void setObjectsArrived(boolean b) {
		objectsArrived = b;
	}

	/**
	 * get the objectsArrived flag for this class
	 *
	 * @return true if objects have arrived, false otherwise
	 */
	public final boolean getObjectsArrived() {
		return objectsArrived;
	}

	/**
	 * inView - is the class in the view
	 *
	 * @param viewType the view we are checking for
	 * @return true if the class is in the view false otherwise
	 */
	public final boolean inView(int viewType) {
		// Bitwise test: true when the view shares at least one bit with the mask. A viewType of 0
		// therefore never matches.
		return ((viewType & viewMask) != 0);
	}

	/**
	 * adds to the normal actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setNormActions(Vector actionList) {
		// Appends to whatever is already cached rather than replacing it. Passing the same list
		// twice duplicates every pair; only the legacy " " group entries are deduplicated.
		if (normActions == null)
			normActions = new Vector();

		getActions(actionList, normActions);
	}

	/**
	 * adds to the inactive actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setInactiveActions(Vector actionList) {
		if (inactiveActions == null)
			inactiveActions = new Vector();

		getActions(actionList, inactiveActions);
	}

	/**
	 * adds to the warning actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setWarnActions(Vector actionList) {
		if (warnActions == null)
			warnActions = new Vector();

		getActions(actionList, warnActions);
	}

	/**
	 * adds to the trouble actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setTroubleActions(Vector actionList) {
		if (troubleActions == null)
			troubleActions = new Vector();

		getActions(actionList, troubleActions);
	}

	/**
	 * adds to the available actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setAvailableActions(Vector actionList) {
		if (availableActions == null)
			availableActions = new Vector();

		getActions(actionList, availableActions);
	}

	/**
	 * adds to the limited actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setLimitedActions(Vector actionList) {
		if (limitedActions == null)
			limitedActions = new Vector();

		getActions(actionList, limitedActions);
	}

	/**
	 * adds to the unavailable actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setUnavailableActions(Vector actionList) {
		if (unavailableActions == null)
			unavailableActions = new Vector();

		getActions(actionList, unavailableActions);
	}

	/**
	 * adds to the broken actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setBrokenActions(Vector actionList) {
		if (brokenActions == null)
			brokenActions = new Vector();

		getActions(actionList, brokenActions);
	}

	/**
	 * adds to the off actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setOffActions(Vector actionList) {
		if (offActions == null)
			offActions = new Vector();

		getActions(actionList, offActions);
	}

	/**
	 * adds to the testing actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setTestingActions(Vector actionList) {
		if (testingActions == null)
			testingActions = new Vector();

		getActions(actionList, testingActions);
	}

	/**
	 * adds to the operational actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setOperationalActions(Vector actionList) {
		if (operationalActions == null)
			operationalActions = new Vector();

		getActions(actionList, operationalActions);
	}

	/**
	 * adds to the frozen actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setFrozenActions(Vector actionList) {
		if (frozenActions == null)
			frozenActions = new Vector();

		getActions(actionList, frozenActions);
	}

	/**
	 * adds to the offline actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setOfflineActions(Vector actionList) {
		if (offlineActions == null)
			offlineActions = new Vector();

		getActions(actionList, offlineActions);
	}

	/**
	 * adds to the disabled actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setDisabledActions(Vector actionList) {
		if (disabledActions == null)
			disabledActions = new Vector();

		getActions(actionList, disabledActions);
	}

	/**
	 * adds to the poweredOff actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setPoweredOffActions(Vector actionList) {
		if (poweredOffActions == null)
			poweredOffActions = new Vector();

		getActions(actionList, poweredOffActions);
	}

	/**
	 * adds to the unassigned actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setUnassignedActions(Vector actionList) {
		if (unassignedActions == null)
			unassignedActions = new Vector();

		getActions(actionList, unassignedActions);
	}

	/**
	 * adds to the futureDisabled actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setFutureDisabledActions(Vector actionList) {
		if (futureDisabledActions == null)
			futureDisabledActions = new Vector();

		getActions(actionList, futureDisabledActions);
	}

	/**
	 * adds to the futureUnassigned actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setFutureUnassignedActions(Vector actionList) {
		if (futureUnassignedActions == null)
			futureUnassignedActions = new Vector();

		getActions(actionList, futureUnassignedActions);
	}

	/**
	 * adds to the indicted actions
	 *
	 * @param actionList a flat list of action, label, group triples
	 */
	public final void setIndictedActions(Vector actionList) {
		if (indictedActions == null)
			indictedActions = new Vector();

		getActions(actionList, indictedActions);
	}

	/**
	 * adds to the drop actions
	 *
	 * @param actionList a flat list of entries, each a source class
	 * followed by its drop actions
	 */
	public void setDropActions(Vector actionList) {
		if (dropActions == null)
			dropActions = new Hashtable();

		// Uses the same 4-element stride as getDropActions. Entries merge into the existing table,
		// replacing earlier actions for the same source class. Hashtable rejects a null class name
		// or action vector with NullPointerException.
		for (int a = 0; a < actionList.size(); a += (NUM_DROP_ACTION_TYPES + 1)) {
			String      actionClass = (String)actionList.elementAt(a);
			Vector      actions = new Vector(NUM_DROP_ACTION_TYPES + 1);
			for (int i = 0; i < NUM_DROP_ACTION_TYPES; i++)
				actions.addElement(actionList.elementAt(a + i + 1));
			dropActions.put(actionClass, actions);
		}
	}
}
