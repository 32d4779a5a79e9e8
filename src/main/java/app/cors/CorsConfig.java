/*
 * Holds two shared volatile identifier strings, visible across threads without locking.
 */
package app.cors;

public final class CorsConfig {

    public static volatile String imeiOrMeid;

    public static volatile String fallbackId;

}
