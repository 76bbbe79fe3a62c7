/*
 * Final class with no members; it is passed into PaymentComponent.
 */
package spay;

public final class PaymentSdkConfig {
}
