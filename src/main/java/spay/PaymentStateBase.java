/*
 * Abstract base without members, extended here by ReadyPaymentState.
 */
package spay;

public abstract class PaymentStateBase {

}
