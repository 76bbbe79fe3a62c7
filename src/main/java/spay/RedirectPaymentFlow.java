/*
 * One shared, stateless BasePaymentFlow subclass instance exposed as INSTANCE.
 */
package spay;

public final class RedirectPaymentFlow extends BasePaymentFlow {
    public static final RedirectPaymentFlow INSTANCE = new RedirectPaymentFlow();
}
