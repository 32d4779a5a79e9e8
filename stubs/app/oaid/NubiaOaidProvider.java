package app.oaid;

import android.content.Context;

/** Stand-in for the Nubia OAID service (see VendorOaidProvider). */
public class NubiaOaidProvider extends VendorOaidProvider {
    public NubiaOaidProvider(Context context) {
        super(context);
    }
}
