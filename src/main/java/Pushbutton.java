import java.awt.Button;
import java.awt.Event;

/**
 * A push button:  create Pushbutton <name> <label> <state> [<pfh>] ^C
 * A click sends "<name> activateCB".
 */
public class Pushbutton extends SuitWidget {

    private Button button;

    public Pushbutton(Comm s, SuitWindow w) {
        super(s, w);
        if (PFHelpStr != null)		// the header did not end at the terminator
            s.nextEOL();
        button = new Button(label);
        add("Center", button);
        if (!isEnabled)
            disable();
    }

    /** The button's ACTION_EVENT ends here: a list must not take it for a double click. */
    public boolean action(Event e, Object arg) {
        invoke();
        return true;
    }

    public void invoke() {
        stdio.sendLine(name + " activateCB");
    }

    public void enable() { button.setEnabled(true); }
    public void disable() { button.setEnabled(false); }
    public void setLabel(String s) { button.setLabel(s); }
    public void placeLabel() {}
    public void setValue() {}
    public void sendValue() {}
}
