/*
 * Turns one popup-menu choice into an operation on the object the menu was opened for. Each
 * instance is bound at construction to a command code, a source object and an action list. When
 * the menu item fires, actionPerformed casts the source to a ManagedObject or a StatusLight and
 * dispatches on the code. HIDE handles both kinds of source, the three group commands expect a
 * StatusLight and go through its window's client, and the other codes expect a ManagedObject.
 * Expand and contract first climb the AWT parent chain to the nearest enclosing ViewWindow.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PopupMenuActionHandler implements ActionListener {

    /**
     * Command codes given as the constructor's code argument; 8 to 10 act on a status light's
     * group, the others on a managed object, and HIDE on either.
     */
    public static final int HIDE = 0;
    public static final int PROPERTIES = 1;
    public static final int ACTION = 2;
    public static final int UNHIDE = 3;
    public static final int RENAME = 4;
    public static final int EXPAND = 5;
    public static final int CONTRACT = 6;
    public static final int EXPAND_ALL=7;

    public static final int SHOW_EVENTS = 8;
    public static final int RESET_STATES = 9;
    public static final int CLEAR_EVENTS = 10;

    private Object sourceObject;
    private int menuAction;
    /**
     * Passed through unchanged to performActions; only the ACTION code reads it.
     */
    private Vector actions;

    public PopupMenuActionHandler(int code, Object obj, Vector performActions) {
        sourceObject = obj;
        menuAction = code;
        actions = performActions;
    }

    public void actionPerformed(ActionEvent e) {
        ManagedObject object = null;
        SmcWindow sourceWindow = null;
        StatusLight light = null;

        // If the source is neither type, object, light and sourceWindow all stay null.
        if (sourceObject instanceof ManagedObject)
            object = (ManagedObject)sourceObject;
        else if (sourceObject instanceof StatusLight) {
            light = (StatusLight)sourceObject;
            sourceWindow = light.getSourceWindow();
        }

        switch (menuAction) {
            case HIDE:
                if (sourceObject instanceof StatusLight) {
                    sourceWindow.removeGroup(light.getLabel(), false);
                    light.setHideItem(false);
                } else
                    object.hideObject();
                break;
            case PROPERTIES:
                object.showProperties();
                break;
            case UNHIDE:
                object.unhideChildren();
                break;
            case RENAME:
                object.rename();
                break;
            case ACTION:
                object.performActions(actions);
                break;
            case CONTRACT:
            case EXPAND:
                Component comp;
                // Empty-bodied loop that walks up getParent until it meets a ViewWindow or runs
                // out of parents; with no ViewWindow ancestor the command does nothing.
                for (comp = object.getParent(); comp != null && !(comp instanceof ViewWindow); 
                     comp = comp.getParent());
                if (comp != null)
                    if (menuAction == EXPAND) 
                        ((ViewWindow)comp).expandObject(object);
                    else
                        ((ViewWindow)comp).contractObject(object);
                break;
            case EXPAND_ALL:
                Component com;
                // Same parent climb as above, ending in expandAllObject on the ViewWindow it
                // finds.
                for (com = object.getParent(); com != null && !(com instanceof ViewWindow); 
                     com = com.getParent());
                if (com != null)
                    if (menuAction == EXPAND_ALL) 
                        ((ViewWindow)com).expandAllObject(object);
                    else
                        ((ViewWindow)com).contractObject(object);
                break;
           
            case SHOW_EVENTS:
                // The group commands name the group by the light's getName, while HIDE passes its
                // getLabel.
                sourceWindow.getClient().showAttnGroupEvent(sourceWindow, light.getName());
                break;
            case RESET_STATES:
                sourceWindow.getClient().resetGroupStates(light.getName());
                break;
            case CLEAR_EVENTS:
                sourceWindow.getClient().clearGroupEvents(light.getName());
                break;

        }
    }
}
