package app.oaid;

import android.content.Context;

/** Stand-in for the Samsung OAID service (see VendorOaidProvider). */
public class SamsungOaidProvider extends VendorOaidProvider {
    public SamsungOaidProvider(Context context) {
        super(context);
    }
}
