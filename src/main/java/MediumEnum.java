import graphics.DecMultiLineLabel;

import java.awt.Choice;
import java.util.Vector;

/**
 * An option menu for a medium enumeration; its label is placed by the container.
 * A choice reaches the EnumeratedWidget as an ACTION_EVENT.
 */
class MediumEnum implements EnumeratedInterface {

    private Choice choice = new Choice();

    public MediumEnum(EnumeratedWidget parent, Comm stdio, String name,
                      DecMultiLineLabel label, Vector items) {
        for (int i = 0; i < items.size(); i++)
            choice.addItem((String) items.elementAt(i));
        parent.add("Center", choice);
    }

    public void setValue(int index) { choice.select(index); }
    public void sendValue(Comm stdio) { stdio.sendLine(choice.getSelectedIndex()); }
    public void enable() { choice.setEnabled(true); }
    public void disable() { choice.setEnabled(false); }
}
