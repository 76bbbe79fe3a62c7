/*
 * Final class declaring no fields, constructors or methods.
 */
package spay;

public final class PaymentUtils {
}
