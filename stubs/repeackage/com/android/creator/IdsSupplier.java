package repeackage.com.android.creator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for the Freeme ROM's id supplier interface (an AIDL of the vendor's ROM): its binder
 * proxy, getOAID() as transaction 3.
 */
public interface IdsSupplier extends IInterface {
    String DESCRIPTOR = "com.android.creator.IdsSupplier";

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {
        public static IdsSupplier asInterface(IBinder binder) {
            return BinderProxy.of(binder, IdsSupplier.class, DESCRIPTOR, "isSupported", "getUDID", "getOAID");
        }
    }
}
