import java.util.Hashtable;
import java.util.Vector;

/**
 * A view: its definition as the daemon knows it (name, label, image,
 * type, view mask, classes, objects, groups and their members), and,
 * for each ViewWindow showing it, that window's icon lists and roots.
 * The definition lists are never null.
 */
public class View {

    private String name;
    private String label;
    private String imageName;

    // 0 predefined, 1 user-saved (container) view, 3 attention group
    private int type;

    // mask of the classes shown (ManagedClass.inView)
    private int viewMask;

    private Vector objectClasses = new Vector();
    private Vector excludedClasses = new Vector();
    private Vector objects = new Vector();
    private Vector excludedObjects = new Vector();
    private Vector groups = new Vector();

    // group name -> Vector of member names
    private Hashtable groupMembers = new Hashtable();

    // per ViewWindow: icons by name, icons by label, roots
    private Hashtable icons = new Hashtable();
    private Hashtable iconsByLabel = new Hashtable();
    private Hashtable roots = new Hashtable();

    public View(DaemonListener listener, String imageName, String name,
                String label, int type, int iconSize, int viewMask) {
        this.imageName = imageName;
        this.name = name;
        this.label = label;
        this.type = type;
        this.viewMask = viewMask;
    }

    public String getName() { return name; }
    public String getLabel() { return label; }
    public String getImageName() { return imageName; }
    public int getType() { return type; }
    public int getViewType() { return viewMask; }
    public void setViewType(int mask) { viewMask = mask; }

    public Vector getObjectClasses() { return objectClasses; }
    public void setObjectClasses(Vector v) { objectClasses = v; }
    public Vector getExcludedClasses() { return excludedClasses; }
    public void setExcludedClasses(Vector v) { excludedClasses = v; }
    public Vector getObjects() { return objects; }
    public void setObjects(Vector v) { objects = v; }
    public Vector getExcludedObjects() { return excludedObjects; }
    public void setExcludedObjects(Vector v) { excludedObjects = v; }
    public Vector getGroups() { return groups; }
    public void setGroups(Vector v) { groups = v; }

    /**
     * @return the member names of the group (empty if unknown)
     */
    public Vector getGroupMembers(String group) {
        Vector v = (Vector)groupMembers.get(group);
        return v != null ? v : new Vector();
    }

    public void setGroupMembers(String group, Vector members) {
        groupMembers.put(group, members);
    }

    public void removeGroup(String group) {
        groups.removeElement(group);
        groupMembers.remove(group);
    }

    /**
     * Forget the objects, groups and members (before saving anew).
     */
    public void clear() {
        objects = new Vector();
        groups = new Vector();
        groupMembers.clear();
    }

    /*=================== lists of each ViewWindow ===================*/

    /**
     * @return true if this view has lists for the window
     */
    public boolean contains(ViewWindow w) {
        return icons.containsKey(w);
    }

    public synchronized VectorMap getIcons(ViewWindow w) {
        VectorMap m = (VectorMap)icons.get(w);
        if (m == null)
            icons.put(w, m = new VectorMap(50, 50));
        return m;
    }

    public synchronized VectorMap getIconsByLabel(ViewWindow w) {
        VectorMap m = (VectorMap)iconsByLabel.get(w);
        if (m == null)
            iconsByLabel.put(w, m = new VectorMap(50, 50, true));
        return m;
    }

    public synchronized Vector getRoots(ViewWindow w) {
        Vector v = (Vector)roots.get(w);
        if (v == null)
            roots.put(w, v = new Vector(5, 5));
        return v;
    }

    public void setIcons(ViewWindow w, VectorMap m) { icons.put(w, m); }
    public void setIconsByLabel(ViewWindow w, VectorMap m) { iconsByLabel.put(w, m); }
    public void setRoots(ViewWindow w, Vector v) { roots.put(w, v); }

    public void clearIcons(ViewWindow w) { icons.remove(w); }
    public void clearIconsByLabel(ViewWindow w) { iconsByLabel.remove(w); }
    public void clearRoots(ViewWindow w) { roots.remove(w); }

    /**
     * Remove the icon from the window's lists.
     */
    public void removeIcon(ViewWindow w, ManagedObject mo) {
        getIcons(w).vm_removeElement(mo);
        getIconsByLabel(w).vm_removeElement(mo);
        getRoots(w).removeElement(mo);
    }
}
