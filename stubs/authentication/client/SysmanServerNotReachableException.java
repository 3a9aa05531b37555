/* Stand-in for the SysMan authentication library's SysmanServerNotReachableException. */
package authentication.client;

import java.io.IOException;

public class SysmanServerNotReachableException extends IOException {

    public SysmanServerNotReachableException() {
        super("SysMan server not reachable");
    }
}
