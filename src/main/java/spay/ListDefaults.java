/*
 * Holds one shared ListDefaults instance that adds nothing to BaseListDefaults.
 */
package spay;

public final class ListDefaults extends BaseListDefaults {
    public static final ListDefaults INSTANCE = new ListDefaults();
}
