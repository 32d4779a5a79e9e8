package client;

/**
 * Status of a caster session: 20010/20011 channel registered/unregistered, 200000 connected,
 * 200001 closed, 20016 connection failed, 20018 refused by the caster.
 */
public interface StatusListener {
    int REGISTERED = 20010;
    int UNREGISTERED = 20011;
    int CONNECT_FAILED = 20016;
    int REFUSED = 20018;
    int CONNECTED = 200000;
    int CLOSED = 200001;

    void onResult(int code, String message);
}
