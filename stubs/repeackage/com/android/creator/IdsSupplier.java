package repeackage.com.android.creator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Freeme ROM's id supplier interface (an AIDL of the vendor's ROM): its binder
 * proxy, getOAID() as transaction 3.
 */
public interface IdsSupplier extends IInterface {
    String DESCRIPTOR = "com.android.creator.IdsSupplier";

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IdsSupplier {
        public static IdsSupplier asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IdsSupplier) {
                return (IdsSupplier) local;
            }
            return new IdsSupplier() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }

                @Override
                public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                }
            };
        }
    }
}
