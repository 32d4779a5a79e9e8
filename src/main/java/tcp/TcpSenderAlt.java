/*
 * Holds one shared ephemeris client session and pushes raw bytes down its Netty channel. The
 * status listener records whether that link is up in the ephemeris started flag in ByteUtils. send
 * returns without writing unless a session, its connection and an active channel exist and the
 * connection is marked connected.
 */
package tcp;

import android.util.Log;

import client.EphemerisClient;
import client.EphemerisConnection;
import client.StatusListener;

import util.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

public class TcpSenderAlt {
    public String name = "";
    public volatile static TcpSenderAlt instance = new TcpSenderAlt();
    public final StatusListener listener = (code, message) -> handleEvent(code, message);


    /**
     * Synchronized so that writes from several threads go out one whole buffer at a time. The
     * buffer wraps the given array without copying, so the array must stay unchanged after the
     * call.
     */
    public synchronized void send(byte[] data) {
        if (!isConnected()) return;
        if (session == null) return;
        Channel channel = session.connection.channel;
        if (channel == null || !channel.isActive()) return;
        ByteBuf byteBuf = Unpooled.wrappedBuffer(data);
        session.connection.channel.writeAndFlush(byteBuf);
    }

    public EphemerisClient session;

    private void handleEvent(int code, String message) {
        // Only CONNECTED and CLOSED change the ephemeris flag; the remaining codes log or read it.
        if (code == StatusListener.CONNECTED) {
            ByteUtils.setEpStarted(true);
        }
        if (code == StatusListener.CLOSED) {
            ByteUtils.setEpStarted(false);
        }
        if (code == StatusListener.REGISTERED) {
            Log.i("星历源", "服务 通道 注册");
            if (!ByteUtils.isEpStarted()) return;
        }
        if (code == StatusListener.UNREGISTERED) {
            Log.i("星历源", "服务 通道 注销");
            if (!ByteUtils.isEpStarted()) return;
        }
        if (code == StatusListener.REFUSED) {
            if (!ByteUtils.isEpStarted()) return;
        }
        if (code == StatusListener.CONNECT_FAILED) {
            ByteUtils.isEpStarted();
        }
    }

    public boolean isConnected() {
        if (session == null) return false;
        EphemerisConnection connection = session.connection;
        if (connection == null) {
            return false;
        } else {
            var channel = connection.channel;
            // Decided by the connection's connected field, not by the channel's active state; send
            // checks that state separately.
            return channel != null && connection.connected;
        }
    }
}
