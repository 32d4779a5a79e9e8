/*
 * Provider for devices with no OAID source: it is never ready and completes the lookup at once
 * with an empty ID.
 */
package app.oaid;

import app.cors.CorsConnection;
import app.cors.CorsException;
import app.cors.IdCallback;
import device.DeviceIdFetcher;
import device.DeviceIdFetcher.OaidResultCallback;

public class UnsupportedOaidProvider implements CorsConnection {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void handleEvent(IdCallback resultCallback) {
        if (resultCallback == null) {
            return;
        }
        CorsException exception = new CorsException("Unsupported");
        // The cast assumes the callback is an OaidResultCallback; any other IdCallback type throws
        // ClassCastException.
        OaidResultCallback realImpl = (OaidResultCallback) resultCallback;
        DeviceIdFetcher deviceIdFetcher = realImpl.fetcher;
        // Writes the empty result straight into the fetcher's fields instead of going through a
        // callback method.
        deviceIdFetcher.deviceId = "";
        deviceIdFetcher.idReady = true;

    }
}
