package dortanex.tech.core;

/**
 * Resource ids used by the SDK.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {
        private string() {
        }

        /**
         * This is a literal id, not looked up at runtime. It must equal the id of this string
         * resource in the built package.
         */
        public static final int get_versions_endpoint = 2132017664;
    }
}
