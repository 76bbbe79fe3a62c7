/*
 * Supplies a ModuleModel; the nested NullModuleProvider singleton always returns null.
 */
package metadata;

import model.ModuleModel;

public interface ModuleProvider {
	ModuleModel getModule();

	public static final class NullModuleProvider implements ModuleProvider {

		public static final NullModuleProvider INSTANCE = new NullModuleProvider();

		private NullModuleProvider() {
		}

		@Override
		public ModuleModel getModule() {
			return null;
		}
	}
}
