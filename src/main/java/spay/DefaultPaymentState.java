/*
 * Empty BaseViewModel subclass reached only through its shared INSTANCE.
 */
package spay;

public final class DefaultPaymentState extends BaseViewModel {
    public static final DefaultPaymentState INSTANCE = new DefaultPaymentState();
}
