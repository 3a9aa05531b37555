/* Stand-in for ObjectSpace JGL's Sorting: a stable in-place sort. */
package COM.objectspace.jgl;

import java.util.Vector;

public class Sorting {

    /**
     * Sort the Vector under array in place (insertion sort, stable), ordered so that
     * an element comes before every element it is less than.
     */
    public static void sort(VectorArray array, BinaryPredicate less) {
        Vector v = array.vector;
        for (int i = 1; i < v.size(); i++) {
            Object x = v.elementAt(i);
            int j = i;
            while (j > 0 && less.execute(x, v.elementAt(j - 1))) {
                v.setElementAt(v.elementAt(j - 1), j);
                j--;
            }
            v.setElementAt(x, j);
        }
    }
}
