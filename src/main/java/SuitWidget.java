/*
 * Base class for widgets that are built from a Comm word stream and then driven by text commands.
 * The constructor reads the name, the label, an enabled flag and optional help text, and registers
 * the widget with its SuitWindow under that name. executeCmd later maps a command word through a
 * shared table to a code and dispatches it to the label, value, enable, disable, send or help
 * handling. It then consumes the rest of the line. Subclasses supply setValue and sendValue.
 */
import graphics.DecMultiLineLabel;
import graphics.DecRedrawablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Hashtable;

public abstract class SuitWidget extends DecRedrawablePanel implements SuitUnit {
  
    protected String name;
    /**
     * Prefix built from the widget's name. For example, the name "speed" gives "speed setVal ".
     */
    protected String setVal;
    protected Comm stdio;
    protected SuitWindow w;
    protected String PFHelpStr;
    protected String label;
    protected DecMultiLineLabel wdgtLabel;
    protected boolean isEnabled = true;
    protected GridBagConstraints constraints;
    /**
     * Command table shared by all instances and filled by the first constructor that finds it
     * null.
     */
    protected static Hashtable cmds = null;
    
    protected static final int SETLABEL = 0;
    protected static final int SETVALUE = 1;
    protected static final int ENABLE = 2;
    protected static final int DISABLE = 3;
    protected static final int SENDVALUE = 4;
    protected static final int SETPFH = 5;
    protected static final int SETSELECT = 6;
    protected static final int CURSELECT = 7;
    protected static final int ADDITEM = 8;
    protected static final int DELITEM = 9;
    protected static final int MODITEM = 10;
    protected static final int SETVIEW = 11;
    protected static final int APPENDVAL = 12;
    protected static final int SETINSERT = 13;
    protected static final int SETVALIST = 14;

    public SuitWidget(Comm s, SuitWindow w) {
        stdio = s;
        this.w = w;
        name = s.nextWord();
        label = s.nextWord();
        w.addNode(name, this);
        setVal = name + " setVal ";
        wdgtLabel = new DecMultiLineLabel(label, 0);
        wdgtLabel.open();
        // The third word is always consumed, and any word other than "disabled" leaves the widget
        // enabled.
        if (s.nextWord().equals("disabled"))
            isEnabled = false;
        // An optional fourth token becomes the help text. If the line ends there instead,
        // PFHelpStr stays null.
        if (s.nextToken() != Comm.TT_EOL) PFHelpStr = s.sval();
        setLayout(new BorderLayout());
        constraints = new GridBagConstraints();
        // RELATIVE places each widget after the previous one in the grid.
        constraints.gridx = constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridheight = constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = constraints.weighty = 1;
        constraints.insets = new Insets(2, 2, 0, 2);
        if (cmds == null) {
            cmds = new Hashtable();
            cmds.put("setLabel", new Integer(SETLABEL));
            cmds.put("setVal", new Integer(SETVALUE));
            cmds.put("enable", new Integer(ENABLE));
            cmds.put("disable", new Integer(DISABLE));
            cmds.put("sendValue", new Integer(SENDVALUE));
            // "getVal" and "sendValue" are aliases that map to the same code.
            cmds.put("getVal", new Integer(SENDVALUE));
            cmds.put("setPFH", new Integer(SETPFH));
            cmds.put("setSelect", new Integer(SETSELECT));
            cmds.put("curSelect", new Integer(CURSELECT));
            cmds.put("addItem", new Integer(ADDITEM));
            cmds.put("delItem", new Integer(DELITEM));
            cmds.put("modItem", new Integer(MODITEM));
            cmds.put("setView", new Integer(SETVIEW));
            cmds.put("appendVal", new Integer(APPENDVAL));
            cmds.put("setInsert", new Integer(SETINSERT));
            cmds.put("setValueList", new Integer(SETVALIST));
        }
    }

    /**
     * Entering the widget or gaining focus shows its help text. Exit or focus loss clears the help
     * text only when (e.x, e.y) lies outside the widget; otherwise the event falls through to the
     * superclass.
     */
    public boolean handleEvent(Event e) {
        switch (e.id) {
        case Event.MOUSE_ENTER:
        case Event.GOT_FOCUS:
            w.updatePFH(PFHelpStr);
            return true;
        case Event.MOUSE_EXIT:
        case Event.LOST_FOCUS:
            if (! inside(e.x, e.y)) {
                w.updatePFH("");
                return true;
            }
        }
        return super.handleEvent(e);
    }

    public void flush() {}

    public void executeCmd() { 
        // The next word must be a key in cmds, because a missing key yields null and the intValue
        // call then throws NullPointerException.
        int cmd = ((Integer) cmds.get(stdio.nextWord())).intValue();
        // Codes from SETSELECT onward have no case here, so in this class they only reach nextEOL.
        switch (cmd) {
        case SETLABEL:
            setLabel(stdio.nextWord());
            break;
        case SETVALUE:
            setValue();
            break;
        case ENABLE:
            isEnabled = true;
            enable();
            break;
        case DISABLE:
            isEnabled = false;
            disable();
            break;
        case SENDVALUE:
            sendValue();
            break;
        case SETPFH:
            setPFH(stdio.nextWord());
        }
        // Consumes whatever is left of the command line, so the next command starts at a fresh
        // line.
        stdio.nextEOL();
    }
    
    public String getName() { return name ; }
    public void setLabel(String s) { wdgtLabel.setLabel(s); }
    public void setPFH(String s) { PFHelpStr = s; }
    public Component uiRep() { return this; }
    public Component uiLabel() { return wdgtLabel; }
    /**
     * Places the label on the West side of the BorderLayout set in the constructor.
     */
    public void placeLabel() { add("West", wdgtLabel); }
    public boolean mustBeAligned() { return false; }
    public GridBagConstraints getConstraints() { return constraints; }

    public abstract void setValue();
    public abstract void sendValue();
    public void enable() {
        super.enable();
    }
    public void disable() {
        super.disable();
    }
}
