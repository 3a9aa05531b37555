import java.util.Vector;

//
// This class lists all of the information which intermediate objects
// contains.
//
public class ObjectInfo {

    public final void removeChild(String name) {
        if (children == null) {
            return;
        }

        children.removeElement(name);
    }

    public final void addChild(String name) {
        synchronized (this) {
            if (children == null) {
                children = new Vector(1);
            } else if (children.contains(name)) {
                // don't add if the name is already in the list.
                return;
            }
            children.addElement(name);
        }
    }

    public final void removeParent(String name) {
        if (parents == null) {
            return;
        }

        parents.removeElement(name);
    }

    public final void addParent(String name) {
        synchronized (this) {
            if (parents == null) {
                parents = new Vector(1);
            } else if (parents.contains(name)) {
                // don't add if the name is already in the list.
                return;
            }
            parents.addElement(name);
        }
    }

    public final void setLabel(String l) {
        label = l;
    }

    public final void setStatus(int s) {
        status = s;
    }

    public final void setAccessState(int as) {
        accessState = as;
    }

    public final void setDisplayState(int ds) {
        displayState = ds;
    }

    public final void setIndictment(boolean i) {
        indicted = i;
    }

    public final void setLabelExtension(String le) {
        labelExtension = le;
    }

    public final void setAccessStateLabel(String asl) {
        accessStateLabel = asl;
    }

    public final void setIndictmentLabel(String il) {
        indictmentLabel = il;
    }

    public final void setIncapableActions(Vector ai) {
        incapableActions = ai;
    }

    // this takes the information from a smcDaemonObject and converts it
    // into the necessary objectinfo format.
    //
    public ObjectInfo(boolean smsExtensions, int offset, int numIncapableActions, int numChildren, int numParents,
            ManagedClass mc, Vector objectInfo) {
        int pos = offset;

        // grab the information from the object info vector first.
        name = (String) objectInfo.elementAt(pos++);
        label = (String) objectInfo.elementAt(pos++);

        status = new Integer((String) objectInfo.elementAt(pos++)).intValue();
        String temp;
        if (smsExtensions) {
            accessState = new Integer((String) objectInfo.elementAt(pos++)).intValue();
            displayState = new Integer((String) objectInfo.elementAt(pos++)).intValue();
            temp = (String) objectInfo.elementAt(pos++);
            if (temp.equals("TRUE")) {
                indicted = true;
            } else {
                indicted = false;
            }
        } else {
            // Set the accessState to NONE_AS.
            accessState = 0;
            // convert to displayState
            if (status == 1) {
                status = 4;
            } else if (status == 2) {
                status = 3;
            } else if (status == 3) {
                status = 5;
            } else if (status == 4) {
                status = 6;
            } else if (status == 5) {
                status = 1;
            } else if (status == 6) {
                status = 2;
            }
            displayState = status;
            indicted = false;
        }

        labelExtension = (String) objectInfo.elementAt(pos++);

        if (smsExtensions) {
            accessStateLabel = (String) objectInfo.elementAt(pos++);
            indictmentLabel = (String) objectInfo.elementAt(pos++);
        } else {
            accessStateLabel = new String();
            indictmentLabel = new String();
        }
        manClass = mc;

        pos++; // all actions.
        pos++; // all supported children.

        // now grab all of the strings which are incapable actions.
        if (smsExtensions) {
            if (numIncapableActions > 0) {
                incapableActions = new Vector(numIncapableActions);
                for (int j = 0; j < numIncapableActions; j++) {
                    incapableActions.addElement(
                            objectInfo.elementAt(pos++));
                }
            }

            pos++;
        }

        // collect all of the immediate children names only..
        if (numChildren > 0) {
            children = new Vector(numChildren);

            for (int j = 0; j < numChildren; j++) {
                children.addElement(objectInfo.elementAt(pos++));
            }
        }

        // ALL SUPPORTING PARENTS - not used so skip
        pos++;
        // collect all of the immediate parent names.
        if (numParents > 0) {
            parents = new Vector(numParents);

            for (int j = 0; j < numParents; j++) {
                parents.addElement(objectInfo.elementAt(pos++));
            }
        }
    }
    public Vector children = null;
    public Vector parents = null;
    // Vector containing all of the java strings for the incapable actions
    // for this object.
    public Vector incapableActions = null;
    public String name;
    public String label;
    public String labelExtension;
    // accessStateLabel: intermediate, object or unknown
    public String accessStateLabel;
    // indictmentLabel:  ok, suspect, minor, major, critical or metacritical
    public String indictmentLabel;
    public ManagedClass manClass;
    public int status;
    // accessState: normal, en only, dis only, dis by override, none
    public int accessState;
    // statelabels state: in, out, in-p, out-p, up, down, intermed, unknown
    public int displayState;
    // indictment:   true or false
    public boolean indicted;
}
