/*
 * Base frame for the monitor, view and event windows. It lays out a view chooser above a strip
 * that holds a pointer-message text area and a working widget, and it builds a menu bar whose
 * menus depend on the window type. The constructor sets the title, icon and chooser entries from
 * the Smc client's state. createMenubar is a separate step and must run before any method that
 * touches a menu item field. Status text comes in through setStatus, which stores an argument
 * Vector and wakes the StatusHandler; getStatusMessage expands that Vector's "%s" markers. Many
 * action methods are empty here and leave the behaviour to subclasses, and dispose stops the
 * helper objects before releasing the frame.
 */
import graphics.DecTextArea;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jclass.bwt.JCSplitterWindow;

/**
 * This is an abstract class for all of the SMS SMC windows
 * 
 * There are three types of windows: monitor window, view-only window 
 * and event view window. Different combinations of actions are allowed. 
 */
public abstract class SmcWindow extends Frame {
  /**
   * Window type codes passed to the constructor and to createMenubar; they pick the title text and
   * decide which menus are built.
   */
  public static final int MONITOR_WINDOW = 0;
  public static final int VIEW_WINDOW = 1;
  public static final int EVENT_WINDOW = 2;
  //
  public static final String OVERVIEW_LINK = "_hometopic";
  public static final String TASKS_LINK = "tasks";
  public static final String REFERENCE_LINK = "reference";
  public static final String USING_HELP_LINK = "usinghelp";
  public static final String ABOUT_LINK = "about";
  //
  protected MenuBar mbar;
  protected SmsResourceBundle messages;
  protected StatusHandler statusHandler;
  /**
   * Argument Vector stored by setStatus: element 0 is a template with "%s" markers, and the later
   * elements fill those markers in order.
   */
  protected Vector statusMessage;
  protected Menu fileMenu;
  protected MenuItem printItem;
  protected MenuItem newConnectionItem;
  protected MenuItem closeItem;
  protected MenuItem exitItem;
  protected Menu actionMenu;
  protected MenuItem groupItem;
  protected MenuItem expandItem;
  protected MenuItem expandAllItem;
  protected MenuItem contractItem;
  protected MenuItem renameItem;
  protected MenuItem groupingItem;
  protected MenuItem findItemItem;
  protected MenuItem hideItem;
  protected MenuItem unhideAllItem;
  protected MenuItem showAllItem;
  protected MenuItem propertiesItem;
  protected Menu toolsMenu;
  protected MenuItem showEventsItem;
  protected MenuItem resetObjStatesItem;
  protected MenuItem clearEventsItem;
  protected Menu viewMenu;
  protected MenuItem newViewItem;
  protected MenuItem switchViewItem;
  protected MenuItem saveViewItem;
  protected MenuItem setDefaultViewItem;
  protected MenuItem deleteViewItem;
  protected MenuItem cycleViewsItem;
  protected MenuItem cycleViewsStopItem;
  protected Menu eventMenu;
  protected MenuItem ignoreEventItem;
  protected MenuItem showCauseItem;
  protected MenuItem hideActionsItem;
  protected Menu optionsMenu;
  protected CheckboxMenuItem pointerMessagesItem;
  protected MenuItem initialWindowItem;
  protected Menu appearanceMenu;
  protected MenuItem smallIconsItem;
  protected MenuItem largeIconsItem;
  protected MenuItem textOnlyItem;
  protected Menu windowsMenu;
  protected MenuItem viewWinItem;
  protected MenuItem eventWinItem;
  protected Menu helpMenu;
  protected MenuItem overviewItem;
  protected MenuItem tasksItem;
  protected MenuItem referenceItem;
  protected MenuItem usingHelpItem;
  protected MenuItem aboutItem;
  protected Menu monitorMenu;
  /**
   * Starts at Icon.SMALL_ICON; no method in this class assigns it again.
   */
  protected int iconSizes = Icon.SMALL_ICON;
  protected Choice viewChooser;
  protected PointerMessagesHandler viewChooserPFHListener;
  protected Smc smc;
  protected SmsApplet smsApplet;
  protected DaemonListener listener;
  /**
   * Paired with workingWidget; start/stopWorkingWidget act only when both references are non-null,
   * and dispose clears both.
   */
  protected Thread workingThread = null;
  protected WorkingWidget workingWidget = null;
  /**
   * Created lazily by changeGroupingFactors, reused on later calls, and released by dispose.
   */
  protected GroupingFactorDialog groupingFactorDialog = null;
  protected InsetPanel pfhPanel;
  protected RedrawablePanel viewsPanel;
  protected DecTextArea pfhArea;


  /**
   * Constructor
   * Intitializes the window
   */
  
