package client;

/** The channel of the CORS session. */
public class CorsConnection extends NtripSession.Connection {
}
