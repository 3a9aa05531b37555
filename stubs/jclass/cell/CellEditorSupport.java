/* Stand-in for JClass (KL Group) jclass.cell.CellEditorSupport: the listener list of an editor. */
package jclass.cell;

import java.io.Serializable;
import java.util.Vector;

public class CellEditorSupport implements Serializable {

    private Vector listeners = new Vector();

    public void addCellEditorListener(CellEditorListener listener) {
        listeners.addElement(listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        listeners.removeElement(listener);
    }

    public void fireStopEditing(CellEditorEvent e) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++)
            ((CellEditorListener) v.elementAt(i)).editingStopped(e);
    }

    public void fireCancelEditing(CellEditorEvent e) {
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++)
            ((CellEditorListener) v.elementAt(i)).editingCanceled(e);
    }
}