  public SmcWindow(int type, String name, final Smc smc, SmsApplet smsApplet,
                   final DaemonListener listener, SmsResourceBundle messages) {
    super (name);
    this.setBackground(SmsApplet.BACKGROUND);
    this.setForeground(SmsApplet.TEXTCOLOR);

    this.setLocation(SmsApplet.newTopCorner());

    // Only MONITOR_WINDOW and EVENT_WINDOW are tested, so any other type code, not just
    // VIEW_WINDOW, gets the view title text. The parameter messages is used here because the field
    // is assigned only a few lines further down.
    String typeName = messages.getString(type == MONITOR_WINDOW ? "MONITOR_TXT" : type == EVENT_WINDOW ? "EVENT_TXT" : "VIEW_TXT");
    this.setTitle (messages.getString("SYSTEM_MANAGEMENT_STATION") + ": " +
                  typeName + " " + messages.getString("RUNNING_ON") + name + 
                   messages.getString("FOR_USER") + listener.getUserName());

    this.messages = messages;
    this.smc = smc;
    this.smsApplet = smsApplet;
    this.listener = listener;
    // Must come after the field assignments, because setStateIcon reads smc and listener.
    setStateIcon();

    // Must run before the chooser's pointer-message handler and the splitter are built, since they
    // use the pfhArea and pfhPanel created here.
    createPFHPanel();

    WindowEventHandler winHandler = new WindowEventHandler(this);

    this.addWindowListener(winHandler);

  //
  // Construct the graphical components.
  //
    viewChooser = new Choice();
    viewChooser.addItemListener(new ChooserItemListener(this));
    viewChooserPFHListener = new PointerMessagesHandler(pfhArea, messages,
                                                        "VIEW_LIST_PANEL_PFH");
    viewChooser.addMouseListener(viewChooserPFHListener);
    // The monitor view label is always the first chooser entry; populateViewsList appends the
    // stored view labels after it.
    viewChooser.addItem(messages.getString("MONITOR_VIEW_LABEL"));
    viewsPanel = new RedrawablePanel();

    BorderLayout viewsPanelLayout;

    viewsPanelLayout = new BorderLayout();
    viewsPanel.setLayout(viewsPanelLayout);

    Panel chooserPanel = new Panel();

    chooserPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    Label viewLabel = new Label(messages.getString("VIEW_LABEL"));

    chooserPanel.add(viewLabel);
    chooserPanel.add(viewChooser);
    viewsPanel.add("North", chooserPanel);

  //
  // Place the graphical components inside the window.
  //
    InsetPanel mainPanel = new InsetPanel ();

    this.add("Center", mainPanel);

    GridBagLayout mainPanelLayout;

    mainPanelLayout = new GridBagLayout ();
    workingWidget = new WorkingWidget(listener);
    workingThread = new Thread(workingWidget);
    mainPanel.setLayout(mainPanelLayout);
    
    // use a splitter window to limit the resize the working widget
    JCSplitterWindow splitterWindow = new JCSplitterWindow(0);
    // Neither pane can be dragged below 150 pixels; 680 by 35 gives the strip its starting size.
    splitterWindow.setMinChildSize(150);
    splitterWindow.add(pfhPanel);
    splitterWindow.add(workingWidget);
    splitterWindow.setSize(680, 35);
    splitterWindow.setPreferredSize(680, 35);
    
    // The views panel spans columns 0 to 19 and rows 0 to 13 with weights 1.0, so it takes all
    // spare space. The splitter sits in row 14 with zero weight and stretches only horizontally,
    // so it keeps its height when the frame grows.
    addComponent(mainPanel, viewsPanel, 0, 0, 20, 14, GridBagConstraints.BOTH, GridBagConstraints.CENTER,
                 new Insets(5, 5, 5, 5), 1.0, 1.0);
    addComponent(mainPanel, splitterWindow, 0, 14, 20, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.SOUTH,
                 new Insets(5, 5, 5, 5), 0.0, 0.0);

  //
  // Populate the views list and other internal data structures.
  //
    populateViewsList();
  }

  /**
   * Pick the window icon from the worst attention group state.
   */
  public void setStateIcon() {
    // Takes the largest Integer among the attention group statuses, so the numeric order of the
    // Icon state constants decides which state counts as worst.
    Hashtable attnGroupsStatus = smc.getAttnGroupsStatus();
    Enumeration e;
    // With an empty status table worstState stays 0. It then matches whichever case equals 0, or
    // falls to the generic icon if no case does.
    int worstState = 0;

    for (e = attnGroupsStatus.elements(); e.hasMoreElements();) {
      int statusValue = ((Integer)(e.nextElement())).intValue();
 
      if (worstState < statusValue) worstState = statusValue;
    }

    // pick the window icon from the worst attention group state
    switch (worstState) {
      case Icon.OK:
        this.setIconImage(listener.getImage("smstation_ok.gif"));
        break;
      case Icon.WARNING:
        this.setIconImage(listener.getImage("smstation_warn.gif"));
               break;
      case Icon.TROUBLE:
        this.setIconImage(listener.getImage("smstation_err.gif"));
        break;
      // Any worst value that matches none of the three known states gets the generic station icon.
      default:
        this.setIconImage(listener.getImage("smstation.l.gif"));
        break;
    }
  }

