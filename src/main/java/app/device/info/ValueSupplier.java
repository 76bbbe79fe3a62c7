/*
 * Single-method supplier of an untyped value; the implementations here return either a constant or
 * a fixed reference.
 */
package app.device.info;

public interface ValueSupplier {
	Object get();
}
