package app.oaid;

import android.content.Context;

/** Stand-in for the Asus OAID service (see VendorOaidProvider). */
public class AsusOaidProvider extends VendorOaidProvider {
    public AsusOaidProvider(Context context) {
        super(context);
    }
}
