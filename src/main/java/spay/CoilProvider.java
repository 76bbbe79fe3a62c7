/*
 * Single-method interface for obtaining a CoilImpl instance.
 */
package spay;

public interface CoilProvider {
    CoilImpl getCoilImpl();
}
