package app.oaid;

import android.content.Context;

import app.cors.CorsConnection;
import app.cors.IdCallback;

/**
 * Stand-in for the phone makers' OAID services (system services of their ROMs, not on this
 * device): the vendor providers below report that their service is missing, and a request gets an
 * empty id.
 */
public class VendorOaidProvider implements CorsConnection {
    protected final Context context;

    public VendorOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void handleEvent(IdCallback callback) {
        if (callback != null) {
            callback.onIdObtained("");
        }
    }
}