  public void createPFHPanel() {
    // Read-only, two rows by 50 columns, with no scrollbars. The StatusHandler built next writes
    // into this area.
    pfhArea = new DecTextArea(" ", 2, 50, TextArea.SCROLLBARS_NONE);
    pfhArea.setEditable(false);
    statusHandler = new StatusHandler(this, pfhArea);
    pfhPanel = new InsetPanel(0, 0, 0, 5);

    BorderLayout bl = new BorderLayout();
    bl.setHgap(10);
    bl.setVgap(10);
    pfhPanel.setLayout(bl);
    pfhPanel.add("Center", pfhArea);
  }

  /**
   * closeItem exists only after createMenubar has run, so this must not be called before it.
   */
  public void setCloseItem(boolean enabled) {
    closeItem.setEnabled(enabled);
  }

  public void close() {
    // Only hides the frame; releasing its resources is left to dispose.
    setVisible(false);
  }

  /**
   * This and the following empty methods do nothing in this class; a window type that supports the
   * action supplies the body.
   */
  public void expand() {
  }

  public void contract() {
  }

  public void removeGroup(String groupLabel, boolean on) {
  }

  public void groupSelected() {
  }

  public void setIconSize(int newSize) {
  }

  public void expandSelected() {
  }

  public void expandAllSelected() {
  }

  public void contractSelected() {
  }

  public void hideSelected() {
  }

  public void renameSelected() {
  }

  public void stopCyclingViews(String fromButton) {
  }

  public void setView(View newView) {
  }

  public Vector getStatusLights() {
    // Returns whatever smc.getStatusLights returns.
    return smc.getStatusLights();
  }

  public void setSelectedObjects(Vector objects) {
  }

  public void setHideMenuItem(boolean hide) {
  }

  public void setMonitorTools(boolean on) {
  }


  /**
   * Print the contents of the main window
   */

  public void printWindow () {
    // getPrintJob returns null when the user cancels the print dialog; that path ends in the
    // PRINT_CANCELED message below.
    PrintJob pjob = getToolkit().getPrintJob(this, " ", (Properties) null);
    boolean didIt = false;

    if (pjob != null) {
      Graphics pg = pjob.getGraphics();

      if (pg != null) {
        Dimension psz = pjob.getPageDimension();
        Dimension sz  = getSize();

        // Centres the window on the page. For a 612 by 792 page and a 500 by 400 window, the
        // origin moves to (56, 196).
        pg.translate((psz.width - sz.width) / 2, (psz.height - sz.height) / 2);
        // The outline is drawn one pixel outside the window area, and the clip that follows keeps
        // printAll inside that area.
        pg.drawRect(-1, -1, sz.width + 1, sz.height + 1);
        pg.setClip(0, 0, sz.width, sz.height);
        printAll(pg);
        pg.dispose();
        didIt = true;
      }

      // end is called whenever a job exists, even when no page Graphics was obtained, so the job
      // is always closed.
      pjob.end();
    }

    // Also reached when a job exists but gave no Graphics, so that failure shows the same
    // cancelled message.
    if (!didIt) {
      Vector strings = new Vector(2);

      strings.addElement(messages.getString("PRINT_CANCELED"));

      MessageDialog failedDialog = new MessageDialog(0,
                                                     strings, messages, this);

      failedDialog.show();
    }
  }

  /**
   * Create the Menubar
   */

