/*
 * Runs one caster connection on a single-threaded Netty event loop. connect builds a bootstrap
 * whose initializer gives each new channel a fresh Handler, and that Handler carries the session
 * from activation, through the caster's reply, to the data stream. The volatile Connection and
 * Client fields are written on the event loop and can be read from other threads. Subclasses
 * supply the channel holder, the preference key for data saving and the log file name. Every
 * status passes through report.
 */
package client;

import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.pridatra.rtd.RtdConst;

import dif.LocDifManager;
import info.SocketInfo;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.nio.charset.StandardCharsets;

/**
 * A TCP session with a caster. For an NTRIP caster (connect type 0) it sends the NTRIP v1 request
 * for the mount point with Basic authentication and counts as connected once the caster answers
 * "ICY 200 OK"; a plain TCP source (type 1) is connected as soon as the socket is. The bytes that
 * come back go to the differential engine, and to a log file when data saving is on. Status codes
 * go to the listener (see StatusListener).
 */
public class NtripSession<C extends NtripSession.Connection> {
    private static final String TAG = "NtripSession";

    /** The session's channel and whether the caster accepted it. */
    public static class Connection {
        /**
         * Set when the channel becomes active and cleared when it goes inactive; null means no
         * open channel.
         */
        public volatile Channel channel;
        /**
         * Becomes true only once the caster's reply has passed, or at once for a plain TCP source;
         * while it is false, channelRead parses a header instead of passing data on.
         */
        public volatile boolean connected;
    }

    /** Whether the session is wanted, and whom it reports to. */
    public static class Client {
        public volatile boolean running;
        public StatusListener callback;
    }

    public final C connection;
    public final Client client = new Client();
    /**
     * Created on the first connect and reused by later ones; with one thread, every handler
     * callback of the session runs in order.
     */
    public EventLoopGroup group;
    private final String dataSaveKey;

    protected NtripSession(C connection, String dataSaveKey) {
        this.connection = connection;
        this.dataSaveKey = dataSaveKey;
    }

    public void connect(SocketInfo info, StatusListener listener) {
        client.running = true;
        client.callback = listener;
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new Handler(info));
                    }
                });
        // A port that is not a number makes parseInt throw here, on the caller's thread, and no
        // status is reported; later failures, including the 5000 ms connect timeout, come back
        // through the future.
        ChannelFuture future = bootstrap.connect(info.host, Integer.parseInt(info.port));
        future.addListener(f -> {
            if (!f.isSuccess()) {
                report(StatusListener.CONNECT_FAILED, String.valueOf(f.cause()));
            }
        });
    }

    private void report(int code, String message) {
        Log.i(TAG, "status " + code + " " + message);
        // The listener is read once so the null check and the call use the same one; a null
        // message goes out as an empty string.
        StatusListener listener = client.callback;
        if (listener != null) {
            listener.onResult(code, message == null ? "" : message);
        }
    }

    private class Handler extends ChannelInboundHandlerAdapter {
        private final SocketInfo info;
        /**
         * Collects the caster's reply across reads until the status line is complete; it belongs
         * to one channel, since each channel gets a new Handler.
         */
        private final StringBuilder header = new StringBuilder();

        Handler(SocketInfo info) {
            this.info = info;
        }

        @Override
        public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
            report(StatusListener.REGISTERED, "");
            super.channelRegistered(ctx);
        }

        @Override
        public void channelUnregistered(ChannelHandlerContext ctx) throws Exception {
            report(StatusListener.UNREGISTERED, "");
            super.channelUnregistered(ctx);
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            connection.channel = ctx.channel();
            // NTRIP must send the request and pass the reply before data flows; any other connect
            // type counts as accepted at once.
            if (info.connectType == RtdConst.SOCKET_NTRIP) {
                String auth = Base64.encodeToString((info.username + ":" + info.password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                String request = "GET /" + info.mount + " HTTP/1.0\r\n"
                        + "User-Agent: NTRIP RtdClient/1.0\r\n"
                        + "Accept: */*\r\n"
                        + "Authorization: Basic " + auth + "\r\n\r\n";
                ctx.writeAndFlush(Unpooled.copiedBuffer(request, StandardCharsets.US_ASCII));
            } else {
                accepted();
            }
        }

        private void accepted() {
            connection.connected = true;
            report(StatusListener.CONNECTED, "");
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            ByteBuf buf = (ByteBuf) msg;
            try {
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                if (!connection.connected) {
                    // ISO-8859-1 maps each byte to one char and back, so bytes after the header
                    // come through the round trip unchanged.
                    header.append(new String(bytes, StandardCharsets.ISO_8859_1));
                    int end = header.indexOf("\r\n");
                    if (end < 0) {
                        return;
                    }
                    String status = header.substring(0, end);
                    // Anything but these 200 lines is reported as REFUSED with the status line,
                    // and the channel is closed; channelInactive then sends no CLOSED, because the
                    // session was never accepted.
                    if (!status.startsWith("ICY 200") && !status.startsWith("HTTP/1.1 200") && !status.startsWith("HTTP/1.0 200")) {
                        report(StatusListener.REFUSED, status);
                        ctx.close();
                        return;
                    }
                    accepted();
                    int body = header.indexOf("\r\n\r\n");
                    // Data starts after the blank line that ends the headers, or right after the
                    // status line when there is none: for "ICY 200 OK\r\n" followed by data, end
                    // is 10 and the data starts at 12.
                    byte[] rest = header.substring(body < 0 ? end + 2 : body + 4).getBytes(StandardCharsets.ISO_8859_1);
                    header.setLength(0);
                    bytes = rest;
                }
                if (bytes.length > 0) {
                    received(bytes);
                }
            } finally {
                // This handler is the last stop for the message, so it releases the buffer itself,
                // on the early returns too.
                buf.release();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            boolean wasConnected = connection.connected;
            connection.connected = false;
            connection.channel = null;
            // CLOSED is reported only for a session that had been accepted and is still wanted.
            if (wasConnected && client.running) {
                report(StatusListener.CLOSED, "");
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Log.w(TAG, "session error", cause);
            ctx.close();
        }
    }

    /** Where received bytes are logged. */
    protected String logFile() {
        // A null or empty name turns logging off, whatever the preference says.
        return null;
    }

    private void received(byte[] bytes) {
        String logFile = logFile();
        // Appends to the file only when the preference under dataSaveKey is true; the engine gets
        // the bytes either way.
        if (logFile != null && !logFile.isEmpty() && SPUtils.getInstance().getBoolean(dataSaveKey, false)) {
            FileIOUtils.writeFileFromBytesByStream(logFile, bytes, true);
        }
        LocDifManager.INSTANCE.onCorrections(bytes);
    }
}
