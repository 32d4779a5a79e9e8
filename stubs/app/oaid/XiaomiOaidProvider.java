package app.oaid;

import android.content.Context;

/** Stand-in for the Xiaomi OAID service (see VendorOaidProvider). */
public class XiaomiOaidProvider extends VendorOaidProvider {
    public XiaomiOaidProvider(Context context) {
        super(context);
    }
}