  public void createMenubar(int type, DecTextArea pfhArea) {
    this.setBackground(SmsApplet.BACKGROUND);
    this.setForeground(SmsApplet.TEXTCOLOR);
    // A new MenuBar replaces mbar on each call. File, Options, Windows and Help are always built;
    // Action, Tools, View and Appearance only for VIEW_WINDOW; Monitor only for MONITOR_WINDOW;
    // Event only for EVENT_WINDOW.
    mbar = new MenuBar();
 
  //
  // File menu
  //
    fileMenu = new Menu(messages.getString("FILE_TXT"), false);
    // Print and Exit are added only when running as an application, so printItem and exitItem stay
    // null in applet mode.
    if (smsApplet.isApplication()) {
      printItem = new MenuItem(messages.getString("PRINT_TXT"));
      printItem.addActionListener(new MenuActionHandler(MenuActionHandler.PRINT,
                                                  printItem, this, smc, smsApplet, null));
      fileMenu.add(printItem);
    }
    newConnectionItem = new MenuItem(messages.getString("NEW_CONNECTION_TXT"));
    newConnectionItem.addActionListener(new MenuActionHandler(MenuActionHandler.NEW_CONNECTION, 
                                                  newConnectionItem, this, smc, smsApplet, null));
    fileMenu.add(newConnectionItem);
    fileMenu.addSeparator();
    closeItem = new MenuItem(messages.getString("CLOSE_TXT"));
    closeItem.addActionListener(new MenuActionHandler(MenuActionHandler.CLOSE,
                                                  closeItem, this, smc, smsApplet, null));
    fileMenu.add(closeItem);
    if (smsApplet.isApplication()) {
      exitItem = new MenuItem(messages.getString("EXIT_TXT"));
      exitItem.addActionListener(new MenuActionHandler(MenuActionHandler.EXIT,
                                                  exitItem, this, smc, smsApplet, null));
      fileMenu.add(exitItem);
    }
    mbar.add(fileMenu);

  //
  // Action Menu (view windows only)
  //
    if (type == VIEW_WINDOW) {
      actionMenu = new Menu(messages.getString("ACTION_TXT"), false);
      expandItem = new MenuItem(messages.getString("EXPAND_TXT"));
      expandItem.addActionListener(new MenuActionHandler(MenuActionHandler.EXPAND, 
                                                  expandItem, this, smc, smsApplet, null));
      // Expand, expand-all, contract, group and rename start disabled; hide, grouping, find,
      // unhide, show-all and properties start enabled.
      expandItem.setEnabled(false);
      actionMenu.add(expandItem);
      expandAllItem = new MenuItem(messages.getString("EXPAND_ALL_TXT"));
      expandAllItem.addActionListener(new MenuActionHandler(MenuActionHandler.EXPAND_ALL, 
                                                  expandAllItem, this, smc, smsApplet, null));
      expandAllItem.setEnabled(false);
      actionMenu.add(expandAllItem);
      contractItem = new MenuItem(messages.getString("CONTRACT_TXT"));
      contractItem.addActionListener(new MenuActionHandler(MenuActionHandler.CONTRACT,
                                                  contractItem, this, smc, smsApplet, null));
      contractItem.setEnabled(false);
      actionMenu.add(contractItem);
      hideItem = new MenuItem(messages.getString("HIDE_TXT"));
      hideItem.addActionListener(new MenuActionHandler(MenuActionHandler.HIDE, 
                                                  hideItem, this, smc, smsApplet, null));
      actionMenu.add(hideItem);
      groupItem = new MenuItem(messages.getString("GROUP_TXT"));
      groupItem.addActionListener(new MenuActionHandler(MenuActionHandler.GROUP, 
                                                  groupItem, this, smc, smsApplet, null));
      groupItem.setEnabled(false);
      actionMenu.add(groupItem);
      renameItem = new MenuItem(messages.getString("RENAME_TXT"));
      renameItem.addActionListener(new MenuActionHandler(MenuActionHandler.RENAME, 
                                                  renameItem, this, smc, smsApplet, null));
      renameItem.setEnabled(false);
      actionMenu.add(renameItem);
      groupingItem = new MenuItem(messages.getString("GROUPING_VALUES_TXT"));
      groupingItem.addActionListener(new MenuActionHandler(MenuActionHandler.GROUPING, 
                                                  groupingItem, this, smc, smsApplet, null));
      actionMenu.add(groupingItem);
      findItemItem = new MenuItem(messages.getString("FIND_ITEM_TXT"));
      findItemItem.addActionListener(new MenuActionHandler(MenuActionHandler.FIND_ITEM,
                                                  findItemItem, this, smc, smsApplet, null));
      actionMenu.add(findItemItem);
      unhideAllItem = new MenuItem(messages.getString("UNHIDE_ALL_TXT"));
      unhideAllItem.addActionListener(new MenuActionHandler(MenuActionHandler.UNHIDE_ALL, 
                                                  unhideAllItem, this, smc, smsApplet, null));
      actionMenu.add(unhideAllItem);
      showAllItem = new MenuItem(messages.getString("SHOW_ALL_TXT"));
      showAllItem.addActionListener(new MenuActionHandler(MenuActionHandler.SHOW_ALL, 
                                                  showAllItem, this, smc, smsApplet, null));
      actionMenu.add(showAllItem);
      actionMenu.addSeparator();
      propertiesItem = new MenuItem(messages.getString("PROPERTIES_TXT"));
      propertiesItem.addActionListener(new MenuActionHandler(MenuActionHandler.PROPERTIES, 
                                                  propertiesItem, this, smc, smsApplet, null));
      actionMenu.add(propertiesItem);
      mbar.add(actionMenu);

  //
  // Tools Menu (items are created but not added; the menu is disabled)
  //
      toolsMenu = new Menu(messages.getString("TOOLS_TXT"), false);
      showEventsItem = new MenuItem(messages.getString("SHOW_EVENTS_TXT"));
      showEventsItem.addActionListener(new MenuActionHandler(MenuActionHandler.SHOW_EVENTS,
                                                  showEventsItem, this, smc, smsApplet, null));
      resetObjStatesItem = new MenuItem(messages.getString("RESET_STATES_TXT"));
      resetObjStatesItem.addActionListener(new MenuActionHandler(MenuActionHandler.RESET_STATES,
                                                  resetObjStatesItem, this, smc, smsApplet, null));
      clearEventsItem = new MenuItem(messages.getString("CLEAR_EVENTS_TXT"));
      clearEventsItem.addActionListener(new MenuActionHandler(MenuActionHandler.CLEAR_EVENTS,
                                                  clearEventsItem, this, smc, smsApplet, null));
      // The empty Tools menu is still added to the bar, so it appears greyed out.
      toolsMenu.setEnabled(false);
      mbar.add(toolsMenu);

  //
  // View Menu
  //

      viewMenu = new Menu(messages.getString("VIEW_TXT"), false);
      newViewItem = new MenuItem(messages.getString("NEW_VIEW_WINDOW_TXT"));
      newViewItem.addActionListener(new MenuActionHandler(MenuActionHandler.NEW_VIEW_WINDOW, 
                                                  newViewItem, this, smc, smsApplet, null));
      viewMenu.add(newViewItem);
      switchViewItem = new MenuItem(messages.getString("SWITCH_VIEW_TXT"));
      switchViewItem.addActionListener(new MenuActionHandler(MenuActionHandler.SWITCH_VIEW, 
                                                  switchViewItem, this, smc, smsApplet, null));
      viewMenu.add(switchViewItem);
      viewMenu.addSeparator();
      saveViewItem = new MenuItem(messages.getString("SAVE_VIEW_AS_TXT"));
      saveViewItem.addActionListener(new MenuActionHandler(MenuActionHandler.SAVE_VIEW,
                                                  saveViewItem, this, smc, smsApplet, null));
      viewMenu.add(saveViewItem);
      setDefaultViewItem = new MenuItem(messages.getString("SET_DEFAULT_VIEW_TXT"));
      setDefaultViewItem.addActionListener(new MenuActionHandler(MenuActionHandler.SET_DEFAULT_VIEW,
                                                  setDefaultViewItem, this, smc, smsApplet, null));
      viewMenu.add(setDefaultViewItem);
      deleteViewItem = new MenuItem(messages.getString("DELETE_VIEW_TXT"));
      deleteViewItem.addActionListener(new MenuActionHandler(MenuActionHandler.DELETE_VIEW, 
                                                  deleteViewItem, this, smc, smsApplet, null));
      viewMenu.add(deleteViewItem);
      cycleViewsItem = new MenuItem(messages.getString("CYCLE_VIEWS_TXT"));
      cycleViewsItem.addActionListener(new MenuActionHandler(MenuActionHandler.CYCLE_VIEWS,
                                                  cycleViewsItem, this, smc, smsApplet, null));
      viewMenu.add(cycleViewsItem);
      cycleViewsStopItem = new MenuItem(messages.getString("CYCLE_VIEWS_STOP_TXT"));
      cycleViewsStopItem.addActionListener(new MenuActionHandler(MenuActionHandler.CYCLE_VIEWS_STOP,
                                                  cycleViewsStopItem, this, smc, smsApplet, null));
      viewMenu.add(cycleViewsStopItem);
      // Stop starts disabled while Cycle Views is enabled.
      cycleViewsStopItem.setEnabled(false);
      mbar.add(viewMenu);
    }

  //
  // Monitor Menu (monitor window only; a check box per group is added by MonitorWindow)
  //
    if (type == MONITOR_WINDOW) {
      monitorMenu = new Menu(messages.getString("MONITOR_TXT"), false);
      mbar.add(monitorMenu);
    }

  //
  // Event Window Menu
  //
    if (type == EVENT_WINDOW) {
      eventMenu = new Menu(messages.getString("EVENT_TXT"), false);
      ignoreEventItem = new MenuItem(messages.getString("IGNORE_EVENT_TXT"));
      ignoreEventItem.addActionListener(new MenuActionHandler(MenuActionHandler.IGNORE_EVENT, 
                                                  ignoreEventItem, this, smc, smsApplet, null));
      eventMenu.add(ignoreEventItem);
      showCauseItem = new MenuItem(messages.getString("SHOW_CAUSE_OF_EVENT_TXT"));
      showCauseItem.addActionListener(new MenuActionHandler(MenuActionHandler.SHOW_CAUSE, 
                                                  showCauseItem, this, smc, smsApplet, null));
      eventMenu.add(showCauseItem);
      // The field is typed as MenuItem but holds a CheckboxMenuItem, so the entry shows a check
      // state.
      hideActionsItem = new CheckboxMenuItem(messages.getString("HIDE_ACTIONS_TXT"));
      hideActionsItem.addActionListener(new MenuActionHandler(MenuActionHandler.HIDE_ACTIONS, 
                                                  hideActionsItem, this, smc, smsApplet, null));
     eventMenu.add(hideActionsItem);
      mbar.add(eventMenu);
    }

  //
  // Options Menu
  //
    optionsMenu = new Menu(messages.getString("OPTIONS_TXT"), false);
    // Must run before the add below, because createPFHHide creates pointerMessagesItem.
    createPFHHide();
    optionsMenu.add(pointerMessagesItem);
    initialWindowItem = new MenuItem(messages.getString("INITIAL_WINDOW_TXT"));
    initialWindowItem.addActionListener(new MenuActionHandler(MenuActionHandler.INITIAL_WINDOW, 
                                                   initialWindowItem, this, smc, smsApplet, null));
    optionsMenu.add(initialWindowItem);
    if (type == MONITOR_WINDOW) {
      // Kept in a local variable; this item is built only for the monitor window, and no field
      // refers to it.
      MenuItem statisticsItem = new MenuItem(messages.getString("STATISTICS_MENU_TXT"));
      statisticsItem.addActionListener(new MenuActionHandler(MenuActionHandler.STATISTICS,
                                                  statisticsItem, this, smc, smsApplet, null));
      optionsMenu.add(statisticsItem);
    }

    if (type == VIEW_WINDOW) {
      appearanceMenu = new Menu(messages.getString("APPEARANCE_TXT"), false);
      largeIconsItem = new MenuItem(messages.getString("LARGE_ICONS_TXT"));
      largeIconsItem.addActionListener(new MenuActionHandler(MenuActionHandler.LARGE_ICONS, 
                                                  largeIconsItem, this, smc, smsApplet, null));
      appearanceMenu.add(largeIconsItem);
      smallIconsItem = new MenuItem(messages.getString("SMALL_ICONS_TXT"));
      smallIconsItem.addActionListener(new MenuActionHandler(MenuActionHandler.SMALL_ICONS, 
                                                  smallIconsItem, this, smc, smsApplet, null));
      appearanceMenu.add(smallIconsItem);
      textOnlyItem = new MenuItem(messages.getString("TEXT_ONLY_TXT"));
      textOnlyItem.addActionListener(new MenuActionHandler(MenuActionHandler.TEXT_ONLY, 
                                                  textOnlyItem, this, smc, smsApplet, null));
      appearanceMenu.add(textOnlyItem);
      optionsMenu.add(appearanceMenu);
    }
    mbar.add(optionsMenu);


  //
  // Windows Menu
  //
    windowsMenu = new Menu(messages.getString("WINDOWS_TXT"), false);
    eventWinItem = new MenuItem(messages.getString("EVENT_WINDOW_TXT"));
    eventWinItem.addActionListener(new MenuActionHandler(MenuActionHandler.EVENT_WINDOW,
                                                  eventWinItem, this, smc, smsApplet, null));
    windowsMenu.add(eventWinItem);
    windowsMenu.addSeparator();
    // Each view window whose current view is set is listed under that view's label. One without a
    // current view is listed as "Status Monitor" only when in monitor mode, and is otherwise left
    // out.
    Vector viewWindows = smc.getViewWindows();

    // Windows other than view windows enter the loop only when the list is non-null and has at
    // least one entry.
    if ((type == VIEW_WINDOW) || ((type != VIEW_WINDOW) && (viewWindows != null) && (viewWindows.size() > 0))) {
      int numViewWindows = viewWindows.size();

      for (int v = 0; v < numViewWindows; v++) {
        ViewWindow viewWindow = (ViewWindow)viewWindows.elementAt(v);

        if (viewWindow.getCurrentView() != null)
          addNewViewWindowToMenu(viewWindow.getCurrentView().getLabel(), viewWindow);
        else if (viewWindow.getMonitorMode())
          addNewViewWindowToMenu("Status Monitor", viewWindow);
      }
    }
    mbar.add(windowsMenu);

  //
  // Help Menu
  //
    helpMenu = new Menu(messages.getString("HELP_TXT"), false);
    overviewItem = new MenuItem(messages.getString("OVERVIEW_TXT"));
    overviewItem.addActionListener(new HelpActionHandler(OVERVIEW_LINK, messages, this));
    helpMenu.add(overviewItem);
    helpMenu.addSeparator();
    tasksItem = new MenuItem (messages.getString("TASKS_TXT"));
    tasksItem.addActionListener(new HelpActionHandler(TASKS_LINK, messages, this));
    helpMenu.add(tasksItem);
    referenceItem = new MenuItem(messages.getString("REFERENCE_TXT"));
    referenceItem.addActionListener(new HelpActionHandler(REFERENCE_LINK, messages, this));
    helpMenu.add(referenceItem);
    helpMenu.addSeparator();
    usingHelpItem = new MenuItem(messages.getString("USING_HELP_TXT"));
    usingHelpItem.addActionListener(new HelpActionHandler(USING_HELP_LINK, messages, this));
    helpMenu.add(usingHelpItem);
    helpMenu.addSeparator();
    aboutItem = new MenuItem(messages.getString("ABOUT_TXT"));
    aboutItem.addActionListener(new HelpActionHandler(ABOUT_LINK, messages, this));
    helpMenu.add(aboutItem);
    mbar.add(helpMenu);
    // Marks this menu as the bar's help menu in addition to adding it; some platforms place the
    // help menu apart from the others.
    mbar.setHelpMenu(helpMenu);
  }


