package repeackage.com.coolpad.deviceidsupport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for Coolpad's id service interface (an AIDL of the vendor's ROM): its binder proxy,
 * getOAID(packageName) as transaction 1.
 */
public interface IDeviceIdManager extends IInterface {
    String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";

    String getOAID(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdManager {
        public static IDeviceIdManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDeviceIdManager) {
                return (IDeviceIdManager) local;
            }
            return new IDeviceIdManager() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }

                @Override
                public String getOAID(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    binder.transact(1, data, reply, 0);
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
