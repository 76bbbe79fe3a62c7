/*
 * One shared instance of an empty ItemListHolder subclass, exposed as INSTANCE.
 */
package spay;

public final class FailedPaymentState extends ItemListHolder {
    public static final FailedPaymentState INSTANCE = new FailedPaymentState();
}
