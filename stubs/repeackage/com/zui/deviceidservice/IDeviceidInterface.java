package repeackage.com.zui.deviceidservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for Lenovo's (ZUI) device id service interface (an AIDL of the vendor's ROM): its
 * binder proxy, getOAID() as transaction 1, isSupport() as transaction 3.
 */
public interface IDeviceidInterface extends IInterface {
    String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceidInterface {
        public static IDeviceidInterface asInterface(IBinder binder) {
            return BinderProxy.of(binder, IDeviceidInterface.class, DESCRIPTOR, "getOAID", "getUDID", "isSupport");
        }
    }
}
