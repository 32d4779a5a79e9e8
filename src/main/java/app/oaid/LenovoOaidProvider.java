/*
 * Reads the OAID from the ZUI device-id service. It is ready only when that package is installed.
 * The bind intent names the service class explicitly and carries no action, and readId reads the
 * id through the service's stub.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.zui.deviceidservice.IDeviceidInterface;

/**
 * Gets the OAID from the Lenovo (ZUI) device-id service.
 */
public class LenovoOaidProvider extends BoundOaidProvider {
    public LenovoOaidProvider(Context context) {
        super(context, "com.zui.deviceidservice");
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setClassName(this.packageName, this.packageName + ".DeviceidService");
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        IDeviceidInterface service = IDeviceidInterface.Stub.asInterface(iBinder);
        // A missing or unsupported service throws CorsException, which ServiceBinder turns into an
        // empty id for the callback.
        if (service == null || !service.isSupport()) {
            throw new CorsException("IDeviceidInterface is null or unsupported");
        }
        return service.getOAID();
    }
}
