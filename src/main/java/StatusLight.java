import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;

/**
 * A status icon with a label, signalling the status of a group view.
 * */
public class StatusLight extends Panel {

    
    private boolean selected = false;
    
    
    // Flag to kept track of the size of the imagelight
    private ImagePanel upperPanel;
    /**
     * The image shown depends on both this size and the status.
     */
    private int size = Icon.LARGE_ICON;
    
    // This Panel will hold the label
    private SmsMultiLineLabel groupLabel;

    private int height;
    private int width;

    // These values are used for getPreferredSize for the Panel
    private int panelHeight, panelWidth;
    
    private PopupMenu popupMenu;
    
    private MenuItem hideItem, showEventsItem, resetObjStatesItem, clearEventsItem;
    
    // The name of the object associated with this StatusLight
    private String name;
    
    // The label on the StatusLight
    private String label;
    
    // Pointer to the group view this StatusLight is on
    private View groupView;
    
    // The status of this light
    public int status;

    private DaemonListener listener;
    
    private SmcWindow window;
    
    // The object containing the dimensions of the label
    private Dimension labelSize;
    
    private ImageList images = new ImageList();
    

    public StatusLight (
            String name,
            String label,
            View groupView,
            PointerMessagesHandler pfhListener,
            DaemonListener listener,
            SmcWindow sourceWindow
            ) {
        
        super();

        this.name = name;
        this.label = label;
        this.groupView = groupView;
        this.listener = listener;
        this.window = sourceWindow;

        status = Icon.OK;
        
        // The label for the StatusLight
        groupLabel = new SmsMultiLineLabel(label, Label.CENTER);
        groupLabel.open();

        // All six images, one per status at each size, are loaded once here. Changing status or
        // size only switches between them.
        images.setLargeOkImage (listener.getImage("checkmark-128.gif"));
        images.setLargeWarningImage (listener.getImage("exclamation-128.gif"));
        images.setLargeTroubleImage (listener.getImage("error-128.gif"));
        images.setSmallOkImage (listener.getImage("checkmark-64.gif"));
        images.setSmallWarningImage (listener.getImage("exclamation-64.gif"));
        images.setSmallTroubleImage (listener.getImage("error-64.gif"));

        // Starts on the large OK image to match status == Icon.OK and size == LARGE_ICON.
        upperPanel = new ImagePanel(images.getLargeOkImage());               
        upperPanel.addMouseListener(pfhListener);
        // Add the label and panel to this StatusLight,
        // along with the mouse listeners.
        setLayout(new GridBagLayout());
        // The image row takes all extra space (weights 1.0). The label row keeps its preferred
        // size, with 5 px above it.
        SmcWindow.addComponent(this, upperPanel, 0, 0, 1, 1,
                GridBagConstraints.BOTH,
                GridBagConstraints.CENTER,
                new Insets(0, 0, 0, 0),
                1.0, 1.0);
         
        SmcWindow.addComponent(this, groupLabel,
                0, 1, 1, 1,
                GridBagConstraints.NONE,
                GridBagConstraints.SOUTH,
                new Insets(5, 0, 0, 0),
                0.0, 0.0);

        // Compute the dimensions of the StatusLight
        measure();
    }



    /**
     * Gets the status of this StatusLight.
     *
     * @public
     * @return The status of this StatusLight.
     */
    public int getStatus () {
       return status;
    }


    /**
     * Gets the View for this StatusLight.
     *
     * @public
     * @return The View for this StatusLight.
     */
    public View getGroupView () {
       return groupView;
    }


    /**
     * Sets the the status for this StatusLight.
     *
     * @public
     * @param newStatus The new status for this StatusLight.
     * @precondition The newStatus parameter must be the ok (0),
     *               warning (3) or trouble (4) status.
     * If newStatus is not one of these three values, the status of this StatusLight
     * will not be updated.
     * @return void.
     */
    public void setStatus (int newStatus) {
        // An unchanged status returns before any remeasure or repaint.
        if (newStatus == status)
           return;
        
        // Any value other than OK, WARNING or TROUBLE is ignored and the status stays as it was.
        if (newStatus != Icon.OK && 
            newStatus != Icon.WARNING &&
            newStatus != Icon.TROUBLE)
            return;

        status = newStatus;
        // Size 1 shows the small icons, otherwise the large ones
        if (status == Icon.OK) 
            upperPanel.setImage(size == Icon.SMALL_ICON ? images.getSmallOkImage() : images.getLargeOkImage());
        else if (status == Icon.WARNING)
            upperPanel.setImage(size == Icon.SMALL_ICON ? images.getSmallWarningImage() : images.getLargeWarningImage());
        else if (status == Icon.TROUBLE) 
            upperPanel.setImage(size == Icon.SMALL_ICON ? images.getSmallTroubleImage() : images.getLargeTroubleImage());

        measure();    
        // Paints at once through the panel's own Graphics instead of waiting for a scheduled
        // repaint.
        upperPanel.paint(upperPanel.getGraphics());
    }


