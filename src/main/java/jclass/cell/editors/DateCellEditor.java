package jclass.cell.editors;

import java.util.Date;

public class DateCellEditor extends StringCellEditor {

	/**
	* Get the value of the cell that is being edited.
	* @return Object
	*/
	public Object getCellEditorValue() {
		Date date;
		
		String value = getText();
		if (value.length() == 0) {
			return null;
		}
		try {
			date = new Date(value);
		}
		catch(Exception e) {
			return null;
		}
		return date;
	}
}
