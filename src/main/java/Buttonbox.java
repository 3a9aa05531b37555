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
    private Hashtable Buttons=new Hashtable();    // store all SuitWidget objects
    private Vector ButtonNames=new Vector();        // store all labels of the buttons

    public Buttonbox(Comm stdio, SuitWindow parent) {
		super();
        this.stdio=stdio;
        this.window=parent;
		setLayout (new GridLayout(1,0,5,5));  // get new GridLayout.
    }

    public void getButtons() {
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
                ButtonNames.addElement(butLabel);    // in a vector
                Buttons.put(butLabel, but);          // in a hashtable

                token=stdio.nextToken();
            }
        }
    }

    public boolean contains(String pb_name) {
		return Buttons.containsKey(pb_name);
	}

	public Pushbutton getButton(String pb_name) {
		Pushbutton pb=null;

		if ( pb_name!=null && Buttons.containsKey(pb_name) )
			pb=(Pushbutton)Buttons.get(pb_name);

		return pb;
	}

    public void enable() {
        for ( int page=0; page<ButtonNames.size(); page++ ) {
            String key=(String)ButtonNames.elementAt(page);
            Pushbutton pb=(Pushbutton)Buttons.get(key);
            pb.enable();
        }

        return;
    }

    public void disable() {
        for ( int page=0; page<ButtonNames.size(); page++ ) {
            String key=(String)ButtonNames.elementAt(page);
            Pushbutton pb=(Pushbutton)Buttons.get(key);
            pb.disable();
        }

        return;
    }

}
