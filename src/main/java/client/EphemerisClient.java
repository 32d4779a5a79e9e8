package client;

import tcp.TcpSenderAlt;

/** The session with the ephemeris (EP) source: its data goes to the differential engine too. */
public class EphemerisClient extends NtripSession<EphemerisConnection> {
    public EphemerisClient() {
        super(new EphemerisConnection(), "ep_is_data_save");
    }

    @Override
    protected String logFile() {
        return TcpSenderAlt.instance.name;
    }
}
