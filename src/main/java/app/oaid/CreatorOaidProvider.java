/*
 * Reads an OAID from the com.android.creator package. It binds with the msa action, restricted to
 * that package, and reads the ID through the IdsSupplier interface. The context is stored as
 * given, with no application-context conversion.
 */
package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsConnection;
import app.cors.CorsException;
import app.cors.IdCallback;
import repeackage.com.android.creator.IdsSupplier;

public class CreatorOaidProvider implements CorsConnection {
    public final Context context;

    public CreatorOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isReady() {
        if (this.context == null) {
            return false;
        }
        try {
            // Readiness means only that the package is installed; NameNotFoundException and any
            // other error yield false.
            return this.context.getPackageManager().getPackageInfo("com.android.creator", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleEvent(final IdCallback resultCallback) {
        if (this.context == null || resultCallback == null) {
            return;
        }
        Intent intent = new Intent("android.service.action.msa");

        // Restricting the implicit action intent to one package means that only
        // com.android.creator can resolve the binding.
        intent.setPackage("com.android.creator");
        ServiceBinder.bind(this.context, intent, resultCallback, new ServiceBinder.IdExtractor() {
            @Override
            public String extractOaid(IBinder iBinder) throws RemoteException {
                IdsSupplier supplier = IdsSupplier.Stub.asInterface(iBinder);
                if (supplier != null) {
                    return supplier.getOAID();
                }
                // Thrown when asInterface yields no supplier, such as for a null binder.
                throw new CorsException("IdsSupplier is null");
            }
        });
    }
}
