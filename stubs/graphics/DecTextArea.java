/* Stand-in for the DEC graphics library's DecTextArea: a TextArea whose text can be locked. */
package graphics;

import java.awt.TextArea;

public class DecTextArea extends TextArea {

    private boolean locked = false;

    public DecTextArea(String text, int rows, int columns, int scrollbars) {
        super(text, rows, columns, scrollbars);
    }

    /**
     * While locked, setText keeps the current text.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setText(String text) {
        if (!locked)
            super.setText(text);
    }
}
