/*
 * ValueSupplier that returns the empty string on every call to get.
 */
package app.device.info;

public final class EmptyStringSupplier implements ValueSupplier {
	@Override
	public final Object get() {
		return "";
	}
}
