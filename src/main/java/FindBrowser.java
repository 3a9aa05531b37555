import java.io.File;

/** This class provides ways of determining the local operating system,
*   browser installed path and the help documentation locations.
*
*/
public class FindBrowser {

     public static final int OS_WIN95 = 0;
     public static final int OS_WINNT = 1;
     public static final int OS_UNIX =  2;

     //   Names of operating systems that might be returned by the "os.name"
     //   system property that we know about.
     public static final String WIN95 = "Windows 95";
     public static final String WINNT = "NT";
     public static final String UNIX  = "unix";

    //  possible browser executables for Windows 95
     public static final String WIN_IE2 = "C:\\Program Files\\PLUS!\\Microsoft Internet\\Ie20.exe";
     public static final String WIN_IE4 = "C:\\Program Files\\PLUS!\\Microsoft Internet\\Iexplore.exe";
     //  possible browser executables for Windows NT
     public static final String WIN_IE  = "C:\\Iexplore\\Iexplore.exe";
     public static final String WIN_NETSCAPE1 = "C:\\Program Files\\Netscape\\Navigator\\Program\\netscape.exe";
     public static final String WIN_NETSCAPE2 = "C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe";
     //  possible browser executables for UNIX
     public static final String UNIX_NETSCAPE1 = "/usr/bin/X11/netscape";
     public static final String UNIX_NETSCAPE2 = "/usr/local/bin/netscape";
     public static final String UNIX_NETSCAPE3 = "/opt/netscape/netscape";

     //  Operating system use
     public static final String os = System.getProperty ("os.name");
     //  Current working directory
     public static final String workingDir = System.getProperty ("user.dir");

     private static String browserPath = " "; // executable os string
     private static String helpLocation = " "; // help file location on the os

     //  Help file used by this app
     protected static String helpFile = "sms.html";

     //  set when the browser found supports shortcuts
     public static boolean hasShortcuts = false;

     private static int OS;

     public FindBrowser() {
         searchDefaults();
     }

     //   Tests the default hardcoded browser locations for the
     //   three supported platforms.
     private void searchDefaults() {
         if ( os == WIN95)
            OS = OS_WIN95;
         else if ( os.endsWith( WINNT))
            OS = OS_WINNT;
         else if ( os.toLowerCase().endsWith( UNIX))
            OS = OS_UNIX;

         File f = new File(WIN_NETSCAPE1);

         switch(OS) {
            case OS_WIN95:
                if ( f.exists()) {
                   browserPath = WIN_NETSCAPE1;
                   hasShortcuts = true;
                   break;
                 }
                f = new File(WIN_NETSCAPE2);
                if (f.exists()) {
                   browserPath = WIN_NETSCAPE2;
                   hasShortcuts = true;
                   break;
                 }
                f = new File(WIN_IE4);
                if( f.exists()) {
                   browserPath = WIN_IE4;
                   break;
                 }
                f = new File(WIN_IE2);
                if( f.exists())
                   browserPath = WIN_IE2;
                break;
            case OS_WINNT:
                if ( f.exists()) {
                   browserPath = WIN_NETSCAPE1;
                   hasShortcuts = true;
                   break;
                 }
                f = new File(WIN_NETSCAPE2);
                if (f.exists()) {
                   browserPath = WIN_NETSCAPE2;
                   hasShortcuts = true;
                   break;
                 }
                f = new File(WIN_IE4);
                if( f.exists()) {
                   browserPath = WIN_IE4;
                   break;
                }
                f = new File(WIN_IE2);
                if( f.exists()) {
                   browserPath = WIN_IE2;
                   break;
                }
                f = new File(WIN_IE);
                if (f.exists())
                   browserPath = WIN_IE;
                break;
             case OS_UNIX:
                hasShortcuts = true;

                f = new File(UNIX_NETSCAPE1);
                if (f.exists()) {
                   browserPath = UNIX_NETSCAPE1;
                   break;
                }
                f = new File(UNIX_NETSCAPE2);
                if(f.exists()) {
                   browserPath = UNIX_NETSCAPE2;
                   break;
                }
                f = new File(UNIX_NETSCAPE3);
                if( f.exists())
                   browserPath = UNIX_NETSCAPE3;
                break;
          }
     }


     //   Public call to get the installed browser
     //
     // @return   the executable of the installed browser
     //
     public static final String getBrowser() {
        return browserPath;
     }

     public static final String getHelpLocation( String fileName) {
          helpFile = fileName;

          switch( OS) {
              case OS_WIN95:
                   helpLocation = workingDir + "\\" + helpFile;
                   break;
              case OS_WINNT:
                   helpLocation = workingDir + "\\" + helpFile;
                   break;
              case OS_UNIX:
                   helpLocation = helpFile;
                   break;
             }
          return helpLocation;

     }

}
