package jclass.cell.editors;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import jclass.cell.CellEditor;
import jclass.cell.CellEditorEvent;
import jclass.cell.CellEditorListener;
import jclass.cell.CellEditorSupport;
import jclass.cell.CellInfo;
import jclass.cell.InitialEvent;
import jclass.cell.KeyModifier;
import jclass.util.JCEnvironment;

/**
*	A StringCellEditor provides an editor for Object cells.  Initial
* 	data is presented as a text field for editing.
*/
public class StringCellEditor extends TextField implements CellEditor, KeyListener {

	protected CellEditorSupport support = new CellEditorSupport();

	protected Object data;
	protected int caretPosition;
	protected InitialEvent initialEvent;
	protected KeyModifier[] keys;

	public StringCellEditor() {
		this.addKeyListener(this);
	}

	/**
	* Initialize editor with data.
	* @param event InitialEvent
	* @param displayInfo CellInfo
	* @param initialData Object
	*/
	public void initialize(InitialEvent event, CellInfo displayInfo, Object initialData) {

		initialEvent = event;
		data = initialData;
		
		// event type 2: editing was started by a key
		if (initialEvent.getEventType() == 2 && data != null) {
    		caretPosition = data.toString().length();
		}
		else {
		    	caretPosition = -1;
		}

		initData();
			
		if (JCEnvironment.getOS() == 1 || JCEnvironment.getJavaVersion() == 102) {
		    if (((char)event.getKey()) >= 32 && ((char)event.getKey()) <= 126) {
			setText(getText() + ((char)event.getKey()));
		    }
		    else {
       			setText(this.getText());
		    }
		    caretPosition++;
		}
		setBackground(displayInfo.getBackground());
		setForeground(displayInfo.getForeground());
	}

	/**
	* Return the AWT component that is the cell editor.
	* @return Component
	*/
	public Component getComponent() {	
		return this;
	}

	/**
	* Get the value of the cell that is being edited.
	* @return Object 
	*/
	public Object getCellEditorValue() {
		return getText();
	}

	/**
	* Indicate whether the value of the edited data has been changed
	* from its original value.
	* @return A value of true means the user has modified the data.
	*/
	public boolean isModified() {
		if (data == null) {
			if (getCellEditorValue() == null) {
				return false;
			}
			return true;
		}
		if (data.equals(getCellEditorValue())) {
			return false;
		}
		return true;
	}

	/**
	* Call this method on the editor to accept the value and stop the editing session.
	* Always returns true.
	* @return boolean
	*/
	public boolean stopCellEditing() {
		return true;
	}

	/**
	* Cancel the editing session without accepting the new value.
	*/
	public void cancelCellEditing() {
		initData();	
	}

	/**
	* @param displayInfo CellInfo
	* @param initialData Object
	* @return Dimension
	*/
	public Dimension getPreferredSize(CellInfo displayInfo, Object initialData) {
		return preferredSize();
	}

	/**
	* Returns the reserved keys.
	* Reserved keys prevent the table from using those keys.
	*/
	public KeyModifier [] getReservedKeys() {
		if (keys == null) {
			keys = new KeyModifier[2];
			keys[0] = new KeyModifier(KeyEvent.VK_LEFT);
			keys[1] = new KeyModifier(KeyEvent.VK_RIGHT);
		}
		return keys;
	}

	/**
	* Overwrites the AWT Component.show() method.  Sets the cursor at the stored caret position.
	* If there is none, the cursor is placed where the mouse click occured.
	*/
	public void show() {
	    super.show();
    
	    if (caretPosition == -1) {
		String data = getText();
		
		if (getFont() == null) {
		    return;
		}
		
		FontMetrics metrics = getFontMetrics(this.getFont());
		int width = 5, posfound = data.length();
		
		for (int i=0; i<data.length(); i++) {
		    width += metrics.charWidth(data.charAt(i));
		    if (width > initialEvent.getX()) {
			posfound = i;
			break;
		    }
		}
		select(posfound, posfound);
		return;
	    }
	    select(caretPosition, caretPosition);
	}

	/**
	* @param listener CellEditorListener
	*/
	public void addCellEditorListener(CellEditorListener listener) {
		support.addCellEditorListener(listener);
	}

	/**
	* @param listener CellEditorListener
	*/
	public void removeCellEditorListener(CellEditorListener listener) {
		support.removeCellEditorListener(listener);
	}

	/**
	* Fired whenever a keyboard button is pressed.  Used for cancelling 
	* and stopping an edit, when "ESC" or "RETURN" is pressed.
	* @param e KeyEvent
	*/
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER:
				support.fireStopEditing(new CellEditorEvent(e));
				break;
			case KeyEvent.VK_ESCAPE:
				support.fireCancelEditing(new CellEditorEvent(e));
				break;
		}
	}

	/**
	* Implemented from KeyListener, but is not used.
	* @param e KeyEvent
	*/
	public void keyReleased(KeyEvent e) {}

	/**
	* Implemented from KeyListener, but is not used.
	* @param e KeyEvent
	*/
	public void keyTyped(KeyEvent e) {}

	/**
	* Puts the data in the editor.  Is used when canceling an edit.
	*/
	void initData() {
    	if (data != null) {
	    	setText(data.toString());
	    	return;
		}
		setText("");
	}
}
