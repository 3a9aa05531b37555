/**
 * Type-safe placement constants (used by RowLayout and the dialogs).
 */
public class Orientation {

    public static final Orientation LEFT = new Orientation("LEFT");
    public static final Orientation CENTER = new Orientation("CENTER");
    public static final Orientation RIGHT = new Orientation("RIGHT");
    public static final Orientation BOTTOM = new Orientation("BOTTOM");
    public static final Orientation TOP = new Orientation("TOP");

    private String name;

    /**
     * The constructor is private, so these five constants are the only instances and can be
     * compared with ==.
     */
    private Orientation(String name) {
        this.name = name;
    }

    /**
     * Returns the constant's own name, for example "LEFT".
     */
    public String toString() {
        return name;
    }
}
