/* Stand-in for the SysMan authentication library's message catalog. */
package authentication.client;

import java.util.ListResourceBundle;

public class DefaultMessageCatalog extends ListResourceBundle {

    private static final Object[][] contents = {
        {"AUTH_UNAME", "User name:"},
        {"AUTH_PSWD", "Password:"},
    };

    protected Object[][] getContents() {
        return contents;
    }
}
