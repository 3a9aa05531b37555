import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Wraps a multi-column list and a button box under it. Its whole state is read from the stdio
 * token stream, in a fixed order that the sender must follow.
 */
class MclistWidget extends SuitWidget implements ItemListener,
                                                 ActionListener,
	                                         McsortListener {

    private Vector needSelect = null;

    private Mclist lst;			// The list itself.
    private Buttonbox bbox;		// Buttons under the list.
    private Pushbutton doubleClk;
    private Pushbutton singleClk;
    private int ncols, nrows;		// Number of cols. and rows.
    Vector collabs;			// Column labels.
    Vector colcharnumbers;              // Columns max chars.
    Vector hcat;                        // Column names.


    private boolean reloading = false;


    /**
     * Reads, in order: a skipped number, the row count, the column block, the disable-button
     * block, the selection mode, the single-click and double-click command names, then the values,
     * selection and view. Changing this order desynchronises the stream.
     */
    public MclistWidget(Comm s, SuitWindow f) {
	super(s, f);

        // Create and place the button bar.

	bbox = new Buttonbox(s, f);
	add("North", wdgtLabel);
	add("South", bbox);
	constraints.fill = GridBagConstraints.BOTH;

	// Skipping default view for now.

	s.nextNumber();

	// Get the number of rows.

	nrows = s.nextNumber();

	// Get the column label names.

	ncols = 0;

        hcat  = new Vector();
	collabs = new Vector();
        colcharnumbers = new Vector();


	// Each column has attribute name, a real name, and the maximum
	// number of characters that will fit in the column.  We've already 
	// retreived the attribute name, above.  Grab the real name, and
	// the max # of characters.

	s.nextBegin();
	int t = s.nextToken();

	// hcat, collabs and colcharnumbers get one entry per column, so the same index refers to the
	// same column in all three.
	if (t != '}') { // For Every Column label
	    while (t != '}') {

                hcat.addElement(s.sval());

                s.nextWord();// skip the internal name - not needed
                collabs.addElement(s.sval());
                Integer numberOfChars = new Integer(s.nextNumber());
                colcharnumbers.addElement(numberOfChars);


                t = s.nextToken();  // Look for next column, if any.
                ncols++;
	    }
	}

	// Get the list of buttons to be disabled when there's nothing
	// selected in the mclist.  A tcl list, so get each button, find
	// an object that corresponds to its name, and add that to the
	// list of buttons to disable.

	bbox.getButtons();

	s.nextBegin();
	t = s.nextToken();

	if (t != '}') { // For All Buttons
	    while (t != '}') {

		// Button names carry this widget's name as a prefix. Names with no matching button are
		// dropped, so needSelect stays null if none match.
		Pushbutton p = bbox.getButton(name + "." + s.sval());
		if (p != null) {
		    if (needSelect == null) { 
                        needSelect = new Vector(); 
                    }
		    needSelect.addElement(p);
		}
		t = s.nextToken();  // Look for next button, if any.
	    }
	}

	// Any word other than "multiple" gives single selection.
	String selmode = s.nextWord();
	if (selmode.equals("multiple")) {
	    lst = new Mclist(ncols, nrows, true, collabs, colcharnumbers);
	} else {
	    lst = new Mclist(ncols, nrows, false, collabs, colcharnumbers);
	}
        lst.setSortFlag(0,Mclist.ASCENDING);
	lst.addItemListener(this);
	lst.addActionListener(this);
	lst.setActionCommand("dbclicked");
	lst.addMcsortListener(this);

        add("Center", lst);     // Place the list in the center.

	// Either button may be null when no button matches the name. A null doubleClk falls back to
	// sending doubleClkCB, and a null singleClk makes selection changes invoke nothing.
	String cmd = s.nextWord();
	singleClk = bbox.getButton(name + "." + cmd);

	cmd = s.nextWord();
	doubleClk = bbox.getButton(name + "." + cmd);

        // Each call consumes its own braced segment of the stream, so this order is part of the
        // protocol.
        setValue();     // Install values in list.
	setSelection();
        setView();

	s.nextEOL();     // Finish input through newline.
	// Runs after the values and selection are loaded, so hasSelection reflects the initial data.
	updateButtons();
    }



    public void addNotify() {
	super.addNotify();

	// These need to be redone on the fly!
	Font f  = getFont();
	int ps = f.getSize();
	int fs = f.getStyle();

	wdgtLabel.setFont(new Font("Monospaced", fs, ps));
    }


    // See if buttons enable, disabled states need to change.

    public boolean handleEvent(Event e) {
	switch (e.id) {

	case Event.KEY_PRESS:

	    updateButtons();
	    if (e.key == '\n') {
		// TODO
		// Which? doubleClkCB or singleClkCB
            }
	}
	return super.handleEvent(e);
    }



    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals ("dbclicked") ) {
	    // TODO - Don't think we need to update buttons here.
	    updateButtons();
	    if (isEnabled) {
		if (doubleClk != null) {
		    doubleClk.invoke();
		} else {
		    // TODO - Should pass selection along with this command.
		    stdio.sendLine(name+" doubleClkCB");
		}
	    }
	}
    }




    public void mcsortPerformed (McsortEvent e) {
	int col = e.getColumn();
	// The sorted column index must lie within hcat, otherwise elementAt throws.
	String cl = (String)hcat.elementAt(col);
	stdio.sendLine(name + " _columnSort " + cl);
    }



    public void itemStateChanged(ItemEvent e) {
	switch (e.getID()) {

	case ItemEvent.ITEM_STATE_CHANGED:
	    updateButtons();
	    if ((singleClk != null) && isEnabled) {
		singleClk.invoke();
	    }
	    break;
	case 702:
	    updateButtons();
	    break;
	}
    }



    // TODO - Replace this with something to disable when there's
    // nothing selected in it.

    private synchronized void updateButtons() {
    	// Skips work while setValue rebuilds the list, so list events fired mid-reload do not
    	// toggle buttons.
    	if (reloading)  { return; }
	if (!isEnabled)  {
	    bbox.disable (); return;
        } else {
	    bbox.enable ();
	}
	// needSelect buttons are only ever disabled here, when the list has no selection.
	if (needSelect == null) { return; }

	boolean hasSel = lst.hasSelection();

	int l = needSelect.size();
	for (int i = 0; i < l; i++) {
	    Pushbutton p = (Pushbutton)needSelect.elementAt(i);
	    if (!hasSel) {
		if (p != null) {
		    p.disable ();
                }
	    }
	}
    }



    // Read in the items in the mclist.  This info comes as:
    //  { char1 char2 char3 ...}
    // where each series is enclosed in curly braces and contains
    // a string delimited by spaces.

    public void setValue() {
	// Must be reset at the end; while true, updateButtons does nothing.
	reloading = true;
	lst.removeAll();

	int nbegin = 0;
	int nend = 0;


	// nbegin counts opened braces and nend closed ones; reading stops when they balance. For
	// example, "{ {a b} {c} }" ends with nbegin = nend = 3 and yields rows [a b] and [c].
	stdio.nextBegin(); nbegin++;
	int t = stdio.nextToken();

	// An empty "{ }" leaves the list empty.
	if (t != '}') { // For Every item in the mclist.
	    Vector items = new Vector();
	    nbegin++;
	    while (nbegin != nend) {

		Vector row = new Vector();
		t = stdio.nextToken();
		// For each column in this item.
		if (t != '}') {
		    while (t != '}') {
			// Add each column's info to the row.
			row.addElement(stdio.sval());
			t = stdio.nextToken();
		    }
		}
		nend++;

		// We call trimToSize on each row, since the actual number of 
		// columns in a row can vary from row to row.  Trimming 
		// guarantees a minimum storage requirement.

		row.trimToSize();

		// Add this row to the items vector.

		items.addElement(row);
		
		t = stdio.nextToken();  // Look for next item, if any.

		if (t == '}')  
		    { nend++; }
		else  
		    { nbegin++; }
	    }

	    // Add these items to the list all at once.

	    lst.addItems(items);


	}
	reloading = false;
    }


    /* TODO - Look at Event window later - sendValue */
    public void sendValue() {

    }


    public void setView() {
        int topRow = stdio.nextNumber();
        // Signal to scroll to enable the row to be visible.
        lst.makeVisible( topRow );
    }


    public void setSelection() {
	// Clear all selections.
	lst.clearSelection();

	stdio.nextBegin();		// Start of list.
	int t = stdio.nextToken();

	if (t != '}') {
	    while (t != '}') {
		// Items selected.
		lst.select((int)stdio.nval());
		t = stdio.nextToken();  // Look for next item, if any.
	    }
	}
    }


    /**
     * Reply format: a single index is sent bare, for example "3". Several or zero indexes are
     * braced, for example "{ 2 5 }" or "{ }". A null array sends " { } ".
     */
    public void curSelection() {
	StringBuffer string;

        int[] indexes = lst.getSelectedIndexes();
        if ( indexes != null ) {
            if ( indexes.length != 1 ) {
                string = new StringBuffer( "{ " );
                for (int i = 0; i < indexes.length ; ++i ) {
                    string.append(indexes[i] + " ");
                }
                string.append( '}' );
            } else {
                string = new StringBuffer( Integer.toString( indexes[0] ) );
            }
        } else {
            string = new StringBuffer( " { } " );
        }
	stdio.sendLine(string.toString());
    }


    // These functions don't perform any real action, since the
    // entire view is read in at once.
    // We keep them around in case an additional signature is needed.

    public void addItem() { }
    public void delItem() { }
    public void modItem() { }
    public void enable() { }
    public void disable() { }


    // Communication with remote TCL side program.

    public void executeCmd()  {

	// The command word is mapped to a code through cmds; default handles only codes with no case
	// here.
	switch (((Integer)cmds.get(stdio.nextWord())).intValue()) {
	case SETLABEL:		// label
	    setLabel( stdio.nextWord() );
	    break;
	case SETVALUE:		// clear
	    // TODO - should do a remove all instead?
	    setValue();
	    break;
	case ENABLE:		// enable
	    enable();
	    break;
	case DISABLE:		// disable
	    disable();
	    break;
	case SENDVALUE:		// send value
	    sendValue();
	    break;
	case SETPFH:		// pointer message
            setPFH( stdio.nextWord() );
            break;
	case SETSELECT:		// set selection
	    setSelection();
	    break;
	case CURSELECT:		// send selection
	    curSelection();
	    break;
	case ADDITEM:		// add item
	    addItem();
	    break;
	case DELITEM:		// delete item
	    delItem();
	    break;
	case MODITEM:		// modify item
	    modItem();
	    break;
	case SETVIEW:		// list view
	    setView();
	    break;
	default:
	    Assert.notFalse (false, "Unknown List command");
	    break;
	}
	// Every command ends by refreshing button states and consuming the rest of the input line.
	updateButtons();
	stdio.nextEOL();
    }
}