  /**
   * Clear all the items from the windows menu.
   */

  public void clearWindowsMenu () {
    // Removal runs from the last index down, so each removal leaves the lower indices unchanged.
    int numItems = windowsMenu.getItemCount();

    if (numItems >= 1) {
      for (int item = numItems - 1; item >= 0; item--)
        windowsMenu.remove(item);
    }
    // Re-adding the event window entry and separator restores the fixed header, so later
    // addNewViewWindowToMenu calls append below it.
    windowsMenu.add(eventWinItem);  // keep the event viewer item on top
    windowsMenu.addSeparator();
  }


  /**
   * Add another item to the windows menu.
   */

  public void addNewViewWindowToMenu (String viewName, ViewWindow viewWindow) {
    // The label is the view name plus the localized VIEW_WINDOW_TXT suffix. The ViewWindow is
    // passed to the item's MenuActionHandler; it is the only menu handler here built with a
    // non-null last argument.
    String newLabel = viewName + " " + messages.getString("VIEW_WINDOW_TXT");
    MenuItem viewWinItem = new MenuItem(newLabel);

    viewWinItem.addActionListener(new MenuActionHandler(MenuActionHandler.VIEW_WINDOW, 
                                                  viewWinItem, this, smc, smsApplet, viewWindow));
    windowsMenu.add(viewWinItem);
  }

