/*
 * A list widget configured and driven by a line-based command stream read from stdio. The
 * constructor reads its size, the names of buttons that need a selection, single or multiple mode,
 * and the single- and double-click button names, then loads the items, selection and view. Later
 * commands reach executeCmd, which dispatches on the first word, refreshes the buttons and
 * consumes the line end. Enter, action events and list selections invoke the matching click
 * button. Otherwise a double click sends a callback line. updateButtons keeps the button box in
 * step with the enabled flag and the current selection.
 */
import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.util.Vector;

class ListWidget extends SuitWidget {
    /**
     * Stays null when no listed name matches a button in the box, and then updateButtons leaves
     * every button enabled.
     */
    private Vector needSelect = null;
    private NewList lst;
    private Buttonbox bbox;
    private Pushbutton doubleClk, singleClk;
    private boolean reloading = false;	// true while the list contents are being reloaded

    public ListWidget( Comm stdio, SuitWindow top ) {
	super(stdio,top);

	bbox = new Buttonbox( stdio, top );

	add("North", wdgtLabel);
	add("South", bbox);

	/* set constraints */
	constraints.fill = GridBagConstraints.BOTH;

	// The width is read before the height, but the list constructors take the height first.
	int horiz = stdio.nextNumber();
	int vert = stdio.nextNumber();

	// buttons to enable/disable based on selection
	bbox.getButtons();
	int bname;
	// Reads quoted names up to the closing brace; each is looked up as name.word, and names with
	// no matching button are dropped.
	for(stdio.nextBegin(), bname = stdio.nextToken();
	    bname != '}'; bname = stdio.nextToken() ) {
	    Pushbutton button = bbox.getButton(name + "." + stdio.sval());
	    if (button != null) {
		if (needSelect == null) {
		    needSelect = new Vector();
		}
		needSelect.addElement(button);
	    }
	}

 	// Any word other than "multiple" gives a single-selection list.
 	if ( stdio.nextWord().equals("multiple") ) {
	    lst = new NewListMultiple( vert, horiz );
	} else {
	    lst = new NewListSingle( vert, horiz );
	}

	add("Center", lst );

	// A missing button leaves the field null, and handleEvent then falls back or does nothing.
	singleClk = bbox.getButton(name + "." + stdio.nextWord());
	doubleClk = bbox.getButton(name + "." + stdio.nextWord());

	// These calls consume the rest of the creation line in this order, before nextEOL.
	setValue();
	setSelection();
	setView();

	stdio.nextEOL();

	updateButtons();
    }

    public void addNotify() {
	super.addNotify();

	Font f = getFont();
	int size = f.getSize();
	int style = f.getStyle();
	wdgtLabel.setFont(new Font("Monospaced", style, size));
    }

    public boolean handleEvent(Event evt) {
	switch(evt.id) {
	case Event.KEY_PRESS:
	    updateButtons();
	    if ( evt.key != '\n' ) {
		break;
	    }
	    // Enter falls through and acts like a double click
	case Event.ACTION_EVENT:
	    updateButtons();
	    if ( isEnabled ) {
		if (doubleClk != null) {
		    doubleClk.invoke();
		} else {
		    stdio.sendLine(name + " doubleClkCB");
		}
	    }
	    break;
	case Event.LIST_SELECT:
	    updateButtons();
	    if (singleClk != null && isEnabled) {
		singleClk.invoke();
	    }
	    break;
	}

	// Every event is passed on to the superclass, whatever case matched.
	return super.handleEvent(evt);
    }

    synchronized private void updateButtons() {
	if (reloading) {
	    return;
	}
	if (!isEnabled) {
	    // widget disabled: disable all of its buttons
	    bbox.disable();
	    return;
	}
	// The selection-dependent buttons are only ever disabled below, so enabling the whole box
	// first is what re-enables them once a selection exists.
	bbox.enable();
	if (needSelect == null) {
	    return;
	}
	boolean hasSelection = lst.hasSelection();
	Pushbutton button;
	int nbuttons = needSelect.size();
	for (int i=0;i<nbuttons;i++) {
	    button = (Pushbutton) needSelect.elementAt(i);
	    if (!hasSelection && button != null) {
		button.disable();
	    }
	}
    }

    public void setValue() {
	// Stops updateButtons from running while the list is empty mid-reload.
	reloading = true;
	stdio.nextBegin();
	lst.removeAll();
	for(int tok = stdio.nextToken(); tok != '}'; tok = stdio.nextToken()) {
	    lst.add(stdio.sval());
	}
	reloading = false;
    }
    
    public void sendValue() {
	// For items a and b this sends ` "a" "b"` with a leading space, and an empty list sends an
	// empty line.
	StringBuffer str = new StringBuffer("" );
	int nitems = lst.countItems();

	for (int i = 0; i < nitems; i++) {
	    str.append( ' ' );
	    str.append( '"' );
	    str.append( lst.getItem(i) );
	    str.append( '"' );
	}
	stdio.sendLine( str.toString() );
    }

    public void setView() {
	lst.makeVisible( stdio.nextNumber() );
    }

    // might want to check error on bogus value
    public void setSelection() {
	lst.clearSelection();

	stdio.nextBegin();
	for(int tok = stdio.nextToken(); tok != '}'; tok = stdio.nextToken()) {
	    lst.select((int)(stdio.nval()));
	}
    }

    public void curSelection() {
	stdio.sendLine(lst.curSelection());
    }

    public void addItem() {
	// The line count comes before the item text.
	int numLines = stdio.nextNumber();
	lst.addItem(stdio.nextWord(),numLines);
    }

    public void delItem() {
	int numDeleted = 0;
	stdio.nextBegin();
	for(int tok = stdio.nextToken(); tok != '}'; tok = stdio.nextToken()) {
	    // Indices are taken as ascending. For {2, 5}, item 2 is deleted, and then 5 - 1 = 4 is
	    // deleted, which is the original item 5.
	    int item = (int)(stdio.nval())-numDeleted;
	    lst.delItem(item);
	    numDeleted++;		// each del shifts list up
	}
    }

    public void modItem() {
	int item = stdio.nextNumber();
	lst.replaceItem(stdio.nextWord(),item);
    }

    public void enable() { isEnabled = true; updateButtons(); }
    public void disable() { isEnabled = false; updateButtons(); }

    public void executeCmd() {

	switch (((Integer)cmds.get(stdio.nextWord())).intValue()) {
	case SETLABEL:
	    setLabel( stdio.nextWord() );
	    break;
	case SETVALUE:
	    setValue();
	    break;
	case ENABLE:
	    enable();
	    break;
	case DISABLE:
	    disable();
	    break;
	case SENDVALUE:
	    sendValue();
	    break;
	case SETPFH:
	    setPFH( stdio.nextWord() );
	    break;
	case SETSELECT:
	    setSelection();
	    break;
	case CURSELECT:
	    curSelection();
	    break;
	case ADDITEM:
	    addItem();
	    break;
	case DELITEM:
	    delItem();
	    break;
	case MODITEM:
	    modItem();
	    break;
	case SETVIEW:
	    setView();
	    break;
	default:
	    Assert.notFalse(false, "Unknown List command");
	}

	// Runs after every command so the buttons match the new contents, then ends the command line.
	updateButtons();
	stdio.nextEOL();
    }
}
