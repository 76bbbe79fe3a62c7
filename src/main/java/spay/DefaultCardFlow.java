/*
 * One empty BaseScreenState subclass, used through its static INSTANCE.
 */
package spay;

public final class DefaultCardFlow extends BaseScreenState {
    public static final DefaultCardFlow INSTANCE = new DefaultCardFlow();
}
