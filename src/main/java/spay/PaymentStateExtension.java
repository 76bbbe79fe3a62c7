/*
 * Adds nothing beyond PaymentMarker; implementers inherit only its contract.
 */
package spay;

public interface PaymentStateExtension extends PaymentMarker {

}
