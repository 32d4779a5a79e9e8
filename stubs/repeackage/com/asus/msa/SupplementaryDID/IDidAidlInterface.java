package repeackage.com.asus.msa.SupplementaryDID;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import repeackage.BinderProxy;

/**
 * Stand-in for Asus's supplementary device id service interface (an AIDL of the vendor's ROM): its
 * binder proxy, isSupport() as transaction 1, getOAID() as transaction 3.
 */
public interface IDidAidlInterface extends IInterface {
    String DESCRIPTOR = "com.asus.msa.SupplementaryDID.IDidAidlInterface";

    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements IDidAidlInterface {
        public static IDidAidlInterface asInterface(IBinder binder) {
            return BinderProxy.of(binder, IDidAidlInterface.class, DESCRIPTOR, "isSupport", "getUDID", "getOAID");
        }
    }
}
