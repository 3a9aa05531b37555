/* Stand-in for JClass (KL Group) jclass.table3.VectorDataSource: table cells held in Vectors. */
package jclass.table3;

import java.util.Vector;

public class VectorDataSource {

    private int numColumns = 0;
    private Vector columnLabels = new Vector();
    private Vector rows = new Vector();

    public void setNumColumns(int n) {
        numColumns = n;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setColumnLabels(Vector labels) {
        columnLabels = labels;
    }

    public Object getColumnLabel(int column) {
        return column < columnLabels.size() ? columnLabels.elementAt(column) : null;
    }

    /**
     * Insert a row of cells at position pos. Row labels are not kept.
     */
    public void addRow(int pos, Object rowLabel, Vector cells) {
        rows.insertElementAt(cells, pos);
    }

    /**
     * Cut or pad (with empty rows) the table to n rows.
     */
    public void setNumRows(int n) {
        rows.setSize(n);
    }

    public int getNumRows() {
        return rows.size();
    }

    public Object getTableDataItem(int row, int column) {
        Vector cells = (Vector) rows.elementAt(row);
        return (cells != null && column < cells.size()) ? cells.elementAt(column) : null;
    }
}