    /**
     * Sets the icon size for this StatusLight (Icon.SMALL_ICON or Icon.LARGE_ICON).
     *
     * @public
     * @param size The new icon size for this StatusLight.
     * @return void.
     */
    public void setIconSize(int size) {
         // A value other than SMALL_ICON or LARGE_ICON keeps the current image but is still stored
         // as the size.
         if (this.size == size)
             return;
         if (size == Icon.SMALL_ICON) {
             if (status == Icon.OK) {
                 upperPanel.setImage(images.getSmallOkImage());
             } else if (status == Icon.WARNING) {
                 upperPanel.setImage(images.getSmallWarningImage());
             } else if (status == Icon.TROUBLE) {
                 upperPanel.setImage(images.getSmallTroubleImage());
             }
         }
         else if (size == Icon.LARGE_ICON) {
             if (status == Icon.OK) {
                 upperPanel.setImage(images.getLargeOkImage());
             } else if (status == Icon.WARNING) {
                 upperPanel.setImage(images.getLargeWarningImage());
             } else if (status == Icon.TROUBLE) {
                 upperPanel.setImage(images.getLargeTroubleImage());
             }
         }
         this.size = size;
         measure();
         // invalidate before validate makes the container lay out again with the new icon
         // dimensions.
         invalidate();
         validate();
    }


    /**
     * Gets the name associated with this StatusLight.
     *
     * @public
     * @return The name associated with this StatusLight.
     */
    public String getName () {
       return name;
    }


    /**
     * Get the label for this StatusLight.
     *
     * @public
     * @return The label of this StatusLight.
     */
    public String getLabel () {
       return label;
    }


    /**
     * Gets the insets for this StatusLight.
     *
     * @public
     * @return The insets for this StatusLight.
     */
    public Insets getInsets () {
       // Zero insets let the image and label reach the panel edges.
       return new Insets(0, 0, 0, 0);
    }


    /**
     * Selects this StatusLight.
     *
     * @public
     * @return void
     */
    public final void select () {
        // select and deselect only touch the label when the state actually changes.
        if (!selected) {
            selected = true;
            groupLabel.setSelected(true);
        }
    }

    
    /**
     * Deselects this StatusLight.
     * 
     * @public
     * @return void
     */
    public final void deselect () {
        if (selected) {
            selected = false;
            groupLabel.setSelected(false);
        }
    }


    /**
     * Returns true if this StatusLight is selected, else returns false
     *
     * @public
     * @return true if this StatusLight is selected, else returns false
     */
    public final boolean isSelected () {
        return selected;
    }


    /**
     * Gets the window that contained this StatusLight.
     *
     * @public
     * @return The window that contained this StatusLight.
     */
    public final SmcWindow getSourceWindow() {
       return window;
    }


    /**
     * Shows the popup menu for this StatusLight.
     *
     * @public
     * @param e The MouseEvent that triggered the display of the popup menu.
     * @return void.
     */
    public void showPopupMenu (MouseEvent e) {
   
        // Events from the label carry label-relative coordinates. Shifting them by the label's
        // location makes them relative to this panel, where the popup is shown.
        if (e.getComponent() == groupLabel) {
            Point loc = groupLabel.getLocation();
            e.translatePoint(loc.x, loc.y);
        }
      
        int x = e.getX();
        int y = e.getY(); 
        // The old popup is removed before a new one is built, so only one is ever attached.
        if (popupMenu != null)
            remove(popupMenu);
        popupMenu = new PopupMenu();
            
        // "Hide" menu item
        hideItem = new MenuItem (listener.getMessages().getString("HIDE_TXT"));
        hideItem.addActionListener(new PopupMenuActionHandler(PopupMenuActionHandler.HIDE, this, null));
        popupMenu.add(hideItem);
            
        popupMenu.addSeparator();
            
        // "Show Events" menu item
        showEventsItem = new MenuItem (listener.getMessages().getString("SHOW_EVENTS_TXT"));
        showEventsItem.addActionListener(new PopupMenuActionHandler(PopupMenuActionHandler.SHOW_EVENTS, this, null));
        popupMenu.add(showEventsItem);
                
        // "Reset Object States" menu item
        resetObjStatesItem = new MenuItem (listener.getMessages().getString("RESET_STATES_TXT"));
        resetObjStatesItem.addActionListener(new PopupMenuActionHandler(PopupMenuActionHandler.RESET_STATES, this, null));
        popupMenu.add(resetObjStatesItem);
            
        // "Clear Events" menu item
        clearEventsItem = new MenuItem (listener.getMessages().getString("CLEAR_EVENTS_TXT"));
        clearEventsItem.addActionListener(new PopupMenuActionHandler(PopupMenuActionHandler.CLEAR_EVENTS, this, null));
        popupMenu.add(clearEventsItem);
            
        popupMenu.addSeparator();
            
        add(popupMenu);
        popupMenu.show(this, x, y);
    } 


