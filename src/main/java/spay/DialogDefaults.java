/*
 * Holds one shared DialogDefaults instance that adds nothing to BaseDefaults.
 */
package spay;

public final class DialogDefaults extends BaseDefaults {
    public static final DialogDefaults INSTANCE = new DialogDefaults();
}
