/*
 * Stateless ButtonState variant, exposed as one shared INSTANCE.
 */
package spay;

public final class DefaultButtonState extends ButtonState {

    public static final DefaultButtonState INSTANCE = new DefaultButtonState();
}
