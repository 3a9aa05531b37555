/**
 * The control of an EnumeratedWidget: radio buttons, option menu or combo.
 */
public interface EnumeratedInterface {
    void setValue(int index);
    /** Reply with the index of the current value. */
    void sendValue(Comm stdio);
    void enable();
    void disable();
}
