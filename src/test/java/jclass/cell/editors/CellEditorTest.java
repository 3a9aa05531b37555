/*
 * Checks IntegerCellEditor without a window. Text set through setText must read back as an
 * Integer, or as null when it is not a number. Enter and Escape key events fed to keyPressed must
 * reach a registered CellEditorListener as editingStopped and editingCanceled, in that order.
 */
package jclass.cell.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.util.Vector;

import jclass.cell.CellEditorEvent;
import jclass.cell.CellEditorListener;

import org.junit.Test;

/**
 * The cell editors turn typed text into values and report Enter / Escape to their listeners.
 */
public class CellEditorTest {

    @Test
    public void integerEditorReadsTextAndReportsEnterAndEscape() {
        IntegerCellEditor editor = new IntegerCellEditor();
        // Blanks around the digits are accepted, giving 42.
        editor.setText(" 42 ");
        assertEquals(Integer.valueOf(42), editor.getCellEditorValue());
        editor.setText("4x2");
        assertNull(editor.getCellEditorValue());

        // Records the listener's calls in the order they arrive.
        final Vector calls = new Vector();
        editor.addCellEditorListener(new CellEditorListener() {
            public void editingStopped(CellEditorEvent e) { calls.addElement("stopped"); }
            public void editingCanceled(CellEditorEvent e) { calls.addElement("canceled"); }
        });
        // Enter must report stopped, and then Escape must report canceled.
        editor.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        editor.keyPressed(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27));
        assertEquals("[stopped, canceled]", calls.toString());
    }
}
