/*
 * Supplies a Boolean that may be null; the nested NullBooleanProvider singleton always returns
 * null.
 */
package metadata;

public interface BooleanProvider {

	/**
	 * Returns a Boolean value or null.
	 */
	Boolean getBoolean();

	public static final class NullBooleanProvider implements BooleanProvider {

		public static final NullBooleanProvider INSTANCE = new NullBooleanProvider();

		private NullBooleanProvider() {
		}

		@Override
		public Boolean getBoolean() {
			return null;
		}
	}
}
