import graphics.DecRedrawablePanel;

import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Vector;

//
// This class is used to handle a row of pushbuttons.
//

public class Buttonbox extends DecRedrawablePanel {

    private Comm stdio;
    private SuitWindow window;
    private Hashtable buttons=new Hashtable();    // store all SuitWidget objects
    private Vector buttonNames=new Vector();        // store all labels of the buttons

    public Buttonbox(Comm stdio, SuitWindow parent) {
		super();
        this.stdio=stdio;
        this.window=parent;
		// One row with any number of columns: buttons share the width equally with 5 pixel gaps.
		setLayout (new GridLayout(1,0,5,5));  // get new GridLayout.
    }

    public void getButtons() {
        // If the first token is not '{', nothing is added.
        int token=stdio.nextToken();

        if ( token=='{' ) {
            // read the pushbuttons until the closing brace
            //
            token=stdio.nextToken();
            while ( token != '}' ) {
                stdio.nextWord();
                // get a pushbutton
                SuitWidget but=new Pushbutton(stdio, window);
                add(but);
                // store the object in the vector and hashtable
                //
                String butLabel=but.getName();
                // A repeated label goes into the Vector twice but the Hashtable once, so enable
                // and disable reach the later button twice.
                buttonNames.addElement(butLabel);    // in a vector
                buttons.put(butLabel, but);          // in a hashtable

                token=stdio.nextToken();
            }
        }
    }

    public boolean contains(String pb_name) {
		// Hashtable rejects null keys, so a null name throws NullPointerException here.
		return buttons.containsKey(pb_name);
	}

	public Pushbutton getButton(String pb_name) {
		Pushbutton pb=null;

		if ( pb_name!=null && buttons.containsKey(pb_name) )
			pb=(Pushbutton)buttons.get(pb_name);

		return pb;
	}

    public void enable() {
        // Goes in insertion order; super is not called, so the panel's own enabled state is
        // unchanged.
        for ( int i=0; i<buttonNames.size(); i++ ) {
            String key=(String)buttonNames.elementAt(i);
            Pushbutton pb=(Pushbutton)buttons.get(key);
            pb.enable();
        }

        return;
    }

    public void disable() {
        for ( int i=0; i<buttonNames.size(); i++ ) {
            String key=(String)buttonNames.elementAt(i);
            Pushbutton pb=(Pushbutton)buttons.get(key);
            pb.disable();
        }

        return;
    }

}
