/* Stand-in for JClass (KL Group) jclass.cell.CellEditorEvent: an edit was stopped or cancelled. */
package jclass.cell;

import java.awt.AWTEvent;
import java.util.EventObject;

public class CellEditorEvent extends EventObject {

    /**
     * @param event the AWT event that ended the edit; it is the source
     */
    public CellEditorEvent(AWTEvent event) {
        super(event);
    }
}
