/*
 * Reads the OAID from the MSA id service after ServiceBinder binds it. It is ready only when the
 * package is installed, and the bind intent tells the service which app is asking.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.bun.lib.MsaIdInterface;

/**
 * Gets the OAID from the id service of the Mobile Security Alliance (MSA) package, told which app
 * asks.
 */
public class MsaOaidProvider extends BoundOaidProvider {
    public MsaOaidProvider(Context context) {
        super(context, "com.mdid.msa");
    }

    @Override
    Intent serviceIntent() {
        // The extra holds this app's own package name. Building the intent needs a non-null
        // context, which handleEvent checks before it calls serviceIntent().
        return new Intent("com.bun.msa.action.bindto.service").setClassName(this.packageName, this.packageName + ".service.MsaIdService")
                .putExtra("com.bun.msa.param.pkgname", this.context.getPackageName());
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        MsaIdInterface service = MsaIdInterface.Stub.asInterface(iBinder);
        // A null stub, or isSupported() returning false, throws CorsException, and the callback
        // then gets an empty id.
        if (service == null || !service.isSupported()) {
            throw new CorsException("MsaIdInterface is null or unsupported");
        }
        return service.getOAID();
    }
}
