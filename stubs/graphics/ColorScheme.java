/* Stand-in for the DEC graphics library's ColorScheme: the text colours of the desktop. */
package graphics;

import java.awt.Component;
import java.awt.SystemColor;

public class ColorScheme {

    /**
     * Give a text component the desktop's text colours; a non-editable one gets
     * the control background.
     */
    public static void initTextColors(Component c, boolean editable) {
        c.setBackground(editable ? SystemColor.text : SystemColor.control);
        c.setForeground(editable ? SystemColor.textText : SystemColor.controlText);
    }
}
