/*
 * Stand-in for the SysMan management daemon (SMD), which commands the managed machines and can't be had
 * here. It serves a model read from a plain text data file (stubs/smd/smd-data.txt, its format is described
 * at its top) to the SMS client, over the wire protocol the client code speaks,
 * on 127.0.0.1 only.
 *
 * Start:  java -cp target/classes smd.SmdStandIn <port> <datafile>
 *         e.g. java -cp target/classes smd.SmdStandIn 5960 stubs/smd/smd-data.txt
 *         then the client with host=127.0.0.1 port=5960; change commands (below) are read from stdin,
 *         and the stand-in goes on serving after its end.
 * In a test: s = new SmdStandIn(0, "stubs/smd/smd-data.txt"); s.start(); s.getPort(); s.command(...).
 *
 * A connection starts with the line "LOGIN <user> <password>" of the authentication stand-in; the users of
 * the data file are checked (one listed without a password logs in "as self", with an empty one) and
 * "OK <user>" or "DENIED" answered. A following line "SUITLET <path> <args>" hands the socket to
 * SuitletStandIn.serve; anything else is the binary SMD protocol: CONNECT is answered (15,3,0,id,0), every
 * request (prim, sec, args) with one packet (15,5,12,id,size), int32 count, NUL-terminated UTF-8 strings
 * ("V"); PUT 0/2/3/4/5 get no answer, the client never reads one. Every 3 s a heartbeat (type 7, id 0)
 * goes to every connection with two statistics strings: the time and "N objects, M views, K groups".
 *
 * Replies (V); L{x} = count, items:
 *   ObjRec   = name, label, status, accessState, displayState, indicted, labelExt, accessStateLabel,
 *              indictmentLabel, className, L{incapableAction}, L{child}, L{parent}
 *   ClassRec = name, imageBase, viewMask, layoutType, priority, 19 x (n, n x (action, label, menu)) in the
 *              order of LISTS, then d, d x (sourceClass, 3, 3 x (action, action, " "))
 *   ViewRec  = name, label(= name), imageBase, type, viewMask, L{class}, L{exclClass}, L{object}, L{exclObject}, 0
 *   GroupRec = name, label, imageBase, viewMask, k, k x (member, state), L{class}, L{exclClass}, L{object},
 *              L{exclObject}
 *   GET 0 class names; 108 ClassRec of each named class (all if none); 109 n, ObjRec x n for each named
 *   class (all if none); 128 n, ObjRec x n of the named objects; 29 names of the objects with that label;
 *   22 name, value pairs; 93 all ViewRecs; 97 the named ViewRec; 68 all GroupRecs; 69 the group's event
 *   lines; 86 initial window; 75 default view; 81 grouping factor; 82 expansion factor; 85 image base
 *   names; 126 per named object: status, accessState, displayState, indicted, labelExt, accessStateLabel,
 *   indictmentLabel. Other codes: empty V. A request naming something unknown: empty V, flags 12|16
 *   (OBJ_NOT_FOUND).
 * The pulls after a notification answer what changed since the last pull of that kind on the connection:
 *   GET 88  CHANGED_OBJS:   repeated 6-tuples name, status, accessState, displayState, indicted (TRUE/FALSE),
 *                           labelExt
 *   GET 89  CHANGED_GROUPS: repeated pairs groupName, status (4 if any member 4, else 3 if any 3, else 0)
 *   GET 190 NEW_OBJS n, ObjRec x n;  GET 91 DEFUNCT_OBJS names;  GET 196 MOVED_OBJS n, ObjRec x n
 * PUT 0 saves a view (name only: a user view, type 1, of all classes), 4 deletes one, 5 sets the default
 * view, 6 the initial window, 2/3 the grouping/expansion factor, 94 clears a group's events, 95 resets a
 * group's member states to 0 (then notification 6). RUN 0/7 print "RUN <action> on <objects>" on stdout
 * (for RUN 7 the objects are the drop target, then the dropped objects).
 *
 * Change commands (stdin of main, or command(line)); each changes the model and notifies every connection:
 *   status <obj> <status> [<accessState> <displayState>]  type 6 (display state: the status, 0 if above 4)
 *   add <name> <label> <class> <parent>                    type 8
 *   defunct <obj>                                          type 9 (the object and everything below it)
 *   move <obj> <newParent>                                 type 14
 *   addview <name> [<class> ...]                           type 15 (a user view; all classes if none)
 *   delview <name>                                         type 16
 * Notifications 6/8/9/14 are header only (15,type,12,0,0); 15/16 carry the request form body
 * prim 1, sec 0 (15) or 4 (16), argc 1, view name.
 */
