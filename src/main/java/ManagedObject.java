import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.util.Vector;

/**
 * This is the viewable representation of an SMC managed object.
 */

public class ManagedObject extends Icon
{
  public static final int      LOGICAL = 1;
  public static final int      PHYSICAL = 2;
  /**
   * Its value equals LOGICAL | PHYSICAL.
   */
  public static final int      LOGICAL_PHYSICAL = 3;
  public static final int      HGAP = 4;
    

  public static final int      FIRST_STAGE = 1;
  public static final int      SECOND_STAGE = 2;
  public static final int      THIRD_STAGE = 3;
  public static final int      FOURTH_STAGE = 4;
  public static final int      INIT_STAGE = 0;
    
  
  /** The image associated with this object. 
   */
  protected ImageGraphics           panel;
    
  /** The popup menu for this object. 
   */
  protected PopupMenu               popupMenu;
    
  /** The resource bundle. 
   */
  protected SmsResourceBundle       messages;
    
  /** The sms application. 
   */
  protected DaemonListener          listener;
    
  /** The children of this object. 
   */
  protected Vector                  children = new Vector();
    
  /** The parents of this object. 
   */
  protected Vector                  parents = new Vector();
    
  /**
   * A list of all actions that are incapable of being done.
   */
  protected Vector                  incapableActions = new Vector();
  
  /** The parent smc window. 
   */
  protected SmcWindow               smcWindow;
    
  /** The class which displays messages 
   *  about all troubled objects to the 
   *  status bar.
   */


  protected StatusHandler	    statusHandler;
    
  /** The connections to this object. 
   */
  protected Vector                  connections;
    
  /** The status of the object. 
   */
  protected int                     status;

  /** The state of the object. 
   */
  protected int                     accessState;

  /** The display state of the object. 
   */
  protected int                     displayState;
    
  /** The indictment state of the object. 
   */
  protected boolean                 indicted;
    
  /** Is this object selected? 
   */
  protected boolean selected = false;

  /** Are we dragging under this object? 
   */
  protected boolean dragUnder = false;
    
  /** The label associated with the object. 
   */
  protected LabelGraphics           label;

  /** The height of the managed object. 
   */
  protected int                    height;
    
  /** The width of the managed object. 
   */
  protected int                    width;
    
  /** The height of the panel in the managed object. 
   */
  protected int                    panelHeight;
    
  /** The width of the panel in the managed object. 
   */
  protected int                    panelWidth;
    
  /** The name of the object (unique (no spaces)). 
   */
  protected String                 name;
    
  /** The label associated with the object (for display). 
   */
  protected String                 objectLabel;
    
  /** The annotation to the object's label
   */
  protected String                 labelExtension = new String("");
    
  /** The annotation to the object's label that indicates the access state.
   */
  protected String                 accessStateLabel = new String("");
    
  /** The annotation to the object's label that indicates the indictment status.
   */
  protected String                 indictmentLabel = new String("");
    
  /** The class of the object. 
   */
  protected ManagedClass           objectClass;
    
  /** The icon size of the object. 
   */
  protected int                    size;
    
  /** The X origin of the object. 
   */
  protected int                    x;
    
  /** The Y origin of the object. 
   */
  protected int                    y;
    
  /** Whether this object is a member of a group.
   */
  protected boolean                groupMember = false;
    
  /** The number of children of this object. 
   */
  protected int                    numberOfChildren; 

  /** The dialog for renaming this object. 
   */
  protected RenameDialog           renameDialog = null ;
    
  /** The location of this object (upper-left corner).  
   */
  protected Point                  location = new Point(0,0);
    
  /** The size of the icon and label.  
   */
  protected Dimension              iconSize = new Dimension(0,0);

  /** The panel this object is drawn on.  
   */
  protected BufferedGraphicsPanel  parentPanel;
    
  /** The label for showing the status of the object 
   */
  private MenuItem statusItem;
  /** The label for showing the access state of the object 
   */
  private MenuItem accessStateItem;
  /** The label for showing the indictment state of the object 
   */
  private MenuItem indictmentItem;
  /** The item that causes the object's descendants to be shown. 
   */
  public MenuItem expandItem;
  /** The item that causes all of the object's descendants to be shown. 
   */
  public MenuItem expandAllItem;
  /** The item that causes the object's descendants to be hidden. 
   */
  private MenuItem contractItem;
  /** The item that causes the object's hidden children to be unhidden. 
   */
  private MenuItem unhideItem;
  /** The item that causes the object to be hidden. 
   */
  private MenuItem hideItem;
  /** The item that causes the object's properties to be displayed. 
   */
  private MenuItem propertiesItem;
  /** The item that causes the object to be renamed. 
   */
  private MenuItem renameItem;
  /** The dialog for properties.
   */
  private PropertiesDialog propertiesDialog = null ;
  /** True if the object is visible. 
   */
  private boolean __visible__ = true;

  /**
   * These are used for drawing connecting lines.
   */
  protected Point                anchorIn;
  protected Point                anchorOut;

  /**
   * Various internal attributes.
   */
  private int                    __stage__ = 0;
  private int                    __type__;
  private boolean                __affectsLayout__;
  private boolean                __showDescendent__ = false;
  private boolean                __hasAllChildren__ = false;
  private boolean                __hidden__ = false;
  private boolean                __hasVisibleBusDescendent__;
  private boolean                __hasBusDescendent__;
  private boolean                __hiddenOffspring__;
    
  //////////////////////////////////////////////////////////////////////

