package repeackage.com.coolpad.deviceidsupport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for Coolpad's id service interface (an AIDL of the vendor's ROM): its binder proxy,
 * getOAID(packageName) as transaction 1.
 */
public interface IDeviceIdManager extends IInterface {
    String DESCRIPTOR = "com.coolpad.deviceidsupport.IDeviceIdManager";

    String getOAID(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceIdManager {
        public static IDeviceIdManager asInterface(IBinder binder) {
            return BinderProxy.of(binder, IDeviceIdManager.class, DESCRIPTOR, "getOAID");
        }
    }
}
