/*
 * Holds one shared LoaderDefaults instance that adds nothing to BaseDefaults.
 */
package spay;

public final class LoaderDefaults extends BaseDefaults {
    public static final LoaderDefaults INSTANCE = new LoaderDefaults();
}
