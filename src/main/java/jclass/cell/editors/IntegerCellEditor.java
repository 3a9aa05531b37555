package jclass.cell.editors;

public class IntegerCellEditor extends StringCellEditor {

	/**
	* Returns integer value of the edited data.
	* Use getText to return the String value.
	* @return Object
	*/
	public Object getCellEditorValue() {
		Integer value;
		String data = getText();
		if (data.length() == 0) {
			return null;
		}
		else {
			try {
				value = Integer.valueOf(data.trim());
			}
			catch (Exception e) {
				return null;
			}
		}
		return value;
	}
}
