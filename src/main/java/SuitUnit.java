import java.awt.Component;
import java.awt.GridBagConstraints;

/**
 * What a suitlet window and its containers need of a unit (widget or container).
 */
public interface SuitUnit {
    String getName();
    /** Run a command record; the node name is already read. */
    void executeCmd();
    void flush();
    void setLabel(String s);
    void setPFH(String s);
    Component uiRep();
    Component uiLabel();
    /** Put the label into the unit itself. */
    void placeLabel();
    /** True if the container shows uiLabel() in a label column of its own. */
    boolean mustBeAligned();
    GridBagConstraints getConstraints();
}
