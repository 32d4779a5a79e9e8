package repeackage.com.uodis.opendevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for Huawei's open device identifier service interface (an AIDL of the vendor's ROM):
 * its binder proxy, getIDs() as transaction 1.
 */
public interface OpenDeviceIdentifierService extends IInterface {
    String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    String getIDs() throws RemoteException;

    abstract class Stub extends Binder implements OpenDeviceIdentifierService {
        public static OpenDeviceIdentifierService asInterface(IBinder binder) {
            return BinderProxy.of(binder, OpenDeviceIdentifierService.class, DESCRIPTOR, "getIDs");
        }
    }
}
