package spay;

/**
 * Empty abstract base for button states such as DefaultButtonState.
 */
public abstract class ButtonState {
}
