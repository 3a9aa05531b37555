/**
 * A suitlet logging in with the user and password from the connection
 * dialog (SysMan Menu mode); a null user logs in as the user running this program.
 */
public class SmsSuitlet extends Suitlet {

    public SmsSuitlet(String host, String name, String args, String user, String passwd) {
        super(host, name, args);
        this.user = user;
        this.passwd = passwd;
    }
}
