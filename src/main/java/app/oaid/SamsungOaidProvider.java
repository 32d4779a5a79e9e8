/*
 * Reads the OAID from the Samsung device-id service. The service is bound by its explicit class
 * name, and only when the package is installed.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.samsung.android.deviceidservice.IDeviceIdService;

/**
 * Gets the OAID from the Samsung device-id service.
 */
public class SamsungOaidProvider extends BoundOaidProvider {
    public SamsungOaidProvider(Context context) {
        super(context, "com.samsung.android.deviceidservice");
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setClassName(this.packageName, this.packageName + ".DeviceIdService");
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        IDeviceIdService service = IDeviceIdService.Stub.asInterface(iBinder);
        // A null stub throws CorsException. ServiceBinder catches it, unbinds and gives the
        // callback an empty id, which is also what a null getOAID() result becomes.
        if (service == null) {
            throw new CorsException("IDeviceIdService is null");
        }
        return service.getOAID();
    }
}
