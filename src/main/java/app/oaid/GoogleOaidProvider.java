/*
 * Reads the advertising ID from the Google Play services advertising-ID service. isReady checks
 * that the com.android.vending package is installed, but the binding targets
 * com.google.android.gms. The extractor picks a direct or proxied AdvertisingIdService for the
 * binder, then reads the ID through it.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import advertising.AdvertisingIdService;
import app.cors.CorsConnection;
import app.cors.IdCallback;

public class GoogleOaidProvider implements CorsConnection {
    public final Context context;

    public GoogleOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            return this.context.getPackageManager().getPackageInfo("com.android.vending", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleEvent(final IdCallback resultCallback) {
        if (this.context == null || resultCallback == null) {
            return;
        }
        // Action for the advertising-identifier service; setPackage limits resolution to the GMS
        // package.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");

        intent.setPackage("com.google.android.gms");
        ServiceBinder.bind(this.context, intent, resultCallback, new ServiceBinder.IdExtractor() {
            @Override
            public String extractOaid(IBinder iBinder) throws RemoteException {
                // Reading the static field makes sure the Stub class is initialised
                int stubState = AdvertisingIdService.Stub.state;
                AdvertisingIdService service;
                if (iBinder == null) {
                    service = null;
                } else {
                    // queryLocalInterface returns non-null only when the service lives in the same
                    // process. Then the object is used directly; otherwise a Stub.Proxy wraps the
                    // binder for cross-process calls.
                    IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    if (localInterface != null && localInterface instanceof AdvertisingIdService) {
                        service = (AdvertisingIdService) localInterface;
                    } else {
                        service = new AdvertisingIdService.Stub.Proxy(iBinder);
                    }
                }
                service.setLimitAdTracking(true);
                return service.getId();
            }
        });
    }
}
