/*
 * Holds one shared ButtonDefaults instance, a BaseScreenState subclass with nothing added.
 */
package spay;

public final class ButtonDefaults extends BaseScreenState {
    public static final ButtonDefaults INSTANCE = new ButtonDefaults();
}
