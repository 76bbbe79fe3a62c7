/*
 * ValueSupplier that returns the ComponentConfig given at construction on every call to get.
 */
package app.device.info;

public final class ReferenceSupplier implements ValueSupplier {

	public final ComponentConfig source;

	public ReferenceSupplier(ComponentConfig source) {
		this.source = source;
	}

	@Override
	public final Object get() {
		return source;
	}
}
