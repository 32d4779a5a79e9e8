package app.oaid;

import android.content.Context;

/** Stand-in for the Oppo OAID service (see VendorOaidProvider). */
public class OppoOaidProvider extends VendorOaidProvider {
    public OppoOaidProvider(Context context) {
        super(context);
    }
}
