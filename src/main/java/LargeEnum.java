/*
 * Shows a long enumeration's current value as a label beside a "..." button. showList() opens a
 * modal list over the window on top of the windows stack, and a pick updates the label, closes the
 * list and notifies the peer. The index field is the state that setValue, sendValue and the list
 * share.
 */
import graphics.DecMultiLineLabel;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Stack;
import java.util.Vector;

/**
 * A combo for a long enumeration: the current value and a button whose
 * ACTION_EVENT makes the EnumeratedWidget call showList(). Picking a value
 * in that modal list sends "<name> changeCB".
 */
class LargeEnum extends WindowAdapter implements EnumeratedInterface, ItemListener {

    private Comm stdio;
    private String name;
    private Vector items;
    private Stack windows;
    private Label value = new Label();
    private Button button = new Button("...");
    private Dialog popup;
    private List list;
    /**
     * Stays -1 until setValue is first called, and sendValue replies with that until then.
     */
    private int index = -1;

    public LargeEnum(EnumeratedWidget parent, Comm stdio, String name,
                     DecMultiLineLabel label, Vector items, Stack windows) {
        this.stdio = stdio;
        this.name = name;
        this.items = items;
        this.windows = windows;
        parent.add("Center", value);
        parent.add("East", button);
    }

    public void showList() {
        // A new dialog and list are built on every call, and the owner on the stack must be a
        // Frame.
        popup = new Dialog((Frame) windows.peek(), name, true);
        // At most 12 rows are visible; for example, 30 items give a 12-row scrolling list.
        list = new List(Math.min(items.size(), 12));
        for (int i = 0; i < items.size(); i++)
            list.add((String) items.elementAt(i));
        list.select(index);
        list.addItemListener(this);
        popup.add("Center", list);
        popup.addWindowListener(this);
        popup.pack();
        popup.show();
    }

    public void itemStateChanged(ItemEvent e) {
        setValue(list.getSelectedIndex());
        popup.dispose();
        stdio.sendLine(name + " changeCB");
    }

    /**
     * Closing the window drops the dialog without changing the value or sending anything.
     */
    public void windowClosing(WindowEvent e) {
        popup.dispose();
    }

    public void setValue(int i) {
        index = i;
        value.setText((String) items.elementAt(i));
    }

    public void sendValue(Comm stdio) { stdio.sendLine(index); }
    public void enable() { button.setEnabled(true); }
    public void disable() { button.setEnabled(false); }
}
