/*
 * Singleton IllegalArgumentException reporting that the session id data is empty.
 */
package spay;

public final class EmptySessionIdException extends IllegalArgumentException {
    public static final EmptySessionIdException INSTANCE = new EmptySessionIdException();

    public EmptySessionIdException() {
        super("SessionId data is empty");
    }
}
