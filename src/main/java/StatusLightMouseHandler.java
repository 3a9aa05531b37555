import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * This class listens for any mouse events that occur on a StatusLight
 *
 **/
public class StatusLightMouseHandler implements MouseListener, ActionListener {
    
    private StatusLight sourceObject;
    private SmcWindow sourceWindow;
    private Smc sourceClient;
    private SmsApplet sourceApplet;
    private int action;

    public StatusLightMouseHandler(StatusLight object, SmcWindow window, 
                                   Smc client, SmsApplet applet) {
        super();
        sourceObject  = object;
        sourceWindow  = window;
        sourceClient  = client;
        sourceApplet  = applet;
    }


    /**
     * Called when the mouse is clicked
     *
     * @public
     * @param e The MouseEvent that describes this event
     * @return void
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getModifiers() != e.BUTTON2_MASK && e.getModifiers() != e.BUTTON3_MASK) {
            if (e.getClickCount() > 1 && sourceObject != null) {
                sourceClient.showAttnGroupEvent(sourceWindow, sourceObject.getName());
            // Handle a single click
            } else if (e.getClickCount() == 1 && sourceObject != null) {
                
                Vector selectedLights = new Vector();
                Vector statusLights   = sourceWindow.getStatusLights();
                
                if (!sourceObject.isSelected()) {
                    sourceWindow.setHideMenuItem(true);
                    for (int k = 0; k < statusLights.size(); k++) {
                        StatusLight light = (StatusLight) statusLights.elementAt(k);
                        
                        if (light != sourceObject) {
                            // If the light isn't selected, then deselect it, and
                            // remove it from the Vector
                            light.deselect();
                            selectedLights.removeElement(light);
                            sourceWindow.setSelectedObjects(selectedLights);
                            
                        } else {
                            // Otherwise, select the light and add it to the Vector.
                            sourceObject.select();
                            selectedLights.addElement(sourceObject);
                            sourceWindow.setSelectedObjects(selectedLights);
                            sourceWindow.setMonitorTools(true);
                        }
                    }
                } else {
                    // Otherwise, deselect the light and remove it from the Vector.
                    sourceObject.deselect();
                    selectedLights.removeElement(sourceObject);
                    sourceWindow.setSelectedObjects(selectedLights);
                    sourceWindow.setHideMenuItem(false);
                    sourceWindow.setMonitorTools(false);
                }
            }
        }

        // Handle the popup trigger (right mouse click)
        if (e.isPopupTrigger() && sourceObject != null) {
            sourceObject.showPopupMenu(e);
        }
    }
        

    /**
     * Called when the mouse enters this component
     *
     * @public
     * @param e The MouseEvent that describes this event
     * @return void
     */
    public void mouseEntered(MouseEvent e) {
        sourceObject.setCursor(Cursor.getPredefinedCursor
               (Cursor.HAND_CURSOR));
    }
    
    
    /**
     * Called when the mouse exits this component
     *
     * @public
     * @param e The MouseEvent that describes this event
     * @return void
     */
    public void mouseExited(MouseEvent e) {
        sourceObject.setCursor(Cursor.getPredefinedCursor
               (Cursor.DEFAULT_CURSOR));
    }
    
    
    /**
     * Called when a mouse button is pressed
     *
     * @public
     * @param e The MouseEvent that describes this event
     * @return void
     */
    public void mousePressed(MouseEvent e) {
        
        // On a popup trigger, show the popup menu
        if (e.isPopupTrigger() && sourceObject != null) {
            sourceObject.showPopupMenu(e);
        }
    }


    /**
     * Called when a mouse button is released
     *
     * @public
     * @param e The MouseEvent that describes this event
     * @return void
     */
    public void mouseReleased(MouseEvent e) {
        // On a popup trigger, show the popup menu
        if (e.isPopupTrigger() && sourceObject != null) {
            sourceObject.showPopupMenu(e);
        }
    }


    /**
     * Called when an action is performed.  This is generally from the popup menu
     * associated with the StatusLight.
     *
     * @public
     * @param e The ActionEvent that describes this event
     * @return void
     */
    public void actionPerformed(ActionEvent e) {
        sourceClient.showAttnGroupEvent(sourceWindow, sourceObject.getName());
    }
}
