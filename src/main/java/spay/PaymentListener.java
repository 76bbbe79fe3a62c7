/*
 * Empty interface declaring nothing; implementing it needs no methods.
 */
package spay;

public interface PaymentListener {
}
