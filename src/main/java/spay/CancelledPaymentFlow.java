/*
 * One shared instance of an empty BaseModel subclass, reached through INSTANCE.
 */
package spay;

public final class CancelledPaymentFlow extends BaseModel {
    public static final CancelledPaymentFlow INSTANCE = new CancelledPaymentFlow();
}
