package app.oaid;

import android.content.Context;

/** Stand-in for the Huawei OAID service (see VendorOaidProvider). */
public class HuaweiOaidProvider extends VendorOaidProvider {
    public HuaweiOaidProvider(Context context) {
        super(context);
    }
}
