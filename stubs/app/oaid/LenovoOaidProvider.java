package app.oaid;

import android.content.Context;

/** Stand-in for the Lenovo OAID service (see VendorOaidProvider). */
public class LenovoOaidProvider extends VendorOaidProvider {
    public LenovoOaidProvider(Context context) {
        super(context);
    }
}
