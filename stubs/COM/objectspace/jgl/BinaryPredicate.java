/* Stand-in for ObjectSpace JGL's BinaryPredicate: a test on two objects. */
package COM.objectspace.jgl;

public interface BinaryPredicate {

    /** For sorting: true if first comes before second. */
    boolean execute(Object first, Object second);
}
