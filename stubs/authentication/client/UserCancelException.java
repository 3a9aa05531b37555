/* Stand-in for the SysMan authentication library's UserCancelException: the user cancelled the login. */
package authentication.client;

import authentication.AuthenticationException;

public class UserCancelException extends AuthenticationException {

    public UserCancelException() {
        super("Login cancelled");
    }
}
