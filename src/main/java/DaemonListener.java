/*
 * Opens an authenticated session to the daemon, runs a versioned connect handshake, and then acts
 * as the client's request/response layer for class, object, view, group, image and settings data.
 * Most requests follow one path. A header gets a fresh reqId and a body size, header and request
 * are written together while the writing lock is held, and getResponse then blocks until an entry
 * with that id appears on responseStack or about 90 seconds pass. The handshake sets
 * serverVersion, which decides whether request codes go out with versionIncrement added and how
 * replies such as class info and object states are parsed. registerClient must run before any
 * method that touches smc, and dispose stops the helper threads and closes the socket.
 */
import authentication.AuthenticationException;
import authentication.client.AuthenticatedSocket;
import authentication.client.SysmanServerNotReachableException;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

/**
 * This class provides data communication with the SMD.
 *
 */
public class DaemonListener {
        /**
         * The constructor does not use these two constants; it takes both ports from the applet's
         * getPort and getAuthPort.
         */
        public static final int SMC_PORT = 596;
        public static final int AUTH_PORT = 316;

        // Resource directory of the gif images.  When a META-INF/MANIFEST.MF
        // file lists images in this directory, the image names are read from
        // it rather than from the server.
        public static final String SmsIMAGE_DIR = "images/";

	// communication version of SMC/SMD
	public static final int SmsVERSION = 15;
	/**
	 * The connect is first offered at SmsVERSION. When the server replies with the permission flag
	 * set and this version in its header, the constructor repeats the connect at this version and
	 * keeps it as serverVersion.
	 */
	public static final int SmsPREV_VERSION = 13;

        // opcodes for SMC-SMD communication layer
        public static final int SmsCOMM_CONNECT_REQ             =  0;
        /**
         * Values in this block go into the type field of SmdHeader. Within this class only
         * SmsCOMM_CONNECT_REQ (the handshake) and SmsCOMM_DATA_REQ (every get, put and run
         * request) are sent.
         */
        public static final int SmsCOMM_CONNECT_RSP             =  3;
        public static final int SmsCOMM_DATA_REQ                =  4;
        public static final int SmsCOMM_DATA_RSP                =  5;
        public static final int SmsCOMM_STATE_NOTIFY            =  6;
        public static final int SmsCOMM_HEART_BEAT              =  7;
        public static final int SmsCOMM_NEW_OBJECT_NOTIFY       =  8;
        public static final int SmsCOMM_DEFUNCT_OBJECT_NOTIFY   =  9;
        public static final int SmsCOMM_PROCESS_FAILED_NOTIFY   = 10;
        public static final int SmsCOMM_MOVED_NOTIFY            = 14;
        public static final int SmsCOMM_NEW_VIEW_NOTIFY         = 15;
        public static final int SmsCOMM_DEFUNCT_VIEW_NOTIFY     = 16;

        // Status codes for communication messages
        public static final int SmsCOMM_AUTH_FAILED      =  1; // SMC failed to login
        /**
         * Each status code is a distinct bit, so several can be set in SmdHeader.flags at once and
         * each is tested with &. For example, the header getResponse builds on a timeout combines
         * 4 | 8 | 16 | 32 = 60.
         */
        public static final int SmsCOMM_PERMISSION       =  2; // User does not have permission
        public static final int SmsCOMM_DATA_BEGIN       =  4; // begin multi-packet message
        public static final int SmsCOMM_DATA_END         =  8; // end multi-packet message
        public static final int SmsCOMM_OBJ_NOT_FOUND    = 16; // client requested
                                                               // data for nonexistent object
        public static final int SmsCOMM_BAD_CODE         = 32; // invalid data request
        public static final int SmsCOMM_ROLLING_UPGRADE  = 64; // rolling upgrade in process
        public static final int SmsCOMM_INITD            = 128;// server initializing

        // Request codes for SMC-SMD communication layer
        public static final int SmsGET          = 0;
        /**
         * Primary codes go into SmdRequest.primCode. SmsGET is paired with a reply wait, SmsPUT is
         * used by the save and delete methods, and SmsRUN by the two action methods.
         */
        public static final int SmsPUT          = 1;
        public static final int SmsRUN          = 2;

        // Request codes for SMC-SMD communication layer
        public static final int SmsRUN_TOOL_ON_OBJECT     = 0;
        /**
         * Secondary codes for SmsRUN requests; performActions sends SmsRUN_TOOL_ON_OBJECT and
         * performDropActions sends SmsRUN_DROP_TOOL_ON_OBJECT.
         */
        public static final int SmsRUN_WINAPP             = 1;
        public static final int SmsRUN_SUITLET            = 2;
        public static final int SmsRUN_URL                = 3;
        public static final int SmsRUN_X_APP              = 4;
        public static final int SmsRUN_SUITLET_ON_HOST    = 5;
        public static final int SmsRUN_JAVA               = 6;
        public static final int SmsRUN_DROP_TOOL_ON_OBJECT= 7;

        // Subject codes for SMC-SMD communication layer
       
        public static final int SmsCLASS_NAMES              =  0;
        /**
         * Secondary codes for SmsGET. Current servers receive several of them with
         * versionIncrement added, so with the default increment SmsCLASS_CLASS_INFO (8) goes out
         * as 108 and SmsCLASS_OBJECTS_INFO (9) as 109.
         */
        public static final int SmsCLASS_LAYOUT_TYPE        =  1;
        public static final int SmsCLASS_ICON               =  2;
        public static final int SmsCLASS_NORM_ACTIONS       =  3;
        public static final int SmsCLASS_FAILED_ACTIONS     =  4;
        public static final int SmsCLASS_TROUBLED_ACTIONS   =  5;
        public static final int SmsCLASS_OBJECTS            =  6;
        public static final int SmsCLASS_LAYOUT_PRIORITY    =  7;
        public static final int SmsCLASS_CLASS_INFO         =  8;
        public static final int SmsCLASS_OBJECTS_INFO       =  9;
        public static final int SmsCLASS_INACTIVE_ACTIONS   = 10;
        public static final int SmsCLASS_DROP_ACTIONS       = 11;
        public static final int SmsCLASS_AVAILABLE_ACTIONS  = 12;
        public static final int SmsCLASS_LIMITED_ACTIONS    = 13;
        public static final int SmsCLASS_UNAVAILABLE_ACTIONS= 14;
        public static final int SmsCLASS_BROKEN_ACTIONS     = 15;
        public static final int SmsCLASS_OFF_ACTIONS        = 16;
        public static final int SmsCLASS_TESTING_ACTIONS    = 17;
                
 
        /**
         * Object subject codes. SmsOBJECT_STATE in getObjectStates and SmsOBJECT_INFO in
         * getManyObjects are the ones shifted by versionIncrement for current servers; the
         * single-object getters send their codes unshifted.
         */
        public static final int SmsOBJECT_PARENTS         = 20;
        public static final int SmsOBJECT_CHILDREN        = 21;
        public static final int SmsOBJECT_ATTRIBUTES      = 22;
        public static final int SmsOBJECT_ATTRIB_VALUE    = 23;
        public static final int SmsOBJECT_CLASS           = 24;
        public static final int SmsOBJECT_NUM_CHILDREN    = 25;
        public static final int SmsOBJECT_STATE           = 26;
        public static final int SmsOBJECT_LABEL           = 27;
        public static final int SmsOBJECT_INFO            = 28;
        public static final int SmsOBJECT_INFO_BY_LABEL   = 29;
        public static final int SmsOBJECT_STATE_LABEL     = 30;
        public static final int SmsOBJECT_ACCESS_STATE    = 31;
        public static final int SmsOBJECT_DISPLAY_STATE   = 32;
        public static final int SmsOBJECT_INDICTMENT      = 33;
        public static final int SmsOBJECT_ACCESS_STATE_LABEL  = 34;
        public static final int SmsOBJECT_INDICTMENT_LABEL    = 35;
        public static final int SmsOBJECT_INCAPABLE_TOOLS     = 36;

        public static final int SmsTOOL_NAMES             = 40;
        public static final int SmsTOOL_EXECURL           = 41;
        public static final int SmsTOOL_EXECCMD           = 42;
        public static final int SmsTOOL_EXECAPP           = 43;
        public static final int SmsTOOL_ICON              = 44;

        /**
         * getClassActions accepts codes 50 through 58, like 3 to 5 and 10 to 17, and forwards them
         * unchanged (or shifted for current servers) as the secondary code.
         */
        public static final int SmsCLASS_OPERATIONAL_ACTIONS = 50;
        public static final int SmsCLASS_FROZEN_ACTIONS = 51;
        public static final int SmsCLASS_OFFLINE_ACTIONS = 52;
        public static final int SmsCLASS_DISABLED_ACTIONS = 53;
        public static final int SmsCLASS_POWERED_OFF_ACTIONS = 54;
        public static final int SmsCLASS_UNASSIGNED_ACTIONS = 55;
        public static final int SmsCLASS_FUTURE_DISABLED_ACTIONS = 56;
        public static final int SmsCLASS_FUTURE_UNASSIGNED_ACTIONS = 57;
        public static final int SmsCLASS_INDICTED_ACTIONS = 58;


        /**
         * The group getters below send these codes with the group name as their one argument;
         * SmsATTNGROUP_NAMES is sent with no argument.
         */
        public static final int SmsATTNGROUP_NAMES          = 60;
        public static final int SmsATTNGROUP_ICON           = 61;
        public static final int SmsATTNGROUP_INCL_CLASSES   = 62;
        public static final int SmsATTNGROUP_EXCL_CLASSES   = 63;
        public static final int SmsATTNGROUP_INCL_OBJS      = 64;
        public static final int SmsATTNGROUP_EXCL_OBJS      = 65;
        public static final int SmsATTNGROUP_STATE          = 66;
        public static final int SmsATTNGROUPS_INFO          = 67;
        public static final int SmsATTNGROUPS               = 68;
        public static final int SmsATTNGROUP_EVENT_DATA     = 69;

        /**
         * View subject codes. SmsVIEW_GROUP_MEMBERS takes two arguments (view, then group), the
         * per-view getters take one, and SmsVIEW_NAMES takes none.
         */
        public static final int SmsVIEW_NAMES            = 70;
        public static final int SmsVIEW_ICON             = 71;
        public static final int SmsVIEW_INCL_CLASSES     = 72;
        public static final int SmsVIEW_EXCL_CLASSES     = 73;
        public static final int SmsVIEW_INCL_OBJ         = 74;
        public static final int SmsVIEW_DEFAULT          = 75;
        public static final int SmsVIEW_EXCL_OBJ         = 76;
        public static final int SmsVIEW_TYPE             = 77;
        public static final int SmsVIEW_GROUPS           = 78;
        public static final int SmsVIEW_GROUP_MEMBERS    = 79;

        /**
         * SmsALL_IMAGE_NAMES is requested only when the jar manifest yields no image names.
         */
        public static final int SmsGET_IMAGE            = 80;
        public static final int SmsGROUP_THRESH         = 81;
        public static final int SmsEXPANSION_FACTOR     = 82;
        public static final int SmsNORM_LIGHT           = 83;
        public static final int SmsTROUBLE_LIGHT        = 84;
        public static final int SmsALL_IMAGE_NAMES      = 85;

