package app.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Gets the OAID from the identity content provider of nubia phones through its "getOAID" call;
 * code 0 in the answer means the id is there.
 */
public class NubiaOaidProvider extends DirectOaidProvider {
    public NubiaOaidProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        return hasProvider("cn.nubia.identity");
    }

    @Override
    Object readId() throws Exception {
        ContentProviderClient client = this.context.getContentResolver()
                .acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
        if (client == null) {
            return null;
        }
        try {
            Bundle answer = client.call("getOAID", null, null);
            return answer != null && answer.getInt("code", -1) == 0 ? answer.getString("id") : null;
        } finally {
            client.release();
        }
    }
}
