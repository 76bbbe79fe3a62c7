/*
 * Holds one shared ErrorDefaults instance that adds nothing to BaseDefaults.
 */
package spay;

public final class ErrorDefaults extends BaseDefaults {
    public static final ErrorDefaults INSTANCE = new ErrorDefaults();
}