  public void changeGroupingFactors() {
    // The first call builds the dialog; later calls reset the same instance before it is shown
    // again.
    if (groupingFactorDialog == null) {
      groupingFactorDialog = new GroupingFactorDialog(this, listener, messages);
    } else {
      groupingFactorDialog.reset();
    }

    groupingFactorDialog.show();
  }

  public void startWorkingWidget() {
    if ((workingWidget != null) && (workingThread != null)) {
      // Passes status code 0 to the widget and turns on the wait cursor through the subclass hook.
      // stopWorkingWidget mirrors this with code 2 and false.
      workingWidget.setStatus(0);
      setDialogWaitCursor(true);
    }
  }

  public void stopWorkingWidget() {
    if ((workingWidget != null) && (workingThread != null)) {
      workingWidget.setStatus(2);
      setDialogWaitCursor(false);
    }
  }
 
  /**
   * Implemented by each subclass; called with true by startWorkingWidget and false by
   * stopWorkingWidget.
   */
  public abstract void setDialogWaitCursor(boolean value);


  public void dispose () {
    // Stops each helper and drops its reference. Later calls to startWorkingWidget,
    // stopWorkingWidget or updateTime then see null and do nothing.
    if (workingWidget != null) {
      workingWidget.stopIt();
      workingWidget = null;
    }

    if (statusHandler != null) {
      statusHandler.stopIt();
      statusHandler = null;
    }
    workingThread = null;

    if (groupingFactorDialog != null) {
      // The dialog is hidden and disposed before the frame's own super.dispose runs.
      groupingFactorDialog.setVisible(false); 
      groupingFactorDialog.dispose();
      groupingFactorDialog = null;
    }

    super.dispose();
  }

