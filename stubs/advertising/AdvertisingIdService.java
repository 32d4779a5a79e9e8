/*
 * Binder client proxy: each call writes the interface token and any argument into pooled Parcels,
 * transacts a fixed code, rethrows a remote exception from the reply, and reads the result.
 */
package advertising;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Google Play services' advertising id interface (not available here): its binder
 * proxy, getId() as transaction 1 and setLimitAdTracking(boolean) as transaction 2.
 */
public interface AdvertisingIdService extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    String getId() throws RemoteException;

    boolean setLimitAdTracking(boolean limit) throws RemoteException;

    final class Stub {
        public static int state;

        private Stub() {
        }

        public static final class Proxy implements AdvertisingIdService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setLimitAdTracking(boolean limit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(limit ? 1 : 0);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
