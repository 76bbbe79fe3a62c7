/*
 * Shared single instance of an empty BaseOtpState subclass, via INSTANCE.
 */
package spay;

public final class DefaultOtpState extends BaseOtpState {
    public static final DefaultOtpState INSTANCE = new DefaultOtpState();
}
