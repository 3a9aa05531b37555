import java.awt.Frame;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Stack;

/**
 * A suitlet window, built from the record
 *   window <name> <title> <minWidth> <minHeight> create <Type> <unit...> ^C
 * whose unit is normally a Down or Across container. Units are created by
 * their type keyword: Down, Across, Enumerated, List, Mclist, Pushbutton.
 * Window commands: "<name> show|close|enable|setTitle <s> ^C"; enable also
 * restores the cursor (after a changeCB). Closing it sends "<name> closeCB".
 */
public class SuitWindow extends Frame {

    private Comm stdio;
    private Suitlet suitlet;
    private String name;
    private Hashtable nodes = new Hashtable();	// name -> unit, or this window
    private Label pfh = new Label(" ");	// pointer-help line
    private int width, height;		// minimum size when shown

    public SuitWindow(Comm stdio, Suitlet suitlet) {
        this.stdio = stdio;
        this.suitlet = suitlet;
        name = stdio.nextWord();
        setTitle(stdio.nextWord());
        width = stdio.nextNumber();
        height = stdio.nextNumber();
        nodes.put(name, this);
        stdio.nextToken();		// "create"
        add("Center", createUnit(stdio.nextWord()).uiRep());
        add("South", pfh);
        stdio.nextEOL();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();		// before the server can end the session
                stdio.sendLine(name + " closeCB");
            }
        });
    }

    /** Read a unit of the given type from the stream. */
    public SuitUnit createUnit(String type) {
        if (type.equals("Down"))
            return new DownWidget(stdio, this);
        if (type.equals("Across"))
            return new AcrossWidget(stdio, this);
        if (type.equals("Enumerated"))
            return new EnumeratedWidget(stdio, this);
        if (type.equals("List"))
            return new ListWidget(stdio, this);
        if (type.equals("Mclist"))
            return new MclistWidget(stdio, this);
        Assert.notFalse(type.equals("Pushbutton"), "Unknown widget type: " + type);
        return new Pushbutton(stdio, this);
    }

    public void addNode(String n, SuitWidget unit) {
        nodes.put(n, unit);
    }

    /** Run the rest of a record for node n; false if n is not in this window. */
    boolean dispatch(String n) {
        Object node = nodes.get(n);
        if (node == null)
            return false;
        if (node != this) {
            ((SuitUnit) node).executeCmd();
            return true;
        }
        String cmd = stdio.nextWord();
        if (cmd.equals("show")) {
            pack();
            setSize(Math.max(width, getSize().width), Math.max(height, getSize().height));
            show();
        } else if (cmd.equals("close"))
            close();
        else if (cmd.equals("enable")) {
            setCursor(Frame.DEFAULT_CURSOR);
            enable();
        } else if (cmd.equals("setTitle"))
            setTitle(stdio.nextWord());
        else
            Assert.notFalse(false, "Unknown window command: " + cmd);
        stdio.nextEOL();
        return true;
    }

    private void close() {
        getWindowStack().removeElement(this);
        dispose();
    }


    public void updatePFH(String s) {
        pfh.setText(s == null ? "" : s);
    }

    public Stack getWindowStack() {
        return suitlet.windows;
    }

    /** A unit changed its layout. */
    public void mustUpdateWindow() {
        validate();
    }
}
