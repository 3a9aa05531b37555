/* Stand-in for the SysMan authentication library's AuthenticationException: the login was refused. */
package authentication;

import java.io.IOException;

public class AuthenticationException extends IOException {

    public AuthenticationException(String message) {
        super(message);
    }
}
