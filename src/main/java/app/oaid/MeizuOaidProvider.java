package app.oaid;

import android.content.Context;
import android.net.Uri;

/**
 * Gets the OAID from the Flyme open-id content provider of Meizu phones.
 */
public class MeizuOaidProvider extends DirectOaidProvider {
    public MeizuOaidProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        return hasProvider("com.meizu.flyme.openidsdk");
    }

    @Override
    Object readId() {
        // The id asked for is named as the selection argument.
        return queryValue(Uri.parse("content://com.meizu.flyme.openidsdk/"), new String[]{"oaid"});
    }
}
