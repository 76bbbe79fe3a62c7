/*
 * One shared instance of an empty BaseErrorState subclass, via INSTANCE.
 */
package spay;

public final class ErrorPaymentState extends BaseErrorState {
    public static final ErrorPaymentState INSTANCE = new ErrorPaymentState();
}
