/*
 * Collector failure as a TypedException; the message-only form passes "" and -1, the other keeps
 * the cause.
 */
package app.device.info;

public final class CollectorException extends TypedException {
    public CollectorException(String message) {
        super(message, "", -1);
    }

    public CollectorException(String message, Exception cause) {
        super(message, cause);
    }
}
