package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsConnection;
import app.cors.IdCallback;

/**
 * A phone maker's OAID provider that binds the maker's id service: ready when the maker's package
 * is installed; the id is read from the bound service's binder.
 */
abstract class BoundOaidProvider implements CorsConnection {
    public final Context context;
    final String packageName;

    BoundOaidProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /** The intent that binds the maker's id service. */
    abstract Intent serviceIntent();

    abstract String readId(IBinder iBinder) throws RemoteException;

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            return this.context.getPackageManager().getPackageInfo(this.packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleEvent(IdCallback resultCallback) {
        if (this.context == null || resultCallback == null) {
            return;
        }
        ServiceBinder.bind(this.context, serviceIntent(), resultCallback, this::readId);
    }
}
