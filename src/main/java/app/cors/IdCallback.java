package app.cors;

/**
 * Receives the device id (OAID) a provider read; an empty id when none could be read.
 */
public interface IdCallback {
    void onIdObtained(String oaid);
}
