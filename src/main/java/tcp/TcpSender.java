/*
 * Holds one shared CORS client session and writes raw bytes to its Netty channel, while its status
 * listener copies connection events into the started flag kept by CorsHelper. send drops data
 * silently unless the session, its connection and an active channel are all present and the
 * connection reports connected.
 */
package tcp;

import android.util.Log;

import client.CorsClient;
import client.CorsConnection;
import client.StatusListener;

import app.cors.CorsHelper;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

public class TcpSender {
    public String name = "";
    public volatile static TcpSender instance = new TcpSender();
    public final StatusListener listener = (code, message) -> handleEvent(code, message);


    /**
     * Synchronized so that concurrent callers write whole buffers one after another. wrappedBuffer
     * wraps the array without copying it, so the caller must not change the array after the call.
     */
    public synchronized void send(byte[] data) {
        if (!isConnected()) return;
        if (session == null) return;
        Channel channel = session.connection.channel;
        if (channel == null || !channel.isActive()) return;
        ByteBuf byteBuf = Unpooled.wrappedBuffer(data);
        session.connection.channel.writeAndFlush(byteBuf);
    }

    public CorsClient session;

    private void handleEvent(int code, String message) {
        // CONNECTED sets the flag and CLOSED clears it; every other code only logs or reads it.
        if (code == StatusListener.CONNECTED) {
            CorsHelper.setStarted(true);
        }
        if (code == StatusListener.CLOSED) {
            CorsHelper.setStarted(false);
        }
        if (code == StatusListener.REGISTERED) {
            Log.i("CORS", "服务 通道 注册");
            if (!CorsHelper.isStarted()) return;
        }
        if (code == StatusListener.UNREGISTERED) {
            Log.i("CORS", "服务 通道 注销");
            if (!CorsHelper.isStarted()) return;
        }
        if (code == StatusListener.REFUSED) {
            if (!CorsHelper.isStarted()) return;
        }
        if (code == StatusListener.CONNECT_FAILED) {
            CorsHelper.isStarted();
        }
    }

    public boolean isConnected() {
        if (session == null) return false;
        CorsConnection connection = session.connection;
        if (connection == null) {
            return false;
        } else {
            var channel = connection.channel;
            // The connection's own connected field decides the result here, not the channel's
            // activity, which is why send also checks isActive.
            return channel != null && connection.connected;
        }
    }
}
