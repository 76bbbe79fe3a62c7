/*
 * BooleanProvider singleton whose getBoolean always returns Boolean.TRUE and never null.
 */
package metadata;

public final class TrueBooleanProvider implements BooleanProvider {
	public static final TrueBooleanProvider INSTANCE = new TrueBooleanProvider();

	private TrueBooleanProvider() {
	}

	@Override
	public Boolean getBoolean() {
		return Boolean.TRUE;
	}
}
