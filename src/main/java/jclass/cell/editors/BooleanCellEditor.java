package jclass.cell.editors;

/**
*	A BooleanCellEditor provides an editor for "true" or "false" values.
*/
public class BooleanCellEditor extends StringCellEditor {

	/**
	* Get the edited value.
	* @return Object
	*/
	public Object getCellEditorValue() {
		String value = getText();
		if (value.length() == 0) {
			return null;
		}	
		if (value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f"))
			return new Boolean(false);
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("t"))
			return new Boolean(true);
		return null;
	}
}
