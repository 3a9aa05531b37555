/*
 * Shows a localized message in a text area while the pointer is over the component using this
 * listener, and blanks the area when the pointer leaves; clicks, presses and releases do nothing.
 */
import graphics.DecTextArea;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PointerMessagesHandler implements MouseListener {

    private DecTextArea pfhArea;
    private SmsResourceBundle messages;
    private String message;

    public PointerMessagesHandler(DecTextArea pfhArea, SmsResourceBundle messages, String message) {
        this.pfhArea = pfhArea;
        this.messages = messages;
        this.message = message;
    }


    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
        // The key is looked up in the bundle on every entry, not once at construction.
        pfhArea.setText( messages.getString(message) );
    }


    public void mouseExited(MouseEvent e) {
        // Writes a single space rather than an empty string.
        pfhArea.setText(" ");
    }


    public void mousePressed(MouseEvent e) {
    }


    public void mouseReleased(MouseEvent e) {
    }

}
