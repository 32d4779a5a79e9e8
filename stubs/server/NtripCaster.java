/*
 * Accepts connections on a daemon thread and gives each client its own session thread, which reads
 * header lines up to the first blank one. The mount in the request line is checked before the
 * credentials, so a wrong mount gets the source table even with good credentials. An accepted
 * session starts a GGA reader and streams frames until stop() or until that reader ends when the
 * client closes its side.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the NTRIP caster (the CORS service, not reachable here): an NTRIP v1 caster on
 * 127.0.0.1. It checks the mount point and the Basic authentication of each request, answers
 * "ICY 200 OK" (or the source table / 401), then streams RTCM3 station messages (type 1005, built
 * and CRC-24Q checked) every period and keeps the GGA lines the client sends.
 */
public class NtripCaster {
    private final ServerSocket serverSocket;
    private final String mount;
    private final String credentials;
    private final long periodMillis;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    public final List<String> ggaLines = new CopyOnWriteArrayList<>();
    public final AtomicInteger accepted = new AtomicInteger();
    public final AtomicInteger refused = new AtomicInteger();
    public final AtomicInteger closed = new AtomicInteger();
    public final AtomicInteger framesSent = new AtomicInteger();
    private volatile boolean running = true;

    public NtripCaster(String mount, String user, String password, long periodMillis) throws IOException {
        this.mount = mount;
        this.credentials = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        this.periodMillis = periodMillis;
        serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "ntrip-caster");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket client : clients) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = serverSocket.accept();
                Thread session = new Thread(() -> serve(client), "ntrip-client");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String requestLine = null;
            String authorization = null;
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                if (requestLine == null) {
                    requestLine = line;
                } else if (line.toLowerCase().startsWith("authorization: basic ")) {
                    authorization = line.substring("authorization: basic ".length()).trim();
                }
            }
            if (requestLine == null || !requestLine.startsWith("GET /" + mount + " ")) {
                refused.incrementAndGet();
                out.write("SOURCETABLE 200 OK\r\nContent-Type: text/plain\r\n\r\nENDSOURCETABLE\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            if (!credentials.equals(authorization)) {
                refused.incrementAndGet();
                out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            accepted.incrementAndGet();
            clients.add(socket);
            Thread reader = new Thread(() -> readGga(in), "ntrip-gga");
            reader.setDaemon(true);
            reader.start();
            while (running && reader.isAlive()) {
                out.write(stationMessage(framesSent.get()));
                out.flush();
                framesSent.incrementAndGet();
                Thread.sleep(periodMillis);
            }
        } catch (IOException | InterruptedException ignored) {
        } finally {
            if (clients.remove(client)) {
                closed.incrementAndGet();
            }
        }
    }

    private void readGga(InputStream in) {
        try {
            for (String line = readLine(in); line != null; line = readLine(in)) {
                if (line.startsWith("$") && line.contains("GGA")) {
                    ggaLines.add(line);
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') {
                return line.toString().replace("\r", "");
            }
            line.append((char) c);
        }
        return line.length() > 0 ? line.toString() : null;
    }

    /** RTCM3 message 1005 (station antenna reference point) as one framed, CRC-checked message. */
    static byte[] stationMessage(int sequence) {
        long[][] fields = {
                {1005, 12}, {sequence & 0xFFF, 12}, {0, 6}, {1, 1}, {0, 1}, {0, 1}, {0, 1},
                {-2_148_000_000L / 100 & 0x3FFFFFFFFFL, 38}, {0, 1}, {0, 1},
                {4_380_000_000L / 100 & 0x3FFFFFFFFFL, 38}, {0, 2}, {4_000_000_000L / 100 & 0x3FFFFFFFFFL, 38}};
        byte[] payload = new byte[19];
        int bit = 0;
        for (long[] field : fields) {
            for (int i = (int) field[1] - 1; i >= 0; i--, bit++) {
                if (((field[0] >> i) & 1) != 0) {
                    payload[bit / 8] |= (byte) (0x80 >> (bit % 8));
                }
            }
        }
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xD3;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int crc = com.fty.utils.RtcmUtil.crc24q(frame, payload.length + 3);
        frame[frame.length - 3] = (byte) (crc >> 16);
        frame[frame.length - 2] = (byte) (crc >> 8);
        frame[frame.length - 1] = (byte) crc;
        return frame;
    }
}
