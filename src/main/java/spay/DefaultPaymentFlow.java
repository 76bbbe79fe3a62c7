/*
 * Single shared BaseModel subclass instance; carries no fields or behaviour.
 */
package spay;

public final class DefaultPaymentFlow extends BaseModel {
    public static final DefaultPaymentFlow INSTANCE = new DefaultPaymentFlow();
}
