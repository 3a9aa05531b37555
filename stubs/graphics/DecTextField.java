/* Stand-in for the DEC graphics library's DecTextField: a plain AWT TextField. */
package graphics;

import java.awt.TextField;

public class DecTextField extends TextField {

    public DecTextField(int columns) {
        super(columns);
    }

    public DecTextField(String text, int columns) {
        super(text, columns);
    }
}
