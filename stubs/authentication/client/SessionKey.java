/* Stand-in for the SysMan authentication library's SessionKey: remembers the last login. */
package authentication.client;

public class SessionKey {

    /** User of the last successful login, set by AuthenticatedSocket. */
    static String lastUser = null;

    /**
     * Forget the last login.
     */
    public static void destroyClient() {
        lastUser = null;
    }
}
