/*
 * Empty abstract base with no members; subclasses define all behaviour.
 */
package spay;

public abstract class PaymentBaseModel {

}
