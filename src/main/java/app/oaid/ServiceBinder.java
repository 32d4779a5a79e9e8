package app.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.IdCallback;

/**
 * Binds a vendor's id service, reads the id through the extractor and unbinds. The callback always
 * gets an answer: the id, or an empty id when the service is missing or fails.
 */
public final class ServiceBinder {
    public interface IdExtractor {
        String extractOaid(IBinder iBinder) throws RemoteException;
    }

    private ServiceBinder() {
    }

    public static void bind(Context context, Intent intent, IdCallback callback, IdExtractor extractor) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String id = "";
                try {
                    String read = extractor.extractOaid(service);
                    id = read == null ? "" : read;
                } catch (Exception ignored) {
                } finally {
                    context.unbindService(this);
                }
                callback.onIdObtained(id);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            callback.onIdObtained("");
        }
    }
}
