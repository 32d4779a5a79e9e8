/*
 * Reads the OAID from this device's KeyguardManager by reflection. isReady requires isSupported()
 * to return Boolean.TRUE, and readId returns whatever obtainOaid() gives. DirectOaidProvider turns
 * that result into a string, or into an empty id when it is null.
 */
package app.oaid;

import android.content.Context;

/**
 * Gets the OAID on PRIZE (Coosea) ROMs, whose KeyguardManager answers isSupported() and
 * obtainOaid(), called by reflection.
 */
public class PrizeOaidProvider extends DirectOaidProvider {
    public PrizeOaidProvider(Context context) {
        super(context);
    }

    private Object keyguard(String method) throws Exception {
        Object keyguardManager = this.context.getSystemService(Context.KEYGUARD_SERVICE);
        // Looks up a public method with no arguments. Where the ROM lacks it, getMethod throws,
        // and the callers treat that as not ready or as no id.
        return keyguardManager.getClass().getMethod(method).invoke(keyguardManager);
    }

    @Override
    public boolean isReady() {
        try {
            return this.context != null && Boolean.TRUE.equals(keyguard("isSupported"));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    Object readId() throws Exception {
        return keyguard("obtainOaid");
    }
}
