/*
 * Empty abstract base class with no fields or methods.
 */
package spay;

public abstract class EmptyBase {
}
