package app.cors;

/**
 * Type of CorsHelper.instance; handleEvent takes the IdCallback that CorsHelper implements.
 */
public interface CorsConnection {

    boolean isReady();

    void handleEvent(IdCallback callback);
}
