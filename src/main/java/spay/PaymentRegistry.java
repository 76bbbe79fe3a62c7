/*
 * Final class with no fields or methods of its own.
 */
package spay;

public final class PaymentRegistry {
}
