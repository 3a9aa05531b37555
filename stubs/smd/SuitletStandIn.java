/* Stand-in for the SysMan suitlet server programs that run on the managed host and can't
   be had here ("sysman", the SysMan Menu, and "tasks/evmviewer/evmviewer", the EVM event
   viewer). It speaks the suitlet text protocol of the client's Suitlet/SuitWindow: records
   "window <name> <title> <width> <height> create <Type> ... ^C" and "<name> <cmd> ... ^C" (Latin-1, every
   string ^A-quoted), and reads callback and reply lines. */
package smd;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class SuitletStandIn implements Comparator {

    private static final String[] CATEGORIES = {"Accounts", "Hardware", "Software", "Monitoring"};
    private static final String[][] TASKS = {
        {"Manage local users", "Manage local groups"},
        {"View hardware hierarchy", "View CPU information", "Configure devices"},
        {"Install software", "List installed software", "Remove software"},
        {"Event viewer", "System status", "Configure event logging"}};
    private static final String[] ATTRS = {"time", "prio", "text"};

    private BufferedReader in;
    private PrintStream out;
    private String window;
    private Vector users = new Vector();
    private Vector groups = new Vector();
    private int added = 0;
    private String[][] events = {
        {"10:02:17", "200", "sys.unix.hw.registered: disk dsk0"},
        {"10:04:51", "400", "sys.unix.fs.full: /var is 95% full"},
        {"10:05:02", "100", "sys.unix.evm.daemon.started"},
        {"10:07:33", "600", "sys.unix.hw.cpu.error: CPU 1 correctable error"},
        {"10:09:10", "300", "sys.unix.net.link.up: tu0"}};
    private int sortColumn = 0;
    private boolean ascending = true;

    /** Run one suitlet session for user until the client goes away or closes the window. */
    public static void serve(InputStream in, OutputStream out, String user, String path, String args)
        throws IOException {
        SuitletStandIn s = new SuitletStandIn();
        s.in = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
        s.out = new PrintStream(out, false, "ISO-8859-1");
        if (path.equals("sysman"))
            s.menu(user);
        else if (path.equals("tasks/evmviewer/evmviewer"))
            s.eventViewer();
        else
            return;
        s.loop();
    }

    private void menu(String user) {
        window = "menu";
        String[] u = {"root", "daemon", "bin", "1001"};
        String[] g = {"system", "staff", "wheel", "0"};
        users.addAll(Arrays.asList(u));
        groups.addAll(Arrays.asList(g));
        String hosts = "";
        for (int i = 1; i <= 30; i++)
            hosts += " " + q("host" + i);
        send("window menu " + q("SysMan Menu - " + user) + " 0 0 create Down top " + q("") + " normal " + q("") + " {"
             + " create Enumerated category " + q("Category") + " normal " + q("Choose a task category")
             + " radio " + list(CATEGORIES) + " 0 \003"
             + " create Enumerated task " + q("Task") + " normal " + q("Choose a task")
             + " option " + list(TASKS[0]) + " 0 \003"
             + " create Enumerated host " + q("Host") + " normal " + q("Host to manage")
             + " combo {" + hosts + " } 0 \003"
             + " create Across lists " + q("") + " normal " + q("") + " {"
             + listWidget("users", "Users", "single", users, true)
             + listWidget("groups", "Groups", "multiple", groups, false)
             + " } \003 } \003");
        send("menu show");
    }

    private String listWidget(String name, String label, String mode, Vector items, boolean edit) {
        return " create List " + name + " " + q(label) + " normal " + q(label + " on this host") + " 20 6 {"
            + button(name + ".add", "Add", "Add a new item") + button(name + ".del", "Delete", "Delete the selection")
            + (edit ? button(name + ".edit", "Modify", "Modify the selection") + " } { del edit } " + mode + " none edit "
                    : " } { del } " + mode + " none none ")
            + list((String[]) items.toArray(new String[0])) + " { } 0 \003";
    }

    private void eventViewer() {
        window = "evm";
        send("window evm " + q("Event Viewer") + " 640 300 create Down top " + q("") + " normal " + q("") + " {"
             + " create Mclist events " + q("Events") + " normal " + q("Double-click an event for details")
             + " 0 10 { time " + q("Time") + " 12 prio " + q("Priority") + " 10 text " + q("Message") + " 40 }"
             + " {" + button("events.details", "Details", "Show the selected event") + " } { details } single none details "
             + rows() + " { } 0 \003 } \003");
        send("evm show");
    }

    private void loop() throws IOException {
        for (String line; (line = in.readLine()) != null; ) {
            String name = line.substring(0, line.indexOf(' '));
            String cb = line.substring(name.length() + 1);
            if (cb.equals("closeCB"))
                return;
            if (cb.equals("changeCB")) {
                int i = Integer.parseInt(ask(name + " getVal").trim());
                if (name.equals("category"))
                    send("task setValueList " + list(TASKS[i]) + " 0");
                send(window + " enable");
            } else if (cb.startsWith("_columnSort ")) {
                int c = Arrays.asList(ATTRS).indexOf(cb.substring(12));
                ascending = c != sortColumn || !ascending;
                sortColumn = c;
                Arrays.sort(events, this);
                send("events setVal " + rows());
            } else if (name.equals("events.details")) {
                int i = Integer.parseInt(ask("events curSelect").trim());
                if (i >= 0)
                    send("events setLabel " + q("Events - " + events[i][2]));
            } else
                listButton(name.substring(0, name.indexOf('.')), name.substring(name.indexOf('.') + 1));
        }
    }

    /** Add, delete or modify items of list "users" or "groups". */
    private void listButton(String name, String op) throws IOException {
        Vector items = name.equals("users") ? users : groups;
        if (op.equals("add")) {
            String item = name.substring(0, name.length() - 1) + (++added);
            items.addElement(item);
            send(name + " addItem -1 " + q(item));
            return;
        }
        String[] sel = ask(name + " curSelect").replace('{', ' ').replace('}', ' ').trim().split("\\s+");
        String del = "";
        for (int k = sel.length - 1; k >= 0; k--) {
            if (sel[k].equals("") || sel[k].equals("-1"))
                continue;
            int i = Integer.parseInt(sel[k]);
            if (op.equals("edit")) {
                items.setElementAt(items.elementAt(i) + " (modified)", i);
                send(name + " modItem " + i + " " + q((String) items.elementAt(i)));
            } else {
                items.removeElementAt(i);
                del = i + " " + del;
            }
        }
        if (!del.equals(""))
            send(name + " delItem { " + del + "}");
    }

    public int compare(Object a, Object b) {
        int c = ((String[]) a)[sortColumn].compareTo(((String[]) b)[sortColumn]);
        return ascending ? c : -c;
    }

    private String rows() {
        String s = "{";
        for (int i = 0; i < events.length; i++)
            s += " " + list(events[i]);
        return s + " }";
    }

    private static String q(String s) {
        return "\001" + s.replace('\n', '\002') + "\001";
    }

    private static String list(String[] items) {
        String s = "{";
        for (int i = 0; i < items.length; i++)
            s += " " + q(items[i]);
        return s + " }";
    }

    private static String button(String name, String label, String help) {
        return " create Pushbutton " + name + " " + q(label) + " normal " + q(help) + " \003";
    }

    private void send(String record) {
        out.print(record + " \003\n");
        out.flush();
    }

    /** Send a command and read its reply line. */
    private String ask(String record) throws IOException {
        send(record);
        String reply = in.readLine();
        if (reply == null)
            throw new EOFException();
        return reply;
    }
}
