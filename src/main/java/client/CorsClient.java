package client;

import tcp.TcpSender;

/** The session with the CORS caster: its RTCM corrections go to the differential engine. */
public class CorsClient extends NtripSession<CorsConnection> {
    public CorsClient() {
        super(new CorsConnection(), "cors_is_data_save");
    }

    @Override
    protected String logFile() {
        return TcpSender.instance.name;
    }
}
