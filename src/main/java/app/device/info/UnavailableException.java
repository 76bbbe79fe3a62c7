/*
 * Message-only TypedException that always passes "-1" and -1 as its other two arguments.
 */
package app.device.info;

public final class UnavailableException extends TypedException {
    public UnavailableException(String message) {
        super(message, "-1", -1);
    }
}
