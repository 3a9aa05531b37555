/* Stand-in for ObjectSpace JGL's VectorArray: a JGL sequence view of a java.util.Vector. */
package COM.objectspace.jgl;

import java.util.Vector;

public class VectorArray {

    Vector vector;

    public VectorArray(Vector vector) {
        this.vector = vector;
    }
}
