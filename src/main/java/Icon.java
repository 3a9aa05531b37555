/*
 * Defines the abstract base for drawable icons of managed objects, plus shared integer codes for
 * icon size, object status and access state. Each status or access code doubles as an index into
 * its matching label array, so a code can be turned into display text. Subclasses supply sizing,
 * painting and the add notification. repaint relies on the protected parentPanel, which a subclass
 * or caller must assign first.
 */
import java.awt.Graphics;

/**
 * A visual representation of a managed object.
 *
 */
public abstract class Icon {

  /**
   * Display-size codes, presumably passed to setIconSize and returned by getIconSize.
   */
  public static final int LARGE_ICON = 0;
  public static final int SMALL_ICON = 1;
  public static final int TEXT_ONLY = 2;
  public static final int OK = 0;
  public static final int INFORMATIONAL = 1;
  public static final int INACTIVE = 2;
  public static final int WARNING = 3;
  public static final int TROUBLE = 4;
  public static final int NEW = 5;
  public static final int DEFUNCT = 6;
  public static final int MOVED = 7;
  public static final int REFRESH = 8;
  public static final int REFRESH_REP = 9;
  public static final int REFRESH_STATE = 10;
  public static final int AVAILABLE = 11;
  public static final int LIMITED = 12;
  public static final int UNAVAILABLE = 13;
  public static final int BROKEN = 14;
  public static final int OFF = 15;
  public static final int TESTING = 16;
  /**
   * numStates equals the length of stateStrings, so valid status codes run from 0 to 16.
   */
  public static final int numStates = 17;
  /**
   * Indexed by the status codes above, so labels can differ from constant names:
   * stateStrings[TROUBLE], index 4, is "Failed".
   */
  public static final String [] stateStrings = new String[]{"OK", "Informational",
                               "Inactive", "Warning",
                               "Failed", "New" ,
                               "Defunct", "Moved",
                               "Refresh", "Refresh Repository",
                               "Refresh_State", "Available",
                               "Limited Usage", "Unavailable",
                               "Broken", "Off",
                               "Testing" };

  public static final int OPERATIONAL = 0;
  public static final int FROZEN = 1;
  public static final int OFFLINE = 2;
  public static final int DISABLED = 3;
  public static final int POWERED_OFF = 4;
  public static final int UNASSIGNED = 5;
  public static final int FUTURE_DISABLED = 6;
  public static final int FUTURE_UNASSIGNED = 7;
  /**
   * numAccessStates equals the length of accessStateStrings, eight entries for codes 0 to 7.
   */
  public static final int numAccessStates = 8;
  /**
   * Indexed by the access codes, for example accessStateStrings[FROZEN], index 1, is
   * "Offline(Request)".
   */
  public static final String [] accessStateStrings = new String [] { "Online", "Offline(Request)",
                                         "Offline(Nosave)", "Offline",
                                         "Powered Off", "Unassigned",
                                         "Future Offline", "Future Unassigned" };

  // the component that this icon appears on
  protected BufferedGraphicsPanel parentPanel;

  // set the icon size
  public abstract void setIconSize(int size);

  // get the size of the icon
  public abstract int getIconSize();

  // draw this icon
  public abstract void paint(Graphics g);

  // notify this icon that it has been added to its parent
  public abstract void addNotify();

  // repaint this icon
  public void repaint() {
    // Repaints the whole parent panel rather than only this icon's area, and throws
    // NullPointerException if parentPanel was never set.
    parentPanel.repaint();
  }
}
