package info;

/**
 * Where a session connects: connect type 0 is an NTRIP caster (mount, user, password), 1 a plain
 * TCP source.
 */
public class SocketInfo {
    public int connectType;
    public String host;
    public String port;
    public String username;
    public String password;
    public String mount;

    @Override
    public String toString() {
        return "SocketInfo{connectType=" + connectType + ", host=" + host + ", port=" + port
                + ", mount=" + mount + ", username=" + username + "}";
    }
}
