/*
 * Marker interface with no methods; it places no demands on implementers.
 */
package spay;

public interface PaymentEventSink {

}
