package app.oaid;

import android.content.Context;

/** Stand-in for the Msa OAID service (see VendorOaidProvider). */
public class MsaOaidProvider extends VendorOaidProvider {
    public MsaOaidProvider(Context context) {
        super(context);
    }
}
