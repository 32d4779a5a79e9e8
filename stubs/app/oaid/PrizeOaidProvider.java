package app.oaid;

import android.content.Context;

/** Stand-in for the Prize OAID service (see VendorOaidProvider). */
public class PrizeOaidProvider extends VendorOaidProvider {
    public PrizeOaidProvider(Context context) {
        super(context);
    }
}
