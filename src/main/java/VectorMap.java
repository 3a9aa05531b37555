import java.util.Vector;

/**
 * A Vector kept sorted by a String key, searched by binary search.
 * A String element is its own key; a ManagedObject (or group) is keyed
 * by its name, or by its label when the map was made "by label".
 * Keys are unique, except in a map by label, which allows duplicates.
 * Keys compare with String.compareTo, so the order is exact and does not
 * depend on the applet's collator being set up yet.
 */
public class VectorMap extends Vector {

    // true: key is ManagedObject.getLabel() and duplicate keys are allowed
    private boolean byLabel;

    public VectorMap(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    public VectorMap(int initialCapacity, int capacityIncrement,
                     boolean byLabel) {
        super(initialCapacity, capacityIncrement);
        this.byLabel = byLabel;
    }

    private String key(Object o) {
        if (o instanceof String)
            return (String)o;
        return byLabel ? ((ManagedObject)o).getLabel()
                       : ((ManagedObject)o).getName();
    }

    // index of the first element whose key is not less than k
    private int lowerBound(String k) {
        int lo = 0, hi = size();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (key(elementAt(mid)).compareTo(k) < 0)
                lo = mid + 1;
            else
                hi = mid;
        }
        return lo;
    }

    /**
     * Insert the element at its sorted place.
     *
     * @return the element with the same key that it replaced (not in a
     *         map by label), or null
     */
    public synchronized Object vm_addElement(Object o) {
        String k = key(o);
        int i = lowerBound(k);
        if (!byLabel && i < size() && key(elementAt(i)).equals(k)) {
            Object old = elementAt(i);
            setElementAt(o, i);
            return old;
        }
        insertElementAt(o, i);
        return null;
    }

    /**
     * Remove this very element (not merely one with an equal key).
     */
    public synchronized void vm_removeElement(Object o) {
        for (int i = size() - 1; i >= 0; i--)
            if (elementAt(i) == o) {
                removeElementAt(i);
                return;
            }
    }

    /**
     * @return the element with the given key, or null
     */
    public synchronized Object findObject(String k) {
        int i = lowerBound(k);
        return i < size() && key(elementAt(i)).equals(k) ? elementAt(i) : null;
    }

    /**
     * @return all elements with the given key, or null if there are none
     */
    public synchronized Vector findObjects(String k) {
        Vector found = null;
        for (int i = lowerBound(k); i < size() && key(elementAt(i)).equals(k); i++) {
            if (found == null)
                found = new Vector(2);
            found.addElement(elementAt(i));
        }
        return found;
    }
}