        /**
         * getDefaultBunch fetches SmsWINDOW_DEFAULT, SmsVIEW_DEFAULT, SmsGROUP_THRESH and
         * SmsEXPANSION_FACTOR in one batch of back-to-back requests.
         */
        public static final int SmsWINDOW_DEFAULT       = 86;
        public static final int SmsREQUEST_TIME         = 87;
        public static final int SmsCHANGED_OBJS         = 88;
        public static final int SmsCHANGED_GROUPS       = 89;
        public static final int SmsNEW_OBJS             = 90;
        public static final int SmsDEFUNCT_OBJS         = 91;
        public static final int SmsVIEWS_INFO           = 92;
        public static final int SmsVIEWS                = 93;

        /**
         * clearGroupEvents and resetGroupStates send these two codes as secondary codes of SmsPUT
         * requests, not SmsGET.
         */
        public static final int SmsGROUP_CLEAR_EVENTS   = 94;
        public static final int SmsGROUP_RESET_STATES   = 95;
        public static final int SmsMOVED_OBJS           = 96;
        public static final int SmsVIEW_INFO            = 97;

        // Subcodes for SmsPUT SMC-SMD communication layer
        public static final int SmsVIEW_SAVE            = 0;
        /**
         * The save and delete methods send these with primCode SmsPUT. The values overlap the
         * SmsGET codes, so the primary code alone tells the server which table applies.
         */
        public static final int SmsSNAP_SHOT            = 1;
        public static final int SmsSAVE_THRESHOLD       = 2;
        public static final int SmsSAVE_FACTOR          = 3;
        public static final int SmsVIEW_DELETE          = 4;
        public static final int SmsSAVE_VIEW_DEFAULT    = 5;
        public static final int SmsSAVE_WINDOW_DEFAULT  = 6;
        public static final int SmsUSER_INFO            = 7;

	// Size of images used
        public static final int SIZE = 32;
	/**
	 * 1024 bytes. readImage uses this as both the initial capacity of its byte buffer and the
	 * chunk size when copying an image resource.
	 */
	private static final int SIZE_SQUARED = SIZE * SIZE;

        // version of the SMD
	public int serverVersion;

        // added to request codes when talking to a current version server
        public int versionIncrement = 100;

        // authentication socket
        private AuthenticatedSocket authSocket = null;

        // message dialog
        private MessageDialog messageDialog = null;

        // resource bundle
        private SmsResourceBundle messages;

	// SMC-SMD communication fields
        public   DataInputStream           inputDataStream;
        /**
         * Buffered, so nothing reaches the socket until flush. writeHeader and writeRequest each
         * flush, while getDataAsynch flushes only after its last request.
         */
        private   DataOutputStream         outputDataStream;

        private String host;
        private String userName;
        /**
         * Incremented before each use, so the handshake's first id is 2. getResponse pairs a reply
         * with its request through this id.
         */
        private int    reqId = 1;

        /**
         * The reader is created in the constructor, the handler and heartbeat in registerClient;
         * dispose stops all three and clears the fields.
         */
        private DaemonReader daemonReader; // means of communication
        private DaemonRequestHandler daemonRequestHandler; // means of communication
        private DaemonHeartBeat      daemonHeartBeat; // means of communication
        private Smc         smc; // session's client
        /**
         * Holds ResponseStackEntry objects; nothing in this class adds to it. getResponse waits on
         * this stack's monitor and removes the entry whose id matches. responseStackSize must stay
         * in step with the stack, because getResponse reads the counter before it takes the lock.
         */
        public   Stack              responseStack           = new  Stack();
        public   int                responseStackSize       = 0;
        /**
         * Registry of ManagedClass instances. parseClassInfo adds to it while holding its monitor,
         * and findClass searches it by name.
         */
        private Vector  objectClasses  = new Vector(32);

	/**
	 * Used only as a lock. Holding it keeps a header and its request body adjacent on the output
	 * stream when several threads send at the same time.
	 */
	public Integer writing = new Integer(0);
        private String fileSeparator;

        public  int packetSize          = 4096;
        /**
         * -1 means the value has not been loaded. The getters replace it with the server's value
         * or a default (8 for both factors, 0 for the window in getDefaultWindow). defaultView
         * uses null the same way.
         */
        private int groupingFactor      = -1;
        private int expansionFactor     = -1;
        private int defaultWindow       = -1;
        private String defaultView      = null;

        private SmsApplet smsApplet;
	/**
	 * Cached after the first lookup that succeeds, whether it came from the manifest or from the
	 * server.
	 */
	private Vector allAvailImageNames = null;
        /**
         * Decoded images keyed by the name passed to getImage. Failed loads are not stored, so
         * they are retried on later calls.
         */
        private Hashtable imageRepository = new Hashtable(256);


        // Get host, login/password, and create io streams
        public DaemonListener(String host,
			      String userName,
                              String userPasswd,
			      SmsResourceBundle messages,
                              SmsApplet applet)
               throws IOException {
		this.messages = messages;
                this.host = host;
                smsApplet = applet;
                int portNum = applet.getPort();
                int authPortNum = applet.getAuthPort();
		try {

			// an applet needs the security manager's permission
			// to connect to the host
                	if (!smsApplet.isApplication()) {
			    try {
				SecurityManager security = System.getSecurityManager();
				if (security != null) {
				    security.checkConnect(host, portNum);
				}
			    } catch (SecurityException seption) {
				throw new IOException("Access to " + host + " is not allowed");
			    }
			}

			// Authenticate user
                        String environment = applet.getEnvString();
                        try {
				// Login happens inside the socket constructor. An AuthenticationException passes
				// through unchanged, while any other IOException becomes
				// SysmanServerNotReachableException, so a bad login and an unreachable host
				// surface as different exceptions.
				authSocket = new AuthenticatedSocket(
				    host, userName, userPasswd, portNum, 
				    authPortNum, environment, false,
				    applet.isApplication());
			}
			catch (AuthenticationException ae) {
			    throw ae;
			}
			catch (IOException e) {
                            throw  new SysmanServerNotReachableException();
                        }


			 // Create data io streams
                        inputDataStream = new DataInputStream(
					new BufferedInputStream(
					authSocket.getInputStream()));
                        // Both streams are buffered, so every write path must flush or the server
                        // receives nothing.
                        outputDataStream = new DataOutputStream(
					new BufferedOutputStream(
					authSocket.getOutputStream()));

			// get initial response
                        SmdHeader  header = new SmdHeader(SmsVERSION,SmsCOMM_CONNECT_REQ,0,++reqId, 0);
                        Vector     strings;
			// No reader thread exists yet, so the reply is read directly here instead of through
			// getResponse. The lock keeps the write and read paired.
			synchronized(writing) {
                           writeHeader(header);
			   header = readHeader();
			}

			// A server that is still initializing aborts the session. The dialog is shown, and the
			// IOException sends control to the outer catch, which closes the socket.
			if ( (header.flags & SmsCOMM_INITD) != 0 ) {
				strings = new Vector(5);
                        	strings.addElement(messages.getString("SERVER_INITIALIZING"));
                        	strings.addElement(host);
                                // Any dialog still open is hidden and disposed first, so at most
                                // one messageDialog is shown at a time. Every dialog in this class
                                // is replaced this way.
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        	messageDialog = new MessageDialog(5,
                                        strings, messages);
                        	messageDialog.show();
                        	// Thrown into the outer catch, which closes the opened socket before
                        	// rethrowing.
                        	throw new IOException( messages.getString("SERVER_INIT") );
			}

			//check versions
			serverVersion = SmsVERSION;

			// A rolling upgrade only shows a warning; the connection continues.
			if ( (header.flags & SmsCOMM_ROLLING_UPGRADE) != 0 ) {
				strings =  new Vector(5);
                        	strings.addElement(messages.getString("ROLLING_UPGRADE"));
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        	messageDialog = new MessageDialog(2,
                                        strings,null,
                                        messages.getString("HELP_TXT"),messages);
                        	messageDialog.show();
			}

                        // The permission flag on the connect reply signals a version mismatch.
                        // Trace: the server answers with version 13 and the flag set, so the
                        // connect is repeated at 13. If the second reply clears the flag,
                        // serverVersion stays 13 and the PREVIOUS_VERSION notice appears. If the
                        // flag is still set, or the first reply carried some other version, the
                        // check below fails with INCOMPATABLE_VERSIONS.
                        if ((header.flags & SmsCOMM_PERMISSION) != 0) {
				if (header.version == SmsPREV_VERSION) {
					serverVersion = SmsPREV_VERSION;

		    	    		header = new SmdHeader(SmsPREV_VERSION,SmsCOMM_CONNECT_REQ,0,++reqId, 0);

					synchronized(writing) {
                           		    writeHeader(header);
			   		    header = readHeader();
					}
				}

				// Checks whichever header is current: the retry's reply after a fallback, or the
				// first reply when no fallback was tried.
				if ( (header.flags & SmsCOMM_PERMISSION) != 0 ) {
                        		strings =  new Vector(5);
                        		strings.addElement(messages.getString("INCOMPATABLE_VERSION"));
                        		strings.addElement(host);
                        		strings.addElement(String.valueOf(header.version));
                        		strings.addElement(String.valueOf(SmsVERSION));
                        		strings.addElement(host);
                        		strings.addElement(host);
                        		strings.addElement(host);
                        		strings.addElement(host);
                                        if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        		messageDialog = new MessageDialog(5,
                                        		strings,null,
                                        		messages.getString("MORE_INFO"),messages);
                        		messageDialog.show();
                        		throw new IOException(messages.getString("INCOMPATABLE_VERSIONS"));
                		}

                        	// Reached only after a successful retry at SmsPREV_VERSION.
                        	strings =  new Vector(5);
                        	strings.addElement(messages.getString("PREVIOUS_VERSION"));
                        	strings.addElement(host);
                        	strings.addElement(String.valueOf(header.version));
                        	strings.addElement(String.valueOf(SmsVERSION));
                        	if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        	messageDialog = new MessageDialog(1,
                                        strings,null,
                                        messages.getString("MORE_INFO"),messages);
                        	messageDialog.show();
                	}


			// Get file separator (used internally)
			try { 
				// A security manager may forbid reading this property; "/" is used in that case.
				fileSeparator = System.getProperty("file.separator"); 
			} catch (SecurityException e) {
				fileSeparator = "/";
			}

                        // Start data reader
                        daemonReader     = new DaemonReader(this);
			// The name kept is the one the authenticated socket reports, not the userName
			// argument.
			this.userName = authSocket.getUserName();
                } catch (IOException e) {
			// Any IOException raised above, including the initializing and incompatible-version
			// cases, closes an opened socket and clears the streams before it is rethrown.
			if (authSocket != null) {
				outputDataStream = null;
				inputDataStream = null;
				authSocket.close();
			}
                        throw e;
		}
        }



        // Register the client (GUI) and create request handler
        public void registerClient(Smc smc) {
                // Must be called after construction and before any method that uses smc, such as
                // getDefaultView, getChildren or the object-state getters. Until it runs there is
                // no heartbeat, so an I/O failure in writeHeader or writeRequest shows a dialog
                // instead of interrupting the heartbeat.
                this.smc             = smc;
                daemonRequestHandler = new DaemonRequestHandler(this,smc,messages);
                daemonHeartBeat      = new DaemonHeartBeat(this,smc);
                daemonReader.registerClient(smc);
        }


