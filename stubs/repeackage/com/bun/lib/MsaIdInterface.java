package repeackage.com.bun.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for the MSA (mobile security alliance) id service interface (an AIDL of the vendor's
 * ROM): its binder proxy, isSupported() as transaction 1, getOAID() as transaction 3.
 */
public interface MsaIdInterface extends IInterface {
    String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

    boolean isSupported() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements MsaIdInterface {
        public static MsaIdInterface asInterface(IBinder binder) {
            return BinderProxy.of(binder, MsaIdInterface.class, DESCRIPTOR, "isSupported", "isDataArrived", "getOAID");
        }
    }
}
