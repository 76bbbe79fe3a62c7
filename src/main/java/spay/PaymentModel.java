/*
 * Abstract class with no members; all behaviour comes from subclasses.
 */
package spay;

public abstract class PaymentModel {

}
