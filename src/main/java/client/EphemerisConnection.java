package client;

/** The channel of the ephemeris (EP) session. */
public class EphemerisConnection extends NtripSession.Connection {
}
