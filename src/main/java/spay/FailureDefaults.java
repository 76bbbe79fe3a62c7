/*
 * Holds one shared FailureDefaults instance that adds nothing to FailureBase.
 */
package spay;

public final class FailureDefaults extends FailureBase {
    public static final FailureDefaults INSTANCE = new FailureDefaults();
}
