/* Stand-in for the SysMan authentication library's SessionKey: keeps the sign-ons of this program, so that a
   user who has signed in with a password may connect again as self without it. */
package authentication.client;

import java.util.Hashtable;

public class SessionKey {

    /** Password of each user who signed in with one, set by AuthenticatedSocket. */
    static Hashtable keys = new Hashtable();

    /**
     * Forget every sign-on.
     */
    public static void destroyClient() {
        keys.clear();
    }
}
