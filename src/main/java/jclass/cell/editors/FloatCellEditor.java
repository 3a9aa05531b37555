/*
 * Converts the editor's text to a Float, returning null for empty or unparseable input.
 */
package jclass.cell.editors;

public class FloatCellEditor extends StringCellEditor {
	
	/**
	* Get the edited value.
	* @return Object
	*/
	public Object getCellEditorValue() {
		Float value;
		
		String data = getText();
		if (data.length() == 0) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed first, so " 2.5 " yields 2.5.
			value = Float.valueOf(data.trim());
		}
		catch (Exception e) {
			return null;
		}
		return value;
	}
}
