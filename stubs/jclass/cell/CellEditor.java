/* Stand-in for JClass (KL Group) jclass.cell.CellEditor: an editor of one table cell. */
package jclass.cell;

import java.awt.Component;
import java.awt.Dimension;
import java.io.Serializable;

public interface CellEditor extends Serializable {

    void initialize(InitialEvent event, CellInfo displayInfo, Object initialData);

    Component getComponent();

    Object getCellEditorValue();

    boolean isModified();

    boolean stopCellEditing();

    void cancelCellEditing();

    Dimension getPreferredSize(CellInfo displayInfo, Object initialData);

    KeyModifier[] getReservedKeys();

    void addCellEditorListener(CellEditorListener listener);

    void removeCellEditorListener(CellEditorListener listener);
}
