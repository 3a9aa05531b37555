/* Stand-in for the SysMan authentication library's AuthenticatedSocket. The real single
   sign-on protocol is unknown; this one connects to host:port, sends the line
   "LOGIN <user> <password>" and expects "OK <user>" back. */
package authentication.client;

import authentication.AuthenticationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class AuthenticatedSocket {

    private Socket socket;
    private String userName;

    /**
     * Log in to the daemon at host:port. A null or empty user logs in as the user running
     * this program; a null password logs in as self: with the password of that user's earlier sign-on
     * in this program (SessionKey), else with an empty one. authPort, env and the two flags are
     * not used by this stand-in.
     */
    public AuthenticatedSocket(String host, String user, String passwd, int port, int authPort,
                               String env, boolean b, boolean isApplication) throws IOException {
        if (user == null || user.length() == 0) {
            user = System.getProperty("user.name");
        }
        if (passwd == null) {      // no password: as self
            passwd = SessionKey.keys.containsKey(user) ? (String) SessionKey.keys.get(user) : "";
        }
        socket = new Socket(host, port);
        OutputStream out = socket.getOutputStream();
        out.write(("LOGIN " + user + " " + passwd + "\n").getBytes("UTF-8"));
        out.flush();

        // read the reply byte by byte, so that no byte after it is consumed
        InputStream in = socket.getInputStream();
        StringBuffer reply = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
            reply.append((char) c);
        String line = reply.toString();
        if (!line.startsWith("OK ")) {
            socket.close();
            throw new AuthenticationException("Login of " + user + " refused: " + line);
        }
        userName = line.substring(3);
        if (passwd.length() > 0)
            SessionKey.keys.put(userName, passwd);
    }

    public String getUserName() {
        return userName;
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        socket.close();
    }

    public void logout() throws IOException {
        socket.close();
    }
}
