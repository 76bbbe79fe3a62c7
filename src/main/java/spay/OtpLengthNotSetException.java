/*
 * Fixed-message IllegalStateException for an OTP view whose length was not specified.
 */
package spay;

public final class OtpLengthNotSetException extends IllegalStateException {
    /**
     * Shared instance, so its stack trace records where the class was initialized.
     */
    public static final OtpLengthNotSetException INSTANCE = new OtpLengthNotSetException();

    public OtpLengthNotSetException() {
        super("Please specify the length of the otp view");
    }
}
