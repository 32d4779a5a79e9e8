package app.cors;

/**
 * Type of CorsHelper.instance; handleEvent takes the IdCallback that DeviceIdFetcher hands over.
 */
public interface CorsConnection {

    boolean isReady();

    void handleEvent(IdCallback callback);
}
