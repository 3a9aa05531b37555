/*
 * Reads an enumerated choice from the Comm token stream (an optional style hint, a begin token,
 * display strings up to an end token, then a numeric default) and builds one of three front ends.
 * The front end is a radio, option or combo implementation, picked by the hint or by the number of
 * strings. Later commands arrive through executeCmd, and a new value list rebuilds the widget in
 * place inside its enclosing container.
 */
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

class EnumeratedWidget extends SuitWidget {
    protected Vector displayStrings;
    private String styleHint;
    private EnumeratedInterface enumUI;

    public EnumeratedWidget(Comm sIn, SuitWindow wIn) {
	super(sIn, wIn);
	buildEnumUI();
	sIn.nextEOL();
    }

    private void buildEnumUI()
    {
	// The first token is either a quoted or bare style hint, which must be followed by a begin
	// token, or the begin token itself.
	int token = stdio.nextToken();
	// An optional style hint precedes the begin token
	if ((token == Comm.TT_QUOTE) ||
	    (token == Comm.TT_WORD)) {
	    styleHint = stdio.sval();
	    stdio.nextBegin();
	} else
	    Assert.notFalse(token == Comm.TT_BEGIN,
			    "Expecting a begin token but got: " +
			    stdio._typeToString(token));

	token = stdio.nextToken();
	displayStrings = new Vector();
	while (token != Comm.TT_END) {
	    displayStrings.addElement(stdio.sval());
	    token = stdio.nextToken();
	}
	
	if (styleHint == null) {
	    // Guess the default, based on size
	    int size = displayStrings.size();
	    // Without a hint the count decides: 3 strings give radio, 10 give option, 30 give combo.
	    if (size <= 4)
		styleHint = new String("radio");
	    else if (size <= 24)
		styleHint = new String("option");
	    else
		styleHint = new String("combo");
	}

	constraints.weighty = 0.0;  // Don't stretch vertically.
	constraints.weightx = 1.0;  // Stretch horizontally
	constraints.fill = GridBagConstraints.HORIZONTAL;  // Stretch

	// Constraints are set before the front end is built, and radio then overrides them so its
	// buttons keep their natural width and sit at the left.
	if (styleHint.equals("radio")) {
	    enumUI = new SmallEnum(this, stdio, name, wdgtLabel,
				   displayStrings);
	    // Don't stretch horizontally.
	    constraints.weightx = 0.0;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.fill = GridBagConstraints.NONE;
	} else if (styleHint.equals("option"))
	    enumUI = new MediumEnum(this, stdio, name, wdgtLabel,
				    displayStrings);
	else
	    enumUI = new LargeEnum(this, stdio, name, wdgtLabel,
				   displayStrings, w.getWindowStack());

	// Use input numeric value to set the default.
	// Value must accompany valueList even on initial build.
	setValue(stdio.nextNumber());

	// The enabled state is reapplied here because a rebuild creates a fresh front end.
	if (!isEnabled)
	    disable();
    }

    public boolean handleEvent(Event evt) {
	switch(evt.id) {
	case Event.ACTION_EVENT:
	    // A combo opens its list locally; the other styles show a wait cursor, disable the window
	    // and notify the peer.
	    if (styleHint.equals("combo")) {
		((LargeEnum) enumUI).showList();
		return true;
	    } else {
		w.setCursor(Frame.WAIT_CURSOR);
		w.disable();
		stdio.sendLine(name + " changeCB");
		return super.handleEvent(evt);
	    }
	}
	return super.handleEvent(evt);
    }

    public void executeCmd() {
        switch (((Integer) cmds.get(stdio.nextWord())).intValue()) {
	case SETLABEL:		setLabel(stdio.nextWord()); break;
	case SETVALUE:		setValue(); break;
	case ENABLE:		isEnabled = true; enable(); break;
	case DISABLE:		isEnabled = false; disable(); break;
	case SENDVALUE:		sendValue(); break;
	case SETPFH:		setPFH(stdio.nextWord()); break;
	case SETVALIST:		setValueList(); break;
        }
	// Every command consumes the rest of its line, whichever branch ran.
	stdio.nextEOL();
    }

    public void setValueList() {
	displayStrings.removeAllElements();
	Component parent = this.getParent();
	// Climbs to the nearest DownWidget or AcrossWidget, whose GridBag layout holds this widget's
	// cell.
	while (parent != null &&
	       !(parent instanceof DownWidget) &&
	       !(parent instanceof AcrossWidget))
	    parent = parent.getParent();
	
	Assert.notFalse(parent != null,
			"couldn't find parent of enum: " + name);
	SuitContainer container = (SuitContainer) parent;
	GridBagLayout layout = (GridBagLayout) container.getLayout();
	// Reusing the saved constraints keeps the rebuilt widget in its original grid position.
	constraints = layout.getConstraints(this);
	this.removeAll();
	container.removeWdgt(this);

	buildEnumUI();

	container.replaceWdgt(this);
	w.mustUpdateWindow();
    }

    public void setValue() {
	setValue(stdio.nextNumber());
    }

    public void sendValue() {
	enumUI.sendValue(stdio);
    }

    private void setValue(int newVal) {
	// Out-of-range values are ignored, e.g. 5 with five strings (valid 0 to 4).
	if ((newVal >= 0) && (newVal < displayStrings.size()))
	    enumUI.setValue(newVal);
    }

    public void enable() {
	enumUI.enable();
    }
	
    public void disable() {
	enumUI.disable();
    }

    public boolean mustBeAligned() {
	return !(styleHint.equals("radio"));
    }
}
