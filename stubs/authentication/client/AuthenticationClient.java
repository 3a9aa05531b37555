/* Stand-in for the SysMan authentication library's AuthenticationClient: every VM counts as secure. */
package authentication.client;

public class AuthenticationClient {

    public static boolean isSecure() {
        return true;
    }
}
