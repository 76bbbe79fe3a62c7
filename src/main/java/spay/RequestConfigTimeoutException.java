/*
 * IllegalArgumentException with a fixed message about a request config timeout.
 */
package spay;

public final class RequestConfigTimeoutException extends IllegalArgumentException {
    /**
     * Shared instance; its stack trace points at class initialization, not the throw site.
     */
    public static final RequestConfigTimeoutException INSTANCE = new RequestConfigTimeoutException();

    public RequestConfigTimeoutException() {
        super("Request Config Timeout Exception");
    }
}
