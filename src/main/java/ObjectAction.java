/*
 * Pairs a string with a vector of actions, both set once and returned as-is by getters.
 */
import java.util.Vector;

public class ObjectAction {

    public ObjectAction(String string, Vector actions) {
        this.string = string;
        this.actions = actions;
    }

    public String getString() {
        return (this.string);
    }

    public Vector getActions() {
        return (this.actions);
    }
    private String string;
    private Vector actions;
}