        // SMC-SMD communication request handling methods
	public final void writeHeader(SmdHeader header) {
                // Writes the 20-byte header as five big-endian ints in field order, then flushes.
                // Failures are not thrown. If a heartbeat exists it is interrupted; otherwise a
                // CONNECTION_FAILED dialog appears. Either way the caller goes on to getResponse.
                try {
                        // send header
                        outputDataStream.writeInt(header.version);
                        outputDataStream.writeInt(header.type);
                        outputDataStream.writeInt(header.flags);
                        outputDataStream.writeInt(header.requestId);
                        // size counts the request body that follows, not these 20 header bytes. A
                        // request with no arguments therefore declares 12, the three ints of the
                        // body.
                        outputDataStream.writeInt(header.size);
                        outputDataStream.flush();
                } catch (IOException e) {
			if ( daemonHeartBeat != null ) {
                              daemonHeartBeat.interrupt();
			} else {
				Vector strings = new Vector();
                                strings.addElement(messages.getString("CONNECTION_FAILED"));
                                strings.addElement(host);
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                                messageDialog = new MessageDialog(0,
                                        strings,null,
                                        messages.getString("MORE_INFO"),messages);
                                messageDialog.show();
			}
                }
        }


        /**
         * Body of a request: primCode, secondaryCode and numArgs as ints (12 bytes), then each
         * string via writeUTF (a 2-byte length plus its bytes) followed by a 0 byte. This is where
         * the callers' size formula comes from, 12 + length + 2 + 1 per string; one argument
         * "disk0" gives 12 + 5 + 2 + 1 = 20.
         */
        public final void writeRequest(SmdRequest request) {
		try {

			// send request
			outputDataStream.writeInt(request.primCode);
			outputDataStream.writeInt(request.secondaryCode);
			outputDataStream.writeInt(request.numArgs);
			// send data arguments, each terminated with
			// the NUL character
			if (request.numArgs > 0) {
				for(int s = 0; s < request.data.size(); s++ ){
					String string = (String)request.data.elementAt(s);
					outputDataStream.writeUTF(string);
					outputDataStream.writeByte(0);
				}
			}
			outputDataStream.flush();
		} catch (IOException e) {

			if ( daemonHeartBeat != null ) {
                              daemonHeartBeat.interrupt();
			} else {
				Vector strings = new Vector();
                                strings.addElement(messages.getString("CONNECTION_FAILED"));
                                strings.addElement(host);
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                                messageDialog = new MessageDialog(0,
                                        strings,null,
                                        messages.getString("MORE_INFO"),messages);
                                messageDialog.show();
			}
		}
	}


        /**
         * Sends reply data to the server without a header; the caller writes the header first. The
         * element count goes out only on the first packet of a message (DATA_BEGIN set), so later
         * packets carry strings alone. An I/O failure here always shows the dialog and never
         * interrupts the heartbeat.
         */
        public final void writeResponse( SmdHeader header, SmdResponse response ) {
                try {

			// send response data
                        if ((header.flags & SmsCOMM_DATA_BEGIN) != 0) {
                                outputDataStream.writeInt(response.numElements);
                        }
			// send data arguments, each terminated with
			// the NUL character
			if (response.numElements > 0) {
				for(int s = 0; s < response.data.size(); s++ ){
					String string = (String)response.data.elementAt(s);
					outputDataStream.writeUTF( string );
					outputDataStream.writeByte(0);
				}
			}
                        outputDataStream.flush();
                } catch (IOException e) {
			Vector strings = new Vector();
                        strings.addElement(messages.getString("CONNECTION_FAILED"));
                        strings.addElement(host);
                        if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        messageDialog = new MessageDialog(0,
                                        strings,null,
                                        messages.getString("MORE_INFO"),messages);
                        messageDialog.show();
                }
	}



        /**
         * Blocks until five ints arrive, in the order version, type, flags, requestId, size. Any
         * failure shows CONNECTION_FAILED and is rethrown as a new IOException that carries the
         * original exception's text.
         */
        public final SmdHeader readHeader() throws IOException {

		SmdHeader header = null;
		try {
			// read response, waiting for it (a closed connection ends
			// the wait with an EOFException)
			header = new SmdHeader (
				inputDataStream.readInt(),
				inputDataStream.readInt(),
				inputDataStream.readInt(),
				inputDataStream.readInt(),
				inputDataStream.readInt()
			);
                } catch (IOException e) {
			Vector strings = new Vector();
                	strings.addElement(messages.getString("CONNECTION_FAILED"));
                	strings.addElement(host);
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                	messageDialog = new MessageDialog(0,
                                	strings,null,
				        messages.getString("MORE_INFO"),messages);
                	messageDialog.show();
			throw new IOException(e.toString());
		}

		return header;
        }


        /**
         * Each pass waits up to 100 ms on the stack's monitor, and a notify ends the wait sooner.
         * If the counter shows entries, the pass searches the stack for this id and removes the
         * match. After 900 passes (90000 / 100), about 90 seconds, the method gives up and returns
         * an entry with flags 60 and an empty response, and shows NO_RESPONSE.
         */
        public ResponseStackEntry getResponse(SmdHeader header) {

                ResponseStackEntry stackEntry;

                // set timeout function to avoid hang
                int id           = header.requestId;
                int waitTime     = 100;
                // A probe used for the equals comparison in indexOf. On a timeout this same object
                // becomes the returned entry.
                stackEntry = new ResponseStackEntry(id);

		int loops = 0;

                // Busy indicators bracket the wait, but only once a client is registered.
                if ( smc != null ) {
			smc.startWorkingWidgets();
                }
		boolean gotResponse;
		do {
                        synchronized( responseStack ) {
                                try {
                                        responseStack.wait(waitTime);
                                } catch (InterruptedException e){
                                }
                        }
			gotResponse = false;
                        if ( responseStackSize > 0 ) {
				synchronized( responseStack ) {
				// indexOf relies on ResponseStackEntry.equals. Entries for other ids stay on the
				// stack for their own waiters, so replies may arrive in any order.
				int k = responseStack.indexOf(stackEntry);
				if (gotResponse = (k >= 0)) {
                                        	stackEntry = (ResponseStackEntry)
							responseStack.elementAt(k);
                                        	responseStack.removeElementAt(k);
                                        	responseStackSize--;
				}
				}
			}
			loops++;
		}
                while ( !gotResponse && loops < 90000 / waitTime ); // wait max 90 secs

                if ( smc != null ) {
			smc.stopWorkingWidgets();
                }

		// Because both OBJ_NOT_FOUND and BAD_CODE are set here, getDataByList turns every timeout
		// into an empty Vector. Callers that read .response directly get the empty vector made
		// below.
		if (!gotResponse) {
                	stackEntry.header = new SmdHeader(
				serverVersion,0,SmsCOMM_DATA_BEGIN | SmsCOMM_DATA_END |
				SmsCOMM_OBJ_NOT_FOUND | SmsCOMM_BAD_CODE,id,0);
			stackEntry.response = new Vector();

                	Vector strings = new Vector(1);
                	strings.addElement(messages.getString("NO_RESPONSE"));
                                if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                	messageDialog = new MessageDialog(1,strings,messages);
                	messageDialog.show();
                }

                return  stackEntry;
        }



        //
        // get and manipulate data
        //
        // Each type of getX and setX method could be written more generally
	// if Daemon surfaced two separate methods for getting single and
	// multiple data elements. For multiple data elements you would give:
	// number of args, 0, and list of strings.
	// For single data elements you would give: 0, specifier, and
	// list of strings.
	//


        public Vector getGroups() {
                SmdHeader  header;
                SmdRequest request;
                Vector     groupNames = new Vector();

                // A request with no arguments, so the body size is just the 12 bytes of the three
                // ints.
                header  = new SmdHeader(serverVersion, SmsCOMM_DATA_REQ, 0, ++reqId, 12);
                request = new SmdRequest(SmsGET, SmsATTNGROUP_NAMES, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                groupNames = getResponse(header).response;

                return groupNames;
        }


        public int getGroupStatus(String groupName) {
                SmdHeader  header;
                SmdRequest request;
		Vector     requestVector  = new Vector();
 		Vector     responseVector;


                // Size for one argument: 12 + name length + 2 (writeUTF length) + 1 (terminating
                // 0). A 6-character group name gives 21.
                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

		requestVector.addElement(groupName);
		request = new SmdRequest(SmsGET, SmsATTNGROUP_STATE, 1, requestVector);

		synchronized(writing) {	
			writeHeader(header);
			writeRequest(request);
		}
		responseVector = getResponse(header).response;
                int groupState = 0;
                if ( responseVector.size() > 0 ) {
                        String groupStateString = (String)responseVector.firstElement();
                        // Integer.valueOf throws NumberFormatException on a non-numeric reply; an
                        // empty reply leaves the state at 0.
                        groupState  = Integer.valueOf( groupStateString ).intValue();

			// remap states to old values for old servers
			if (serverVersion != SmsVERSION) {
				// Trace for a server at SmsPREV_VERSION: 1→4, 2→3, 3→5, 4→6, 5→1 and 6→2. Any
				// other value, including 0, passes through unchanged.
				if (groupState == 1)
					groupState = 4;
				else if (groupState == 2)
					groupState = 3;
				else if (groupState == 3)
					groupState = 5;
				else if (groupState == 4)
					groupState = 6;
				else if (groupState == 5)
					groupState = 1;
				else if (groupState == 6)
					groupState = 2;
			}
                }
                return  groupState;
        }


	//This method should return a vector of list data strings
       	public Vector getGroupEventData(String groupName){
                SmdHeader  header;
                SmdRequest request;
		Vector     requestVector  = new Vector();
 		Vector     responseVector;


                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

		requestVector.addElement(groupName);
		request = new SmdRequest(SmsGET, SmsATTNGROUP_EVENT_DATA, 1, requestVector);

		synchronized(writing) {	
			writeHeader(header);
			writeRequest(request);
		}

		responseVector = getResponse(header).response;

		// An empty reply is replaced by a single NO_EVENTS string, so callers always get at least
		// one line. The vector modified is the one held by the response entry.
		if ( responseVector.size() == 0 ) {
                        responseVector.addElement(messages.getString("NO_EVENTS"));
		}

		return responseVector;
	}


        // get file separator for this file system
        public final String getSeparator() {
                // Set once in the constructor; "/" when the property could not be read.
                return  fileSeparator;
        }


	public final boolean getGroupStatus(String groupName, String hostName) {

		// Sends no request and returns true for any group and host.
		boolean status = true;
		return  status;
	}


        public String getStatusLightImageName() {
                SmdHeader  header;
                SmdRequest request;
		Vector     lightName = new Vector();

                header  = new SmdHeader(serverVersion, SmsCOMM_DATA_REQ,0,++reqId, 12 + 0);
                request = new SmdRequest(SmsGET, SmsNORM_LIGHT, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                lightName = getResponse(header).response;
                // Only the first reply string is used. "" stands for an empty, not-found or
                // timed-out reply.
                if ( lightName.size() > 0 ) {
	                  return  (String)lightName.firstElement();
                }
                return "";
        }

        public String getClassImageName(String className) {
                SmdHeader  header;
                SmdRequest request;
                Vector     imageName       = new Vector();
		Vector     requestVector   = new Vector();

                header = new SmdHeader(serverVersion, SmsCOMM_DATA_REQ,0,++reqId, 12 + className.length() + 2 + 1);
		requestVector.addElement(className);
                request = new SmdRequest(SmsGET, SmsCLASS_ICON, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                imageName = getResponse(header).response;
                // As with the other single-value getters, the first string of the reply is the
                // answer and "" means there was none.
                if ( imageName.size() > 0 ) {
                        return  (String)imageName.firstElement();
                }
                return "";
        }

        public Vector getViews() {
                SmdHeader  header;
                SmdRequest request;

                header  = new SmdHeader(serverVersion, SmsCOMM_DATA_REQ, 0, ++reqId, 12);
                request = new SmdRequest(SmsGET, SmsVIEW_NAMES, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }

                // Returned straight from getResponse, so reply flags are not checked here as they
                // are in getDataByList. A timeout yields the empty vector built by getResponse.
                Vector contViews = getResponse(header).response;

               return contViews;
        }

	public String getViewImageName(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_ICON, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        String imageName = (String)responseVector.firstElement();
			return  imageName;
                }

                return "";
        }


       	public String getGroupImageName(String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

                requestVector.addElement(groupName);
                request = new SmdRequest(SmsGET, SmsATTNGROUP_ICON, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }

                responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        String imageName = (String)responseVector.firstElement();
			return  imageName;
                }

                return "";
        }

       	public int getViewType(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_TYPE, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        String viewType = (String)responseVector.firstElement();
		  	// A non-numeric reply throws NumberFormatException; an empty reply returns 0.
		  	return  Integer.valueOf(viewType).intValue();
                }

                return 0;
        }


