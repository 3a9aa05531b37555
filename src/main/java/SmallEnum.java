/*
 * Shows a short enumeration as a column of radio buttons in one CheckboxGroup, with the label to
 * their left. The boxes vector keeps the buttons in item order, so an item's index is both the
 * value setValue takes and the value sendValue replies with.
 */
import graphics.DecMultiLineLabel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

/**
 * Radio buttons for a short enumeration, with the label on their left.
 * A click reaches the EnumeratedWidget as an ACTION_EVENT.
 */
class SmallEnum implements EnumeratedInterface {

    private CheckboxGroup group = new CheckboxGroup();
    private Vector boxes = new Vector();

    public SmallEnum(EnumeratedWidget parent, Comm stdio, String name,
                     DecMultiLineLabel label, Vector items) {
        // Zero rows and one column give a single column with one button per item.
        Panel p = new Panel(new GridLayout(0, 1));
        for (int i = 0; i < items.size(); i++) {
            Checkbox box = new Checkbox((String) items.elementAt(i), group, false);
            boxes.addElement(box);
            p.add(box);
        }
        parent.add("West", label);
        parent.add("Center", p);
    }

    public void setValue(int index) {
        group.setSelectedCheckbox((Checkbox) boxes.elementAt(index));
    }

    public void sendValue(Comm stdio) {
        // If no button is selected, indexOf(null) gives -1.
        stdio.sendLine(boxes.indexOf(group.getSelectedCheckbox()));
    }

    public void enable() { setEnabled(true); }
    public void disable() { setEnabled(false); }

    private void setEnabled(boolean on) {
        for (int i = 0; i < boxes.size(); i++)
            ((Checkbox) boxes.elementAt(i)).setEnabled(on);
    }
}
