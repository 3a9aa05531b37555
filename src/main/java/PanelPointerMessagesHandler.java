/*
 * Shows a hint in a text area and sets the window cursor as the pointer moves over a panel: one
 * resource message over icons, another over empty space, and a hand cursor over powered icons that
 * have children. sourceObject remembers the current icon, so the text and cursor change only when
 * the pointer crosses onto a different icon or off all icons. currentCursor records the last
 * cursor this handler set, which avoids repeating setCursor calls. A wait cursor on the window is
 * never replaced.
 */
import graphics.DecTextArea;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class PanelPointerMessagesHandler implements MouseListener, MouseMotionListener {

    private DecTextArea pfhArea;
    private SmsResourceBundle messages;
    private String panelMessage;
    private String objectMessage;
    private ManagedObject sourceObject;
    private BufferedGraphicsPanel sourcePanel;
    private ViewWindow sourceWindow;

    /**
     * Tracks only cursors set by this handler; it is compared before each change so that the same
     * cursor is not set again.
     */
    private int currentCursor = Cursor.DEFAULT_CURSOR;


    public PanelPointerMessagesHandler(DecTextArea pfhArea, BufferedGraphicsPanel panel, ViewWindow window, SmsResourceBundle messages, String panelMessage, String objectMessage) {
        this.pfhArea = pfhArea;
        this.messages = messages;
        this.panelMessage = panelMessage;
        this.objectMessage = objectMessage;
        sourcePanel = panel;
        sourceWindow = window;
    }


    public void mouseMoved(MouseEvent e) {
        ManagedObject newSourceObject = sourcePanel.mouseInsideIcon(e.getX(), e.getY());
        if (newSourceObject != null) {
            // Acts only when the pointer reaches a different icon; moving within the same icon
            // changes nothing.
            if (sourceObject != newSourceObject) {
                pfhArea.setText( messages.getString(objectMessage) );
                sourceObject = newSourceObject;
                if (sourceObject.getNumberOfChildren()>0 
                                         && sourceObject.getAccessState() != Icon.POWERED_OFF
                                         && sourceWindow != null
                                         && currentCursor != Cursor.HAND_CURSOR
                                         && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
                    sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    currentCursor = Cursor.HAND_CURSOR;
                } else if (sourceObject.getNumberOfChildren()<=0 && sourceWindow!=null && currentCursor!= Cursor.DEFAULT_CURSOR && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
                    sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    currentCursor = Cursor.DEFAULT_CURSOR;
                }
            }
        } else if (sourceObject != null) {
            pfhArea.setText( messages.getString(panelMessage) );
            sourceObject = null;
            if (sourceWindow!=null && currentCursor != Cursor.DEFAULT_CURSOR && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
                sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                currentCursor = Cursor.DEFAULT_CURSOR;
            }
        }
    }
    
    public void mouseDragged(MouseEvent e) { 
    }
    

    public void mouseClicked(MouseEvent e) {
    }


    public void mouseEntered(MouseEvent e) {
        sourceObject = null;  // the first move over an icon sets it and its cursor
        if (sourcePanel.mouseInsideIcon(e.getX(), e.getY()) != null)  
            pfhArea.setText( messages.getString(objectMessage) );
        else 
            pfhArea.setText( messages.getString(panelMessage) );
    }


    public void mouseExited(MouseEvent e) {
        // Blanks the hint on exit and forgets the icon, so re-entering over the same icon is
        // treated as a new one.
        pfhArea.setText(" ");
        sourceObject = null;
        if (sourceWindow!=null && currentCursor != Cursor.DEFAULT_CURSOR && sourceWindow.getCursor()!= Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) {
            sourceWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            currentCursor = Cursor.DEFAULT_CURSOR;
        }
    }


    public void mousePressed(MouseEvent e) { 
    }


    public void mouseReleased(MouseEvent e) {
    }

}
