/*
 * Single shared BaseViewModel subclass instance with no state, via INSTANCE.
 */
package spay;

public final class InitialPaymentState extends BaseViewModel {
    public static final InitialPaymentState INSTANCE = new InitialPaymentState();
}
