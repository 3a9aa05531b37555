/*
 * Opens a HelpBrowser page when an action fires. Each click rebuilds the static base location from
 * the parent window's smc host, a fixed port and helpPath. It then appends the lowercased shortcut
 * and ".html", so "Groups" opens groups.html.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import utils.HelpBrowser;

/**
 * The help action handler class invokes the HelpBrowser class.
 *
 */
public class HelpActionHandler implements ActionListener {

  private static SmsResourceBundle messages;
  private SmcWindow parentWindow;
  private String shortcut;
  private String title;
  public static final String UNIX = "unix";
  private static String helpPath = "/SYSMAN/suitlet_help/html/en_US.ISO8859-1/help_sms/";
  public static String helpLocation;


  public HelpActionHandler(String shortcut, SmsResourceBundle messages,
   SmcWindow parent)
  {
    this.shortcut = shortcut;
    // The field is static, so each new handler replaces the bundle for all instances.
    HelpActionHandler.messages = messages;
    parentWindow = parent;
    title = messages.getString("SMS") +
          (messages.getString("HELP_TXT"));
  }

  public void actionPerformed(ActionEvent event)
  {
    helpLocation = "http://"+parentWindow.smc.host+":2301"+helpPath;

    /* Invoke HelpBrowser class */
    new HelpBrowser(helpLocation+shortcut.toLowerCase()+".html",title);

  }
}
