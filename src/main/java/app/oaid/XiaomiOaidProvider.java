package app.oaid;

import android.content.Context;

/**
 * Gets the OAID from the id provider that MIUI builds into its framework, called by reflection.
 */
public class XiaomiOaidProvider extends DirectOaidProvider {
    private static final String ID_PROVIDER = "com.android.id.impl.IdProviderImpl";

    public XiaomiOaidProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isReady() {
        try {
            Class.forName(ID_PROVIDER);
            return this.context != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    Object readId() throws Exception {
        Class<?> provider = Class.forName(ID_PROVIDER);
        return provider.getMethod("getOAID", Context.class).invoke(provider.newInstance(), this.context);
    }
}