       	public int getDefaultWindow() {
		// Loaded at most once. -1 means not loaded, and an empty reply caches 0. If
		// getDefaultBunch has already run, no request is made.
		if ( defaultWindow == -1 ){
			Vector responseVector = getAllData(SmsWINDOW_DEFAULT);
                	if ( responseVector.size() > 0 ) {
                        	defaultWindow = Integer.valueOf(
					(String)responseVector.firstElement()).intValue();
		  	}
			else defaultWindow = 0;
		}
		return defaultWindow;
        }

	public void setDefaultWindow(int windowType){
		// The cache is updated before sending, and the method waits for the server's reply before
		// returning.
		defaultWindow = windowType;
                SmdHeader   header;
                SmdRequest  singleRequest;
                Vector      requestVector = new Vector();

                // The size counts the digits of the value; window 2 gives 12 + 1 + 2 + 1 = 16.
                header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,
		    ++reqId, 12 + Integer.toString(windowType).length() + 2 + 1);

                requestVector.addElement(Integer.toString(defaultWindow));
                singleRequest = new SmdRequest(SmsPUT, SmsSAVE_WINDOW_DEFAULT,
		    1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest( singleRequest);
                }

                getResponse(header);
	}


	public final void setDefaultView(View view){
		setDefaultView(view.getName());
	}

	public void setDefaultView(String viewName) {
                // The value is cached first, then saved through putDataByList, which returns right
                // after writing.
                defaultView = viewName;
                Vector requestVector = new Vector(1);
                requestVector.addElement(defaultView);
                putDataByList(SmsSAVE_VIEW_DEFAULT, requestVector);
        }


       	public String getDefaultView() {
                // null means not loaded; an empty reply caches "".
                if ( defaultView == null ){
			Vector responseVector = getAllData(SmsVIEW_DEFAULT);
                	if ( responseVector.size() > 0 ) {
                        	defaultView = (String)responseVector.firstElement();
		  	}
			else defaultView = "";
		}
		// When there is no default view, the client is asked for its view list and the result is
		// discarded here. smc must be registered or this throws NullPointerException.
		if ( defaultView.length() == 0 ) smc.getViewList();

                return defaultView;
        }



        /**
         * The view and group getters that follow share one pattern: an SmsGET with the name as its
         * argument, sized 12 + length + 3, written under the writing lock, with the reply vector
         * returned unfiltered.
         */
        public Vector getViewClasses(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     returnClasses;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_INCL_CLASSES, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
		returnClasses = getResponse(header).response;

		return returnClasses;
	}

        public Vector getViewObjects(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_INCL_OBJ, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
        	returnObjects = getResponse(header).response;

		return returnObjects;
	}

        public Vector getViewGroups(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_GROUPS, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
        	returnObjects = getResponse(header).response;

		return returnObjects;
	}

        public Vector getViewGroupMembers(String viewName, String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                // Two arguments, each adding its length + 2 + 1. View "main" and group "web" give
                // 12 + 4 + 2 + 3 + 2 + 2 = 25.
                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + groupName.length() + 2 + 2);

                requestVector.addElement(viewName);
                requestVector.addElement(groupName);
                request = new SmdRequest(SmsGET, SmsVIEW_GROUP_MEMBERS, 2, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
        	returnObjects = getResponse(header).response;

		return returnObjects;
	}

	public Vector getViewExcludedObj(String viewName){
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

		header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

		requestVector.addElement(viewName);
		request = new SmdRequest(SmsGET, SmsVIEW_EXCL_OBJ, 1, requestVector);

		synchronized(writing) {
                        writeHeader(header);
			writeRequest(request);
                }
        	returnObjects = getResponse(header).response;

		return returnObjects;
	}

        public Vector getViewExcludedClasses(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

		header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

		requestVector.addElement(viewName);
		request = new SmdRequest(SmsGET, SmsVIEW_EXCL_CLASSES, 1, requestVector);

		synchronized(writing) {
                        writeHeader(header);
			writeRequest(request);
                }
        	returnObjects = getResponse(header).response;

		return returnObjects;
	}

      public Vector getViewInfo(String viewName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + viewName.length() + 2 + 1);

                requestVector.addElement(viewName);
                request = new SmdRequest(SmsGET, SmsVIEW_INFO, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }

        	Vector responseVector = getResponse(header).response;

                return responseVector;
        }


        public Vector getGroupClasses(String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     returnClasses;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

                requestVector.addElement(groupName);
                request = new SmdRequest(SmsGET, SmsATTNGROUP_INCL_CLASSES, 1, requestVector);

                synchronized(writing){
                        writeHeader(header);
                        writeRequest(request);
                }
                returnClasses = getResponse(header).response;

                return returnClasses;
        }

        public Vector getGroupObjects(String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

                requestVector.addElement(groupName);
                request = new SmdRequest(SmsGET, SmsATTNGROUP_INCL_OBJS, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                returnObjects = getResponse(header).response;

                return returnObjects;
        }

        public Vector getGroupExcludedObj(String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);
                requestVector.addElement(groupName);
                request = new SmdRequest(SmsGET, SmsATTNGROUP_EXCL_OBJS, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                returnObjects = getResponse(header).response;

		return returnObjects;
        }

        public Vector getGroupExcludedClasses(String groupName) {
                SmdHeader  header;
                SmdRequest request;
                Vector     returnObjects = new Vector();
                Vector     requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + groupName.length() + 2 + 1);

		requestVector.addElement(groupName);
		request = new SmdRequest(SmsGET,SmsATTNGROUP_EXCL_CLASSES, 1, requestVector);

		synchronized(writing) {
                        writeHeader(header);
			writeRequest(request);
                }
		returnObjects = getResponse(header).response;

		return returnObjects;
        }


	// Don't ask for the same objects,
	// passed in class's objectArray, twice
        public synchronized Vector getClassObjects(Vector classVector) {

                // Synchronized on the listener, so a second caller sees the arrived flags the
                // first one set instead of fetching the same classes again. Classes whose objects
                // have arrived are answered from the client via smc.getClassObjectsNames. The rest
                // are requested with one SmsCLASS_OBJECTS_INFO call and parsed by
                // smc.parseObjectsInfo. The result lists the fetched entries first, then the
                // cached ones.
                int vectorSize = classVector.size();
                Vector having  = new Vector(vectorSize);
                Vector asking  = new Vector(vectorSize);
                Vector returnObjects = new Vector();

		ManagedClass objectClass;
                for ( int i=0; i < vectorSize; i++) {
			objectClass = (ManagedClass)classVector.elementAt(i);
                        String tms = objectClass.getName();
                        if (objectClass.getObjectsArrived())
                                having.addElement(tms);
                        else
                                asking.addElement(tms);
                }

		// The names are replaced by the client's stored entries for those classes; the null check
		// further down covers a null result.
		having = smc.getClassObjectsNames(having);

                // With nothing to fetch, the client's answer is returned alone and no request is
                // sent.
                if (asking.size() == 0) return having;

		// Current servers get the shifted code: 9 + 100 = 109 with the default increment.
		if ( serverVersion == SmsVERSION )
                        returnObjects = getDataByList(SmsCLASS_OBJECTS_INFO + versionIncrement, asking);
                else returnObjects = getDataByList(SmsCLASS_OBJECTS_INFO, asking);

		returnObjects = smc.parseObjectsInfo(returnObjects);

		// Every class in the input is marked, including those already answered from the client, so
		// the next call answers all of them locally.
		vectorSize = classVector.size();
                for ( int i=0; i < vectorSize; i++) {
                        objectClass = (ManagedClass)classVector.elementAt(i);
                        objectClass.setObjectsArrived(true);
		}
                // The cached entries are appended after the fetched ones. A new vector is created
                // when parsing returned null.
                if (having != null) {
                        vectorSize = having.size();
                        if (returnObjects == null) {
                                returnObjects = new Vector(vectorSize);
                        }
                        else {
                                returnObjects.ensureCapacity(returnObjects.size() + vectorSize);
                        }
                        for (int i=0; i<vectorSize; i++) {
                                returnObjects.addElement(having.elementAt(i));
                        }
                        return returnObjects;
                }

		return returnObjects;
        }

        public void clearGroupEvents(String groupName) {
                SmdRequest request;
                SmdHeader  header;
                Vector requestVector = new Vector();

                // Unlike putDataByList, this PUT waits for the server's reply before returning;
                // the reply content is ignored.
                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12 + groupName.length() + 2 + 1);

                requestVector.addElement(groupName);
                request = new SmdRequest(SmsPUT, SmsGROUP_CLEAR_EVENTS, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }

                getResponse(header);
        }


        public void resetGroupStates(String groupName) {
                SmdRequest request;
                SmdHeader  header;
                Vector requestVector = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12 + groupName.length() + 2 + 1);

                requestVector.addElement(groupName);
                request = new SmdRequest(SmsPUT, SmsGROUP_RESET_STATES, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }

                getResponse(header);
        }


	public final Vector getClassObjects(ManagedClass objectClass) {

                // Wraps a single class so it goes through the same cached-or-fetched split.
                Vector requestVector = new Vector();
		requestVector.addElement(objectClass);
		return getClassObjects(requestVector);
	}


	public Vector getChangedObjects() {
                SmdHeader  header;
                SmdRequest request;

                Vector returnObjects = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12);
                request = new SmdRequest(SmsGET, SmsCHANGED_OBJS, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }

                returnObjects = getResponse(header).response;

		return returnObjects;

        }

        public Vector getNewObjects() {
                SmdHeader  header;
                SmdRequest request;

                Vector returnObjects = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12);
		// For current servers NEW_OBJS and MOVED_OBJS go out shifted (190 and 196 with the default
		// increment). CHANGED_OBJS, DEFUNCT_OBJS and CHANGED_GROUPS are always sent unshifted.
		if ( serverVersion == SmsVERSION )
                        request = new SmdRequest(SmsGET, SmsNEW_OBJS+versionIncrement, 0, null);
                else request = new SmdRequest(SmsGET, SmsNEW_OBJS, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                returnObjects = getResponse(header).response;

		return returnObjects;

        }


        public Vector getMovedObjects() {
                SmdHeader  header;
                SmdRequest request;

                Vector returnObjects = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12);
		if ( serverVersion == SmsVERSION )
                        request = new SmdRequest(SmsGET, SmsMOVED_OBJS+versionIncrement, 0, null);
                else request = new SmdRequest(SmsGET, SmsMOVED_OBJS, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                returnObjects = getResponse(header).response;

		return returnObjects;

        }

	public Vector getDefunctObjects() {
                SmdHeader  header;
                SmdRequest request;

                Vector returnObjects = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12);
                request = new SmdRequest(SmsGET, SmsDEFUNCT_OBJS, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                returnObjects = getResponse(header).response;

		return returnObjects;

        }

        public Vector getChangedGroups() {
                SmdHeader  header;
                SmdRequest request;

                Vector returnObjects = new Vector();

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,12);
                request = new SmdRequest(SmsGET, SmsCHANGED_GROUPS, 0, null);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
                }
                returnObjects = getResponse(header).response;

		return returnObjects;

        }


        public Vector getAllAvailImageNames() {
		// Image names come from the jar manifest when it lists any, otherwise from the server's
		// SmsALL_IMAGE_NAMES reply. The manifest is read as a class-relative resource, and with
		// the class in the unnamed package the path resolves from the classpath root.
		if (allAvailImageNames != null) return allAvailImageNames;
		InputStream input = getClass().getResourceAsStream(
						"META-INF/MANIFEST.MF");
		if (input != null) {
			try {
				BufferedReader buffer = null;
				buffer = new BufferedReader(
						new InputStreamReader(input));
				String line = null;
				VectorMap dir = new VectorMap(50, 1);
				while ( (line = buffer.readLine()) != null) {
					// A line is considered only if it contains images/ and, after it, .gif.
					int idx = line.indexOf(SmsIMAGE_DIR);
					if (idx < 0) continue;
					idx += SmsIMAGE_DIR.length();
					int gdx = line.indexOf(".gif", idx);
					if (gdx < 0) continue;
					// Only names ending in .t.gif or .s.gif are kept, with the directory and that
					// suffix stripped: "Name: images/disk.t.gif" yields "disk", while
					// "images/disk.gif" is skipped. && binds tighter than ||, so a line is skipped
					// when the character before "gif"'s predecessor is not '.', or when the next
					// one is neither 't' nor 's'.
					if (line.charAt(gdx - 2) != '.' ||
					    line.charAt(gdx - 1) != 't' &&
					    line.charAt(gdx - 1) != 's') continue;
					gdx -= 2;
					
                                        dir.vm_addElement(line.substring(idx,gdx));
				}
				// Only a non-empty list is cached. Otherwise, and after a read or security
				// failure, the server is asked instead.
				if (dir.size() > 0) {
					allAvailImageNames = dir;
					return dir;
				}
			} catch(SecurityException e) {
			} catch(IOException e) {
			} finally {
				// Closes the manifest stream on every path, including the early return above.
				try { input.close(); } catch(IOException e) { }
			}
		}
		allAvailImageNames = getAllData(SmsALL_IMAGE_NAMES);

		return allAvailImageNames;
	}


	public Image getImage(String imageName) {
		// Looks in the cache first, and otherwise loads SmsIMAGE_DIR + imageName as a resource.
		// Hashtable rejects null keys, so imageName must not be null.
		Image returnedImage =
			(Image)imageRepository.get(imageName);

		if ( returnedImage != null ) return returnedImage;
		else {
			String fileName = SmsIMAGE_DIR + imageName;
			returnedImage = readImage(fileName);
			if ( returnedImage != null )
				imageRepository.put(imageName, returnedImage);
		}
		return returnedImage;
	}


	public Image readImage(String imageName) {
          Image image = null;

          // Returns null for a null name, a missing resource, a read error, or an image the
          // MediaTracker reports as broken. The resource is copied into memory in 1024-byte chunks
          // before the Toolkit decodes it.
          if (imageName == null) return null;
          try {
              Toolkit tk = Toolkit.getDefaultToolkit();
	      InputStream tmpIs = getClass().getResourceAsStream(imageName);
	      if (tmpIs == null) return null;
              BufferedInputStream in = new BufferedInputStream(tmpIs);
              ByteArrayOutputStream imageData = new ByteArrayOutputStream(SIZE_SQUARED);
              byte buffer[] = new byte[SIZE_SQUARED];
              for (int n; (n = in.read(buffer)) > 0; )
                  imageData.write(buffer, 0, n);
              in.close();
              image = tk.createImage(imageData.toByteArray());
          } catch (IOException ioex) {
              return null;
          }

	  // Toolkit.createImage returns before the data is decoded. checkImage forces the load, so a
	  // corrupt file is detected here rather than when the image is drawn.
	  boolean imageOk = checkImage(image);

	  if ( imageOk ) return image;
	  else return null;
	}


        public boolean checkImage(Image image) {
          boolean imageOk = true;
          // MediaTracker needs a Component, and a throwaway Canvas serves. waitForAll blocks until
          // the image finishes loading or fails. An interruption is swallowed and leaves the
          // result true.
          MediaTracker mt = new MediaTracker(new Canvas());
          mt.addImage(image, 0);
          try {
              mt.waitForAll();
              if (mt.isErrorAny())
                  imageOk = false;
          }
          catch (Exception e) {
          }

          return imageOk;
        }


	public  Vector getClassActions(int actionType, String className) {

		// Returns null for a null class name and for any code outside the listed action types. For
		// listed codes the class name is the one argument, and current servers get actionType +
		// versionIncrement (151 for SmsCLASS_FROZEN_ACTIONS with the default 100).
		if (className == null ) return null;
                switch(actionType) {

                   case SmsCLASS_NORM_ACTIONS:
                   case SmsCLASS_FAILED_ACTIONS:
                   case SmsCLASS_TROUBLED_ACTIONS:
	           case SmsCLASS_INACTIVE_ACTIONS:
		   case SmsCLASS_DROP_ACTIONS:
		   case SmsCLASS_AVAILABLE_ACTIONS:
		   case SmsCLASS_LIMITED_ACTIONS:
		   case SmsCLASS_UNAVAILABLE_ACTIONS:
		   case SmsCLASS_BROKEN_ACTIONS:
		   case SmsCLASS_OFF_ACTIONS:
		   case SmsCLASS_TESTING_ACTIONS:
		   case SmsCLASS_OPERATIONAL_ACTIONS:
		   case SmsCLASS_FROZEN_ACTIONS:
		   case SmsCLASS_OFFLINE_ACTIONS:
		   case SmsCLASS_DISABLED_ACTIONS:
		   case SmsCLASS_POWERED_OFF_ACTIONS:
		   case SmsCLASS_UNASSIGNED_ACTIONS:
		   case SmsCLASS_FUTURE_DISABLED_ACTIONS:
		   case SmsCLASS_FUTURE_UNASSIGNED_ACTIONS:
		   case SmsCLASS_INDICTED_ACTIONS:
                             Vector asking  = new Vector(1);
                             asking.addElement(className);
			     if ( serverVersion == SmsVERSION )
                        	return getDataByList(actionType + versionIncrement, asking);
			     else return getDataByList(actionType, asking);
		} 
		return null;
        }



        public void addObjectProperty(ManagedObject object, String property) {
        }


        public Vector getObjectProperties(ManagedObject object) {

                String objectName = object.getName();
                Vector properties = new Vector();
                Vector requestVector = new Vector();
		SmdHeader header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);
		requestVector.addElement(objectName);
                SmdRequest request = new SmdRequest(SmsGET,SmsOBJECT_ATTRIBUTES,1,requestVector);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest( request);
                }
                properties = getResponse(header).response;

                return properties;
	}



        public Vector getObjectIncapableActions(String objectName){
                Vector requestVector = new Vector();
                Vector actions = new Vector();
                SmdHeader header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);
                requestVector.addElement(objectName);
                SmdRequest request = new SmdRequest(SmsGET,SmsOBJECT_INCAPABLE_TOOLS,1,requestVector);
                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                actions = getResponse(header).response;
                return actions;
	}


	/**
	 * Takes class names. Names already in the registry are answered with their ManagedClass; the
	 * rest are fetched in one SmsCLASS_CLASS_INFO request and turned into registered ManagedClass
	 * objects by parseClassInfo. Fetched classes come first in the result and known ones after. An
	 * empty, not-found or timed-out reply leaves only the known ones.
	 */
	public synchronized Vector getManagedClasses(Vector classVector) {

                int vectorSize = classVector.size();
                Vector having  = new Vector(vectorSize);
                Vector asking  = new Vector(vectorSize);

		for ( int i=0; i < vectorSize; i++ ) {
			String className = (String)classVector.elementAt(i);
			ManagedClass objectClass = findClass(className);
			if (objectClass != null)
				having.addElement(objectClass);
			else
				asking.addElement(className);
		}

		if (asking.size() == 0) return having;

		if ( serverVersion == SmsVERSION )
                        asking = getDataByList(SmsCLASS_CLASS_INFO + versionIncrement, asking);
                else asking = getDataByList(SmsCLASS_CLASS_INFO, asking);

		asking = parseClassInfo(asking);
		if (asking == null) {
			asking = having;
                } else if (having != null) {
                        vectorSize = having.size();
                        asking.ensureCapacity(asking.size() + vectorSize);
                        for (int i=0; i<vectorSize; i++)
                                asking.addElement(having.elementAt(i));
		}

		return asking;
        }

	//if returned class is null, class is invalid
	public ManagedClass getManagedClass(String className) {

	    // Falls back to a single-name SmsCLASS_CLASS_INFO request. An empty, not-found or
	    // timed-out reply makes parseClassInfo return null, which becomes the null result.
	    ManagedClass managedClass = findClass(className);

		if (managedClass == null ) {
            	    Vector asking  = new Vector(1);
                    asking.addElement(className);
		    if ( serverVersion == SmsVERSION )
                    	asking = getDataByList(SmsCLASS_CLASS_INFO + versionIncrement, asking);
		    else asking = getDataByList(SmsCLASS_CLASS_INFO, asking);
	    	    asking = parseClassInfo(asking);
		    if (asking == null) return null;
		    managedClass = (ManagedClass)asking.firstElement();
                }

		return managedClass;
        }


	public int getClassType(String className) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + className.length() + 2 + 1);

                requestVector.addElement(className);
                request = new SmdRequest(SmsGET, SmsCLASS_LAYOUT_TYPE, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        String classType = (String)responseVector.firstElement();
		  	return  Integer.valueOf(classType).intValue();
                }

                return 0;
        }

       	public int getClassPriority(String className) {
                SmdHeader  header;
                SmdRequest request;
                Vector     requestVector = new Vector();
                Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + className.length() + 2 + 1);

                requestVector.addElement(className);
                request = new SmdRequest(SmsGET, SmsCLASS_LAYOUT_PRIORITY, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest(request);
                }
                responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        String priority = (String)responseVector.firstElement();
		  	return  Integer.valueOf(priority).intValue();
                }
                return 0;
        }


        public ManagedClass getObjectClass(String objectName) {
                SmdHeader  header;
                SmdRequest request;
                ManagedClass   returnClass = null;
                Vector    requestVector = new Vector();

                header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);
                requestVector.addElement(objectName);
                request = new SmdRequest(SmsGET, SmsOBJECT_CLASS, 1, requestVector);

                synchronized(writing) {
                       writeHeader(header);
                       writeRequest( request);
                }
		Vector responseVector = getResponse(header).response;

                if ( responseVector.size() > 0 ) {
                        String className = (String)responseVector.firstElement();
                        // The reply is a class name, resolved through getManagedClass. That can
                        // cost a second round trip when the class is not registered yet.
                        returnClass = getManagedClass(className);
                }
		return returnClass;
      	}

       	public String getObjectLabel(String objectName) {
                SmdHeader  header;
                SmdRequest request;
		Vector     requestVector  = new Vector();
 		Vector     responseVector;
		String     label          = "";

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);

		requestVector.addElement(objectName);
		request = new SmdRequest(SmsGET, SmsOBJECT_LABEL, 1, requestVector);

		synchronized(writing) {	
			writeHeader(header);	
			writeRequest(request);
		}
		responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
                        label  = (String)responseVector.firstElement();
                }

		return label;
       }

        public int getNumberOfChildren(String objectName) {
                SmdHeader  header;
                SmdRequest request;
		Vector     requestVector  = new Vector();
 		Vector     responseVector;

                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);

		requestVector.addElement(objectName);
		request = new SmdRequest(SmsGET, SmsOBJECT_NUM_CHILDREN, 1, requestVector);

		synchronized(writing) {	
			writeHeader(header);
			writeRequest(request);
		}
		responseVector = getResponse(header).response;
                if ( responseVector.size() > 0 ) {
		  	return  Integer.valueOf((String)responseVector.firstElement()).intValue();
                }
                return 0;
        }

        public synchronized Vector getObjectStates(Vector objectNames){
		Vector     data;

		// Null or empty input returns null without a request.
		if ( objectNames == null) return null;

                int vectorSize = objectNames.size();
                if (vectorSize == 0) return null;

                if (serverVersion == SmsVERSION) {
                        data = getDataByList(SmsOBJECT_STATE+versionIncrement,objectNames);
                        // For current servers each object takes 7 reply strings. The first four
                        // are converted in place to Integer state, Integer access state, Integer
                        // display state and Boolean indicted (true only for the exact text
                        // "TRUE"); the last three stay strings. Any count mismatch, including the
                        // empty vector getDataByList returns on failure, gives null. Example: 3
                        // objects need exactly 21 strings, and object 2's state is at index 7.
                        if (vectorSize * 7 != data.size()) return null;

                        for (int i = 0; i < vectorSize; ++i) {
                                Integer state = Integer.valueOf(
					(String)data.elementAt(i * 7));
                                Integer accessState= Integer.valueOf(
					(String)data.elementAt(i * 7 + 1));
                                Integer displayState= Integer.valueOf(
					(String)data.elementAt(i * 7 + 2));
				String ind = (String)data.elementAt(i * 7 + 3);
				Boolean indicted;
				if ( ind.equals("TRUE") )
					indicted = Boolean.TRUE;
				else indicted = Boolean.FALSE;

                                data.setElementAt(state, i * 7);
                                data.setElementAt(accessState, i * 7 + 1);
                                data.setElementAt(displayState, i * 7 + 2);
                                data.setElementAt(indicted, i * 7 + 3);
                        }
			return data;
                }
                else {
                        data = getDataByList(SmsOBJECT_STATE,objectNames);
			if (vectorSize * 2 != data.size() ) return null;

			for (int i = 0; i < vectorSize; ++i) {
				Integer State = Integer.valueOf(
					(String)data.elementAt(i * 2));
				data.setElementAt(State, i * 2);

			}
                	return data;
		}
	}

       public int getObjectAccessState(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);

                // Sent with the unshifted code even to current servers. A numeric answer is also
                // written into the client's ObjectInfo when one exists, so smc must be registered.
                Vector responseVector = getDataByList(SmsOBJECT_ACCESS_STATE,requestVector);

                if ( responseVector.size() > 0 ) {
                        String objectState = (String)responseVector.firstElement();

                        int accessState = Integer.valueOf(objectState).intValue();
			ObjectInfo  objectInfo = smc.getObjectInfo(objectName);
			if (objectInfo != null) objectInfo.accessState = accessState;

                        return  accessState;
                }
                return 0;
        }

       public int getObjectDisplayState(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);

                Vector responseVector = getDataByList(SmsOBJECT_DISPLAY_STATE,requestVector);

                if ( responseVector.size() > 0 ) {
                        String objectState = (String)responseVector.firstElement();

                        int displayState = Integer.valueOf(objectState).intValue();
			ObjectInfo  objectInfo = smc.getObjectInfo(objectName);
			if (objectInfo != null) objectInfo.displayState = displayState;

                        return  displayState;
                }
                return 0;
        }

       public boolean getObjectIndictment(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);
                Vector responseVector = getDataByList(SmsOBJECT_INDICTMENT,requestVector);
                if ( responseVector.size() > 0 ) {
                        String objectIndictment = (String)responseVector.firstElement();

			boolean indictment;
			// Only the exact string "TRUE" counts as indicted; any other reply, in any letter
			// case, is false.
			if ( objectIndictment.equals("TRUE") ) indictment = true;
			else indictment = false;
			ObjectInfo  objectInfo = smc.getObjectInfo(objectName);
			if (objectInfo != null) objectInfo.indicted = indictment;

                        return indictment;
                }

                return false;
        }

        public int getObjectState(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);

        	Vector responseVector = getDataByList(SmsOBJECT_STATE,requestVector);

                if ( responseVector.size() > 0 ) {
                        String objectState = (String)responseVector.firstElement();

                        int state  = Integer.valueOf(objectState).intValue();

			// remap state values for current servers
			if ( serverVersion == SmsVERSION ) {
				// Trace for a current server: a reply of "5" becomes 1 and "1" becomes 4. Values
				// outside 1 to 6 pass through unchanged. The mapped value is the one stored in
				// ObjectInfo.status and returned.
				if (state == 1)
                                        state = 4;
                                else if (state == 2)
                                        state = 3;
                                else if (state == 3)
                                        state = 5;
                                else if (state == 4)
                                        state = 6;
                                else if (state == 5)
                                        state = 1;
                                else if (state == 6)
                                        state = 2;
                        }

			ObjectInfo  objectInfo = smc.getObjectInfo(objectName);
			if (objectInfo != null) {
				objectInfo.status = state;
			}
                        return  state;
                }
                return 0;
        }

      public String getObjectStateLabel(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);
		Vector responseVector = getDataByList(SmsOBJECT_STATE_LABEL,requestVector);

                if ( responseVector.size() > 0 ) {
                      	return (String)responseVector.firstElement();
                }
                // An empty reply yields an empty string, never null.
                return new String();
        }

        public String getObjectAccessStateLabel(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);
		Vector responseVector = getDataByList(SmsOBJECT_ACCESS_STATE_LABEL,requestVector);

                if ( responseVector.size() > 0 ) {
                        return (String)responseVector.firstElement();
                }
		return new String();
        }

        public String getObjectIndictmentLabel(String objectName) {
                Vector requestVector = new Vector();
                requestVector.addElement(objectName);
		Vector responseVector = getDataByList(SmsOBJECT_INDICTMENT_LABEL,requestVector);

                if ( responseVector.size() > 0 ) {
                        return (String)responseVector.firstElement();
                }
		return new String();
        }

        public Vector getChildren(String objectName) {
		// An object unknown to the client is first fetched through getManyObjects, and the call
		// repeats with the first returned entry. That repeat ends only once smc.getObjectInfo
		// finds the object. For a known object, the children list goes through getManyObjects,
		// which fetches only the children the client lacks.
		ObjectInfo objectInfo = smc.getObjectInfo(objectName);
		if ( objectInfo == null ){
		      Vector names = new Vector(1);
		      names.addElement(objectName);
		      names = getManyObjects(names);
		      return getChildren((String)names.firstElement());
	        } else
			return getManyObjects(objectInfo.children);
        }

	public Vector getParents(String objectName){
                SmdHeader  header;
                SmdRequest request;
		Vector     returnObjects = new Vector();
		Vector     requestVector = new Vector();

		header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + objectName.length() + 2 + 1);
		requestVector.addElement(objectName);
		request = new SmdRequest(SmsGET, SmsOBJECT_PARENTS, 1, requestVector);

		synchronized(writing) {
			writeHeader(header);
			writeRequest(request);
		}
		returnObjects = getResponse(header).response;

		return returnObjects;
	}

        public Color getWarningColor(){
		return SmsApplet.WARNING;
	}

        public Color getErrorColor(){
		return SmsApplet.TROUBLE;
	}

	public int getGroupingFactor() {
		// Loaded once, and an empty reply caches 8. A non-numeric reply throws
		// NumberFormatException before the field is assigned, leaving -1, so the next call asks
		// again.
		if ( groupingFactor == -1 ){
			Vector responseVector = getAllData(SmsGROUP_THRESH);
                	if ( responseVector.size() > 0 ) {
                        	String factor = (String)responseVector.firstElement();
		  		groupingFactor  = Integer.valueOf(factor).intValue();
		  	}
			else groupingFactor = 8;
		}
		return groupingFactor;
        }


	public int getExpansionFactor() {
		if ( expansionFactor == -1 ){
			Vector responseVector = getAllData(SmsEXPANSION_FACTOR);
                	if ( responseVector.size() > 0 ) {
                        	String factor = (String)responseVector.firstElement();
		  		expansionFactor  = Integer.valueOf(factor).intValue();
		  	}
			else expansionFactor = 8;
		}
		return expansionFactor;
        }

	public void setGroupingFactor( int factor ) {
                  // The local value changes immediately. The save goes out through putDataByList,
                  // so this returns without waiting for the server.
                  groupingFactor = factor;
                  Vector requestVector = new Vector(1);
                  requestVector.addElement(Integer.toString(factor));
                  putDataByList(SmsSAVE_THRESHOLD, requestVector);
        }

	public void setExpansionFactor( int factor ) {
                  expansionFactor = factor;
                  Vector requestVector = new Vector(1);
                  requestVector.addElement(Integer.toString(factor));
	          putDataByList(SmsSAVE_FACTOR, requestVector);
        }

	public void createSnapView(View view) {

                Vector requestVector = new Vector();

                SmdHeader  header;
                SmdRequest request;

                // Snapshot saves wait for the server's reply, while createContView and deleteView
                // use putDataByList and return right after sending.
                header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + view.getName().length() + 2 + 1);

                requestVector.addElement(view.getName());
                request = new SmdRequest(SmsPUT, SmsSNAP_SHOT, 1, requestVector);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest( request);
                }

                getResponse(header);
        }

        public void createContView(View view) {

                Vector requestVector = new Vector(1);
                requestVector.addElement(view.getName());
                putDataByList(SmsVIEW_SAVE, requestVector);
        }

	public final void deleteView(String name) {

                Vector requestVector = new Vector(1);
                requestVector.addElement(name);
                putDataByList(SmsVIEW_DELETE, requestVector);
        }


	/**
	 * Perform actions - supports group action also.
	 */

        public void performActions(String action, ManagedObject subject) {
                SmdHeader    header;
                SmdRequest   sysact;
                Vector       tmpv;

                // Send action request
                tmpv = new Vector(2);
                // The arguments are the action name (left out when null), then the subject's name,
                // or each member's name for a ManagedObjectGroup. Null names are skipped.
                if (action != null)
                        tmpv.addElement(action);

                // Groups are expanded here, so the server receives only plain object names.
                if (subject instanceof ManagedObjectGroup) {
			Vector members = ((ManagedObjectGroup)subject).getMembers();

			int nn = members.size();
			tmpv.ensureCapacity(nn + tmpv.size());
			for (int jj=0;jj<nn;jj++) {
			    String actNm =
				((ManagedObject)members.elementAt(jj)).getName();
			    if (actNm != null)
				tmpv.addElement(actNm);
			}
                }
		else {
		    String actNm = subject.getName();
		    if (actNm != null)
			tmpv.addElement(actNm);
		}
                // With nothing to send, the user sees EMPTY_ACTION and no request goes out.
                if (tmpv.isEmpty()) {
                        Vector strings =  new Vector(1);
                        strings.addElement(messages.getString("EMPTY_ACTION"));
                        if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        messageDialog = new MessageDialog(0,
                                        strings, messages);
                        messageDialog.show();
                        return;
                }
                // The header size is 12 plus length + 3 per string. Action "reboot" on object
                // "hostA" gives 12 + 9 + 8 = 29.
                int total = 12; // action request initially
                int nn = tmpv.size();
                for (int jj=0;jj<nn;jj++)
                    total += ((String)(tmpv.elementAt(jj))).length()+2+1;
                header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, total);
                sysact = new SmdRequest(SmsRUN, SmsRUN_TOOL_ON_OBJECT, tmpv.size(), tmpv);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest( sysact );
                }
        	// Waits up to about 90 seconds for the reply before returning; the reply content is
        	// ignored.
        	getResponse(header);

        }

	public void performDropActions(String action,
				       ManagedObject target,
				       Vector subjects) {
                SmdHeader    header;
                SmdRequest   sysact;
                Vector       tmpv;

                // Send action request
                tmpv = new Vector(2);
                // The arguments are the action (if non-null), the target's name, then every
                // subject's name, with groups expanded to their members as in performActions.
                if (action != null)
                        tmpv.addElement(action);
                tmpv.addElement(target.getName());
		for (int o=0;o<subjects.size();o++) {
		    ManagedObject subject = (ManagedObject)subjects.elementAt(o);
		    String actNm;
		    if (subject instanceof ManagedObjectGroup) {
			Vector members = ((ManagedObjectGroup)subject).getMembers();

			int nn = members.size();
			tmpv.ensureCapacity(nn + tmpv.size());
			for (int jj=0;jj<nn;jj++) {
			    actNm = ((ManagedObject)members.elementAt(jj)).getName();
			    if (actNm != null)
				tmpv.addElement(actNm);
			}
		    }
		    else {
			actNm = subject.getName();
			if (actNm != null)
			    tmpv.addElement(actNm);
		    }
		}
                if (tmpv.isEmpty()) {
                        Vector strings =  new Vector(1);
                        strings.addElement(messages.getString("EMPTY_ACTION"));
                        if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                        messageDialog = new MessageDialog(0,
                                        strings, messages);
                        messageDialog.show();
                        return;
                }
                int total = 12; // action request initially
                int nn = tmpv.size();
                for (int jj=0;jj<nn;jj++)
                    total += ((String)(tmpv.elementAt(jj))).length()+2+1;
                header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, total);
                sysact = new SmdRequest(SmsRUN, SmsRUN_DROP_TOOL_ON_OBJECT, tmpv.size(), tmpv);

                synchronized(writing) {
                        writeHeader(header);
                        writeRequest( sysact );
                }
        	getResponse(header);

        }


	public final SmsResourceBundle getMessages() {
		return messages;
	}

        public final String getHost() {
                return host;
        }

         public final SmsApplet getSmsApplet() {
                return smsApplet;
        }

        //
	//  Method to tell daemon reader and request handling threads to
	//  stop themself.  This method is also designed to reset any data
	//  structures that are hosting this particular session.
	//
        public void dispose(boolean logout) {

		// Teardown order: the dialog, then the client's windows and its registration with the
		// applet, then the handler, reader and heartbeat, and the socket last. Each stop is
		// wrapped because it may raise SecurityException, and later steps still run.
		if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); messageDialog = null; }
                if (smc != null) {
			smc.disposeAllWindows();
                        smsApplet.removeClient(smc);
			smc = null;
                }
		smsApplet = null;
                if (daemonRequestHandler != null) try {
                        daemonRequestHandler.stopIt();
			daemonRequestHandler = null;
                } catch (SecurityException se) { }
                if (daemonReader != null) try {
			daemonReader.stopIt();
			daemonReader = null;
			} catch (SecurityException se) { }
                if (daemonHeartBeat != null) try {
                        daemonHeartBeat.stopIt();
			daemonHeartBeat = null;
                } catch (SecurityException se) { }
		try {
	                if (authSocket != null) {
				// The streams are cleared while the socket's monitor is held. The session then
				// either logs out or only closes, depending on logout.
				synchronized (authSocket) {
				    outputDataStream = null;
				    inputDataStream = null;
				    if (logout) authSocket.logout();
				    else authSocket.close();
				}
				// After this, the streams, smc and smsApplet are all null, so the listener cannot
				// serve further requests.
				authSocket = null;
        	        }
		} catch (IOException e) {}
        }




	//  Returns the objects for the given names; objects already known to
	//  the client are not requested from the server again.
	//
	public Vector getManyObjects(Vector names) {

		// Null or empty input returns null. Names the client already holds are returned as given;
		// the others are requested in one SmsOBJECT_INFO call and parsed by smc.parseObjectsInfo.
		// The cached names come first, then the parsed entries. If one side yields nothing the
		// other is returned alone, and null when neither yields anything.
		if (names == null ) return null;

                int namesSize = names.size();
                if (namesSize == 0) return null;

		Vector asking  = new Vector(namesSize);
		Vector having  = new Vector(namesSize);

                for ( int i=0; i < namesSize; i++ ) {
			String tms = (String)names.elementAt(i);
                	// smc must be registered, because every name is checked against the client's
                	// store.
                	if (smc.containsObjectInfo(tms) ) 
				having.addElement(tms);
			else 
				asking.addElement(tms);
		}

		if (having.size() == 0)
			having = null;
		if (asking.size() == 0)
			return having;
		if ( serverVersion == SmsVERSION )
                        asking = getDataByList(SmsOBJECT_INFO + versionIncrement, asking);
                else asking = getDataByList(SmsOBJECT_INFO, asking);

		// A null parse result falls back to the cached names alone.
		asking = smc.parseObjectsInfo(asking);
		if (asking == null) {
			return having;
		} else if (having == null)
			return asking;
		namesSize = asking.size();
		having.ensureCapacity(having.size() + namesSize);
		for (int i=0; i<namesSize; i++)
			having.addElement(asking.elementAt(i));

		return having;
        }

	/**
	This method will get objects by label.
	*/
	public Vector getManyObjectsByLabel(Vector names) {
    	    // Labels are first mapped to object ids on the server, then resolved through
    	    // getManyObjects. A null or empty label list makes getDataByList request all data of
    	    // that type.
    	    Vector idList = getDataByList(SmsOBJECT_INFO_BY_LABEL,names);
	    return getManyObjects(idList);
	}


	/** returns an array of classes */
	public final Vector getObjectClasses() {
		// Vector.clone is shallow. The caller can change its copy without touching the registry,
		// but it shares the ManagedClass instances.
		return (Vector)objectClasses.clone();
	}

	/** finds class if it exists */
	public final ManagedClass findClass(String className) {
		// Linear search by exact name, so className must be non-null. This method does not lock;
		// parseClassInfo calls it while holding the registry's monitor.
		int numClasses = objectClasses.size();
		for (int i = 0; i < numClasses; i++) {
			ManagedClass managedClass = (ManagedClass)objectClasses.elementAt(i);
			if (className.equals(managedClass.getName()))
				return managedClass;
		}
		return null;
	}


	///
        //  Parse object class information.
        ///
	private synchronized Vector parseClassInfo(Vector stream) {

		// Reads class records back to back from a flat reply. Each record is name, image name,
		// view mask, layout type and layout priority, then action lists (each a count followed by
		// that many name/icon/tip triples), then the drop list. Older servers send 4 action lists
		// and current servers 19. A class already registered is still read through, so the cursor
		// nl stays aligned, but its stored lists are left as they are. An empty reply returns
		// null; a short one throws ArrayIndexOutOfBoundsException.
		ManagedClass objectClass;
		int lines = stream.size();
		if (lines == 0) return null;
		int nl = 0;
		Vector newClasses = new Vector(16);

		// With all lists empty a record takes 10 strings from an older server (5 fields, 4 counts,
		// the drop count) and 25 from a current one (5 + 19 + 1).
		while (nl < lines) {

			String name = (String)stream.elementAt(nl++);
			String imageName = (String)stream.elementAt(nl++);
			int viewMask = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			int layType = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			int layPriority = Integer.valueOf((String)stream.elementAt(nl++)).intValue();

			boolean notHere = true;

			// Lookup and insert happen under the registry's monitor, so the check and the add
			// cannot be separated by another addition.
			synchronized (objectClasses) {
				objectClass = findClass(name);
				notHere = (objectClass == null);
				if (notHere) {
					objectClass = new ManagedClass(
					    name,
					    imageName,
					    layType,
					    layPriority,
					    viewMask,
					    this);
		        		objectClasses.addElement(objectClass);
				}

			}
			// Existing and new classes alike are returned, in reply order.
			newClasses.addElement(objectClass);

			// The action lists arrive in a fixed order.

			// normal actions
			int nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			// Each action adds three consecutive entries, so the list holds 3 × count strings in
			// name, icon, tip order.
			Vector actions = new Vector(nactions<<1);
			while(nactions > 0) {
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				nactions--;
			}
			// Lists are applied only to classes created by this parse.
			if (notHere) objectClass.setNormActions(actions);

			// inactive actions
			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions = new Vector(nactions<<1);
			while(nactions > 0) {
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				nactions--;
			}
			if (notHere) objectClass.setInactiveActions(actions);

			// failed actions
			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions = new Vector(nactions<<1);
			while(nactions > 0) {
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				nactions--;
			}
			// The failed list is stored through setTroubleActions and the troubled list through
			// setWarnActions.
			if (notHere) objectClass.setTroubleActions(actions);

			// troubled actions
			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions = new Vector(nactions<<1);
			while(nactions > 0) {
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
				nactions--;
			}
			if (notHere) objectClass.setWarnActions(actions);

			// the remaining state action lists are sent only by current servers
			if ( serverVersion == SmsVERSION ) {
				// These 15 lists must be read in exactly this order. Adding or removing one shifts
				// every later field of this record and of all the records that follow.
				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
            	        	actions =  new Vector(nactions<<1);
				while(nactions > 0) {
                    			// name, icon, tip
					actions.addElement(stream.elementAt(nl++));
					actions.addElement(stream.elementAt(nl++));
					actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setAvailableActions(actions);

				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				actions =  new Vector(nactions<<1);
				while(nactions > 0) {
				    //name, icon, tip
				    actions.addElement(stream.elementAt(nl++));
				    actions.addElement(stream.elementAt(nl++));
                                    actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setLimitedActions(actions);

				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				actions =  new Vector(nactions<<1);
				while(nactions > 0) {
				    // name, icon, tip
				    actions.addElement(stream.elementAt(nl++));
				    actions.addElement(stream.elementAt(nl++));
                                    actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setUnavailableActions(actions);

				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				actions =  new Vector(nactions<<1);
				while(nactions > 0) {
				    // name, icon, tip
				    actions.addElement(stream.elementAt(nl++));
				    actions.addElement(stream.elementAt(nl++));
                                    actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setBrokenActions(actions);

				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				actions =  new Vector(nactions<<1);
				while(nactions > 0) {
				    // name, icon, tip
				    actions.addElement(stream.elementAt(nl++));
				    actions.addElement(stream.elementAt(nl++));
                                    actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setOffActions(actions);

				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				actions =  new Vector(nactions<<1);
				while(nactions > 0) {
				    // name, icon, tip
				    actions.addElement(stream.elementAt(nl++));
				    actions.addElement(stream.elementAt(nl++));
                                    actions.addElement(stream.elementAt(nl++));
					nactions--;
                	        }
				if (notHere) objectClass.setTestingActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setOperationalActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setFrozenActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setOfflineActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setDisabledActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setPoweredOffActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setUnassignedActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setFutureDisabledActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
				nactions--;
                        }
			if (notHere) objectClass.setFutureUnassignedActions(actions);

			nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			actions =  new Vector(nactions<<1);
			while(nactions > 0) {
				// name, icon, tip
				actions.addElement(stream.elementAt(nl++));
				actions.addElement(stream.elementAt(nl++));
                                actions.addElement(stream.elementAt(nl++));
                                nactions--;
            		}
			if (notHere) objectClass.setIndictedActions(actions);

			}

			// drop actions
			int ndropClasses = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
			// Drop list: a class count, then for each class its name, an action count and triples
			// of which only the action name is kept. Trace: one class "Disk" with two actions
			// consumes 1 + 1 + 1 + 6 = 9 strings and stores [Disk, a1, a2].
			actions =  new Vector(ndropClasses<<1);
			while(ndropClasses > 0) {
				// drop class name
				actions.addElement(stream.elementAt(nl++));
				// drop class info
				nactions = Integer.valueOf((String)stream.elementAt(nl++)).intValue();
				while(nactions > 0) {
					// action name
					actions.addElement(stream.elementAt(nl++));
					// skip the remaining two fields of the action
					nl +=2;
					nactions--;
				}
				
				ndropClasses--;
			}
			if (notHere) objectClass.setDropActions(actions);

		}
		
		return newClasses;
	}


	//
	// Mass get of SMC data.  "Window" is default window at startup.  "View" is the default at startup.
	//
	public void getDefaultBunch() {
		// The four requests are written back to back and their replies collected in the same
		// order: index 0 is the window, 1 the view, 2 the grouping factor and 3 the expansion
		// factor.
		Vector bunch = new Vector(4);

		bunch.addElement( new Integer(SmsWINDOW_DEFAULT) );
		bunch.addElement( new Integer(SmsVIEW_DEFAULT) );
		bunch.addElement( new Integer(SmsGROUP_THRESH) );
		bunch.addElement( new Integer(SmsEXPANSION_FACTOR) );

		bunch = getDataAsynch(bunch);

		Vector data = (Vector)bunch.elementAt(0);
                if ( data.size() > 0 ) {
                	// Defaults for an empty reply: window 1, view "", both factors 8.
                	// Integer.parseInt throws NumberFormatException on non-numeric text.
                	defaultWindow = Integer.parseInt((String)data.firstElement());
		} else defaultWindow = 1;

		data = (Vector)bunch.elementAt(1);
                if ( data.size() > 0 ) {
                       defaultView = (String)data.firstElement();
		}
		else defaultView = "";

		data = (Vector)bunch.elementAt(2);
		if ( data.size() > 0 ) {
                       groupingFactor = Integer.parseInt((String)data.firstElement());
		}
		else groupingFactor = 8;

		data = (Vector)bunch.elementAt(3);
		if ( data.size() > 0 ) {
                       expansionFactor = Integer.parseInt((String)data.firstElement());
		}
		else expansionFactor = 8;
	}




	/**
	   Request all of a particular type of data from SMD
	*/
        public final Vector getAllData(int dataType) {
               SmdHeader  header;
               SmdRequest request;

               // No arguments, so the size is 12. The reply is returned without checking flags,
               // and a timeout gives the empty vector made by getResponse.
               header = new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12);
               request = new SmdRequest(SmsGET, dataType, 0, null);

               synchronized(writing) {
                       writeHeader(header);
                       writeRequest(request);
               }

		return getResponse(header).response;
	}

	/**
	   Send request to SMD to save data which was sent in requestVector [list].  A return message will not be received.
	*/
	public void putDataByList(int dataType, Vector names){

		// Null or empty lists send nothing. The size follows the usual 12 + (length + 3) per
		// string; ["8"] for a threshold gives 16.
		if ( names == null ) return;
                int vectorSize = names.size();
                if (vectorSize == 0) return;
                SmdHeader  header;
                SmdRequest request;
		int dataLength = 0;

                for ( int i=0; i < vectorSize; i++) {
                        dataLength +=   ((String)names.elementAt(i)).length() + 2 + 1;
                }

		header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + dataLength);
		request = new SmdRequest(SmsPUT, dataType, vectorSize, names);

		// No getResponse call follows the write, so this method returns as soon as the request is
		// flushed.
		synchronized(writing) {
                        writeHeader(header);
                        writeRequest( request );
                }

	}

	/**
	   SmC has requested specific data by list.
	*/
	public Vector getDataByList(int dataType, Vector names) {
		// With no names the call falls back to getAllData, which skips the flag check below.
		if (names == null ) return getAllData(dataType);

                int vectorSize = names.size();
                if (vectorSize == 0) return getAllData(dataType);
                SmdHeader  header;
                SmdRequest request;
		int dataLength = 0;

                for ( int i=0; i < vectorSize; i++) {
                        dataLength +=   ((String)names.elementAt(i)).length() + 2 + 1;
                }

		header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId, 12 + dataLength);
		request = new SmdRequest(SmsGET, dataType, vectorSize, names);

		synchronized(writing) {	
			writeHeader(header);
			writeRequest( request );
		}
    
		ResponseStackEntry response = getResponse(header);
       		
		// Not-found and bad-code replies become an empty Vector, and so does every timeout,
		// because getResponse sets both bits.
		if ( ((response.header.flags & SmsCOMM_OBJ_NOT_FOUND) != 0) || ((response.header.flags & SmsCOMM_BAD_CODE) != 0) ) {
			return new Vector();
		}

		return response.response;
	}

	/**
	    This method receives a vector of dataTypes (Integers) and request information (arrays of strings or possibly null).  It writes requests and
	    handles responses separately.

	    Returned is a vector of Vectors with returned information
	*/
	public final Vector getDataAsynch(Vector dataVector){
		// The input is a flat list: each Integer data type, optionally followed by a Vector of
		// argument strings for it. Example: [86, 75, ["x"]] sends two requests, the second with
		// argument "x", and returns two reply vectors.
		if (dataVector == null ) return null;
                int dataType = 0;
                int vectorSize = dataVector.size();
                Vector headers = new Vector(vectorSize);
                SmdHeader  header;
                SmdRequest request;
		int i = 0; Vector data;
                while (i < vectorSize) {

			dataType = ((Integer)dataVector.elementAt(i++)).intValue();

			int dataLength = 12;
			int dataSize = 0;
			data=null;

			// Only a Vector is taken as arguments; any other element is read as the next data type
			// on the next pass.
			if ( i < vectorSize && dataVector.elementAt(i) instanceof Vector ) {
				data = (Vector)dataVector.elementAt(i++);
                		dataSize = data.size();
                		for ( int j=0; j < dataSize; j++) {
                        		dataLength +=   ((String)data.elementAt(j)).length() + 2 + 1;
				}
                	}


                	header= new SmdHeader(serverVersion,SmsCOMM_DATA_REQ,0,++reqId,dataLength);
                	request = new SmdRequest(SmsGET, dataType, dataSize, data);

			headers.addElement(header);

                	// Each request is written under its own hold of the writing lock, so another
                	// thread's message may fall between two of these requests but never inside
                	// one.
                	synchronized(writing) {
				try {
				       // send header
				       outputDataStream.writeInt(header.version);
				       outputDataStream.writeInt(header.type);
				       outputDataStream.writeInt(header.flags);
				       outputDataStream.writeInt(header.requestId);
				       outputDataStream.writeInt(header.size);

				       outputDataStream.writeInt(request.primCode);
				       outputDataStream.writeInt(request.secondaryCode);
				       outputDataStream.writeInt(request.numArgs);
				       // send data arguments, each terminated
				       // with the NUL character
				       if (request.numArgs > 0) {
				               int requestDataSize = request.data.size();
				               for(int s = 0; s < requestDataSize; s++ ){
				                       String string = (String)request.data.elementAt(s);
						       // Strings go out as raw bytes, the low 8 bits of each char,
						       // followed by a 0 byte, with no 2-byte length in front as writeUTF
						       // would add.
						       for (int c = 0; c < string.length(); c++)
				               			outputDataStream.writeByte((byte)string.charAt(c));
                                                       outputDataStream.writeByte(0);
				               }
				       }
				       // Flushed once, after the final request, so the whole batch leaves
				       // together. A failure on an earlier request is reported, and the loop still
				       // goes on to the next one.
				       if ( i == vectorSize ) outputDataStream.flush();
				} catch (IOException e) {
					if ( daemonHeartBeat != null ) {
					      daemonHeartBeat.interrupt();
					} else {
						Vector strings = new Vector();
                	                	strings.addElement(messages.getString("CONNECTION_FAILED"));
                        	        	strings.addElement(host);
                        		        if (messageDialog != null) { messageDialog.setVisible(false); messageDialog.dispose(); }
                			        messageDialog = new MessageDialog(0,
                	                		strings,null,
                        				messages.getString("MORE_INFO"),messages);
                       				messageDialog.show();
					}
				}
                	}
		}

                vectorSize = headers.size();
		Vector respBuffer = new Vector(vectorSize);

                // Replies are collected in request order, and each wait may last about 90 seconds.
                // A null response becomes an empty Vector, so every slot holds a Vector.
                for (int j=0; j<vectorSize; j++) {
			header = (SmdHeader)headers.elementAt(j);
			data = getResponse(header).response;
			if (data == null) {
				data = new Vector();
			}
                        respBuffer.addElement(data);
                }

		return respBuffer;
	}

	/**
         * returns the name of the authenticated user
         */
        public String getUserName() {
        	// Taken from the authenticated socket during construction.
        	return userName;
	}
	

} // DaemonListener
