/*
 * One shared, field-free BaseViewModel subclass instance exposed as INSTANCE.
 */
package spay;

public final class CompletedPaymentState extends BaseViewModel {
    public static final CompletedPaymentState INSTANCE = new CompletedPaymentState();
}
