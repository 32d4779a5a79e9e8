package app.oaid;

import android.content.Context;
import android.net.Uri;

import app.cors.CorsHelper;

/**
 * Gets the OAID from the identifier content provider of vivo phones, which tell through a system
 * property that they have one.
 */
public class VivoOaidProvider extends DirectOaidProvider {
    public VivoOaidProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        return "1".equals(CorsHelper.getSystemProperty("persist.sys.identifierid.supported", "0"));
    }

    @Override
    Object readId() {
        return queryValue(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null);
    }
}
