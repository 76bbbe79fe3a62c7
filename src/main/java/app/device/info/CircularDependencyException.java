/*
 * Runtime error carrying the dependency node where a cycle was found; its message appends that
 * node's toString after a header.
 */
package app.device.info;

public final class CircularDependencyException extends RuntimeException {
	public final DependencyNode node;

	public CircularDependencyException(DependencyNode node) {
		this.node = node;
	}

	@Override
	public final String getMessage() {
		return "\n\n\tCircular dependency detected:\n" + this.node;
	}
}
