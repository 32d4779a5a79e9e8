package repeackage.com.samsung.android.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for Samsung's device id service interface (an AIDL of the vendor's ROM): its binder
 * proxy, getOAID() as transaction 1.
 */
public interface IDeviceIdService extends IInterface {
    String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdService {
        public static IDeviceIdService asInterface(IBinder binder) {
            return BinderProxy.of(binder, IDeviceIdService.class, DESCRIPTOR, "getOAID");
        }
    }
}