  public void createPFHHide () {
    // Starts checked, matching the pointer-message panel being visible when the window is built.
    pointerMessagesItem = new CheckboxMenuItem(messages.getString("POINTER_MESSAGES_TXT"), true);
    pointerMessagesItem.addItemListener(new ItemListener() {
        public void itemStateChanged (ItemEvent e) {
          boolean visible = (e.getStateChange() == ItemEvent.SELECTED);

          // Unchecking hides the panel, and pack resizes the frame to its new preferred size so
          // the freed space is reclaimed.
          pfhPanel.setVisible(visible);
          SmcWindow.this.pack();
        }
      });
  }

  // returns the client instance
  public final Smc getClient () {
    return smc;
  }
  
  /**
   * Utility method for adding components with more than the gridx,gridy properties set.
   */
  public static final void addComponent (Container cont, Component comp, int x, int y, int dx, int dy, int fill,
                                         int anchor, Insets insets, 
                                         double wx, double wy) {
    // A fresh GridBagConstraints is built on each call, so no two components share one. dx and dy
    // are grid spans, and wx and wy are the weights for spare space.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x; gbc.gridy = y;
    gbc.gridwidth = dx; gbc.gridheight = dy;
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.insets = insets;
    gbc.weightx = wx; gbc.weighty = wy;
    cont.add(comp, gbc);
  }