  /** A Managed Object constructor.
   */
  public ManagedObject(Vector parents, SmsResourceBundle messages, 
		       String name, String objectLabel, ManagedClass enterClass,
		       int size, DaemonListener listener, SmcWindow smcWindow,
                       BufferedGraphicsPanel pP)
  {
    parentPanel = pP;
    
    // Copied so that later changes to the caller's Vector do not alter this object's parents.
    if (parents != null)
      this.parents = (Vector)parents.clone();

    this.name = name;
    this.objectLabel = objectLabel;
    this.messages = messages;
    this.size = size;
    
    // Must come before the isPci and isBus checks: the type is read from the class, and enterClass
    // must be non-null for setType.
    setObjectClass(enterClass);

    this.listener = listener;
    this.smcWindow = smcWindow;
    status = 0;

    // PCI busses use a flipped label.
    //
    if (isPci())
      {
        label = new FlippedLabel(objectLabel, LabelGraphics.RIGHT, parentPanel);
      }
    else
      {
        label = new LabelGraphics(objectLabel, parentPanel);
      }

    if (isBus())
      {
	panel = new BusPanel(SmsApplet.TEXTCOLOR, true, parentPanel);
      }
    else if (isPci())
      {
	panel = new BusPanel(SmsApplet.TEXTCOLOR, false, parentPanel);
      }	
    else if (size == LARGE_ICON)
      {
        if (objectClass.getLargeOkImage() != null)
          panel = new
            ImageGraphics(objectClass.getLargeOkImage(), null, parentPanel);	
        else
          panel = new
            ImageGraphics(null, null, parentPanel);	
      }
    else if (size == SMALL_ICON)
      {
        if (objectClass != null && objectClass.getSmallOkImage() != null)
          panel = new ImageGraphics
            (objectClass.getSmallOkImage(), null, parentPanel);	
        else
          panel = new ImageGraphics
            (null, null, parentPanel);	
      }
    else
      {
        panel = new ImageGraphics(null, null, parentPanel);	
      }
            
    // Needs messages already set; measure needs label and panel already created.
    createPopupMenuItems();
    measure();
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Returns true if the object is hidden.
   */
  public final boolean isHidden()
  {
    return __hidden__;
  }

  /**
   * Sets the hidden disposition.
   */
  public void setHidden(boolean h)
  {
    __hidden__ = h;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Returns true if the object has children.
   */
  public final boolean hasChildren()
  {
    return children != null && children.size() > 0;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Returns true if the object has any visible (i.e. drawn) offspring.
   */
  public boolean hasVisibleOffspring()
  {
    // A contracted object has no visible offspring, even if its children are marked visible.
    if (!__showDescendent__ || children == null)
      {
	return false;
      }

    int numKids = children.size();
    for (int i=0; i<numKids; i++)
      {
	if (((ManagedObject)children.elementAt(i)).affectsLayout())
	  {
	    return true;
	  }
      }
    return false;
  }

  /**
   * Returns true if any descendents are contracted.
   */
  public boolean hasHiddenOffspring()
  {
    // A contracted object with a reported child count has hidden offspring without looking
    // further.
    if (getNumberOfChildren() > 0 && !__showDescendent__)
      {
	return true;
      }

    __hiddenOffspring__ = checkChildrenContracted();
    return __hiddenOffspring__;
  }

  private boolean checkChildrenContracted()
  {
    Vector objectChildren = getChildren();
    int objectChildrenSize = objectChildren.size();
    for (int i=0; i< objectChildrenSize; i++)
      {
	ManagedObject childObject = (ManagedObject)objectChildren.
                                    elementAt(i);
	// Relies on each descendant's expandItem state as set during prepareForLayout.
	if (childObject.getNumberOfChildren() > 0 &&
            childObject.expandItem.isEnabled())
	  {
	    return true;
	  }
	boolean childrenValue = childObject.checkChildrenContracted();
	if (childrenValue)
	  {
	    return true;
	  }
      }
    return false;
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Sets the number of children of this object.
   *
   * @param num the number of children.
   */
    
  public void setNumberOfChildren(int num)
  {
    numberOfChildren = num;
  }
    
  /** 
   * Returns the number of children of this object.
   */
    
  public int getNumberOfChildren()
  {
    return numberOfChildren;
  }
    
  //////////////////////////////////////////////////////////////////////

  /** 
   * Returns the name of this object.
   *
   * @return the name of this object.
   */
    
  public String getName()
  {
    return name;
  }

  /**
   * Returns empty insets.
   */
  public Insets setInsets()
  {
    return new Insets(0,0,0,0);
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Sets the X origin of the object, and does a layout operation.
   */
  public final void setX(int x)
  {
    this.x = x;
    doLayout();
  }

  /**
   * Sets the Y origin of the object, and does a layout operation.
   */
  public final void setY(int y)
  {
    this.y = y;
    doLayout();
  }

  /**
   * Gets the X origin of the object.
   */
  public final int getX()
  {
    return x;
  }

  /**
   * Gets the Y origin of the object.
   */
  public final int getY()
  {
    return y;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Sets the origin of the object, and does a layout operation.
   */
  public final void setOrigin(Point o)
  {
    x = o.x;
    y = o.y;
    // Sets both the x and y origin and location, then lays out.
    setLocation(x, y);
    return;
  }
    
  /** 
   * Sets the location of the upper-left corner of this object, and does a layout
   * operation.
   */
  public void setLocation(Point p)
  {
    location = p;
    doLayout();
  }
    
  /**
   * Sets the location of the object, and does a layout operation.
   */
  public void setLocation(int x, int y)
  {
    location = new Point(x,y);
    doLayout();
  }

  /**
   * Gets the location of the object.
   */
  public Point getLocation()
  {
    return location;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Sets the size of the object.
   */
  public void setSize(int width, int height)
  {
    iconSize = new Dimension(width, height);
  }
    
  /**
   * Sets the size of the object.
   */
  public void setSize(Dimension size)
  {
    iconSize = size;
  }
    
  /**
   * Gets the size of the icon and label.
   */
  public Dimension getSize()
  {
    return iconSize;
  }
    
  /**
   * Sets the bounds of this object.
   */
  public void setBounds(int x,int y, int width,int height)
  {
    setSize(width, height);
    setLocation(x, y);
    doLayout();
  }
    
  /**
   * Sets the bounds of this object.
   */
  public void setBounds(Rectangle rect)
  {
    setSize(rect.width, rect.height);
    setLocation(rect.x, rect.y);
    doLayout();
  }
    
  /** 
   * Gets the bounds of this object.
   *
   * @return a Rectangle defining the bounds of this object.
   */
    
  public Rectangle getBounds()
  {
    return new Rectangle(location, iconSize);
  }
    
  //////////////////////////////////////////////////////////////////////

  /**
   * Gets the topleft corner of an icon (without any label).
   */
  public final Point getOrigin()
  {
    return new Point(x,y);
  }

  /**
   * Gets the anchor coordinates in.
   */
  public final Point getAnchorIn()
  {
    // Returns a copy, so callers cannot move the stored anchor.
    return new Point(anchorIn);
  }

  /**
   * Gets the anchor coordinates out.
   */
  public final Point getAnchorOut()
  {
    return new Point(anchorOut);
  }

  /**
   * Gets the absolute anchor coordinates in.
   */
  public final Point getAbsoluteAnchorIn()
  {
    // The anchors are relative to the x and y origin; the absolute forms add it.
    return new Point(anchorIn.x+x, anchorIn.y+y);
  }

  /**
   * Gets the absolute anchor coordinates out.
   */
  public final Point getAbsoluteAnchorOut()
  {
    return new Point(anchorOut.x+x, anchorOut.y+y);
  }

  /**
   * Gets the absolute anchor coordinates top (for vertical arrows).
   */
  public final Point getAbsoluteAnchorTop()
  {
    // Same x as the out-anchor, at the top edge of the origin.
    return new Point(anchorOut.x+x, y);
  }

  public final int getStage()
  {
    return __stage__;
  }

  /**
   * Sets the layout stage.
   */
  public final void setStage(int s)
  {
    __stage__ = s;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * This creates the most-used menu items.
   */
  protected void createPopupMenuItems()
  {
    expandItem = new MenuItem(messages.getString("EXPAND_TXT"));
    expandItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.EXPAND,
                                                             this,
                                                             null));

    expandAllItem = new MenuItem(messages.getString("EXPAND_ALL_TXT"));
    expandAllItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.EXPAND_ALL,
                                                                this,
                                                                null));

    contractItem = new MenuItem(messages.getString("CONTRACT_TXT"));
    contractItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.CONTRACT,
                                                               this,
							       null));
    unhideItem = new MenuItem(messages.getString("UNHIDE_TXT"));
    unhideItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.UNHIDE,
                                                             this,
							     null));
    // Starts disabled; hideObject, setChildren and addChild enable it when a child is hidden.
    unhideItem.setEnabled(false);

    hideItem = new MenuItem(messages.getString("HIDE_TXT"));
    hideItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.HIDE,
                                                           this,
							   null));

    // renameItem exists only for groups, matching createPopupMenu, which adds it only for groups.
    if (this instanceof ManagedObjectGroup)
      {
	renameItem = new MenuItem(messages.getString("RENAME_TXT"));
	renameItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.RENAME,
                                                                 this,
                                                                 null));
      }

    propertiesItem = new MenuItem(messages.getString("PROPERTIES_TXT"));
    propertiesItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.PROPERTIES,
                                                                 this,
                                                                 null));
    //
    // Disable if this is a group
    //
    if (this instanceof ManagedObjectGroup)
      {
	propertiesItem.setEnabled(false);
      }
  }

  /**
   * Create a popup menu to show on demand.
   */
  protected void createPopupMenu()
  {
    Vector actions = null;
    // The old popup is detached before the new one is added, so popups do not pile up on the
    // panel.
    if (popupMenu != null)
      parentPanel.remove(popupMenu);
    popupMenu = new PopupMenu();
    //
    // Only enable if the object has children and is not powered off
    //
    if ((hasChildren() || this instanceof ManagedObjectGroup) && 
	accessState != POWERED_OFF)
      {
	popupMenu.add( expandItem);
	popupMenu.add( expandAllItem);
	popupMenu.add( contractItem);
	popupMenu.addSeparator();
      }
    
    //
    // Now see if the object is a root.
    // If it is, we can't hide it.
    //
    Vector rootList = ((ViewWindow)smcWindow).getRootList();

    if (rootList.contains(this))
      {
	hideItem.setEnabled(false);
      }
    else
      {
	popupMenu.add( hideItem);
      }

    if (hasChildren())
      {
	popupMenu.add( unhideItem);
      }

    //
    // Enable the rename option for groups.
    //
    if (this instanceof ManagedObjectGroup)
      {
	popupMenu.add( renameItem);
      }
    popupMenu.addSeparator();
    //
    // Now add the actions
    //
    boolean added = addActionItemsToMenu(popupMenu);
    if (added)
      {
	popupMenu.addSeparator();
      }
    popupMenu.add( propertiesItem);
    parentPanel.add(popupMenu);
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Adds the actions to the specified menu for the object.
   */
  public boolean addActionItemsToMenu(Menu menu)
  {
    boolean returnValue = false;
    Vector actions = null;
    Vector groupActions = new Vector();    
    //
    // Get the correct actions based on the status of the object
    //
    switch( status)
      {
      case 0:
      case 1:
	actions = objectClass.getNormActions();
	break;
      case 2:
	actions = objectClass.getInactiveActions();
	break;
      case 3:
	actions = objectClass.getWarnActions();
	break;
      case 4:
	actions = objectClass.getTroubleActions();
	break;
      case 11:
	actions = objectClass.getAvailableActions();
	break;
      case 12:
	actions = objectClass.getLimitedActions();
	break;
      case 13:
	actions = objectClass.getUnavailableActions();
	break;
      case 14:
	actions = objectClass.getBrokenActions();
	break;
      case 15:
	actions = objectClass.getOffActions();
	break;
      case 16:
	actions = objectClass.getTestingActions();
	break;
      }

    //
    // Now find the top level group and construct the menu of actions
    //
    if (actions != null && actions.size() > 0)
      {
	constructMenu(actions, menu, " ");
	returnValue = true;
      }

    //
    // For server version 15, add the access state Actions/Menu
    //
    if (listener.serverVersion == DaemonListener.SmsVERSION)
      {
	actions = null;
	//
	// Get the correct actions based on the access state of the object
	//
	switch( accessState)
	  {
	  case 0:
	    actions = objectClass.getOperationalActions();
	    break;
	  case 1:
	    actions = objectClass.getFrozenActions();
	    break;
	  case 2:
	    actions = objectClass.getOfflineActions();
	    break;
	  case 3:
	    actions = objectClass.getDisabledActions();
	    break;
	  case 4:
	    actions = objectClass.getPoweredOffActions();
	    break;
	  case 5:
	    actions = objectClass.getUnassignedActions();
	    break;
	  case 6:
	    actions = objectClass.getFutureDisabledActions();
	    break;
	  case 7:
	    actions = objectClass.getFutureUnassignedActions();
	    break;
	  }

	//
	// Now find the top level group and construct the menu of actions
	//
	if (actions != null && actions.size() > 0)
	  {
	    constructMenu(actions, menu, " ");
	    returnValue = true;
	  }
	
	//
	// Now, if the component is indicted, add the indicted actions menu
	//
	actions = null;
	if (isIndicted())
	  {
	    actions = objectClass.getIndictedActions();
	    if (actions != null && actions.size() > 0)
	      {
		constructMenu(actions, menu, " ");
	      }
	    // An indicted object reports true even when its class has no indicted actions, so the
	    // caller still adds a separator.
	    returnValue = true;
	  }
      }
    return returnValue;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Uses the order of the top-level menu to construct the menu.
   */
  public void constructMenu(Vector actions, Menu menu, String name)
  {
    boolean found = false;
    Vector groupActions = new Vector(); 
    //
    // Now find the selected group of actions and loop through them 
    // and construct the menu of actions
    //
    int pp = actions.size();
    // Each entry of actions is a group Vector: element 0 is the group name, then [action, label]
    // pairs. The top-level group is named " " (one space). If no group matches, nothing is added.
    for (int i=0; i<pp && !found; i++)
      {
	groupActions = (Vector)actions.elementAt(i);
	String actionGroup = (String)groupActions.elementAt(0);
	if (actionGroup.equals(name))
	  {
	    found = true;
	  }
      }
    
    //
    // If the group was found, construct the menu from the list of actions
    // do nothing if the group wasn't found 
    //
    if (found)
      {
	for (int ii=1; ii<groupActions.size(); ii++)
	  {
	    Vector actionPair = (Vector)groupActions.elementAt(ii);
	    String objectAction = (String)actionPair.elementAt(0);
	    String objectActionLabel = (String)actionPair.elementAt(1);
	    //
	    // Check to see if the action is a group
	    //
	    if (objectAction.charAt(0) == ' ')
	      {
		Menu groupMenu = new Menu(objectActionLabel);
		//
		// Construct the menu using the name of the group as the key
		//
		constructMenu(actions, groupMenu, objectActionLabel);
		menu.add(groupMenu);
	      }
	    else
	      {
		//
		// First see if the action is valid for this particular host
		//
		boolean capable = true;
		// Actions listed in incapableActions are matched by action name, not label, and leave no
		// menu item.
		for (int j=0; j< incapableActions.size() && capable; j++)
		  {
		    String incapableAction = (String)
                                             incapableActions.elementAt(j);
		    if (objectAction.equals(incapableAction))
		      {
			capable = false;
		      }
		  }
		if (capable)
		  {
		    MenuItem actionItem = new MenuItem(objectActionLabel);
		    actionItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.ACTION,
									     this,
									     actionPair));
		    menu.add(actionItem);
		  }
	      }
	  }
      }
  }
  
  //////////////////////////////////////////////////////////////////////

  /**
   * Adds the actions to the tools menu for the object.
   */
  public void addObjectToToolsMenu(Menu menu)
  {
    // itemCount is read once; items added to the menu during the passes are not visited.
    int itemCount = menu.getItemCount();
    Vector actions = null;
    Vector actionPair = null;

    // each sub-menu once, for all the passes below
    for (int item=0; item<itemCount; item++)
      if (menu.getItem(item) instanceof Menu)
        addObjectToToolsMenu((Menu)menu.getItem(item));
    //
    // Get the correct actions based on the status of the object
    //
    switch( status)
      {
      case 0:
      case 1:
	actions = objectClass.getNormActions();
	break;
      case 2:
	actions = objectClass.getInactiveActions();
	break;
      case 3:
	actions = objectClass.getWarnActions();
	break;
      case 4:
	actions = objectClass.getTroubleActions();
	break;
      case 11:
	actions = objectClass.getAvailableActions();
	break;
      case 12:
	actions = objectClass.getLimitedActions();
	break;
      case 13:
	actions = objectClass.getUnavailableActions();
	break;
      case 14:
	actions = objectClass.getBrokenActions();
	break;
      case 15:
	actions = objectClass.getOffActions();
	break;
      case 16:
	actions = objectClass.getTestingActions();
	break;
      }
    
    //
    // Now find the top level group and construct the menu of actions
    //
    if (actions != null && actions.size() > 0)
      {
	for (int item=0; item<itemCount; item++)
	  {
	    MenuItem menuItem = menu.getItem(item);
	    if (menuItem instanceof Menu)
	      {
		// sub-menus: above, once
	      }
	    else
	      {
		// Tools items are matched by their visible label against action labels in every group. The
		// first [action, label] pair with that label is attached.
		String itemLabel = menuItem.getLabel();
		int pp = actions.size();
		boolean found = false;
		for (int i=0; i<pp && !found; i++)
		  {
		    Vector groupActions = (Vector)actions.elementAt(i);
		    String actionGroup = (String)groupActions.elementAt(0);
		    for (int ii=1; ii<groupActions.size() && !found; ii++)
		      {
			actionPair = (Vector)groupActions.elementAt(ii);
			if (itemLabel.equals(actionPair.elementAt(1)))
			  {
			    found = true;
			  }
		      }
		  }
		if (found)
		  {
		    // Each pass that matches adds another listener. An item found in the status,
		    // access-state and indicted lists gets up to three handlers.
		    menuItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.ACTION,
									   this,
									   actionPair));
		  }
	      }
	  }
      }
    
    //
    // For server version 15, add the access state actions
    //
    if (listener.serverVersion == DaemonListener.SmsVERSION)
      {
	switch( accessState)
	  {
	  case 0:
	    actions = objectClass.getOperationalActions();
	    break;
	  case 1:
	    actions = objectClass.getFrozenActions();
	    break;
	  case 2:
	    actions = objectClass.getOfflineActions();
	    break;
	  case 3:
	    actions = objectClass.getDisabledActions();
	    break;
	  case 4:
	    actions = objectClass.getPoweredOffActions();
	    break;
	  case 5:
	    actions = objectClass.getUnassignedActions();
	    break;
	  case 6:
	    actions = objectClass.getFutureDisabledActions();
	    break;
	  case 7:
	    actions = objectClass.getFutureUnassignedActions();
	    break;
	  }

	//
	// Now find the top level group and construct the menu of actions
	//
	if (actions != null && actions.size() > 0)
	  {
	    for (int item=0; item<itemCount; item++)
	      {
		MenuItem menuItem = menu.getItem(item);
		if (menuItem instanceof Menu)
		  {
		    // sub-menus: above, once
		  }
		else
		  {
		    String itemLabel = menuItem.getLabel();
		    int pp = actions.size();
		    boolean found = false;
		    for (int i=0; i<pp && !found; i++)
		      {
			Vector groupActions = (Vector)actions.elementAt(i);
			String actionGroup = (String)groupActions.elementAt(0);
			for (int ii=1; ii<groupActions.size() && !found; ii++)
			  {
			    actionPair = (Vector)groupActions.elementAt(ii);
			    if (itemLabel.equals(actionPair.elementAt(1)))
			      {
				found = true;
			      }
			  }
		      }
		    if (found)
		      {
			menuItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.ACTION,
									       this,
									       actionPair));
		      }
		  }
	      }
	  }

	//
	// Now, if the component is indicted, add the indicted actions
	//
	if (isIndicted())
	  {
	    actions = objectClass.getIndictedActions();
            if (actions != null && actions.size() > 0)
              {
                for (int item=0; item<itemCount; item++)
                  {
                    MenuItem menuItem = menu.getItem(item);
                    if (menuItem instanceof Menu)
                      {
                        // sub-menus: above, once
                      }
                    else
                      {
                        String itemLabel = menuItem.getLabel();
                        int pp = actions.size();
                        boolean found = false;
                        for (int i=0; i<pp && !found; i++)
                          {
                            Vector groupActions = (Vector)actions.elementAt(i);
                            String actionGroup = (String)groupActions.elementAt(0);
                            for (int ii=1; ii<groupActions.size() && !found; ii++)
                              {
                                actionPair = (Vector)groupActions.elementAt(ii);
                                if (itemLabel.equals(actionPair.elementAt(1)))
                                  {
                                    found = true;
                                  }
                              }
                          }
                        if (found)
                          {
                            menuItem.addActionListener( new PopupMenuActionHandler(PopupMenuActionHandler.ACTION,
                                                                                   this,
                                                                                   actionPair));
                          }
                      }
                  }
              }
	  }
      }
  }
  
  //////////////////////////////////////////////////////////////////////

  /**
   *  Enables or disables the unhide popup menu item
   */
  public final void setUnhideEnabled(boolean sensitive)
  {
    unhideItem.setEnabled(sensitive);
  }

  /**
   * Used for updating a parent's display when the object moves.
   */
  public final void forceParentUpdate()
  {
    parentPanel.repaint();
  }

  /**
   * Unhides an hidden object.
   */
  public final void unhideObject()
  {
    // Only objects marked hidden are restored; an object made invisible by contract is left alone.
    if (!isHidden())
      {
	return;
      }

    setHidden(false);
    setVisible(true);
    measure();
    ((ViewWindow)smcWindow).viewChanged(true);
    parentPanel.doLayout();
    forceParentUpdate();
  }

  /** 
   * Hides an object from display.
   */
    
  public final void hideObject()
  {
    //
    // Now see if the object is a root.
    // If it is, we shouldn't have been able to hide it.
    //
    Vector rootList = ((ViewWindow)smcWindow).getRootList();

    // Roots are never hidden; the popup menu does not offer it for them.
    if (rootList.contains(this))
      {
	return;
      }
        
    setVisible(false);
    setHidden(true);
        
    //
    // Let the parents unhide this object
    //
    int nn = parents.size();
    // Every parent gets its unhide item enabled, so the object can be restored from any of them.
    for (int mm=0; mm<nn; mm++)
      {
	ManagedObject pp = (ManagedObject)parents.elementAt(mm);
	pp.setUnhideEnabled(true);
      }

    parentPanel.doLayout();
    ((ViewWindow)smcWindow).viewChanged(true);
    forceParentUpdate();
    return;
  }

  /**
   * Returns the managed object with name if it's in the list, null otherwise.
   */

  public ManagedObject nameFoundInList(String name, Vector list)
  {
    int curObject = 0;
    boolean found = false;
    ManagedObject object = null;

    int ll = list.size();
    while (curObject < ll && !found)
      {
	// When name belongs to a member of a group in the list, the group is returned, not the member.
	object = (ManagedObject)list.elementAt(curObject);
	
	if (name.equals(object.getName()))
	  {
	    found = true;
	  }

	//
	// If the list contains groups, then check
	// to see if the name is a member.
	//
	if (!found && object instanceof ManagedObjectGroup)
	  {
	    ManagedObjectGroup groupObject = (ManagedObjectGroup)object;
	    if (groupObject.isMember(name) != null)
	      {
		found = true;
	      }
	  }

        if (!found)
          {
            curObject++;
          }
      }

    if(found)
      {
        return object;
      }
    return null;
  }

  /**
   *  Determines if an object is a descendent
   */
  public boolean isDescendent(ManagedObject object)
  {
    boolean found = false;
    
    // Depth-first over children; stops at the first match.
    if(children.contains(object))
      {
        found = true;
      }
    else
      {	
	int chld=0;
	int nn = children.size();
	while ((chld < nn) && (!found)) 
	  {
	    ManagedObject child;
  
	    child = (ManagedObject)children.elementAt(chld);

	    found = found || child.isDescendent(object);
	    chld++;
	  }
      }
    return found;
  }       

  /**
   * Determines if an object is a child
   */
  public boolean isChild(ManagedObject object)
  {
    boolean found = false;
    
    if(children.contains(object))
      {
        found = true;
      }

    return found;
  }
    
  //////////////////////////////////////////////////////////////////////

  /**
   * Pops up the properties dialog box (or updates if one exists).
   */
  public void showProperties()
  {
    if (propertiesDialog == null)
      {
        propertiesDialog = new PropertiesDialog
          (this, listener, messages);
      }
    else
      {
        propertiesDialog.reset();
      }
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Launches the specified client app, which is the first element
   * of the vector.
   */
  public void performActions(Vector actionPair)
  {	
    // Element 0 is the action sent to the listener; element 1 is the label shown in the status
    // bar.
    String objectAction = (String)actionPair.firstElement();
    String objectActionLabel = (String)actionPair.elementAt(1);
        
    //
    // open a status window telling that an application is 
    // being launched
    //
    Vector strings = new Vector(3);
    strings.addElement(messages.getString("LAUNCH_APPLICATION"));
    strings.addElement(objectActionLabel);
    smcWindow.setStatus(strings);
    listener.performActions(objectAction, this);
  }

  /**
   * Launches a drop action app when a component is dropped onto the object
   */
  public void performDropAction(Vector dropObjects, int type)
  {
    // Only the first dropped object's class selects the drop actions. type must be a valid index
    // into them.
    ManagedObject dropObject = (ManagedObject)dropObjects.firstElement();
    ManagedClass dropClass = dropObject.getObjectClass();
    // Returns silently when the class, class name, action list or chosen action is missing or
    // empty.
    if (dropClass == null)
      {
	return;
      }
    String dropClassName = dropClass.getName();
    if (dropClassName == null || dropClassName.equals(""))
      {
	return;
      }
    Vector actions = objectClass.getDropActions(dropClassName);
    if (actions == null || actions.size() == 0)
      {
	return;
      }
    //
    // Then get the action for the type of drop
    //
    String dropAction = (String)actions.elementAt(type);
    if (dropAction == null || dropAction.equals(""))
      {
	return;
      }
    //
    // open a status window telling that an application is 
    // being launched
    //
    Vector strings = new Vector(3);
    strings.addElement(messages.getString("LAUNCH_DROP_APPLICATION"));
    smcWindow.setStatus(strings);
    listener.performDropActions(dropAction, this, dropObjects);
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Recomputes the size of the object.
   */
  protected void measure()
  {
      // A label with no measured size yet falls back to its current width.
      Dimension labelSize = label.getPreferredSize();
      if (labelSize.width <= 0)
          labelSize.width = label.getWidth();

      Dimension panelSize;

      // In TEXT_ONLY mode the icon takes no space, except for buses and PCI buses, whose bar is
      // always drawn.
      if (size == TEXT_ONLY && !isBus() && !isPci())
        panelSize = new Dimension(0, 0);
      else
        panelSize = panel.getPreferredSize();
            
      panelHeight = panelSize.height;
      panelWidth = panelSize.width;

      // A bus has the bar above the label. Example: bar 200x6, label 40x12 gives 200x18, anchorIn
      // (0,3), anchorOut (6,18).
      if (isBus())
      {
          height = panelSize.height + labelSize.height;
          width = Math.max(panelSize.width, labelSize.width);
          anchorIn = new Point(0, panelSize.height>>1);
          anchorOut = new Point(panelSize.height, height);
      }
      else if (isPci())
      {
          // A PCI bus has the label to the left of a vertical bar. anchorIn is the top of the bar
          // at x = label width; the anchorOut y is the bar's width.
          height = Math.max(panelSize.height, labelSize.height);
          width = panelSize.width + labelSize.width;
          anchorIn = new Point(labelSize.width, 0);
          anchorOut = new Point(width, panelSize.width);
      }
      else
      {          
          switch (size)
          {
          case LARGE_ICON:
              // Icon above label. Example: icon 32x32, label 50x12 gives width 50, height 44,
              // anchorIn (0,16), anchorOut (16,44): the x is half the icon width, capped at the
              // label width.
              height = panelSize.height + labelSize.height;
		    width = Math.max(panelSize.width, labelSize.width);
              anchorIn = new Point(0, panelSize.height>>1);
              anchorOut = new Point(Math.min(panelSize.width>>1,
                                             labelSize.width),
                                    height);
              break;
          case SMALL_ICON:
              // Icon left of label with a HGAP of 4 between them. Example: icon 16x16, label 40x12
              // gives width 60, height 16, anchorIn (0,8), anchorOut (8,16).
              height = Math.max(panelSize.height, labelSize.height);
              width = panelSize.width + labelSize.width + ManagedObject.HGAP;
              anchorIn = new Point(0, height>>1);
              anchorOut = new Point(panelSize.width>>1, height);
              break;
          case TEXT_ONLY:
              // Text only. Example: label 40x12 gives anchorIn (0,6), anchorOut (14,12): the
              // out-anchor x is half the width, capped at 14.
              height = labelSize.height;
              width = labelSize.width;
              anchorIn = new Point(0, height>>1);
              anchorOut = new Point(Math.min(width>>1, 14),
                                    height);
              break;
          }
      }
      // Any size set through setSize or setBounds is replaced here on every measure.
      iconSize = new Dimension(width, height);
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Add the object to the component hierarchy.
   */
  public void addNotify()
  {
    label.addNotify();
    measure();
  }

  /**
   *  Returns the preferred size of the "icon".
   */
  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }
    
  /**
   *  Returns the minimum size of the "icon".
   */
  public Dimension getMinimumSize()
  {
    return new Dimension(width, height);
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Returns the label associated with this object.
   */
    
  public String getLabel()
  {
    return objectLabel;
  }

  /** 
   * Sets the label associated with this object.
   *
   * @param objectLabel the label associated with this object.
   */
    
  public void setLabel(String objectLabel)
  {
    this.objectLabel = objectLabel;
    label.setLabel(objectLabel);
    measure();
  }

  /** 
   * Returns the status of this object.
   */
    
  public final int getStatus()
  {
    return status;
  }

  /**
   * Returns the access state of the object.
   */
  public int getAccessState()
  {
    return accessState;
  }

  /**
   * Returns the display state of the object.
   */
  public int getDisplayState()
  {
    return displayState;
  }

  /**
   * Returns true if this object is indicted
   */
  public boolean isIndicted()
  {
    return indicted;
  }

  /**
   * Checks to see if any of this object's children have a status
   * that is not ok, normal or inactive. 
   */
  public boolean anyTroubledDescendents()
  {
    // Looks only at direct children, not deeper descendants.
    boolean troubledDescendents = false;
    ManagedObject child;

    for (int c =0; c < children.size() && !troubledDescendents; c++)
      {
        child = (ManagedObject)children.elementAt(c);
        if(child.getStatus() != OK && 
           child.getStatus() != INFORMATIONAL && 
           child.getStatus() != INACTIVE)
          {
            troubledDescendents = true;
          }
      }
    return troubledDescendents;
  }

  /**
   * This sets the label to the current label plus the labelExtension.
   */
  public void setLabelExtension(String labelExtension)
  {
    // Label layout: objectLabel, then " (extension)", then " \n(access state)" and "
    // \n(indictment)" on further lines. Empty parts are left out. Example: "disk0", "2", "" and
    // "indicted" give "disk0 (2) \n(indicted)".
    String totalString = new String(objectLabel);
    this.labelExtension = labelExtension;
    if (labelExtension.length() > 0)
      {
        totalString = totalString.concat(" (" + labelExtension + ")");
      }
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /**
   * This clears the label extension from the object's current label
   */
  public void clearLabelExtension()
  {
    // The clear methods rebuild and measure the label but do not repaint; the set methods do.
    labelExtension = new String("");
    String totalString = new String(objectLabel);
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
  }

  /**
   * This sets the label to the current label plus the accessStateLabel.
   */
  public void setAccessStateLabel(String accessStateLabel)
  {
    String totalString = new String(objectLabel);
    this.accessStateLabel = accessStateLabel;
    if (labelExtension.length() > 0)
      {
        totalString = totalString.concat(" (" + labelExtension + ")");
      }
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /**
   * This clears the access state label from the object's current label
   */
  public void clearAccessStateLabel()
  {
    accessStateLabel = new String("");
    String totalString = new String(objectLabel);
    if (labelExtension.length() > 0)
      {
        totalString = totalString.concat(" (" + labelExtension + ")");
      }
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
  }

  /**
   * This sets the label to the current label plus the indictmentLabel.
   */
  public void setIndictmentLabel(String indictmentLabel)
  {
    String totalString = new String(objectLabel);
    this.indictmentLabel = indictmentLabel;
    if (labelExtension.length() > 0)
      {
        totalString = totalString.concat(" (" + labelExtension + ")");
      }
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /**
   * This clears the indictment label from the object's current label
   */
  public void clearIndictmentLabel()
  {
    indictmentLabel = new String("");
    String totalString = new String(objectLabel);
    if (labelExtension.length() > 0)
      {
        totalString = totalString.concat(" (" + labelExtension + ")");
      }
    if (accessStateLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + accessStateLabel + ")");
      }
    if (indictmentLabel.length() > 0)
      {
        totalString = totalString.concat(" \n(" + indictmentLabel + ")");
      }
    label.setLabel(totalString);
    measure();
  }


  /** 
   * Sets the status of this object.
   *
   */
    
  public synchronized void setStatus(int newStatus)
  {
    if (newStatus == status)
      return;
    status = newStatus;
  }

  /** 
   * Sets the display state of this object.
   *
   */
    
  public synchronized void setDisplayState(int newStatus)
  {
    if (newStatus == displayState)
      return;
    // Display states outside 0 to 4 are ignored without effect.
    if (newStatus != 0 && 
	newStatus != 1 && 
	newStatus != 2 && 
	newStatus != 3 && 
	newStatus != 4)
      {
	return;
      }
    displayState = newStatus;

    if ( size == TEXT_ONLY)
      {
	label.setStatus( displayState);
      }
    else
      {
	label.setStatus( 0);
      }
    if (displayState == 0 ||
	displayState == 1)
      {
	//
	// Draw with the BAR's text color
	// and draw with no status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
	  }
	else
	  {
	    // The .s overlays go with large icons and the .t overlays with small ones. TEXT_ONLY
	    // changes no image here.
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), null);
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), null);
	      }
	  }      
      }
    else if (displayState == 2)
      {
	//
	// Draw with the BAR's text color
	// and draw with 'inactive' status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_inactive.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_inactive.t.gif"));
	      }
	  }
      }
    else if (displayState == 3)
      {
	//
	// Draw with the BAR's warning color 
	// and draw with warning status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.WARNING);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_warn.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_warn.t.gif"));
	      }
	  }
      }
    else if (displayState == 4)
      {
	//
	// Draw with the BAR's trouble color
	// and draw with error status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TROUBLE);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_err.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_err.t.gif"));
	      }
	  }
      }
    //
    // Since the icon has changed, recompute the size of the object.
    //
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /** 
   * Sets the access state of this object.
   *
   */
  public synchronized void setAccessState(int newAccessState)
  {
    // Setting the same state again does nothing. Going to POWERED_OFF while expanded contracts the
    // subtree.
    if (newAccessState == accessState)
      return;
    accessState = newAccessState;
    //
    // If this is a powered off host, then contract it
    //
    if (accessState == POWERED_OFF &&
	    showDescendent())
      {
	contract( );
      }
  }    


  /** 
   * Sets the indictment state of this object.
   *
   */
  public synchronized void setIndictment(boolean newIndicted)
  {
    indicted = newIndicted;
  }    

  /** 
   * Sets the status, access state, display state and indictment of this object.
   *
   */
  public synchronized void setStatusAndLabelExtension(int newStatus, 
                                                      int newAccessState, 
                                                      int newDisplayState, 
                                                      boolean newIndicted, 
                                                      String labelExtension)
  {
    // A call that changes nothing returns early, so repeated identical status updates cause no
    // relabel or repaint. labelExtension must be non-null.
    if (newStatus == status && newAccessState == accessState && 
	newDisplayState == displayState && newIndicted == indicted &&
	labelExtension.equals(this.labelExtension))
      return;
    // Any out-of-range code rejects the whole update; status, display state, access state and
    // indictment change together or not at all.
    if (newStatus != 0 && 
	newStatus != 1 && 
	newStatus != 2 && 
	newStatus != 3 && 
	newStatus != 11 && 
	newStatus != 13 && 
	newStatus != 12 && 
	newStatus != 15 && 
	newStatus != 16 && 
	newStatus != 14 && 
	newStatus != 4)
      {
	return;
      }
    if (newDisplayState != 0 && 
	newDisplayState != 1 && 
	newDisplayState != 2 && 
	newDisplayState != 3 && 
	newDisplayState != 4)
      {
	return;
      }
    if (newAccessState != 0 && 
	newAccessState != 1 && 
	newAccessState != 2 && 
	newAccessState != 3 && 
	newAccessState != 4 && 
	newAccessState != 5 && 
	newAccessState != 6 && 
	newAccessState != 7)
      {
	return;
      }

    status = newStatus;
    displayState = newDisplayState;
    accessState = newAccessState;
    indicted = newIndicted;
    
    // The label carries the display state only in TEXT_ONLY mode, where no icon shows it;
    // otherwise it is drawn as state 0.
    if ( size == TEXT_ONLY)
      {
	label.setStatus( displayState);
      }
    else
      {
	label.setStatus( 0);
      }
    if (displayState == 0 ||
	displayState == 1)
      {
	//
	// Draw with the BAR's text color
	// and draw with no status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), null);
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), null);
	      }
	  }      
      }
    else if (displayState == 2)
      {
	//
	// Draw with the BAR's text color
	// and draw with 'inactive' status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_inactive.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_inactive.t.gif"));
	      }
	  }
      }
    else if (displayState == 3)
      {
	//
	// Draw with the BAR's warning color 
	// and draw with warning status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.WARNING);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_warn.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_warn.t.gif"));
	      }
	  }
      }
    else if (displayState == 4)
      {
	//
	// Draw with the BAR's trouble color
	// and draw with error status indicator
	//
	if (isBus() || isPci())
	  {
	    ((BusPanel)panel).setColor(SmsApplet.TROUBLE);
	  }
	else
	  {
	    if (size == LARGE_ICON)
	      {
		panel.setImage( objectClass.getLargeOkImage(), 
				listener.getImage( "sms_err.s.gif"));
	      }
	    else if (size == SMALL_ICON)
	      {
		panel.setImage( objectClass.getSmallOkImage(), 
				listener.getImage( "sms_err.t.gif"));
	      }
	  }
      }
    // Rebuilds the full label with the new extension; this also measures and repaints when
    // visible.
    setLabelExtension(labelExtension);
    //
    // If this is a powered off host, then contract it
    //
    if (accessState == POWERED_OFF &&
	    showDescendent())
      {
	contract( );
      }
    //
    // Since the icon has changed, recompute the size of the object.
    //
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }    

  //////////////////////////////////////////////////////////////////////

  /**
   * Sets whether a drag moves under the object.
   */
  public void dragUnder(boolean value)
  {
    if (value == dragUnder)
      {
	return;
      }
    dragUnder = value;
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Returns the size of this object.
   */
    
  public int getIconSize()
  {
    return size;
  }

  /** 
   * Sets the size of this object.
   *
   * @param size the size for this object.
   */
    
  public void setIconSize(int size)
  {
    // The label status is updated before the bus check. For a bus or PCI bus, size itself is never
    // stored, because the bar has no image to swap.
    if (this.size == size)
      return;
    
    if (size == TEXT_ONLY)
      {
	label.setStatus( displayState);
      }
    else
      {
	label.setStatus( 0);
      }
    //
    // If it's a bar, there is no image to update
    //
    if (isBus() || isPci())
      {
	return;
      }
    this.size = size;
    // TEXT_ONLY hides the icon panel; measure then gives it zero size.
    if (size != TEXT_ONLY)
      {
	panel.setVisible(true);
      }
    else
      {
	panel.setVisible(false);
      }
    if (size == LARGE_ICON)
      {
	if (displayState == 0 ||
	    displayState == 1)
	  {
	    panel.setImage( objectClass.getLargeOkImage(), null);
	  }
	else if (displayState == 2)
	  {
	    panel.setImage( objectClass.getLargeOkImage(), 
			    listener.getImage( "sms_inactive.s.gif"));
	  }
	else if (displayState == 3)
	  {
	    panel.setImage( objectClass.getLargeOkImage(), 
			    listener.getImage( "sms_warn.s.gif"));
	  }
	else if (displayState == 4)
	  {
	    panel.setImage( objectClass.getLargeOkImage(), 
			    listener.getImage( "sms_err.s.gif"));
	  }
      }
    else if (size == SMALL_ICON)
      {
	if (displayState == 0 ||
	    displayState == 1)
	  {
	    panel.setImage( objectClass.getSmallOkImage(), null);
	  }
	else if (displayState == 2)
	  {
	    panel.setImage( objectClass.getSmallOkImage(), 
			    listener.getImage( "sms_inactive.t.gif"));
	  }
	else if (displayState == 3)
	  {
	    panel.setImage( objectClass.getSmallOkImage(), 
			    listener.getImage( "sms_warn.t.gif"));
	  }
	else if (displayState == 4)
	  {
	    panel.setImage( objectClass.getSmallOkImage(), 
			    listener.getImage( "sms_err.t.gif"));
	  }
      }
    //
    // Since the icon has changed, recompute the size of the object.
    //
    measure();
    doLayout();
  }

  /** 
   * Returns the discovered properties of the object.
   */
    
  public final Vector getProperties()
  {
    return listener.getObjectProperties(this);
  }

  /**
   * Returns the list of legal actions on the object
   */
  public Vector getActions()
  {
    Vector vector = new Vector(10);
    Vector actions = null;
    //
    // Get the correct actions based on the status of the object
    //
    switch( status)
      {
      case 0:
      case 1:
	actions = objectClass.getNormActions();
	break;
      case 2:
	actions = objectClass.getInactiveActions();
	break;
      case 3:
	actions = objectClass.getWarnActions();
	break;
      case 4:
	actions = objectClass.getTroubleActions();
	break;
      case 11:
	actions = objectClass.getAvailableActions();
	break;
      case 12:
	actions = objectClass.getLimitedActions();
	break;
      case 13:
	actions = objectClass.getUnavailableActions();
	break;
      case 14:
	actions = objectClass.getBrokenActions();
	break;
      case 15:
	actions = objectClass.getOffActions();
	break;
      case 16:
	actions = objectClass.getTestingActions();
	break;
      }
    // The result holds the group Vectors as stored in the class, not flattened [action, label]
    // pairs.
    int aa = actions.size();
    for (int i=0; i<aa; i++)
      {
	vector.addElement(actions.elementAt(i));
      }

    //
    // For server version 15, add the access state actions
    //
    if (listener.serverVersion == DaemonListener.SmsVERSION)
      {
	//
	// Get the correct actions based on the access state of the object
	//
	switch( accessState)
	  {
	  case 0:
	    actions = objectClass.getOperationalActions();
	    break;
	  case 1:
	    actions = objectClass.getFrozenActions();
	    break;
	  case 2:
	    actions = objectClass.getOfflineActions();
	    break;
	  case 3:
	    actions = objectClass.getDisabledActions();
	    break;
	  case 4:
	    actions = objectClass.getPoweredOffActions();
	    break;
	  case 5:
	    actions = objectClass.getUnassignedActions();
	    break;
	  case 6:
	    actions = objectClass.getFutureDisabledActions();
	    break;
	  case 7:
	    actions = objectClass.getFutureUnassignedActions();
	    break;
	  }
	aa = actions.size();
	for (int i=0; i<aa; i++)
	  {
	    vector.addElement(actions.elementAt(i));
	  }
	
	//
	// Now, if the component is indicted, add the indicted actions
	//
	if (isIndicted())
	  {
	    actions = objectClass.getIndictedActions();
	    aa = actions.size();
	    for (int i=0; i<aa; i++)
	      {
		vector.addElement(actions.elementAt(i));
	      }
	  }
	return vector;
      }
    return vector;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Returns whether we are a selected object.
   */
  public boolean isSelected()
  {
    return selected;
  }

  /**
   * Marks this object as being selected.
   */
  public synchronized void select()
  {
    if (selected == true)
      return;
    selected = true;
    label.setSelected( selected);
    // Repaints only when visible and not hidden.
    if (isVisible() && !isHidden())
      {
	nowPaint(false);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /** 
   * Marks this object as not being selected.
   */
    
  public synchronized void deselect()
  {
    if (selected == false)
      return;
    selected = false;
    // Tolerates a null label.
    if (label == null)
      return;
    label.setSelected( selected);
    if (isVisible() && !isHidden())
      {
	nowPaint(false);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /** 
   * Force an immediate repaint of the object.
   */
    
  protected void nowPaint(boolean twice)
  {      
      if (!isVisible())
          return;

      if (parentPanel != null)
      {
          // Draws into the panel's back buffer. releaseBgc runs even when no buffer was handed
          // out.
          Graphics bgc = parentPanel.getBgc();
          if (bgc != null)
              paint(bgc);

          parentPanel.releaseBgc();
      }
      parentPanel.redraw();
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Lays out the two components.
   */
  public final void paint(Graphics g)
  {
    if (!__visible__)
      return;

    doLayout();
        
    //
    // Order the graphical elements according to type.
    // PCI busses need their labels drawn first.
    //
    if (isPci())
      {
	label.paint(g);

	if (panel.isVisible())
	  panel.paint(g);
      }
    else
      {
	if (panel.isVisible())
	  panel.paint(g);

	label.paint(g);
      }

    //
    // Indicate dragunders.
    //
    if (dragUnder)
      {
	// The drag-under outline is drawn in blue around the bounds, and the caller's color is
	// restored.
	Color old = g.getColor();
	g.setColor(Color.blue);
	Rectangle rect = getBounds();
	g.drawRect(rect.x, rect.y, rect.width, rect.height);
	g.setColor(old);
      }
  }

  public final void print(Graphics g, float d)
  {
    if (!__visible__)
      return;

    doLayout();

    if (isPci())
      {
	label.print(g, d);

	if (panel.isVisible())
	  panel.print(g, d);
      }
    else
      {
	if (panel.isVisible())
	  panel.print(g, d);

	label.print(g, d);	
      }
  }

  /** 
   * Sets the image that is displayed in this object.
   *
   * @param image the image which will be displayed in this object.
   */
  public void setImage(Image image)
  {
    if (!isBus() && !isPci())
      {
        //
        // Pick the overlay image that matches the display state.
        //	
        Image overlayImage = null;
        int managedObjectState = getDisplayState();
        // Any size other than LARGE_ICON, TEXT_ONLY included, gets the small .t overlay.
        if (managedObjectState == 3)
          {
            if (getIconSize() == LARGE_ICON)
              {
                overlayImage = listener.getImage("sms_warn.s.gif"); 
              }
            else
              {
                overlayImage = listener.getImage("sms_warn.t.gif");
              }
          }
        else if (managedObjectState == 4)
          {
            if (getIconSize() == LARGE_ICON)
              {
                overlayImage = listener.getImage("sms_err.s.gif"); 
              }
            else
              {
                overlayImage = listener.getImage("sms_err.t.gif");
              }
          }
        else if (managedObjectState == 2)
          {
            if (getIconSize() == LARGE_ICON)
              {
                overlayImage = listener.getImage("sms_inactive.s.gif"); 
              }
            else
              {
                overlayImage = listener.getImage("sms_inactive.t.gif");
              }
          }
        panel.setImage(image, overlayImage);
      }
    else
      {
	((BusPanel)panel).setColor(SmsApplet.TEXTCOLOR);
      }
    measure();
    repaint();
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Sets the connections to this object.
   *
   * @param newConnections the connections to this object.
   */
    
  public synchronized void setConnections(Vector newConnections)
  {
    // Null input gives an empty list; elements are copied one by one.
    int cc = (newConnections != null) ? newConnections.size() : 0;
    connections = new Vector(cc);
    for (int obj=0; obj<cc; obj++)
      {
	connections.addElement( newConnections.elementAt(obj));
      }
  }

  /** 
   * Adds a connection to this object.
   *
   * @param newConnection the new connection to this object.
   */
    
  public synchronized void addNewConnection(ManagedObject newConnection)
  {
    // setConnections must have run first; connections starts null.
    connections.addElement( newConnection);
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Displays the popup menu for this object.
   */
    
  public void showPopupMenu()
  {
    // Rebuilt on every show so the items follow the current status, access state and children.
    createPopupMenu();
    popupMenu.show( parentPanel, location.x, location.y);
  }

  //////////////////////////////////////////////////////////////////////

  /** 
   * Removes all children of this object.
   */
    
  public synchronized void removeChildren()
  {
    children = new Vector();
  }

  /** 
   * Removes one child from the list of children.
   *
   * @param child the child to remove.
   */
    
  public synchronized void removeChild(ManagedObject child)
  {
    children.removeElement(child);
  }

  /** 
   * Sets the children of this object.
   *
   * @param children a vector of the children object.
   */
    
  public synchronized void setChildren(Vector children)
  {
    int vectorSize = children.size();

    // Keeps a copy, so later changes to the caller's Vector do not reach this object. Unhide is
    // enabled only if some child is hidden.
    this.children = (Vector)children.clone();

    boolean letUnhide = false;
    for (int c =0; c < vectorSize; c++)
      {
	ManagedObject child  = (ManagedObject)children.elementAt(c);
	child.addParent(this);

	letUnhide |= child.isHidden();
      }
    setUnhideEnabled(letUnhide);
  }    

  /** 
   * Adds a child to this object's children.
   *
   * @param newChild the new child
   */
    
  public synchronized void addChild(ManagedObject newChild)
  {
    // Equality is by name, so a child with a known name replaces the stored instance instead of
    // adding a duplicate.
    int k = children.indexOf(newChild);
    if (k >= 0)
    {
        children.setElementAt(newChild, k);
    }
    else
    {
        children.addElement( newChild);
        // hasAllChildren becomes true only when the count reaches numberOfChildren exactly, and
        // only on an add.
        if (children.size() == numberOfChildren)
        {
            setHasAllChildren(true);
        }
    }
    newChild.addParent(this);
    
    if (newChild.isHidden())
    {
        setUnhideEnabled(true);
    }
  }

  /** 
   * Adds a vector of children to this object's children.
   *
   * @param newChildren a vector of new children
   */

  public synchronized void addChildren(Vector newChildren)
  {
    if (newChildren == null)
    {
        return;
    }
    int cc = newChildren.size();
    for (int c = 0; c < cc; c++)
    {
        ManagedObject child = (ManagedObject)newChildren.elementAt(c);
        // No duplicate check here; completeness is recomputed from the count afterwards.
        children.addElement( child);
        child.addParent(this);
        
    }
    
    __hasAllChildren__ = (children.size() == numberOfChildren);
  }  

  /** 
   * Returns a copy of the children of this object.
   *
   * @return a Vector of ManagedObjects.
   */
    
  public Vector getChildren()
  {
    if (children == null)
    {
        return new Vector();
    }
    // Returns a copy, so callers may change it freely.
    return ((Vector)children.clone());
  }

  /** 
   * Returns a Vector containing the children which
   * are represented on the current display.
   *
   * @return a Vector of ManagedObjects or null.
   */
    
  public Vector getImportantChildren()
  {
    // Returns null, not an empty Vector, when contracted, childless or when no child is laid out.
    if (!__showDescendent__ || children == null) 
      {
	return null;
      }

    int nn = children.size();
    if (nn == 0)
      {
	return null;
      }

    Vector vector = new Vector(nn);
    for (int mm=0; mm<nn; mm++)
      {
	ManagedObject mo = (ManagedObject)children.elementAt(mm);
	if (mo.affectsLayout())
	  {
	    vector.addElement(mo);
	  }
      }
    if (vector.size() > 0)
      {
	return vector;
      }
    return null;
  }

  /** 
   * Returns the first child which is
   * represented on the current display.
   *
   * @return a ManagedObject or null.
   */
    
  public ManagedObject getFirstImportantChild()
  {
    if (!__showDescendent__ || children == null)
      {
	return null;
      }

    int nn = children.size();
    if (nn == 0)
      {
	return null;
      }

    for (int mm=0; mm<nn; mm++)
      {
	ManagedObject mo = (ManagedObject)children.elementAt(mm);
	if (mo.affectsLayout())
	  {
	    return mo;
	  }
      }
    return null;
  }

  /** 
   * Sets the parents of this object.
   *
   * @param parents a vector of the parents object.
   */
    
  public synchronized void setParents(Vector parents)
  {
    // Null or empty input is ignored; use resetParents to clear the list.
    if (parents == null)
      return;

    if (parents.size() == 0) 
      return;

    this.parents = (Vector)parents.clone();
  }

  /**
   *  Sets the incapable actions in the model
   */
  public synchronized void setIncapableActions(Vector incapableActions)
  {
    if (incapableActions == null)
      {
	return;
      }
    // Null or empty input is ignored, so the incapable list cannot be emptied through this method.
    if (incapableActions.size() == 0)
      {
	return;
      }
    this.incapableActions = (Vector)incapableActions.clone();
  }

  public synchronized void resetParents()
  {
    parents = new Vector();
  } 

  public synchronized void removeParent(ManagedObject parent)
  {
    parents.removeElement(parent);
  }

  /**
   * Adds a parent to this object
   */
  public synchronized void addParent(Object parent)
  {
    int k = parents.indexOf(parent);
    if (k >= 0)
      {
	parents.setElementAt(parent, k);
      }
    else
      {
	parents.addElement(parent);
      }
  }

  /**
   * Returns true if parents is the same array as the other node.
   */
  public boolean sameParents(ManagedObject mo)
  {
    // Compares the Vector references, not their contents.
    return parents == mo.parents;
  }

  /** 
   * Returns the first parent which is
   * expanded and represented on the current display.
   *
   * @return a ManagedObject or null.
   */
    
  public ManagedObject getFirstImportantParent()
  {
    if (parents == null) 
      {
	return null;
      }

    int nn = parents.size();
    if (nn == 0)
      {
	return null;
      }

    for (int mm=0; mm<nn; mm++)
      {
	ManagedObject mo = (ManagedObject)parents.elementAt(mm);
	// Counts only parents that are laid out and expanded.
	if (mo.affectsLayout() && mo.showDescendent())
	  {
	    return mo;
	  }
      }
    return null;
  }

  /** 
   * Returns a vector containing the parents which are
   * expanded and represented on the current display.
   *
   * @return a Vector of ManagedObjects or null.
   */
    
  public Vector getImportantParents()
  {
    if (parents == null) 
      {
	return null;
      }

    int nn = parents.size();
    if (nn == 0)
      {
	return null;
      }

    Vector vector = new Vector(nn);
    for (int mm=0; mm<nn; mm++)
      {
	ManagedObject mo = (ManagedObject)parents.elementAt(mm);
	if (mo.affectsLayout() && mo.showDescendent())
	  {
	    vector.addElement(mo);
	  }
      }
    if (vector.size() > 0)
      {
	return vector;
      }
    return null;
  }


  /** 
   * Returns a copy of the parents of this object.
   *
   * @return a Vector of ManagedObjects.
   */
    
  public Vector getParents()
  {
    if (parents == null)
    {
        return new Vector();
    }
    return ((Vector)parents.clone());
  }

  /**
   * Returns the object's class.
   */
  public ManagedClass getObjectClass()
  {
    return objectClass;
  }

  /**
   * Sets the object's class.
   */
  public void setObjectClass(ManagedClass newClass)
  {
    objectClass = newClass;
    setType();
  }

  /**
   * Sets whether this object is a member of a group.
   */
  public void setGroupMember(boolean bool)
  {
    groupMember = bool;
  }

  /**
   * Returns true if this object is a member of a group, or
   * has a parent that is a member of a group.
   */
  public boolean isGroupMember()
  {
    // Walks every ancestor; membership of any of them counts.
    if (groupMember)
      {
	return true;
      }
    
    Vector p = getParents();
    int n = p.size();
    for (int i=0; i<n; i++)
      {
	ManagedObject mo = (ManagedObject)p.elementAt(i);
	if (mo.isGroupMember())
	  {
	    return true;
	  }
      }
    return false;
  }

  /**
   * This causes the current children of an object to be drawn.
   * It gets the children's objects, and asks the ViewWindow object
   * to add the ones which are not already known, then shows them.
   */
  public synchronized void expand(View view, Smc smc, SmsApplet sms)
  {
    //
    // If this is a powered off host, then return
    //
    if (accessState == POWERED_OFF)
      {
	return;
      }
    Vector childrenNames; 
    if (!__hasAllChildren__)
      {
            int c, cnc;

            //
            // Expand all group descendents first
            //
            expandAllGroupChildren(view, smc, sms);

            //
            // Get the list of known children and find the new children
            //
            childrenNames = listener.getChildren(name);
            cnc = children.size();
            if (childrenNames != null && childrenNames.size() > 0)
            {
                //
                // Remove all the names of the children that already exist
                //
                for (c=0; c<cnc; c++)
                {
                    // The listener's list is pruned by name, since objects compare equal by name.
                    childrenNames.removeElement(
                                    ((ManagedObject)children.elementAt(c)).
                                    getName());
                }
                //
                // Add all the children that need to be added
                //
                childrenNames = ((ViewWindow)smcWindow).
                                addObjects(childrenNames, false, false,
                                           view, null);
            }
            //
            // Propagate the states of the children and show them,
            // then group them if necessary.
            //
            cnc = children.size();
            for (c=0; c<cnc; c++)
                {
                    ManagedObject child = (ManagedObject)children.elementAt(c);
                    // Non-OK display states of the children are pushed up through the ViewWindow
                    // before they are shown.
                    int status = child.getDisplayState();
                    if (status != OK)
                        ((ViewWindow)smcWindow).propagateState(child, status);

                    if (child.isHidden())
                        child.setHidden(false);
                    child.setVisible(true);
                }

            // Only newly fetched children are regrouped by class; already-complete objects skip
            // grouping.
            groupChildrenByClass(view, smc, sms, true);
      }
    
    else if (__hasAllChildren__ && __showDescendent__)
      {
            int cs, c;
            cs = children.size();
            for (c=0; c<cs; c++)
                {
                    ManagedObject child = (ManagedObject)children.elementAt(c);
                    if (child.isHidden())
                        {
                            child.setHidden(false);
                        }
                    child.setVisible(true);
                }
      }
    else
      {
            int c, cnc;

            //
            // All children are already known, so just show them.
            //
            cnc = children.size();
            for (c=0; c<cnc; c++)
                {
                    ManagedObject child = (ManagedObject)children.elementAt(c);
                    if (child.isHidden())
                        {
                            child.setHidden(false);
                        }
                    child.setVisible( true);
                }
      }

    // After any branch the object counts as expanded and complete, whether or not the listener
    // returned names.
    setShowDescendent(true);
    setHasAllChildren(true);

    //
    // In order to get the children laid out right, we've got
    // to center on the first important child.
    //
    if (view == ((ViewWindow)smcWindow).getCurrentView())
    {
        ManagedObject mm = getFirstImportantChild();
        if (mm == null)
            centerOnMeLater(false);
        else
            mm.centerOnMeLater(false);
    }
  }

  public synchronized void expandAll(View view, Smc smc, SmsApplet sms)
  {
    //
    // Expand all the descendents
    //
    expand(view, smc, sms);
    // Iterates a copy, so children added while a child expands do not disturb the loop.
    Vector objectChildren = getChildren();
    int objectChildrenSize = objectChildren.size();
    for (int i=0; i< objectChildrenSize; i++)
      {
	ManagedObject childObject = (ManagedObject)objectChildren.elementAt(i);
	childObject.expandAll(view, smc, sms);
      }
  } 
  

  /**
   * Groups the children by class if the group size threshold
   * is reached.
   */
  public synchronized void groupChildrenByClass(View view, Smc smc, SmsApplet sms, boolean visible)
  {
    int c;
    int cls;
    int cs;
    int childrenSize;

    // A class is grouped when at least groupingFactor children share it. Example: factor 5 and six
    // children of one class give one group named "<class name> Group <first child's label>".
    int groupingFactor = listener.getGroupingFactor();
    boolean found = false;
    Vector groupList = new Vector();
    Vector thisVector = new Vector( 1);
    thisVector.addElement( this);
      
    Vector objectClasses = listener.getObjectClasses();
    int numClasses = objectClasses.size();
    int [] classCount = new int [ numClasses];
      
    //
    // initialize class count array
    //
    for (cls =0; cls < numClasses; cls++)
      {
	classCount[ cls] = 0;
      }
    //
    // count the children of each class
    //
    cs = children.size();
    for (c=0; c<cs; c++)
      {
	ManagedObject child = (ManagedObject)children.elementAt(c);
	ManagedClass childClass = child.getObjectClass();
	found = false;
	// Children whose class is not in the listener's class list are counted nowhere and never
	// grouped.
	for (cls =0; cls< numClasses && !found; cls++)
	  {
	    ManagedClass clsName = (ManagedClass)objectClasses.elementAt(cls);
	    if (childClass.compareTo(clsName) == 0)
	      {
		found = true;
		classCount[ cls]++;
	      }
	  }
      }
    //
    // Now for each of the class groups within the children, if any of them
    // have a class count greater than or equal to the groupingFactor group them
    //
    for (cls =0; cls< numClasses; cls++)
      {
	if (classCount[ cls] >= groupingFactor)
	  {
	    ManagedClass childClass = 
              (ManagedClass)objectClasses.elementAt(cls);
	    //
	    // get all the nodes that are part of the grouping
	    //
	    childrenSize = children.size();
	    groupList = new Vector(childrenSize);
	    for (c=0; c<childrenSize; c++)
	      {
		ManagedObject child = (ManagedObject)children.elementAt(c);
		if (childClass.compareTo(child.getObjectClass()) == 0)
		  {
		    groupList.addElement(child);
		  }
	      }
	    //
	    // Only if the groupingFactor is met, then create the group
	    //
	    if (groupList.size() >= groupingFactor)
	      {
		ManagedObject child = 
                  (ManagedObject)groupList.firstElement();
		String groupName = childClass.getName() + " Group " + 
                  child.getLabel();
		//
		// Create ManagedObjectGroup with name and label
		//
                    ManagedObjectGroup groupChild =
                                                        ((ViewWindow)smcWindow).
                                                        createManagedObjectGroup
                                                        (groupName,
                                                         childClass,
                                                         groupList,
                                                         thisVector,
                                                         view);
		//
		// Since it's added with true visible
		// make it invisible if necessary
		//
		if (!visible)
		  {
		    groupChild.setVisible(false);
		  }
		// A group with any troubled direct member shows WARNING.
		if (groupChild.anyTroubledDescendents())
		  {
		    groupChild.setDisplayState( WARNING);
		  }
	      }
	  }
      }
  }

  /**
   * Adds the children that are not yet known as invisible objects
   * and groups them by class.
   */
  public synchronized void populateChildren(View view, Smc smc, SmsApplet sms)
  {
    if (hasAllChildren())
      {
	return;
      }

    Vector childrenNames = listener.getChildren(name);
    if (childrenNames == null)
      {
	return;
      }
    int vectorSize = childrenNames.size();
    if (vectorSize == 0)
      {
	return;
      }

    //
    // Keep only the children that do not exist yet
    //
    Vector tmpChildren = new Vector(vectorSize);
    int c;
    for (c=0; c<vectorSize; c++)
      {
	String childName = (String)childrenNames.elementAt(c);
	// Names already known anywhere in the window are skipped, not just those among this object's
	// children.
	if (((ViewWindow)smcWindow).findObject(childName) == null)
	  {
	    tmpChildren.addElement(childName);
	  }
      }
    childrenNames = tmpChildren;
    vectorSize = childrenNames.size();
    if (vectorSize == 0)
      {
	return;
      }

    tmpChildren = new Vector(vectorSize);
    // tmpChildren is filled by addObjects with the objects it created; those are the ones handled
    // below.
    childrenNames = ((ViewWindow)smcWindow).
                    addObjects(childrenNames, false, false,
                               view, tmpChildren);
    //
    // Propagate the states of the new children and keep them invisible
    //
    vectorSize = tmpChildren.size();
    for (c=0; c<vectorSize; c++)
      {
	ManagedObject child = (ManagedObject)tmpChildren.elementAt(c);
	int childStatus = child.getStatus();
	if (childStatus != OK)
	  {
	    ((ViewWindow)smcWindow).propagateState(child, childStatus);
	  }
	// Children added here stay invisible until expand shows them.
	child.setVisible(false);
      }
    setHasAllChildren(true);
    // Grouping happens now only while this object is invisible; a visible object groups when
    // expanded.
    if (!isVisible())
      {
	groupChildrenByClass(view, smc, sms, false);
      }
  }

  /**
   * This causes the descendents of an object to be contracted
   * (hidden), leaving only the object and it's parents on the
   * screen.
   */
  public void contract()
  {
    // Nothing happens when already contracted or when there are no children; showDescendent stays
    // unchanged in the childless case.
    if (!showDescendent())
      {
	return;
      }

    int childrenSize = children.size();
    if (childrenSize == 0)
      {
	return;
      }

    // Cleared before the parent check below, so this object no longer counts as a parent that
    // keeps a child on screen.
    __showDescendent__ = false;

    //
    // Now hide each of the objects that have none of
    // their parents on the View window.
    //
    Vector removableChildren = new Vector(childrenSize);
    for (int c=0; c< childrenSize; c++)
      {
	ManagedObject child = (ManagedObject)children.elementAt(c);

	Vector parents = child.getParents();
	boolean removable = true;

	int p=0;
	// A child stays visible while any of its parents still shows descendants; only children with
	// no expanded parent are removed.
	while (  p < parents.size() && removable)
	  {
	    ManagedObject parent = (ManagedObject)parents.elementAt(p);

	    if (parent.showDescendent())
	      {
		removable = false;
	      }
	    else
	      {
		p++;
	      }
	  }
	// Removable children are collected first and hidden in a second loop. Contracting one child
	// changes its flags, and doing it here would change the parent check for the children that
	// follow.
	if (removable)
	  {
            //
	    // This neat little vector is so we won't mutually
	    // destruct an object that is a direct descendent
	    // of another object that is also contracting.
            //
	    removableChildren.addElement( child);
	  }
      }

    childrenSize = removableChildren.size();
    for (int c=0; c< childrenSize; c++)
      {
	ManagedObject child = (ManagedObject)removableChildren.elementAt(c);

	// Grandchildren are contracted before the child is hidden, so a whole expanded subtree
	// collapses in one call.
	if (child.showDescendent())
	  {
	    child.contract();
	  }
	child.setVisible( false);

	// The user's hidden mark is cleared so the next expand shows the child again instead of
	// keeping it hidden.
	if (child.isHidden())
	  {
	    child.setHidden(false);
	  }
      }

    centerOnMeLater(false);
  }
    
  //////////////////////////////////////////////////////////////////////

  /**
   * Sets this whether we are to show descendents.
   */
  public void setShowDescendent(boolean value)
  {
    __showDescendent__ = value;
  }

  /**
   * Returns whether we are to show descendents.
   */
  public boolean showDescendent()
  {
    return __showDescendent__;
  }

  /**
   * Sets whether we have all children.
   */
  public void setHasAllChildren(boolean value)
  {
    __hasAllChildren__ = value;
  }

  /**
   * Returns whether we have all children.
   */
  public boolean hasAllChildren()
  {
    return __hasAllChildren__;
  }

  public boolean allChildrenShown()
  {
    boolean __allChildrenShown__ = false;
    ManagedObject child;
    int numberOfCurrentChildren;

    
    // Never true until all children are known. Hidden children count as shown.
    if (hasAllChildren())
      {
	__allChildrenShown__ = true;
	int c = 0;
        numberOfCurrentChildren = children.size();

	while (c < numberOfCurrentChildren && __allChildrenShown__)
	  {
	    child = (ManagedObject)children.elementAt(c);
	    if (child.isVisible() || child.isHidden())
	      {
		c++;
	      }
	    else
	      {
		__allChildrenShown__ = false;
	      }
	  }
      }
    return __allChildrenShown__;
  }


  //////////////////////////////////////////////////////////////////////

  /**
   * Returns whether we are a bus or have a bus descendent.
   */
  public final boolean hasBusDescendent()
  {
    return __hasBusDescendent__;
  }

  /**
   * Returns whether we have visible bus descendents.
   */
  public final boolean hasVisibleBusDescendent()
  {
    return __hasVisibleBusDescendent__;
  }

  /**
   * Returns whether we are laid out.
   */
  public final boolean affectsLayout()
  {
    return __affectsLayout__;
  }

  /**
   * Walks the tree for a layout.  Sets the
   * values that are used by layout.
   */
  public boolean prepareForLayout()
  {
    // Post-order walk run before each layout: resets the stage to INIT_STAGE and recomputes the
    // layout and bus flags from the children up.
    setStage(0);

    __affectsLayout__ = isVisible();

    // The menu items are set here, before the children are visited. Children's expandItem states
    // read through hasHiddenOffspring are therefore those left from the previous pass.
    if (__affectsLayout__ && (hasChildren() || this instanceof ManagedObjectGroup))
    {
        //
        // Only enable if the object has children
        //
        contractItem.setEnabled(__showDescendent__ && numberOfChildren > 0);
        expandItem.setEnabled(!__showDescendent__ && numberOfChildren > 0);
        expandAllItem.setEnabled(numberOfChildren > 0 &&
                (hasHiddenOffspring() || !__showDescendent__));
    }

    // A bus counts as its own bus descendant. The visible flag needs this object laid out as well.
    __hasBusDescendent__ = isBus();
    __hasVisibleBusDescendent__ = __affectsLayout__ && __hasBusDescendent__;

    // The bar is shrunk to its label size here, and layout stretches it again afterwards.
    // setBusLength never goes below the label.
    if (isBus() || isPci())
    {
        //
        // Reset the bar length.
        //
        setBusLength(0, 0);
    }

    // Absent or empty children: the result is just this object's own visibility.
    if (children == null)
    {
        return __affectsLayout__;
    }
    int childrenSize = children.size();
    if (childrenSize == 0)
    {
        return __affectsLayout__;
    }
    boolean tmp = false;
    for (int mm=0; mm<childrenSize; mm++)
      {
	ManagedObject child = (ManagedObject)children.elementAt(mm);
  
	tmp |= child.prepareForLayout();

	__hasBusDescendent__ |= child.hasBusDescendent();

	// A child's visible bus only counts when this object shows its descendants; a contracted
	// subtree hides its buses.
	__hasVisibleBusDescendent__ |= 
	    (__showDescendent__ && child.hasVisibleBusDescendent());
      }

    // An expanded object also takes part in layout when any child does, even if it is itself
    // invisible. A contracted object depends only on its own visibility.
    if (__showDescendent__)
      {
	__affectsLayout__ |= tmp;
	__hasVisibleBusDescendent__ |= (__affectsLayout__ && isBus());
      }

    return __affectsLayout__;
  }

  /**
   * Displays the rename dialog box to allow the user to enter a new
   * name for a component.
   */
  public void rename()
  {
    // Renaming is refused while the views are being cycled.
    if (((ViewWindow)smcWindow).viewsAreBeingCycled())
      {
	Vector strings = new Vector(2);
	strings.addElement(messages.getString("VIEW_BEING_CYCLED"));
	MessageDialog dialog = new MessageDialog(1, strings, messages, smcWindow);
	dialog.show();
	return;
      }

    if (renameDialog == null)
      {
        renameDialog = new RenameDialog((ViewWindow)smcWindow, 
                                        this, messages);
      }
    else
      {
        renameDialog.reset();
      }
    renameDialog.show();
  }

  public void rename( String newName)
  {
    // The name and the shown label both become newName before the ViewWindow is told.
    name = newName;
    setLabel(name);
    ((ViewWindow)smcWindow).changeObjectName(this);
    parentPanel.doLayout();
    measure();
    if (isVisible())
      {
	nowPaint(true);
        if (parentPanel != null) parentPanel.repaint();
      }
  }

  /**
   * Sorts only where children are expanded, or where not all children are known yet. It recurses
   * only into children that take part in layout. The result is true only when some descendant's
   * sort ran; this object's own sort does not set it.
   */
  public boolean deepSortChildren()
  {
    boolean b = false;
    
    boolean expanded = 
      (__showDescendent__ || __hasAllChildren__ == false);

    if (!expanded) 
      {
	return false;
      }

    if (!sortChildren())
      {
	return false;
      }

    int childrenSize = children.size();
    for (int mm=0; mm<childrenSize; mm++)
      {	
	ManagedObject mo = (ManagedObject)children.elementAt(mm);

	if (mo.affectsLayout())
	  {
	    b |= mo.deepSortChildren();
	  }
      }

    return b;
  }

  /**
   * Returns a description of the object for debugging.
   */
  public String toString()
  {
    String out;
    out = "ManagedObject:"+objectLabel+"(id="+name+" class="+objectClass+")";
    out += "\n Origin=(" +x+","+y+") Pins: ("+
      anchorIn.x+","+anchorIn.y+") ("+
      anchorOut.x+","+anchorOut.y+")";
    out += "\nsize=["+width+","+height+"] panelSize=["+
      panelWidth+","+panelHeight+"]";
    out += "\nVisible-"+
      isVisible()+
      " Expanded(in/on/show)="+
      __hasAllChildren__+"/"+__showDescendent__+"/"+
      __affectsLayout__;
    out += " BusOffspring(in/on)="+hasBusDescendent()+"/"+
                                   hasVisibleBusDescendent();
    out += " Stage="+__stage__ + " Status = " + status;
    out += "\n Parents:"; 
    for (int i=0; i<parents.size(); i++)
      {
	out += ((ManagedObject)parents.elementAt(i)).getName();
	out += "["+((ManagedObject)parents.elementAt(i)).showDescendent()+"]  ";
      }
    out += "\n"+numberOfChildren+" children: ";
    for (int j=0; j<children.size(); j++)
      {
	if (j > 0)
	  out += " , ";
	ManagedObject tmo = (ManagedObject)children.elementAt(j);
	out += tmo.getLabel()+"/"+tmo.getName();
      }
    return out;
  }       

  //////////////////////////////////////////////////////////////////////

  /**
   * Unhides all children of this object.
   */
  public void unhideChildren()
  {
    if (children == null)
      return;
    //
    // Unhide all of the children, then relayout the screen.
    //
    int n = children.size();
    for (int i=0; i<n; i++)
      ((ManagedObject)children.elementAt(i)).unhideObject();
    parentPanel.doLayout();
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Expands the 'group' children repeatedly until
   * no group is left among the children.
   */
  public synchronized void expandAllGroupChildren(View view, Smc smc, SmsApplet sms)
  {
    int c, tmpSize;
    Vector tmpChildren;

    // Repeats until a pass sees no group among the children; each pass reads a fresh copy of the
    // children.
    while (true)
      {
	tmpChildren = getChildren();
	tmpSize = tmpChildren.size();
	
	boolean didit = false;
	for (c =0; c < tmpSize; c++)
	  {
	    ManagedObject child = (ManagedObject)tmpChildren.elementAt(c);
	    
	    if (child instanceof ManagedObjectGroup)
	      {
		//
		// Remember that a group was expanded so
		// that the children are checked again
		//
		child.expand(view, smc, sms);
		didit = true;
	      }
	  }
	if (!didit)
	  {
	    break;
	  }
      }

    //
    // Set the 'all' indicator
    //
    __hasAllChildren__ = (numberOfChildren == children.size()); 
  }    

  //////////////////////////////////////////////////////////////////////

  /**
   * Sets the object's type.
   */
  public final void setType()
  {
    __type__ = getObjectClass().getType();
  }

  public final boolean isBus()
  {
    return __type__ == ManagedClass.CHANNEL;
  }

  public final boolean isPci()
  {
    return __type__ == ManagedClass.PCI;
  }

  public final boolean isBusadapter()
  {
    return __type__ == ManagedClass.BUSADAPTER;
  }

  public final boolean isHost()
  {
    return __type__ == ManagedClass.HOST;
  }

  public final void setBusLength(Dimension d)
  {
    setBusLength(d.width, d.height);
  }

  /**
   * The bar never gets shorter than its label: a bus uses width against label width, a PCI bus
   * uses height against label height. Example: w 0 makes a bus as long as its label.
   */
  public final void setBusLength(int w, int h)
  {
    if (isBus())
      {
	((BusPanel)panel).setLength(Math.max(w, label.getPreferredSize().width));
	measure();
      }
    else if (isPci())
      {
	((BusPanel)panel).setLength(Math.max(h, label.getPreferredSize().height));
	measure();
      }
  }

  /**
   * hashCode and equals both follow name, so Vector lookups (contains, indexOf, removeElement)
   * treat same-named objects as one. Renaming changes both.
   */
  public final int hashCode()
  {
    return name.hashCode();
  }

  //////////////////////////////////////////////////////////////////////

  private boolean sortChildren()
  {
    if (!hasChildren())
      {
	return false;
      }
    if (!hasVisibleOffspring())
      {
	return false;
      }

    int nc = children.size();

    // A single child counts as sorted and reports true without touching the Vector.
    if (nc == 1)
      {
	return true;
      }

    final int nt = 16;

    // For more than 16 children, quicksort leaves runs of at most 16, so the smallest child lies
    // in indices 0..15. Sorting those first with bubbleSort puts the minimum at 0 as the sentinel
    // bubbleDown needs for the rest.
    if (nc > nt)
      {
	qckSort(0,nc);
	
	for (int i=1; i<nt; i++)
	  {  
	    bubbleSort(0, i);
	  }
	for (int i=nt; i<nc; i++)
	  {
	    bubbleDown(i, (ManagedObject)children.elementAt(i));
	  }
      }
    else
      {
	// With 16 or fewer children, a plain insertion sort is used. bubbleSort checks index 0 first,
	// so bubbleDown never runs off the front.
	for (int i=1; i<nc; i++)
	  {  
	    bubbleSort(0, i);
	  }
      }
    return true;
  }

  private void bubbleSort(int beg, int end) 
  {
    ManagedObject tadp = (ManagedObject)children.elementAt(end);

    // If the new element belongs in front of beg, the run is shifted right by hand. Otherwise the
    // element at beg is not greater, so bubbleDown is bounded by it.
    if (tadp.lessThan((ManagedObject)children.elementAt(beg))) 
      {
	for (int i=end; i > beg; i--)
	  {
	    children.setElementAt(children.elementAt(i-1), i);
	  }
	children.setElementAt(tadp, beg);
      }
    else
      {
	bubbleDown(end, tadp);
      }
  }

  //////////////////////////////////////////////////////////////////////

  private void bubbleDown(int i, ManagedObject tadp)
  {
    int j;
    // No lower bound on j: the scan stops only on an element not greater than tadp, so one must
    // sit below i. sortChildren puts the smallest child at index 0 before this runs without a
    // check, and that child is the sentinel.
    for (j = i-1; tadp.lessThan((ManagedObject)children.elementAt(j)); j--)
      {
	children.setElementAt(children.elementAt(j), j+1);
      }
    children.setElementAt(tadp, j+1);
  }

  //////////////////////////////////////////////////////////////////////

  
  private void qckSort(int beg, int end) 
  {
    // end is exclusive. Ranges of 16 or fewer are left unsorted for the insertion pass in
    // sortChildren, and that 16 must match nt there. Every element of an earlier leftover range is
    // not greater than any element of a later one.
    while (end - beg > 16) 
      {
	ManagedObject a = (ManagedObject)children.elementAt(beg);
	ManagedObject b = (ManagedObject)children.elementAt(beg + ((end - beg) / 2));
	ManagedObject c = (ManagedObject)children.elementAt(end - 1);

	ManagedObject tmp;
	ManagedObject middle;

	// The median of the first, middle and last elements is the pivot. Because the pivot is one of
	// the range's own elements, both inner scans stop inside the range without bounds checks.
	if (a.lessThan(b)) 
	  {
	    if (b.lessThan(c)) 
	      middle = b;

	    else if (a.lessThan(c)) 
	      middle = c;

	    else 
	      middle = a;
	  } 
	else 
	  {
	    if (a.lessThan(c)) 
	      middle = a;

	    else if (b.lessThan(c)) 
	      middle = c;

	    else 
	      middle = b;
	  }

	int __beg = beg;
	int __end = end;
      
	while (true) 
	  {
	    // Partition step. __beg advances over elements less than the pivot. From the right, __end
	    // skips elements greater than the pivot, then the pair is swapped and __beg moves past the
	    // swapped slot.
	    if (!(((ManagedObject)children.elementAt(__beg)).lessThan(middle))) 
	      {
		__end--;
		while (middle.lessThan((ManagedObject)children.elementAt(__end))) 
		  {
		    __end--;
		  }
		if (__beg >= __end) 
		  {
		    // Recursion goes into the shorter side and the loop continues on the longer one, so
		    // stack depth stays logarithmic in the number of children. Example: range 0..100 split
		    // at 30: recurse on 0..30, keep looping on 30..100.
		    if (__beg - beg >= end - __beg) 
		      {
			qckSort(__beg, end);
		      
			end = __beg;
		      } 
		    else 
		      {
			qckSort(beg, __beg);
		      
			beg = __beg;
		      }
		    break;
		  }
	      
		tmp = (ManagedObject)children.elementAt(__beg);
		children.setElementAt(children.elementAt(__end), __beg++);
		children.setElementAt(tmp, __end);
	      } 
	    else 
	      {
		__beg++;
	      }
	  }
      }
  }

  //////////////////////////////////////////////////////////////////////

  private boolean lessThan(ManagedObject second)
  {
    // Must stay a strict ordering: an object is never less than itself. Class priority decides
    // first (lower priority value sorts first); only on equal priority are labels compared with
    // the applet's collator.
    if (this == second)
      {
	return false;
      }

    int fp = objectClass.getPriority();
    int sp = second.getObjectClass().getPriority();

    if (fp < sp)
      {
	return true;
      }
    else if (fp > sp)
      {
	return false;
      }

    return SmsApplet.getCollator().compare(objectLabel, second.getLabel()) < 0;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Utility to center on me, later.
   */
  public final void centerOnMeLater(boolean force)
  {
    parentPanel.setCenter(this, force);
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Utility to center on me now.
   * If I'm not in a scrollpane, this method returns false.
   * If force is false, then I will try to center on myself if
   * I'm not currently in view.
   * If force is true, then I will definitely center on myself
   */
  public final boolean centerOnMeNow(boolean force)
  {
    // Walks up the containers until a ScrollPane; returns false if none is found.
    Point pt = new Point();
    Component prt = parentPanel;
    while (true) 
      {
	Point tp = prt.getLocation();
	
	prt = prt.getParent();
	
	// not visible, just return
	if (prt == null) 
	  {
	    return false;
	  }

	if (prt instanceof ScrollPane)
	  {
	    ScrollPane sp = (ScrollPane)prt;
	    tp = sp.getScrollPosition();
	    Dimension td = sp.getViewportSize();
	    Dimension parentPanelSize = parentPanel.getPreferredSize();

	    // scroll it
	    if (!force && (location.x <= tp.x + td.width &&
			   location.x >= tp.x &&
			   location.y <= tp.y + td.height &&
			   location.y >= tp.y))
	      {
		return false;
	      }

	    // 
	    // Center the new object in the window.
	    //
	    sp.setScrollPosition(Math.max(0, 
	                                  Math.min(location.x - td.width/2,
	                                           parentPanelSize.width - td.width)),
	                         Math.max(0,
	                                  Math.min(location.y - td.height/2,
	                                           parentPanelSize.height - td.height)));
	    return true;
	  }

	pt.x+=tp.x;
	pt.y+=tp.y;
      } 
  }    

  /**
   * Defined for collections framework.
   */
  public boolean equals(Object ob)
  {
    if (!(ob instanceof ManagedObject))
      {
	return false;
      }
    return name.equals(((ManagedObject)ob).getName());
  }

//This method is used to set the StatusHandler for this ManagedObject

 public void addStatusHandler(StatusHandler sth) {
    statusHandler = sth;
  }

  //////////////////////////////////////////////////////////////////////

  /**
   * Performs a layout of the icon and label.
   */
  public void doLayout()
  {
    // Coordinates come from location, not from x and y. The anchors and getOrigin use x and y, and
    // only setOrigin sets both.
    if (isBus())
      {
	//
	// For busses, align them horizontally
	//
	panel.setLocation( getLocation());
	label.setLocation( getLocation().x+2,
			   getLocation().y+panel.getSize().height+2);	
      }
    else if (isPci())
      {
	//
	// For PCI busses, align them vertically
	//
	label.setLocation( getLocation());	
	panel.setLocation( getLocation().x+label.getSize().width,
			   getLocation().y);
      }
    else if (size == TEXT_ONLY)
      {
	label.setLocation( getLocation());	
      }
    else if (size == LARGE_ICON)
      {
	panel.setLocation(getLocation());
        label.setLocation(getLocation().x,
                          getLocation().y+panel.getSize().height);
      }
    else if (size == SMALL_ICON)
      {
	int x = getLocation().x;
	int y = getLocation().y;
	// The icon and the label are each centered vertically in the measured height. Example: height
	// 16, label 12 high: the label moves down 2.
	if (height > panel.getSize().height)
	  {
	    y += (height - panel.getSize().height) / 2;
	  }
	panel.setLocation(x, y);
	// The label starts 2 pixels right of the icon, while measure reserves HGAP (4) for the gap.
	x += panel.getSize().width + 2;
	y = getLocation().y;
	if (height > label.getSize().height)
	  {
	    y += (height - label.getSize().height) / 2;
	  }
        label.setLocation( x, y);
      }
  }

  public void setVisible(boolean v)
  {
    __visible__ = v;
    // The label and panel are null until the constructor creates them.
    if (label != null)
      {
	label.setVisible(v);
      }
    if (panel != null)
      {
	panel.setVisible(v);
      }
  }

  public boolean isVisible()
  {
    return __visible__;
  }

  /**
   * See if this object is a legal drop site
   */
  public boolean isDropSite(ManagedObject dropObject)
  {
    return objectClass.isDropSite(dropObject.getObjectClass().getName());
  }		  

  /**
   * Get the image that will be dragged
   */
  public Image getImage()
  {
    Rectangle rect = getBounds();
    Image img = parentPanel.createImage(rect.width, rect.height);
    Graphics g = img.getGraphics();
    // The panel and label are moved temporarily so the image origin is the object's top-left
    // corner. Each is moved back right after painting.
    panel.setLocation(panel.getLocation().x - rect.x, panel.getLocation().y - rect.y);
    panel.paint(g);
    panel.setLocation(panel.getLocation().x + rect.x, panel.getLocation().y + rect.y);
    label.setLocation(label.getLocation().x - rect.x, label.getLocation().y - rect.y);
    label.paint(g);
    label.setLocation(label.getLocation().x + rect.x, label.getLocation().y + rect.y);
    g.dispose();
    return img;
  }

    public Component getParent()
    {
        return parentPanel;
    }

  /**
   * Returns the string representation of the status (troubled, 
   * inactive, normal, etc.)
   */
  protected String	getStatusString()
  {
    // status must be a valid index into stateStrings.
    return Icon.stateStrings[status];
  } 

  /**
   * Returns the string representation of the access state 
   * (disabled, powered off, unassigned, etc.)
   */
  protected String	getAccessStateString()
  {
    // accessState must be a valid index into accessStateStrings.
    return Icon.accessStateStrings[accessState];
  } 

  /**
   * Returns the string representation of the indictment state 
   * (true or false)
   */
  protected String	getIndictmentString()
  {
    if (indicted)
      {
	return "True";
      }
    else
      {
	return "False";
      }
  } 

}

//////////////////////////////////////////////////////////////////////
