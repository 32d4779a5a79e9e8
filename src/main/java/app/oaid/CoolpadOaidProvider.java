/*
 * Fetches a device ID (OAID) from the installed com.coolpad.deviceidsupport package by binding to
 * its DeviceIdService. isReady only reports whether that package is installed. handleEvent builds
 * an explicit intent for the service and passes it to ServiceBinder.bind, together with an
 * extractor that turns the bound binder into the ID through the IDeviceIdManager interface.
 */
package app.oaid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsConnection;
import app.cors.CorsException;
import app.cors.IdCallback;
import repeackage.com.coolpad.deviceidsupport.IDeviceIdManager;

public class CoolpadOaidProvider implements CorsConnection {
    public final Context context;

    public CoolpadOaidProvider(Context context) {
        // A context that is not already the Application is swapped for its application context, so
        // the provider does not keep an Activity alive. A null argument throws here, before any
        // null check runs.
        this.context = context instanceof Application ? context : context.getApplicationContext();
    }

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; the catch
            // turns that, and any other failure, into false.
            return this.context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleEvent(final IdCallback resultCallback) {
        if (this.context == null || resultCallback == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
        ServiceBinder.bind(this.context, intent, resultCallback, new ServiceBinder.IdExtractor() {
            @Override
            public String extractOaid(IBinder iBinder) throws RemoteException {
                IDeviceIdManager manager = IDeviceIdManager.Stub.asInterface(iBinder);
                if (manager != null) {
                    // Passes this app's own package name as the argument to getOAID.
                    return manager.getOAID(CoolpadOaidProvider.this.context.getPackageName());
                }
                // Reached when asInterface returns null, for example for a null binder.
                throw new CorsException("IDeviceIdManager is null");
            }
        });
    }
}
