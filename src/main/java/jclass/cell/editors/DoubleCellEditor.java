package jclass.cell.editors;

/**
*	A DoubleCellEditor provides an editor for number values.  Initial
* 	data is presented as a text field for editing.
*/
public class DoubleCellEditor extends StringCellEditor {

	/**
	* Get the edited data value.
	* @return Object
	*/
	public Object getCellEditorValue() {
		Double value;
		
		String data = getText();
		if (data.length() == 0) {
			return null;
		}
				
		try {
			if (data.trim().equalsIgnoreCase("infinity")) {
				value = new Double(Double.POSITIVE_INFINITY);
			}
			else
				value = Double.valueOf(data.trim());
		}
		catch (Exception e) {
			return null;
		}
		return value;
	}
}
