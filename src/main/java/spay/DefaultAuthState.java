/*
 * Single shared BaseAuthState subclass instance with no state of its own.
 */
package spay;

public final class DefaultAuthState extends BaseAuthState {
    public static final DefaultAuthState INSTANCE = new DefaultAuthState();
}