    /**
     * Enables or disables the "Hide" menu item.
     *
     * @public
     * @return void
     */
    public void setHideItem (boolean on) {
        // hideItem exists only after showPopupMenu has run at least once.
        hideItem.setEnabled(on);
    }


    /**
     * Sets the minimum size of the StatusLight
     *
     * @public
     * @return void
     */
    public final void setMinimumSize (Dimension d) {
        // labelSize is filled in by measure and must exist before it is written below.
        if (labelSize == null) {
            measure();
        }
          
        // The new width of the label is the overall width,
        // while the new height of the Panel is the overall height
        // minus the height of the label.
        labelSize.width = panelWidth = d.width;
        // The image area keeps at least 7 px. For d = 100x120 with a 30 px label, the panel gets
        // 90 and the label 100x30. For d.height 20, the panel gets 7 and the label 13.
        panelHeight = Math.max(d.height - labelSize.height, 7);
        
        // The new height of the Label is the overall height,
        // minus the height of the Panel
        labelSize.height = d.height - panelHeight;
        
        groupLabel.setSize(labelSize);
    }


    /**
     * Gets the preferred size of the StatusLight
     *
     * @public
     * @return The preferred size of the StatusLight
     */
    public final Dimension getPreferredSize () {
        measure();
        // Adds 10 px padding on each axis. For a label of 80x20 and a panel of 64x64 the result is
        // max(80, 74) x 94, which is 80x94.
        return new Dimension(Math.max(labelSize.width, panelWidth + 10),
                             labelSize.height + panelHeight + 10);
    }
    

    /**
     * Gets the minimum size of the StatusLight
     *
     * @public
     * @return The minimum size of the StatusLight
     */
    public final Dimension getMinimumSize () {
        measure();
        // Same sum as the preferred size, without the padding.
        return new Dimension(Math.max(labelSize.width, panelWidth),
                             labelSize.height + panelHeight);
    }
    
    
    /**
     * This method measures the dimensions of this StatusLight
     *
     * @protected
     * @return void
     */
    protected void measure () {
        
        // Create a Dimension object for the label's dimensions.
        labelSize = groupLabel.getPreferredSize();
        // A label that reports no preferred width falls back to its current width.
        if (labelSize.width <= 0)
            labelSize.width = groupLabel.getSize().width;
                
        Dimension upperPanelSize = upperPanel.getPreferredSize();
        panelHeight = upperPanelSize.height;
        panelWidth = upperPanelSize.width;
    }


    /**
     * Method when this object really goes in the container
     */
    public void addNotify () {
        super.addNotify();
        // Measures again once the component is displayable, since sizes read before then may
        // differ.
        measure();
    }

    public void setLabelColor(Color c) {
        groupLabel.setForeground(c);
    }

    /**
     * Sets the label for this StatusLight
     *
     * @public
     * @param string The new label for this StatusLight
     * @return void
     */
    public void setLabel (String string) {
        label = string;
        groupLabel.setLabel(string);

        // Recompute the dimensions of this StatusLight
        measure();
    }


    /**
     * Gets the size of the icon for this StatusLight.
     *
     * @public
     * @return The size of the icon for this StatusLight.
     */
    public int getIconSize() {
        return size;
    }


    public void setSize (Dimension dim) {
        super.setSize(dim);
    }


    /**
     * Adds a mouse listener to this StatusLight that will listen for 
     * events that occur on this StatusLight.
     *
     * @public
     * @param h The StatusLightMouseHandler.
     * @return void
     */
    public void addMouseListener (StatusLightMouseHandler h) {
        // The listener goes on both children because mouse events land on the child under the
        // pointer.
        upperPanel.addMouseListener(h);
        groupLabel.addMouseListener(h);
    }

    /**
     * Draws the image at the origin, then the label at its own location. The translation is undone
     * afterwards so g is returned as it was.
     */
    public void print(Graphics g) {
        upperPanel.paint(g);

        Point loc = groupLabel.getLocation();
        g.translate(loc.x, loc.y);
        groupLabel.paint(g);
        g.translate(-loc.x, -loc.y);

    }

    
}