package smd;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

public class SmdStandIn {

    /** The 19 action lists of a class, in wire order. */
    static final List<String> LISTS = Arrays.asList(new String[] {"normal", "inactive", "failed",
        "troubled", "available", "limited", "unavailable", "broken", "off", "testing", "operational",
        "frozen", "offline", "disabled", "poweredOff", "unassigned", "futureDisabled",
        "futureUnassigned", "indicted"});

    /** A managed class, an object, a view or an attention group of the model. */
    static class Rec {
        String name, label, image = "";
    }

    static class Cls extends Rec {
        int mask, layout, prio;
        Vector[] acts = new Vector[19];	// flat action, label, menu triples
        Vector drops = new Vector();	// flat source class, 3 actions
    }

    static class Obj extends Rec {
        String cls, ext = "", accLabel = "", indLabel = "";
        int status, access, display;
        boolean indicted;
        Vector incapable = new Vector(), parents, children = new Vector(), props = new Vector();
    }

    static class View extends Rec {
        int type, mask;
        Vector[] lists = new Vector[4];	// classes, excluded classes, objects, excluded objects
        Hashtable states = new Hashtable();	// group member -> Integer state
        Vector events = new Vector();
    }

    private Hashtable users = new Hashtable();
    private Vector classes = new Vector(), objects = new Vector(), views = new Vector(), groups = new Vector();
    private String defView = "";
    private int defWindow = 1, grouping = 8, expansion = 8;

    private int port;
    private ServerSocket server;
    private volatile boolean stopped;
    private Vector conns = new Vector();

    /** Every request received, e.g. "GET 68", "PUT 95 Storage", "RUN 0 power_on cpu0". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Loads the model; port 0 means an ephemeral port. */
    public SmdStandIn(int port, String dataFile) throws IOException {
        this.port = port;
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            if (line.trim().length() == 0 || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            String k = f[0];
            if (k.equals("user")) {
                users.put(f[1], f[2]);
            } else if (k.equals("default")) {
                if (f[1].equals("view"))
                    defView = f[2];
                else if (f[1].equals("window"))
                    defWindow = Integer.parseInt(f[2]);
                else if (f[1].equals("grouping"))
                    grouping = Integer.parseInt(f[2]);
                else
                    expansion = Integer.parseInt(f[2]);
            } else if (k.equals("class")) {
                Cls c = new Cls();
                c.name = f[1];
                c.image = f[2];
                c.mask = Integer.parseInt(f[3]);
                c.layout = Integer.parseInt(f[4]);
                c.prio = Integer.parseInt(f[5]);
                for (int i = 0; i < 19; i++)
                    c.acts[i] = new Vector();
                classes.addElement(c);
            } else if (k.equals("action")) {
                Vector cl = names(f[1]), ls = names(f[2]);
                for (int i = 0; i < cl.size(); i++)
                    for (int j = 0; j < ls.size(); j++)
                        add(((Cls) find(classes, (String) cl.elementAt(i))).acts[LISTS.indexOf(ls.elementAt(j))],
                            new String[] {f[3].replace('>', ' '), f[4], f[5].equals("-") ? " " : f[5]});
            } else if (k.equals("drop")) {
                add(((Cls) find(classes, f[1])).drops, new String[] {f[2], f[3], f[4], f[5]});
            } else if (k.equals("object")) {
                Obj o = newObject(f[1], f[2], f[3], f[4]);
                o.status = Integer.parseInt(f[5]);
                o.access = Integer.parseInt(f[6]);
                o.display = Integer.parseInt(f[7]);
                o.indicted = f[8].equals("TRUE");
                o.ext = f[9];
                o.accLabel = f[10];
                o.indLabel = f[11];
                o.incapable = names(f[12]);
            } else if (k.equals("property")) {
                add(((Obj) find(objects, f[1])).props, new String[] {f[2], f[3]});
            } else if (k.equals("view") || k.equals("group")) {
                boolean g = k.equals("group");
                View v = new View();
                v.name = f[1];
                v.label = g ? f[2] : f[1];
                v.image = f[g ? 3 : 2];
                v.type = g ? 3 : Integer.parseInt(f[3]);
                v.mask = Integer.parseInt(f[4]);
                for (int i = 0; i < 4; i++)
                    v.lists[i] = names(f[5 + i]);
                for (int i = 0; g && i < v.lists[2].size(); i++) {
                    Obj o = (Obj) find(objects, (String) v.lists[2].elementAt(i));
                    v.states.put(o.name, new Integer(o.status));
                }
                (g ? groups : views).addElement(v);
            } else if (k.equals("event")) {
                ((View) find(groups, f[1])).events.addElement(f[2]);
            }
        }
        r.close();
    }

