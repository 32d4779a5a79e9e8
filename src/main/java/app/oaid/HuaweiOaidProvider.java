package app.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.cors.CorsException;
import repeackage.com.uodis.opendevice.aidl.OpenDeviceIdentifierService;

/**
 * Gets the OAID from the open device identifier service of Huawei Mobile Services (HMS Core).
 */
public class HuaweiOaidProvider extends BoundOaidProvider {
    public HuaweiOaidProvider(Context context) {
        super(context, "com.huawei.hwid");
    }

    @Override
    Intent serviceIntent() {
        return new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage(this.packageName);
    }

    @Override
    String readId(IBinder iBinder) throws RemoteException {
        OpenDeviceIdentifierService service = OpenDeviceIdentifierService.Stub.asInterface(iBinder);
        if (service == null) {
            throw new CorsException("OpenDeviceIdentifierService is null");
        }
        // With ad tracking limited the service answers zeros, which DeviceIdFetcher does not keep.
        return service.getIDs();
    }
}
