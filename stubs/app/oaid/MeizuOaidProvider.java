package app.oaid;

import android.content.Context;

/** Stand-in for the Meizu OAID service (see VendorOaidProvider). */
public class MeizuOaidProvider extends VendorOaidProvider {
    public MeizuOaidProvider(Context context) {
        super(context);
    }
}
