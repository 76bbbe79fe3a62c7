/*
 * Empty interface declaring no methods; implementing it imposes no obligations.
 */
package spay;

public interface PaymentCallback {
}
