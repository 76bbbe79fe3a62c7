/*
 * Empty abstract base class; it can be extended but never instantiated.
 */
package spay;

public abstract class BaseHolder {
}
