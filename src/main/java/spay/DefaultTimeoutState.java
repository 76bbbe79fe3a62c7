/*
 * One shared BaseTimeoutState subclass instance with no fields of its own.
 */
package spay;

public final class DefaultTimeoutState extends BaseTimeoutState {
    public static final DefaultTimeoutState INSTANCE = new DefaultTimeoutState();
}
