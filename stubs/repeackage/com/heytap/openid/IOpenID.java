package repeackage.com.heytap.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for OPPO's (HeyTap) open id service interface (an AIDL of the vendor's ROM): its binder
 * proxy, getSerID(...) as transaction 1.
 */
public interface IOpenID extends IInterface {
    String DESCRIPTOR = "com.heytap.openid.IOpenID";

    String getSerID(String pkgName, String sign, String type) throws RemoteException;

    abstract class Stub extends Binder implements IOpenID {
        public static IOpenID asInterface(IBinder binder) {
            return BinderProxy.of(binder, IOpenID.class, DESCRIPTOR, "getSerID");
        }
    }
}
