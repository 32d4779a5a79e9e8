/*
 * Reads the OAID from the Asus supplementary device-id service. BoundOaidProvider reports it ready
 * only when that package is installed. ServiceBinder binds the service with serviceIntent(), and
 * readId reads the id from the connected binder.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.asus.msa.SupplementaryDID.IDidAidlInterface;

/**
 * Gets the OAID from the Asus supplementary device-id service.
 */
public class AsusOaidProvider extends BoundOaidProvider {
    public AsusOaidProvider(Context context) {
        super(context, "com.asus.msa.SupplementaryDID");
    }

    @Override
    Intent serviceIntent() {
        return new Intent("com.asus.msa.action.ACCESS_DID").setClassName(this.packageName, this.packageName + ".SupplementaryDIDService");
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        IDidAidlInterface service = IDidAidlInterface.Stub.asInterface(iBinder);
        // A null stub or an unsupported service throws CorsException. ServiceBinder catches it,
        // unbinds and hands the callback an empty id.
        if (service == null || !service.isSupport()) {
            throw new CorsException("IDidAidlInterface is null or unsupported");
        }
        return service.getOAID();
    }
}