  public void setStatus(Vector status) {
    // Stores the caller's Vector itself rather than a copy; getStatusMessage reads this field.
    statusMessage = status;
    //
    // We're done with the statusMessage stored as an instance variable.
    // Let's wake up the Status Handler.
    //
    synchronized (statusHandler) {
      // notify must be called while holding statusHandler's monitor, otherwise Java throws
      // IllegalMonitorStateException; it wakes one thread waiting on that object.
      statusHandler.notify();
    }
  }

  /**
   * This method extracts the message string from the Vector of Strings.
   */

  public String getStatusMessage() {
      // Requires setStatus to have stored a non-empty Vector: firstElement throws
      // NoSuchElementException on an empty Vector, and a null field gives a NullPointerException.
      String startString = (String)statusMessage.firstElement();
      String finalString = new String("");
      int count = 1;
      int startIndex = 0;
      int endIndex = startString.length();

      // Each pass copies the text up to the next "%s", substitutes the next argument and continues
      // on the remainder. Example: ["Host %s down", "alpha"] gives "Host " then "alpha"; the
      // remainder " down" has no marker and is appended, giving "Host alpha down".
      while (startIndex < endIndex) {
        // Both indices are reset on each pass, so the loop ends only after a pass finds no marker
        // and sets startIndex to the remainder's length. A template of length zero skips the loop
        // and yields an empty result.
        startIndex = 0;
        endIndex = startString.length();
        int index = startString.substring(startIndex, endIndex).indexOf("%s");

        if (index == -1) {
          finalString = finalString.concat(startString.substring(startIndex, endIndex));
          startIndex = endIndex;
        } else {
          finalString = finalString.concat(startString.substring(startIndex, index));
          startString = startString.substring(index + 2, endIndex);
          // Markers beyond the supplied arguments are dropped with no replacement, and surplus
          // arguments are ignored. Example: ["%s and %s", "a"] yields "a and ".
          if (count < statusMessage.size()) {
            finalString = finalString.concat((String)statusMessage.elementAt(count));
            count += 1;
          }
        }
      }
      return finalString;
  }

  /**
   * This method fills the view chooser with the labels of the known views.
   */

  private void populateViewsList() {
    View view;
    Vector viewList = null;

    // With a bound of 1 only viewType 0 runs, so the chooser is filled from smc.getViewList()
    // alone.
    for (int viewType = 0; viewType < 1; viewType++) {
      switch (viewType) {
        case 0: viewList = smc.getViewList();
                break;
        case 1: viewList = smc.getAttnGroupViewList();
                break;
      }
      int numViews;

      // A null list is treated as empty, so no labels are added.
      if (viewList != null) {
        numViews = viewList.size();
      } else {
        numViews = 0;
      }

      for (int v = 0; v < numViews; v++) {
        view = (View)(viewList.elementAt(v));
        viewChooser.addItem(view.getLabel());
      }
    }
  }


  /**
   * This method adds a view to the view chooser unless one with the
   * same label is already there.
   */

  public boolean addViewItem (View newView) {
    String newName = newView.getLabel();

    // Checks every chooser entry, the fixed monitor label included. A matching label returns false
    // and leaves the chooser unchanged.
    for (int i = viewChooser.getItemCount() - 1; i >= 0; i--) {
      if (newName.equals (viewChooser.getItem(i)))
        return false;
    }

    // The chooser's font is read before the add and applied again after it.
    Font ft = viewChooser.getFont();
    viewChooser.getFontMetrics(ft);

    viewChooser.addItem(newName);
    viewChooser.setFont(ft);
    return true;
  }


  /**
   * This method removes the named view from the view chooser.
   */

  public final boolean removeViewItem (String viewName) {
    // Scans from the end and removes only the last entry with that label, returning false when
    // none matches. A caller passing the monitor view label would remove that entry too.
    for (int i = viewChooser.getItemCount() - 1; i >= 0; i--) {
      if (viewName.equals(viewChooser.getItem(i))) {
        viewChooser.remove(i);
        return true;
      }
    }
    return false;
  }

  /**
   * Shows the given update time in the working widget.
   */
  public void updateTime(String newTime) {
    // After dispose the widget is null and the time is dropped.
    if (workingWidget != null) {
      workingWidget.displayText(newTime);
    }
  }

}
