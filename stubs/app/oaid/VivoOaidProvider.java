package app.oaid;

import android.content.Context;

/** Stand-in for the Vivo OAID service (see VendorOaidProvider). */
public class VivoOaidProvider extends VendorOaidProvider {
    public VivoOaidProvider(Context context) {
        super(context);
    }
}