    /** Binds 127.0.0.1:port and serves each connection in a thread of its own; starts the heartbeat. */
    public void start() {
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        Thread accept = new Thread("SMD stand-in") {
            public void run() {
                while (!stopped) {
                    try {
                        new Conn(server.accept()).start();
                    } catch (IOException e) {
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
        Thread beat = new Thread("SMD stand-in heartbeat") {
            public void run() {
                while (!stopped) {
                    try {
                        sleep(3000);
                    } catch (InterruptedException e) {
                    }
                    broadcast(7, body(new int[0], statistics(), true));
                }
            }
        };
        beat.setDaemon(true);
        beat.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            server.close();
        } catch (IOException e) {
        }
        Object[] cs = conns.toArray();
        for (int i = 0; i < cs.length; i++)
            ((Conn) cs[i]).close();
    }

    public synchronized String getDefaultView() {
        return defView;
    }

    public synchronized int getDefaultWindow() {
        return defWindow;
    }

    public synchronized boolean hasView(String name) {
        return find(views, name) != null;
    }

    /** Runs one change command (see the header comment); returns once the notification is sent. */
    public void command(String line) {
        String[] w = line.trim().split("\\s+");
        int type;
        byte[] note = new byte[0];
        synchronized (this) {
            if (w[0].equals("status")) {
                Obj o = (Obj) find(objects, w[1]);
                o.status = Integer.parseInt(w[2]);
                o.display = o.status <= 4 ? o.status : 0;
                if (w.length > 4) {
                    o.access = Integer.parseInt(w[3]);
                    o.display = Integer.parseInt(w[4]);
                }
                queue(0, o.name);
                for (int i = 0; i < groups.size(); i++) {
                    View g = (View) groups.elementAt(i);
                    if (g.states.containsKey(o.name)) {
                        g.states.put(o.name, new Integer(o.status));
                        g.events.addElement(now() + " " + o.name + ": status " + o.status);
                        queue(1, g.name);
                    }
                }
                type = 6;
            } else if (w[0].equals("add")) {
                newObject(w[1], w[2], w[3], w[4]);
                queue(2, w[1]);
                type = 8;
            } else if (w[0].equals("defunct")) {
                defunct((Obj) find(objects, w[1]));
                type = 9;
            } else if (w[0].equals("move")) {
                Obj o = (Obj) find(objects, w[1]);
                for (int i = 0; i < o.parents.size(); i++)
                    ((Obj) find(objects, (String) o.parents.elementAt(i))).children.removeElement(o.name);
                o.parents = names(w[2]);
                ((Obj) find(objects, w[2])).children.addElement(o.name);
                queue(4, o.name);
                type = 14;
            } else if (w[0].equals("addview") || w[0].equals("delview")) {
                views.removeElement(find(views, w[1]));
                type = 16;
                if (w[0].equals("addview")) {
                    Vector cl = new Vector();
                    for (int i = 2; i < w.length; i++)
                        cl.addElement(w[i]);
                    views.addElement(userView(w[1], cl));
                    type = 15;
                }
                Vector arg = new Vector();
                arg.addElement(w[1]);
                note = body(new int[] {1, type == 15 ? 0 : 4, 1}, arg, false);
            } else {
                throw new IllegalArgumentException("unknown command: " + line);
            }
        }
        broadcast(type, note);
    }

    /** Makes an object with the state 0 and hangs it under its parents. */
    private Obj newObject(String name, String label, String cls, String parents) {
        Obj o = new Obj();
        o.name = name;
        o.label = label;
        o.cls = cls;
        o.parents = names(parents);
        for (int i = 0; i < o.parents.size(); i++)
            ((Obj) find(objects, (String) o.parents.elementAt(i))).children.addElement(name);
        objects.addElement(o);
        return o;
    }

    /** Removes the object and everything below it, queueing their names. */
    private void defunct(Obj o) {
        objects.removeElement(o);
        queue(3, o.name);
        for (int i = 0; i < o.parents.size(); i++) {
            Obj p = (Obj) find(objects, (String) o.parents.elementAt(i));
            if (p != null)
                p.children.removeElement(o.name);
        }
        for (int i = 0; i < groups.size(); i++) {
            View g = (View) groups.elementAt(i);
            g.lists[2].removeElement(o.name);
            g.states.remove(o.name);
        }
        Object[] kids = o.children.toArray();
        for (int i = 0; i < kids.length; i++) {
            Obj c = (Obj) find(objects, (String) kids[i]);
            if (c != null)
                defunct(c);
        }
    }

    /** A user view (type 1) of the classes named (all if none); its mask is theirs or'ed. */
    private View userView(String name, Vector cl) {
        View v = new View();
        v.name = v.label = name;
        v.image = "view";
        v.type = 1;
        v.lists[0] = cl.isEmpty() ? names("*") : cl;
        for (int i = 1; i < 4; i++)
            v.lists[i] = new Vector();
        for (int i = 0; i < v.lists[0].size(); i++)
            v.mask |= ((Cls) find(classes, (String) v.lists[0].elementAt(i))).mask;
        return v;
    }

    /** Adds a name to the pending list of that kind (0 changed objects, 1 changed groups, 2 new objects,
        3 defunct objects, 4 moved objects) of every connection. */
    private void queue(int kind, String name) {
        Object[] cs = conns.toArray();
        for (int i = 0; i < cs.length; i++) {
            Vector p = ((Conn) cs[i]).pending[kind];
            if (!p.contains(name))
                p.addElement(name);
        }
    }

    private synchronized void register(Conn c) {
        conns.addElement(c);
    }

    private synchronized Vector statistics() {
        Vector v = new Vector();
        v.addElement(now());
        v.addElement(objects.size() + " objects, " + views.size() + " views, " + groups.size() + " groups");
        return v;
    }

    /** The answer V to a request, or null when none is sent. */
    private synchronized Vector answer(Conn c, int prim, int sec, Vector a) {
        Vector v = new Vector();
        String a0 = a.isEmpty() ? "" : (String) a.elementAt(0);
        if (prim == 2) {
            String s = "RUN " + a0 + " on";
            for (int i = 1; i < a.size(); i++)
                s += " " + a.elementAt(i);
            System.out.println(s);
        } else if (prim == 1) {
            switch (sec) {
            case 0:
                if (find(views, a0) == null)
                    views.addElement(userView(a0, new Vector()));
                return null;
            case 2:
                grouping = Integer.parseInt(a0);
                return null;
            case 3:
                expansion = Integer.parseInt(a0);
                return null;
            case 4:
                views.removeElement(find(views, a0));
                return null;
            case 5:
                defView = a0;
                return null;
            case 6:
                defWindow = Integer.parseInt(a0);
                break;
            case 94:
                ((View) find(groups, a0)).events.removeAllElements();
                break;
            case 95:
                View g = (View) find(groups, a0);
                for (Enumeration e = g.states.keys(); e.hasMoreElements(); )
                    g.states.put(e.nextElement(), new Integer(0));
                queue(1, a0);
                break;
            }
        } else {
            switch (sec) {
            case 0:
                for (int i = 0; i < classes.size(); i++)
                    v.addElement(((Cls) classes.elementAt(i)).name);
                break;
            case 108:
            case 109:
                for (int i = 0; i < classes.size(); i++) {
                    Cls k = (Cls) classes.elementAt(i);
                    if (a.isEmpty() || a.contains(k.name)) {
                        if (sec == 108)
                            classRec(v, k);
                        else {
                            Vector os = new Vector();
                            for (int j = 0; j < objects.size(); j++)
                                if (((Obj) objects.elementAt(j)).cls.equals(k.name))
                                    os.addElement(((Obj) objects.elementAt(j)).name);
                            objGroup(v, os);
                        }
                    }
                }
                break;
            case 128:
                objGroup(v, a);
                break;
            case 29:
                for (int i = 0; i < objects.size(); i++)
                    if (((Obj) objects.elementAt(i)).label.equals(a0))
                        v.addElement(((Obj) objects.elementAt(i)).name);
                break;
            case 22:
                v = (Vector) ((Obj) find(objects, a0)).props.clone();
                break;
            case 93:
            case 68:
                Vector vs = sec == 93 ? views : groups;
                for (int i = 0; i < vs.size(); i++)
                    viewRec(v, (View) vs.elementAt(i));
                break;
            case 97:
                if (find(views, a0) != null)
                    viewRec(v, (View) find(views, a0));
                break;
            case 69:
                v = (Vector) ((View) find(groups, a0)).events.clone();
                break;
            case 86:
                v.addElement("" + defWindow);
                break;
            case 75:
                v.addElement(defView);
                break;
            case 81:
                v.addElement("" + grouping);
                break;
            case 82:
                v.addElement("" + expansion);
                break;
            case 85:
                Vector all = new Vector(classes);
                all.addAll(views);
                all.addAll(groups);
                for (int i = 0; i < all.size(); i++)
                    if (!v.contains(((Rec) all.elementAt(i)).image))
                        v.addElement(((Rec) all.elementAt(i)).image);
                break;
            case 88:
            case 126:
                Vector ns = sec == 88 ? take(c, 0) : a;
                for (int i = 0; i < ns.size(); i++) {
                    Obj o = (Obj) find(objects, (String) ns.elementAt(i));
                    if (o == null)
                        continue;
                    if (sec == 88)
                        v.addElement(o.name);
                    add(v, new String[] {"" + o.status, "" + o.access, "" + o.display,
                        o.indicted ? "TRUE" : "FALSE", o.ext});
                    if (sec == 126)
                        add(v, new String[] {o.accLabel, o.indLabel});
                }
                break;
            case 89:
                ns = take(c, 1);
                for (int i = 0; i < ns.size(); i++) {
                    View g = (View) find(groups, (String) ns.elementAt(i));
                    if (g != null)
                        add(v, new String[] {g.name, "" + groupStatus(g)});
                }
                break;
            case 190:
                objGroup(v, take(c, 2));
                break;
            case 91:
                v = take(c, 3);
                break;
            case 196:
                objGroup(v, take(c, 4));
                break;
            }
        }
        return v;
    }

    /** Returns and clears a pending list of the connection. */
    private static Vector take(Conn c, int kind) {
        Vector p = c.pending[kind];
        c.pending[kind] = new Vector();
        return p;
    }

    private static int groupStatus(View g) {
        int s = 0;
        for (Enumeration e = g.states.elements(); e.hasMoreElements(); ) {
            int t = ((Integer) e.nextElement()).intValue();
            if (t == 4)
                return 4;
            if (t == 3)
                s = 3;
        }
        return s;
    }

    /** n, ObjRec x n of the named objects that exist. */
    private void objGroup(Vector v, Vector names) {
        Vector os = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (find(objects, (String) names.elementAt(i)) != null)
                os.addElement(find(objects, (String) names.elementAt(i)));
        v.addElement("" + os.size());
        for (int i = 0; i < os.size(); i++) {
            Obj o = (Obj) os.elementAt(i);
            add(v, new String[] {o.name, o.label, "" + o.status, "" + o.access, "" + o.display,
                o.indicted ? "TRUE" : "FALSE", o.ext, o.accLabel, o.indLabel, o.cls});
            list(v, o.incapable);
            list(v, o.children);
            list(v, o.parents);
        }
    }

    private static void classRec(Vector v, Cls c) {
        add(v, new String[] {c.name, c.image, "" + c.mask, "" + c.layout, "" + c.prio});
        for (int i = 0; i < 19; i++) {
            v.addElement("" + c.acts[i].size() / 3);
            v.addAll(c.acts[i]);
        }
        v.addElement("" + c.drops.size() / 4);
        for (int i = 0; i < c.drops.size(); i += 4) {
            add(v, new String[] {(String) c.drops.elementAt(i), "3"});
            for (int j = 1; j < 4; j++)
                add(v, new String[] {(String) c.drops.elementAt(i + j), (String) c.drops.elementAt(i + j), " "});
        }
    }

    /** A ViewRec, or a GroupRec for an attention group (type 3). */
    private static void viewRec(Vector v, View w) {
        add(v, new String[] {w.name, w.label, w.image});
        if (w.type != 3)
            v.addElement("" + w.type);
        v.addElement("" + w.mask);
        if (w.type == 3) {
            v.addElement("" + w.lists[2].size());
            for (int i = 0; i < w.lists[2].size(); i++)
                add(v, new String[] {(String) w.lists[2].elementAt(i), "" + w.states.get(w.lists[2].elementAt(i))});
        }
        for (int i = 0; i < 4; i++)
            list(v, w.lists[i]);
        if (w.type != 3)
            v.addElement("0");
    }

    private static void add(Vector v, String[] s) {
        for (int i = 0; i < s.length; i++)
            v.addElement(s[i]);
    }

    private static void list(Vector v, Vector l) {
        v.addElement("" + l.size());
        v.addAll(l);
    }

    /** The comma-separated names of a data field; "*" is every class. */
    private Vector names(String s) {
        Vector v = new Vector();
        if (s.equals("*")) {
            for (int i = 0; i < classes.size(); i++)
                v.addElement(((Cls) classes.elementAt(i)).name);
            return v;
        }
        String[] f = s.split(",");
        for (int i = 0; i < f.length; i++)
            if (f[i].length() > 0)
                v.addElement(f[i]);
        return v;
    }

    private static Rec find(Vector v, String name) {
        for (int i = 0; i < v.size(); i++)
            if (((Rec) v.elementAt(i)).name.equals(name))
                return (Rec) v.elementAt(i);
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** int32s followed by NUL-terminated UTF-8 strings, with the string count first if counted. */
    private static byte[] body(int[] ints, Vector v, boolean counted) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if (counted)
            int32(b, v.size());
        for (int i = 0; i < ints.length; i++)
            int32(b, ints[i]);
        for (int i = 0; i < v.size(); i++) {
            byte[] s = ((String) v.elementAt(i)).getBytes(StandardCharsets.UTF_8);
            b.write(s, 0, s.length);
            b.write(0);
        }
        return b.toByteArray();
    }

    private static void int32(ByteArrayOutputStream b, int n) {
        for (int s = 24; s >= 0; s -= 8)
            b.write(n >>> s);
    }

    /** Sends a message (flags 12, id 0) to every SMD connection. */
    private void broadcast(int type, byte[] body) {
        Object[] cs = conns.toArray();
        for (int i = 0; i < cs.length; i++) {
            try {
                ((Conn) cs[i]).send(type, 12, 0, body);
            } catch (IOException e) {
                ((Conn) cs[i]).close();
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0)
                throw new EOFException();
            if (c != '\r')
                b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** One client connection. */
    class Conn extends Thread {
        Socket sock;
        OutputStream out;
        Vector[] pending = {new Vector(), new Vector(), new Vector(), new Vector(), new Vector()};

        Conn(Socket s) {
            sock = s;
            setDaemon(true);
        }

        public void run() {
            try {
                serve();
            } catch (IOException e) {
            } finally {
                close();
            }
        }

        void close() {
            conns.removeElement(this);
            try {
                sock.close();
            } catch (IOException e) {
            }
        }

        private void serve() throws IOException {
            InputStream raw = sock.getInputStream();
            out = sock.getOutputStream();
            String[] l = readLine(raw).split(" ", 3);	// LOGIN <user> <password>
            String user = l.length > 1 ? l[1] : "", passwd = l.length > 2 ? l[2] : "";
            if (!l[0].equals("LOGIN") || !passwd.equals(users.get(user))) {
                out.write("DENIED\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            out.write(("OK " + user + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();

            PushbackInputStream in = new PushbackInputStream(raw);
            int b = in.read();
            if (b < 0)
                return;
            in.unread(b);
            if (b == 'S') {
                String line = readLine(in).substring(8);	// "SUITLET "
                int sp = line.indexOf(' ');
                SuitletStandIn.serve(in, out, user, sp < 0 ? line : line.substring(0, sp),
                    sp < 0 ? "" : line.substring(sp + 1));
                return;
            }

            DataInputStream d = new DataInputStream(new BufferedInputStream(in));
            int[] h = new int[5];
            while (true) {
                for (int i = 0; i < 5; i++)
                    h[i] = d.readInt();
                if (h[1] == 0) {	// CONNECT
                    send(3, 0, h[3], new byte[0]);
                    register(this);
                    continue;
                }
                if (h[1] != 4) {
                    d.skipBytes(h[4]);
                    continue;
                }
                int prim = d.readInt(), sec = d.readInt(), n = d.readInt();
                Vector a = new Vector();
                String text = (prim == 0 ? "GET " : prim == 1 ? "PUT " : "RUN ") + sec;
                for (int i = 0; i < n; i++) {
                    a.addElement(d.readUTF());
                    d.readByte();
                    text += " " + a.lastElement();
                }
                requests.add(text);
                Vector v;
                int flags = 12;
                try {
                    v = answer(this, prim, sec, a);
                } catch (RuntimeException e) {	// e.g. an unknown name: OBJ_NOT_FOUND
                    v = new Vector();
                    flags = 12 | 16;
                }
                if (v != null)
                    send(5, flags, h[3], body(new int[0], v, true));
                if (prim == 1 && sec == 95)
                    broadcast(6, new byte[0]);
            }
        }

        /** Writes one single-packet message at once. */
        synchronized void send(int type, int flags, int id, byte[] body) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int[] h = {15, type, flags, id, body.length};
            for (int i = 0; i < 5; i++)
                int32(b, h[i]);
            b.write(body, 0, body.length);
            out.write(b.toByteArray());
            out.flush();
        }
    }

    /** args: port datafile. Serves, and runs the commands read from stdin. */
    public static void main(String[] args) throws Exception {
        SmdStandIn smd = new SmdStandIn(Integer.parseInt(args[0]), args[1]);
        smd.start();
        System.out.println("SMD stand-in on 127.0.0.1:" + smd.getPort());
        BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = r.readLine()) != null; ) {
            try {
                if (line.trim().length() > 0)
                    smd.command(line);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
        Thread.sleep(Long.MAX_VALUE);
    }
}
