/*
 * Unchecked exception built from a message or a wrapped cause.
 */
package app.cors;

public final class CorsException extends RuntimeException {

    public CorsException(String msg) {
        super(msg);
    }

    public CorsException(Throwable t) {
        super(t);
    }
}
