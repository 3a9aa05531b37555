/*
 * Runs a system-management station as a browser applet or as a standalone application. Startup
 * locks, reads parameters and colors, and checks that authentication is available, then opens a
 * connection dialog or connects at once to a known host. Each connection builds a daemon listener
 * and an Smc client, which is kept in a shared repository. Closing the last client, or cancelling
 * when none exist, tears the station down. The static lock flags, colors, message bundle and
 * window corner are shared by every instance and by other classes through static getters.
 */
import authentication.client.AuthenticationClient;
import authentication.client.SessionKey;
import authentication.client.UserCancelException;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.SystemColor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.Collator;
import java.util.Locale;
import java.util.Vector;

import utils.HelpBrowser;

public class SmsApplet
extends Applet
{
  public static final int BUSHEIGHT     =    7;
 
  /**
   * Cascade position shared by all new windows; newTopCorner moves it and returns a copy, while
   * getCurrentCorner hands out this instance itself.
   */
  private static Point corner =
    new Point();

  // SMC colors
  //
  public static Color BACKGROUND =
    SystemColor.control;
  public static Color HIGHLIGHT =
    SystemColor.controlHighlight;
  public static Color TEXTCOLOR =
    SystemColor.controlText;
  public static Color TEXTTEXTCOLOR =
    SystemColor.textText;
  public static Color TEXT =
    SystemColor.text;
  public static Color TEXTHIGHLIGHT =
    SystemColor.textHighlight;
  public static Color TEXTHIGHLIGHTTEXT =
    SystemColor.textHighlightText;
  public static Color NORMALBORDER =
    SystemColor.controlDkShadow;
  public static Color TROUBLE =
    Color.red;
  public static Color WARNING =
    Color.yellow;
  public static Color NORMAL =
    Color.green;

  // Applet interface specific strings (parameters)
  //
  public static String DISPLAY_ARG =
    "display";
  public static String HOST_ARG =
    "host";
  public static String PORT_ARG =
    "port";
  public static String AUTH_PORT_ARG =
    "auth_port";
  public static String MENU_ARG = "menu";

  private String host = null;
  private String os = null;
  private String display = null;
  private Locale locale = null;
  private static Collator collator = null;
  private String port = null;
  private String authPort = null;
  private static SmsResourceBundle messages = null;

  /**
   * Shared by all instances, so only the first start in the same class loader reaches
   * startStation.
   */
  private static boolean isAlreadyRunning = false;

  private static final String smsURL =
    "suitlet_help/html/en_US.ISO8859-1/help_sms/sms.html";
  private boolean menu = false;

  // application
  public static boolean application = false;
  
  /**
   * Holds the browser context only in applet mode; showDoc relies on it.
   */
  public static AppletContext context;

  private static URL appletBase;

  private static HelpBrowser helpBrowser = null;

  private MessageDialog messageDialog = null;
  private NewConnectionDialog newConnectionDialog = null;
  private String titleOption = "SMS";
  /**
   * Holds Smc clients; it is set to null after teardown in application mode and replaced by an
   * empty Vector in applet mode.
   */
  Vector clientRepository = new Vector(2);
  /**
   * lockedRunning blocks a second init or startStation; lockedDead makes createNewConnection
   * refuse work until startStation clears it.
   */
  private static boolean lockedRunning = false;
  private static boolean lockedDead = false;
  /**
   * Backslash until a system property read replaces it; its value picks the Windows form of
   * NewConnectionDialog and skips the display probe.
   */
  private String fileSeparator = new String("\\");
  private sms sms = null;
  SmsMultiLineLabel report = null;

  public void init()
  {
    // Once a station runs or is being torn down, a new init does nothing in a browser and ends the
    // JVM in application mode.
    if(lockedRunning)
    {
      if(!(isApplication()))
      {
        return;
      }
      else
      {
        System.exit(0);
      }
    }
    // Messages must load first because both failure and success labels below read from the bundle.
    loadMessageCatalog();
    adjustSystemColors();
    if(!(isApplication()))
    {
      appletBase = getCodeBase();
      context = getAppletContext();
      helpBrowser = new HelpBrowser(context);
      parseArgs();
      // A missing or empty host parameter falls back to the host that served the applet; if that
      // is also empty, host becomes null, which makes createNewConnection show the connection
      // dialog instead of connecting.
      if((host == null) || (host.length() == 0))
      {
        host = appletBase.getHost();
      }
      if((host != null) && (host.length() == 0))
      {
        host = null;
      }
      // Without secure authentication the applet shows the incompatibility text in its own area
      // and in a dialog, then returns without starting a station.
      if(AuthenticationClient.isSecure() == false)
      {
        String vendor = System.getProperty("java.vendor");
        report = new SmsMultiLineLabel(
          vendor + " " +
          messages.getString("NOT_COMPATABLE"),
          0, 0, 0);
        setLayout(new BorderLayout());
        add("Center", report);
        report.open();
        validate();
        Vector strings = new Vector();
        strings.addElement(
          vendor + " " + 
          messages.getString("NOT_COMPATABLE"));
        strings.addElement(host);
        if(messageDialog != null)
        {
          messageDialog.setVisible(false);
          messageDialog.dispose();
        }
        messageDialog = new MessageDialog
          (0, strings, null,                                 
          messages.getString("MORE_INFO"), messages);
        messageDialog.show();
        return;
      }    
    }
    // An application starts at once; an applet only shows a label here and starts later from
    // start().
    if(isApplication())
    {
      startStation();
    }
    else
    {
      report = new SmsMultiLineLabel(
        messages.getString("APPLET_STARTED"), 0, 0, 0);
      setLayout(new BorderLayout());
      add("Center", report);
      report.open();
      validate();
    }
  } 

  public static final URL getAppletBase()
  {
    return appletBase;
  }   
  
  public final AppletContext getAppletContext()
  {
     // In application mode the sms object serves as the applet context, so it must be set through
     // setSms before this is called.
     if(!(isApplication()))
     {
       return super.getAppletContext();
     }
     return sms;
  }

  public final sms getSms()
  {
     return sms;
  }

  public final void setSms(sms sms)
  {
     this.sms = sms;
  }

  public final void setApplication(boolean application)
  {
    this.application = application;
  }

  public final boolean isApplication()
  {
    return this.application;
  }

  public static Point getCurrentCorner()
  {
    return corner;
  }

  public final String getOS()
  {
    return this.os;
  }

  public final String getDisplay()
  {
    return this.display;
  }
  
  /**
   * Only values from 1 to 31999 are used; "70000", "0" or "abc" all fall back to
   * DaemonListener.SMC_PORT.
   */
  public final int getPort()
  {
    int portNum = 0;
    
    if(port != null)
    {
      try
      {
        portNum = Integer.valueOf(port).intValue();
        if((0 < portNum) && (portNum < 32000))
        {
          return portNum;
        }
      }
      catch(NumberFormatException er)
      {
      }
    }
    return DaemonListener.SMC_PORT;
  }

  /**
   * Same rule as getPort, with DaemonListener.AUTH_PORT as the fallback.
   */
  public final int getAuthPort()
  {
    int authPortNum = 0;
    
    if(authPort != null)
    {
      try
      {
        authPortNum = Integer.valueOf(authPort).intValue();
        if((0 < authPortNum) && (authPortNum < 32000))
        {
          return authPortNum;
        }
      }
      catch(NumberFormatException er)
      {
      }
    }
    return DaemonListener.AUTH_PORT;
  }

  /**
   * Reads command-line pairs, where each row holds a name at index 0 and its value at index 1.
   * Names match without regard to case, a later duplicate overwrites an earlier one, and unknown
   * names are skipped. The menu flag is set by the name alone and ignores its value.
   */
  public void parseArgs(String args[][])
  {
    if(args == null)
    {
      return;
    }
    int len = args.length;
    for(int i=0; i<len; i++)
    {
      if(args[i][0].equalsIgnoreCase(HOST_ARG))
      {
        host = args[i][1];
      }
      else
      if(args[i][0].equalsIgnoreCase(DISPLAY_ARG))
      {
        display = args[i][1];
      }
      else
      if(args[i][0].equalsIgnoreCase(PORT_ARG))
      {
        port = args[i][1];
      }
      else
      if(args[i][0].equalsIgnoreCase(AUTH_PORT_ARG))
      {
        authPort = args[i][1];
      }
      else
      if(args[i][0].equalsIgnoreCase(MENU_ARG))
      {
        this.menu = true;
      }
    }
  } 

  /**
   * Absent applet parameters become null; the menu option is not read in applet mode.
   */
  private void parseArgs()
  {
    host = getParameter(HOST_ARG);
    display = getParameter(DISPLAY_ARG);
    port = getParameter(PORT_ARG);
    authPort = getParameter(AUTH_PORT_ARG);
  } 

  /**
   * Connects to host with the given credentials, or shows the connection dialog when host is null.
   * A menu connection runs an SmsSuitlet thread and blocks until it ends. Otherwise a
   * DaemonListener is built, a success dialog is shown for five seconds, and the new Smc is
   * stored. The caller is blocked throughout.
   */
  public void createNewConnection(String host,
                                  String userName,
                                  String userPasswd,
                                  String displayName)
  {
    WelcomeDialog welcomeDialog = null;
    Smc smc = null;
    this.display = displayName;
    if(lockedDead)
    {
      if(!(isApplication()))
      {
        return;
      }
      else
      {
        System.exit(0);
      }
    }
    if(this.menu == true)
    {
      titleOption = "SMS_MENU";
    }
    // The first time, the dialog is built with the local host name (empty if it cannot be
    // resolved); later calls reuse it after reset.
    if(host == null)
    {
      if(newConnectionDialog == null)
      {
        fileSeparator = System.getProperty("file.separator");
        String localHost = "";
	try
	{
	  localHost = InetAddress.getLocalHost().getHostName();
	}
	catch(java.net.UnknownHostException e)
	{
	}
        newConnectionDialog = new NewConnectionDialog(this, null,
          fileSeparator.equals("\\"), messages, localHost, titleOption);
      }
      else
      {
        newConnectionDialog.reset();
      }
      newConnectionDialog.show();
      return;
    }
    try
    {
      if(menu == true)
      {
        Suitlet suitlet = new SmsSuitlet(host, "sysman",
              "", userName, userPasswd);
        if(suitlet != null)
        {
          suitlet.start();
          try
          {
            // Waits for the suitlet to finish; an interrupt while waiting stops the whole station.
            suitlet.join();
          }
          catch(java.lang.InterruptedException e)
          {
            stopStation();
          }
        }
      }
      else
      {
        welcomeDialog = new WelcomeDialog(this, host, messages);
        welcomeDialog.show();
        // Building the listener is where authentication and I/O failures arise, leading to the
        // UserCancelException and IOException handlers below.
        DaemonListener daemonListener =
          new DaemonListener(host, userName, userPasswd, messages, this);
        Vector strings = new Vector(2);
        strings.addElement(messages.getString("CONNECTION_SUCCESSFUL"));
        strings.addElement(host);
        if(messageDialog != null)
        {
          messageDialog.setVisible(false);
          messageDialog.dispose();
        }
        if(welcomeDialog != null)
        {
          welcomeDialog.setVisible(false);
          welcomeDialog.dispose();
        }
        messageDialog = new MessageDialog(7, strings, messages);
        messageDialog.show();
  
        smc = new Smc(host, daemonListener, this, messages);
        if(clientRepository == null)
        {
          throw new IOException("SmsApplet: no repository  for clients");
        }
        clientRepository.addElement(smc);
        try
        {
          // Leaves the success message on screen for five seconds before closing it.
          Thread.sleep(5000);
        }
        catch(InterruptedException e)
        {
        }
        if(messageDialog != null)
        {
          messageDialog.setVisible(false);
          messageDialog.dispose();
        }
      }
    }
    catch(UserCancelException cancel)
    {
      // A cancel ends the station only when no client exists yet; see cancelNewConnection.
      cancelNewConnection();
    }
    catch(IOException e)
    {
      if(welcomeDialog != null)
      {
        welcomeDialog.setVisible(false);
        welcomeDialog.dispose();
      }
      Vector strings = new Vector(2);
      strings.addElement(messages.getString("FAILED_CONNECTION"));
      strings.addElement(host);
      strings.addElement(e.getMessage());
      if(messageDialog != null)
        {
          messageDialog.setVisible(false);
          messageDialog.dispose();
        }
      messageDialog = new MessageDialog(7, strings, messages);
      messageDialog.show();
      if(lockedDead)
      {
        if(!(isApplication()))
        {
          return;
        }
        else
        {
          System.exit(0);
        }
      }
      if(newConnectionDialog == null)
      {
        fileSeparator = System.getProperty("file.separator");
        if(fileSeparator.equals("\\"))
        {
          newConnectionDialog =
            new NewConnectionDialog(this, null, true, messages);
        }
        else
        {
          newConnectionDialog =
            new NewConnectionDialog(this, null, false, messages);
        }
        newConnectionDialog.show();
      }
      else
      {
        newConnectionDialog.reset();
        newConnectionDialog.setVisible(true);
      }
    }
    return;
  }
  
  public final boolean hasNoConnections()
  {
    if(clientRepository == null || clientRepository.size() == 0)
    {
      return true;
    }
    return false;
  }
  
  /**
   * A cancelled first login stops the station, while a cancel with open clients leaves them
   * running.
   */
  public void cancelNewConnection()
  {
    if(clientRepository.size() == 0)
    {
      stopStation();
    }
  }

  /**
   * Locale comes from Applet.getLocale. The bundle and collator are static and shared by all
   * instances. Each COLOR_ entry must be a Color, and a null entry keeps the current color.
   */
  public void loadMessageCatalog()
  {
    locale = getLocale();
    this.messages = new SmsResourceBundle("SmsMessageCatalog", locale);
    collator = Collator.getInstance(locale);
    // set color theme
    Color tmpColor = (Color) messages.getObject("COLOR_TROUBLE");
    if(tmpColor != null)
    {
      TROUBLE = tmpColor;
    }
    tmpColor = (Color) messages.getObject("COLOR_WARNING");
    if(tmpColor != null)
    {
      WARNING = tmpColor;
    }
    tmpColor = (Color) messages.getObject("COLOR_NORMAL");
    if(tmpColor != null)
    {
      NORMAL = tmpColor;
    }
  }

  /**
   * Always shows a fresh dialog tied to parentWindow; any earlier one is hidden and disposed
   * first, because its parent window may differ.
   */
  public final void openNewConnection(SmcWindow parentWindow)
  {
    if(newConnectionDialog == null)
    {
      fileSeparator = System.getProperty("file.separator");
      if(fileSeparator.equals("\\"))
      {
        newConnectionDialog = new NewConnectionDialog(this,
                                                      parentWindow,
                                                      true,
                                                      messages);
      }
      else
      {
        newConnectionDialog = new NewConnectionDialog(this,
                                                      parentWindow,
                                                      false,
                                                      messages);
      }
    }
    else
    {
      newConnectionDialog.setVisible(false);
      newConnectionDialog.dispose();
      newConnectionDialog = new NewConnectionDialog(this,
                                                    parentWindow,
                                                    fileSeparator.equals("\\"),
                                                    messages);
    }
    newConnectionDialog.show();
  }

  /**
   * Steps both coordinates by 10, wrapping at 100: (0,0) becomes (10,10) and (90,90) becomes
   * (0,0). The method is synchronized so two windows opened at once do not read the same step.
   */
  public static synchronized Point newTopCorner ()
  {
    corner.x = (corner.x + 10) % 100;
    corner.y = (corner.y + 10) % 100;
    return new Point(corner);
  }
  
  private void adjustSystemColors()
  {
    BACKGROUND    = makeOpaque(BACKGROUND);
    HIGHLIGHT     = makeOpaque(HIGHLIGHT);
    TEXTCOLOR     = makeOpaque(TEXTCOLOR);
    NORMALBORDER  = makeOpaque(NORMALBORDER);
    
    // A zero value falls back to a fixed color, and a highlight equal to the background becomes
    // white so it stays distinct.
    if (BACKGROUND.getRGB() == 0)
      BACKGROUND = Color.lightGray;
    if ((HIGHLIGHT.getRGB() == 0) || (HIGHLIGHT.getRGB() == BACKGROUND.getRGB()))
      HIGHLIGHT  = Color.white;
    if (TEXTCOLOR.getRGB() == 0)
      TEXTCOLOR  = Color.black;
    if (NORMALBORDER.getRGB() == 0)
      NORMALBORDER = Color.black;
  }
 
  /**
   * Setting the top byte to 0xff gives full alpha, so 0x00C0C0C0 becomes 0xFFC0C0C0. The new color
   * is returned only if it reads back exactly; otherwise the method logs and returns the input
   * unchanged.
   */
  public static final Color makeOpaque(Color c)
  {  
    int i = c.getRGB();
    // force the alpha channel to fully opaque
    i |= 0xff000000;
    Color rtn = new Color(i);
 
    if(rtn != null && rtn.getRGB() == i)
      return rtn;
 
    System.out.print("Can't make opaque ");
    printColor(c);
      return c;
  }
 
  /**
   * Prints the alpha, red, green and blue fields of the packed ARGB value; a null color prints as
   * null.
   */
  public static final void printColor(Color c)
  {
    if(c == null)
    {
      System.out.println("Color =" + c);
      return;
    }
 
    int i = c.getRGB();
    int a,r,g,b;
    a = (i & 0xff000000) >> 24;
    r = (i & 0x00ff0000) >> 16;
    g = (i & 0x0000ff00) >>  8;
    b =  i & 0x000000ff;
 
    System.out.println("Color "+c+" = ("+a+","+r+","+g+","+b+")");
  }

  /**
   * Loads the bundle on demand. The static getResourceMessages does not, and returns null before
   * any load.
   */
  public final SmsResourceBundle getMessages()
  {
    if(messages == null)
    {
      loadMessageCatalog();
    }
    return messages;
  }

  public static final SmsResourceBundle getResourceMessages()
  {
    return messages;
  }

  public static final Collator getCollator()
  {
    return collator;
  }

  /**
   * Lists each parameter name with its type and description, as Applet.getParameterInfo expects.
   */
  public String[][] getParameterInfo()
  {
    String pinfo[][] =
    {
      {
        HOST_ARG,
        "hostname",
        "host to connect to on start up"
      },
      {
        DISPLAY_ARG,
        "true",
        "this box has X-server running"
      },
      {
        PORT_ARG,
        "596",
        "port number to talk to daemon on"
      },
      {
        AUTH_PORT_ARG,
        "316",
        "port number to talk to smauth on"
      }
    };
    return pinfo;
  }

  /**
   * Builds "os,display,mode,locale", where mode is "applet" or "application". A known display is
   * used as is. Applets and Windows-style applications leave the display field empty. Otherwise
   * the display comes from the DISPLAY variable qualified with the local domain, and it is stored
   * in the display field so later calls take the first branch.
   */
  public synchronized String getEnvString()
  {
    try
    {
      // Property reads are checked first; a denied read falls back to "/" and to a fixed OS name.
      SecurityManager security = System.getSecurityManager();
      if(security != null)
        security.checkPropertyAccess("file.separator");
      fileSeparator = System.getProperty("file.separator");
    }
    catch(SecurityException e)
    {
      fileSeparator ="/";
    }
    try
    {
      SecurityManager security = System.getSecurityManager();
      if(security != null)
        security.checkPropertyAccess("os.name");
      this.os = System.getProperty("os.name");
    }
    catch(SecurityException e)
    {
      this.os = "Windows 95";
    }
    if(this.display != null)
    {
      if(isApplication())
      {
        return new String(this.os+","+this.display+",application,"+locale);
      }
      return new String(this.os+","+this.display+",applet,"+locale);
    }
    if(!(isApplication()))
    {
      return new String(this.os+",,applet,"+locale);
    }
    String rtn = this.os+",,application,"+locale;
    Runtime runtime = Runtime.getRuntime();
    if (runtime == null)
      return rtn;
 
    // windows does not have a display
    if(fileSeparator.equals("\\"))
    {
      return rtn;
    }
 
    String hostName = null;
    BufferedReader br = null;
    Process process = null;
 
    try
    {
      java.net.InetAddress iaddr = java.net.InetAddress.getLocalHost();
      if(iaddr == null)
      {
        throw new SecurityException(" unknown host ");
      }
      hostName = iaddr.getHostName();
    }
    catch(java.net.UnknownHostException ioh)
    {
      return rtn;
    }
    catch(SecurityException e)
    {
      return rtn;
    }
 
    try
    {
      // Reads DISPLAY by running printenv. An interrupt while waiting is ignored and the output is
      // still read; any other failure returns the string without a display.
      process = runtime.exec("printenv DISPLAY");
      br = new BufferedReader
             (new InputStreamReader(process.getInputStream()));
      process.waitFor();
    }
    catch(java.lang.SecurityException e)
    {
      return rtn;
    }
    catch(java.io.IOException e)
    {
      return rtn;
    }
    catch(java.lang.InterruptedException ie)
    {
    }
 
    String envLine = null;
    int i;
    try
    {
      envLine = br.readLine();
    }
    catch(java.io.IOException ioie)
    {
      System.out.println(ioie);
      return rtn;
    }
    finally
    {
      // The child process is destroyed whether or not reading succeeded.
      process.destroy();
    }
 
    if (envLine == null)
      return rtn;
    int colon = envLine.indexOf(':');
    if (colon < 0)
      return rtn;
 
    // count becomes the number of dots before the colon plus one, or 0 when the line starts with
    // the colon. The next loop stops at the count-th dot of the local host name, and the rest of
    // that name is spliced in. For example, "ws:0" with host "ws.a.b" gives count 1 and stops at
    // ".a.b", so the result is "ws.a.b:0". ":0" stops at index 0 and gives "ws.a.b:0". With too
    // few dots in the host name, nothing is added.
    int count = 0;
    for (i = 0; i < colon; i++)
    {
      if ((envLine.charAt(i) == '.') || (i == colon-1))
      {
	count++;
      }
    }
    for (i = 0; i < hostName.length(); i++)
    {
      if (hostName.charAt(i) == '.')
      {
        count--;
      }
      if (count == 0) break;
    }
 
    display = envLine.substring(0, colon);
    display += hostName.substring(i);
    display += envLine.substring(colon);
    return new String(this.os+","+this.display+",application,"+locale);
  }

  /**
   * An application always tears down and exits. An applet tears down only when no clients remain;
   * otherwise it just swaps its label for the already-running message.
   */
  public void stopStation()
  {   
    if((isApplication()))
    {
      destroyStation();
      System.exit(0);
    }
    else
    {
      if(clientRepository == null || clientRepository.size() == 0)
      {
        destroyStation();
      }
      else
      {
        if(report != null)
        {
          remove(report);
        }
        report = new SmsMultiLineLabel(
          messages.getString("APPLET_ALREADY"), 0, 0, 0);
        add("Center", report);
        report.open();
        validate();
      }
    }
  } 

  /**
   * Both locks are raised so that init, startStation and createNewConnection refuse work during
   * teardown. Only lockedRunning is lowered at the end, so a restart must go through startStation.
   * Clients are disposed from last to first.
   */
  public void destroyStation()
  {
    lockedRunning = true;
    lockedDead = true;
    if(newConnectionDialog != null)
    {
      newConnectionDialog.setVisible(false);
      newConnectionDialog.dispose();
      newConnectionDialog = null;
    }
    SessionKey.destroyClient();
    if(clientRepository != null)
    {
      for(int i=clientRepository.size()-1;i>=0;i--)
      {
        ((Smc) clientRepository.elementAt(i)).dispose(true);
      }
    }
    if(isApplication())
    {
      clientRepository = null;
    }
    else
    {
      clientRepository = new Vector();
    }
    lockedRunning = false;
    report = null;
  }

  /**
   * Drops the client from the repository without disposing it.
   */
  public final void removeClient(Smc smc)
  {
    if((clientRepository != null) &&
       (clientRepository.size() != 0))
    {
      clientRepository.removeElement(smc);
    }
  }

  /**
   * Removes smc and then disposes it. If no clients remain, the station also stops. Otherwise smc
   * is disposed with false when another client has the same user name, and with true when it was
   * the last one for that user.
   */
  public final void disposeClient(Smc smc)
  {
    if(clientRepository != null)
    {
      clientRepository.removeElement(smc);
    }
    if(clientRepository == null || clientRepository.size() == 0)
    {
      smc.dispose(true);
      stopStation();
    } 
    else
    {
      boolean found = false;

      for(int i = 0, size =clientRepository.size(); i<size && 
                                                    (!found);i++)
      {
        Smc searchSmc = (Smc) clientRepository.elementAt(i);
        if(searchSmc.getUserName().equals(smc.getUserName()))
        {
          found = true;
        }
      }
      if(found)
      {
        smc.dispose(false);
      }
      else
      {
        smc.dispose(true);
      }
    }
  }

  /**
   * An applet without secure authentication stops instead of starting. Otherwise the locks are set
   * for a live station and the first connection starts; a null host opens the dialog.
   */
  public void startStation()
  {
    if(lockedRunning)
    {
      if(!(isApplication()))
      {
        return;
      }
      else
      {
        System.exit(0);
      }
    }
    if(isApplication() == false)
    {
      if(AuthenticationClient.isSecure() == false)
      {
        stopStation();
        return;
      }
    }
    // initialize values
    lockedDead = false;
    lockedRunning = true;

    createNewConnection(host, null, null, display);
    return;
  }

  /**
   * Opens a page relative to the code base in the named browser frame; in application mode it does
   * nothing.
   */
  public void showDoc(String url, String frame)
  {
    if(!application)
    {
      try
      {
        URL link =
          new URL(getCodeBase().toString() + url);
        context.showDocument(link, frame);
      }
      catch(MalformedURLException e)
      {
        System.out.println("Error displaying URL: " + e);
      }
    }
  }

  /**
   * Called by the browser after init; the shared flag makes later calls return at once.
   */
  public void start()
  {
    if(isAlreadyRunning)
    {
      return;
    }
    isAlreadyRunning = true;
    startStation();
  }
  
  /**
   * Browser stop and destroy leave windows and connections in place; teardown happens only through
   * stopStation and destroyStation.
   */
  public void stop()
  {
  }

  public void destroy()
  {
  }
}
