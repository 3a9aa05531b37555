/* Stand-in for JClass (KL Group) jclass.cell.CellEditorListener. */
package jclass.cell;

import java.util.EventListener;

public interface CellEditorListener extends EventListener {

    void editingStopped(CellEditorEvent e);

    void editingCanceled(CellEditorEvent e);
}
